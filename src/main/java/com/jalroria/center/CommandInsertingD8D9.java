/*
 * Passes a table name and a list of history records to the history model's inserting method.
 * Nothing is returned to the caller.
 */
package com.jalroria.center;

import com.jalroria.historyTem.data.HistoryTem;

import java.util.List;

public class CommandInsertingD8D9 extends Command {
	private String tableName;
	private List<HistoryTem> list;

	public CommandInsertingD8D9(String tableName, List<HistoryTem> list) {
		this.tableName = tableName;
		this.list = list;
	}

	@Override
	public void execute() throws Exception {
		this.model.getModelHistoryTem().inserting(tableName, list);
	}
}
