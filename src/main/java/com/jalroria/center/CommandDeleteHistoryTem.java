/*
 * Deletes one history record through the model's history component and returns nothing to the
 * caller.
 */
package com.jalroria.center;

import com.jalroria.historyTem.data.HistoryTem;

public class CommandDeleteHistoryTem extends Command {
	private HistoryTem cust;

	public CommandDeleteHistoryTem(HistoryTem cust) {
		this.cust = cust;
	}

	@Override
	public void execute() throws Exception {
		this.model.getModelHistoryTem().delete(cust);
	}
}
