/*
 * Hands one HistoryTem record to the history-temperature model's update; execute produces no
 * result.
 */
package com.jalroria.center;

import com.jalroria.historyTem.data.HistoryTem;

public class CommandUpdateHistoryTem extends Command {
	private HistoryTem cust;

	public CommandUpdateHistoryTem(HistoryTem cust) {
		this.cust = cust;
	}

	@Override
	public void execute() throws Exception {
		this.model.getModelHistoryTem().update(cust);
	}
}
