/*
 * View callbacks: receives model changes and takes its controller as listener.
 */
package com.jalroria.historyTem;

public interface ViewHistoryTemp {
	public void processModelChange(Object obj);

	public void addControllerListener(ControllerHistoryTem con);
}
