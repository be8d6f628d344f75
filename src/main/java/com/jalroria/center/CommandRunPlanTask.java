/*
 * Runs one plan task through the model, then copies the model's task list as it stands afterwards.
 * getList returns that copy, or null before execute.
 */
package com.jalroria.center;

import com.jalroria.planTask.ModelPlanTask;
import com.jalroria.planTask.data.PlanTask;

import java.util.ArrayList;
import java.util.List;

public class CommandRunPlanTask extends Command {
	private PlanTask planTask;
	private List<PlanTask> list;

	public CommandRunPlanTask(PlanTask planTask) {
		this.planTask = planTask;
	}

	@Override
	public void execute() throws Exception {
		ModelPlanTask model = this.model.getModelPlanTask();
		model.run(planTask);
		list = new ArrayList<PlanTask>(model.get());
	}

	public List<PlanTask> getList() {
		return list;
	}
}
