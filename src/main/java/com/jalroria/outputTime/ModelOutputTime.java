/*
 * Contract for storing output durations: insert and delete, Excel export and import, queries with
 * an optional condition, lookups by position or by value, and registering the view to notify.
 */
package com.jalroria.outputTime;

import com.jalroria.outputTime.data.OutputTime;

import java.util.List;

public interface ModelOutputTime {
	public void addViewListener(ViewOutputTime view);

	public void insert(OutputTime data) throws Exception;

	public void delete(OutputTime data) throws Exception;

	public void exportExcel(String excelPath) throws Exception;

	public List<OutputTime> importExcel(String excelPath) throws Exception;

	public List<OutputTime> get() throws Exception;

	public List<OutputTime> get(String cond) throws Exception;

	public OutputTime get(int index);

	public int getIndex(OutputTime data);
}
