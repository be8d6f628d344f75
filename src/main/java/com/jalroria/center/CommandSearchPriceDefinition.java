package com.jalroria.center;

import com.jalroria.priceDefinition.ModelPriceDefinition;
import com.jalroria.priceDefinition.data.PriceDefinition;

import java.util.List;

public class CommandSearchPriceDefinition extends CommandPriceDefinition {
	private String cond;
	private List<PriceDefinition> list0;
	private List<PriceDefinition> list1;
	private List<PriceDefinition> list2;

	public CommandSearchPriceDefinition(String cond) {
		this.cond = cond;
	}

	@Override
	public void execute() throws Exception {
		ModelPriceDefinition model = this.model.getModelPriceDefinition();
		setResult(model, model.get(cond));
		list0 = model.getTime(0);
		list1 = model.getTime(1);
		list2 = model.getTime(2);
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
