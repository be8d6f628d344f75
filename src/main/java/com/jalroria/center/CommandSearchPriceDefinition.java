/*
 * Fetches the price periods matching cond and captures them, along with the free time and per-type
 * lists, through setResult.
 */
package com.jalroria.center;

import com.jalroria.priceDefinition.ModelPriceDefinition;

public class CommandSearchPriceDefinition extends CommandPriceDefinition {
	private String cond;

	public CommandSearchPriceDefinition(String cond) {
		this.cond = cond;
	}

	@Override
	public void execute() throws Exception {
		ModelPriceDefinition model = this.model.getModelPriceDefinition();
		setResult(model, model.get(cond));
	}
}
