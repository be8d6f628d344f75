/*
 * Stops one plan task through the plan-task model reached from the inherited model field, then
 * copies that model's task list so getList shows the state after the stop. getList returns null
 * until execute has run.
 */
package com.jalroria.center;

import com.jalroria.planTask.ModelPlanTask;
import com.jalroria.planTask.data.PlanTask;

import java.util.ArrayList;
import java.util.List;

public class CommandStopPlanTask extends Command {
	private PlanTask planTask;
	private List<PlanTask> list;

	public CommandStopPlanTask(PlanTask planTask) {
		this.planTask = planTask;
	}

	@Override
	public void execute() throws Exception {
		ModelPlanTask model = this.model.getModelPlanTask();
		model.stop(planTask);
		list = new ArrayList<PlanTask>(model.get());
	}

	public List<PlanTask> getList() {
		return list;
	}
}
