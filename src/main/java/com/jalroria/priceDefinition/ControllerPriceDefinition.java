package com.jalroria.priceDefinition;

import com.jalroria.priceDefinition.data.PriceDefinition;

/**
 * Declares handlers for adding, deleting and updating a price period, with the update carrying the
 * row index.
 */
public interface ControllerPriceDefinition {
	public void processInsert(PriceDefinition pd);

	public void processDelete(PriceDefinition pd);

	public void processUpdate(PriceDefinition pd, int index);
}
