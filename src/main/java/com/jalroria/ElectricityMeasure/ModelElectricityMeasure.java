/*
 * Declares the data source for electricity readings: reading them, either filtered by an SQL
 * condition or with a forced reload, changing single readings, finding a reading's position,
 * counting and exporting the loaded rows, and attaching a view to be told of changes.
 */
package com.jalroria.ElectricityMeasure;

import com.jalroria.ElectricityMeasure.data.ElectricityMeasure;

import java.util.List;

public interface ModelElectricityMeasure {
	
	
	
	
	public List<ElectricityMeasure> get() throws Exception;
	public List<ElectricityMeasure> get(String cond) throws Exception;
	public List<ElectricityMeasure> get(boolean refresh) throws Exception;
	
	public void insert(ElectricityMeasure item) throws Exception ;
	public void delete(ElectricityMeasure item) throws Exception ;
	public void update(ElectricityMeasure item) throws Exception ;
	
	
	public int getIndex(ElectricityMeasure item, String cond);
	public int getCount();
	public void exportExcel(String absolutePath) throws Exception;
	public void addViewListener(ViewElectricityMeasure view);
	
	

}
