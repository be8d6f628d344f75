/*
 * Inserts one price period. It then uses setResult to capture the updated periods, the free time
 * and the per-type lists that the parent class exposes.
 */
package com.jalroria.center;

import com.jalroria.priceDefinition.ModelPriceDefinition;
import com.jalroria.priceDefinition.data.PriceDefinition;

public class CommandInsertPriceDefinition extends CommandPriceDefinition {
	private PriceDefinition cust;

	public CommandInsertPriceDefinition(PriceDefinition cust) {
		this.cust = cust;
	}

	@Override
	public void execute() throws Exception {
		ModelPriceDefinition model = this.model.getModelPriceDefinition();
		model.insert(cust);
		setResult(model, model.get());
	}
}
