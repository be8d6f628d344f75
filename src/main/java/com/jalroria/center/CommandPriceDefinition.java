/*
 * Base for price-period commands. A subclass's execute calls setResult after its model change, and
 * the getters then return what was captured. Before that, the getters give null or 0.
 */
package com.jalroria.center;

import com.jalroria.priceDefinition.ModelPriceDefinition;
import com.jalroria.priceDefinition.data.PriceDefinition;

import java.util.ArrayList;
import java.util.List;

/** The periods, the time still free and the periods of each type, as every price-period command brings them back. */
public abstract class CommandPriceDefinition extends Command {
	private List<PriceDefinition> list;
	private int fromHour;
	private int fromMinute;
	private String[] leaveTimes;
	private List<PriceDefinition> list0;
	private List<PriceDefinition> list1;
	private List<PriceDefinition> list2;

	protected void setResult(ModelPriceDefinition model, List<PriceDefinition> list) throws Exception {
		// Copied into a new ArrayList, so later changes to the model's own list do not alter what
		// this command returns.
		this.list = new ArrayList<PriceDefinition>(list);
		fromHour = model.getFromHour();
		fromMinute = model.getFromMinute();
		leaveTimes = model.getLeaveTimes();
		// Types 0, 1 and 2 are each fetched separately. Unlike list, these are kept as the model
		// returns them, without a copy.
		list0 = model.getTime(0);
		list1 = model.getTime(1);
		list2 = model.getTime(2);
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

	public List<PriceDefinition> getList0() {
		return list0;
	}

	public List<PriceDefinition> getList1() {
		return list1;
	}

	public List<PriceDefinition> getList2() {
		return list2;
	}
}
