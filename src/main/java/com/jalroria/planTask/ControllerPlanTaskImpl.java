/*
 * Forwards each plan-task request from the view straight to the model and reports the outcome on
 * the main window's status line. The constructor registers this controller with the view it is
 * given.
 */
package com.jalroria.planTask;

import com.jalroria.client.Main;
import com.jalroria.planTask.data.PlanTask;

public class ControllerPlanTaskImpl implements ControllerPlanTask {
	private ModelPlanTask model;
	private ViewPlanTask view;

	public ControllerPlanTaskImpl(ModelPlanTask model, ViewPlanTask view) {
		this.model = model;
		this.view = view;
		// Both fields are set before this is handed to the view, so a callback arriving at once
		// finds them ready.
		this.view.addControllerListener(this);
	}

	@Override
	public void processDelete(PlanTask pt) {
		// On failure the stack trace is printed, the exception is shown, and the early return
		// skips the success message.
		try {
			model.delete(pt);
		} catch (Exception e) {
			e.printStackTrace();
			Main.gui.showStatus(e);
			return;
		}
		Main.gui.showStatus("deleted " + pt);
	}

	@Override
	public void processInsert(PlanTask pt) {
		try {
			model.insert(pt);
		} catch (Exception e) {
			e.printStackTrace();
			Main.gui.showStatus(e);
			return;
		}
		Main.gui.showStatus("Inserted " + pt);
	}

	@Override
	public void processUpdate(PlanTask pt) {
		try {
			model.updata(pt);
		} catch (Exception e) {
			e.printStackTrace();
			Main.gui.showStatus(e);
			return;
		}
		Main.gui.showStatus("updated " + pt);
	}
}
