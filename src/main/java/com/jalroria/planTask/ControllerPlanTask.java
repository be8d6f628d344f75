/*
 * Callbacks a plan-task view makes to insert, delete or update a plan task.
 */
package com.jalroria.planTask;

import com.jalroria.planTask.data.PlanTask;

public interface ControllerPlanTask {
	public void processInsert(PlanTask pt);

	public void processDelete(PlanTask pt);

	public void processUpdate(PlanTask pt);
}
