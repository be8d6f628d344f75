package com.jalroria.center;

import com.jalroria.priceDefinition.ModelPriceDefinition;
import com.jalroria.priceDefinition.data.PriceDefinition;

import java.util.ArrayList;
import java.util.List;

/** The periods and the time still free, as every price-period command brings them back. */
public abstract class CommandPriceDefinition extends Command {
	private List<PriceDefinition> list;
	private int fromHour;
	private int fromMinute;
	private String[] leaveTimes;

	protected void setResult(ModelPriceDefinition model, List<PriceDefinition> list) {
		this.list = new ArrayList<PriceDefinition>(list);
		fromHour = model.getFromHour();
		fromMinute = model.getFromMinute();
		leaveTimes = model.getLeaveTimes();
	}

	public List<PriceDefinition> getList() {
		return list;
	}

	public int getFromHour() {
		return fromHour;
	}

	public int getFromMinute() {
		return fromMinute;
	}

	public String[] getLeaveTimes() {
		return leaveTimes;
	}
}
