/*
 * Copies the plan tasks matching cond into list. getList returns them after execute, or null
 * before.
 */
package com.jalroria.center;

import com.jalroria.planTask.data.PlanTask;

import java.util.ArrayList;
import java.util.List;

public class CommandSearchPlanTask extends Command {
	private String cond;
	private List<PlanTask> list;

	public CommandSearchPlanTask(String cond) {
		this.cond = cond;
	}

	@Override
	public void execute() throws Exception {
		list = new ArrayList<PlanTask>(this.model.getModelPlanTask().get(cond));
	}

	public List<PlanTask> getList() {
		return list;
	}
}
