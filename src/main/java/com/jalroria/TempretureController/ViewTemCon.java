/*
 * Lets a view be wired to its controller and be told when the model changes.
 */
package com.jalroria.TempretureController;

public interface ViewTemCon {
	public void addControllerListener(ControllerTemCon con);

	public void processModelChange(Object obj);
}
