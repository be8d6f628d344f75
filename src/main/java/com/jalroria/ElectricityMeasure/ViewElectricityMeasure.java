/*
 * Declares a view that reacts to model changes and is linked to a controller.
 */
package com.jalroria.ElectricityMeasure;

public interface ViewElectricityMeasure {
	
	public void processModelChange(Object obj);
	
	public void addControllerListener(ControllerElectricityMeasure con);
}
