package com.jalroria.priceDefinition;

import com.jalroria.priceDefinition.data.PriceDefinition;

public interface ControllerPriceDefinition {
	public void processInsert(PriceDefinition cust);

	public void processDelete(PriceDefinition cust);

	public void processUpdate(PriceDefinition cust, int index);
}
