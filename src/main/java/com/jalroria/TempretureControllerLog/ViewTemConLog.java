/*
 * Lets the operation-log view receive model changes and be wired to its controller.
 */
package com.jalroria.TempretureControllerLog;

public interface ViewTemConLog {
	public void processModelChange(Object obj);

	public void addControllerListener(ControllerTemConLog con);
}
