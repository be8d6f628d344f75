/*
 * Calls the price-definition model's updata with a definition and its index. It then hands the
 * model and its current list to setResult, which comes from the CommandPriceDefinition superclass.
 */
package com.jalroria.center;

import com.jalroria.priceDefinition.ModelPriceDefinition;
import com.jalroria.priceDefinition.data.PriceDefinition;

public class CommandUpdatePriceDefinition extends CommandPriceDefinition {
	private PriceDefinition cust;
	private int index;

	public CommandUpdatePriceDefinition(PriceDefinition cust, int index) {
		this.cust = cust;
		this.index = index;
	}

	@Override
	public void execute() throws Exception {
		ModelPriceDefinition model = this.model.getModelPriceDefinition();
		model.updata(cust, index);
		setResult(model, model.get());
	}
}
