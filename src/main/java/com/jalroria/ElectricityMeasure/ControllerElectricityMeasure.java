/*
 * Declares the actions a view asks for on electricity readings: adding, removing or changing one
 * reading, and starting an export.
 */
package com.jalroria.ElectricityMeasure;

import com.jalroria.ElectricityMeasure.data.ElectricityMeasure;

public interface ControllerElectricityMeasure {
	public void insert(ElectricityMeasure item);
	public void delete(ElectricityMeasure item);
	public void update(ElectricityMeasure item);
	public void processExport();
}
