/*
 * Updates one plan task through the base Command's plan task model and reloads the full task list
 * for getList. The local variable model shadows the inherited field.
 */
package com.jalroria.center;

import com.jalroria.planTask.ModelPlanTask;
import com.jalroria.planTask.data.PlanTask;

import java.util.List;

public class CommandUpdatePlanTask extends Command {
	private PlanTask planTask;
	private List<PlanTask> list;

	public CommandUpdatePlanTask(PlanTask planTask) {
		this.planTask = planTask;
	}

	@Override
	public void execute() throws Exception {
		ModelPlanTask model = this.model.getModelPlanTask();
		model.updata(planTask);
		this.list = model.get();
	}

	public List<PlanTask> getList() {
		return list;
	}

}
