/*
 * Single callback a history view uses to ask for an export, with a flag.
 */
package com.jalroria.historyTem;

public interface ControllerHistoryTem {
	public void processExport(boolean live);
}
