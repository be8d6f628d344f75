package com.jalroria.planTask;

/**
 * Contract for a view that takes a controller and reloads when the model reports a change.
 */
public interface ViewPlanTask {
	public void addControllerListener(ControllerPlanTask con);

	public void processModelChange(Object obj);
}
