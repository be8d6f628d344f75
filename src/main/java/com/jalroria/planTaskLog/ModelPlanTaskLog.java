package com.jalroria.planTaskLog;

import com.jalroria.planTaskLog.data.PlanTaskLog;

import java.util.List;

/**
 * Declares the log model: a filtered read, one insert per task run, and a spreadsheet export.
 */
public interface ModelPlanTaskLog {
	public List<PlanTaskLog> get(String cond) throws Exception;

	public void insert(PlanTaskLog log) throws Exception;

	public void exportExcel(String excelPath) throws Exception;
}
