/*
 * Deletes one price period. It then uses setResult to capture the remaining periods, the free time
 * and the per-type lists that the parent class exposes.
 */
package com.jalroria.center;

import com.jalroria.priceDefinition.ModelPriceDefinition;
import com.jalroria.priceDefinition.data.PriceDefinition;

public class CommandDeletePriceDefinition extends CommandPriceDefinition {
	private PriceDefinition cust;

	public CommandDeletePriceDefinition(PriceDefinition cust) {
		this.cust = cust;
	}

	@Override
	public void execute() throws Exception {
		ModelPriceDefinition model = this.model.getModelPriceDefinition();
		model.delete(cust);
		setResult(model, model.get());
	}
}
