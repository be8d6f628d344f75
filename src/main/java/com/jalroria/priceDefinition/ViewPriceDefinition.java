package com.jalroria.priceDefinition;

/**
 * Contract for a price period view that takes a controller and reloads when the model signals a
 * change.
 */
public interface ViewPriceDefinition {
	public void addControllerListener(ControllerPriceDefinition con);

	public void processModelChange(Object obj);
}
