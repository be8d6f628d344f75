/*
 * Passes one history record to the history model's inserting method, with nothing returned.
 */
package com.jalroria.center;

import com.jalroria.historyTem.data.HistoryTem;

public class CommandInsertingHistoryTem extends Command {
	private HistoryTem cust;

	public CommandInsertingHistoryTem(HistoryTem cust) {
		this.cust = cust;
	}

	@Override
	public void execute() throws Exception {
		this.model.getModelHistoryTem().inserting(cust);
	}
}
