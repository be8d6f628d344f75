/*
 * Holds the HistoryTem list given at construction and passes it unchanged to the
 * history-temperature model's uploadHistoryTem.
 */
package com.jalroria.center;

import com.jalroria.historyTem.data.HistoryTem;

import java.util.List;

public class CommandUploadHistoryTem extends Command {
	private List<HistoryTem> list;

	public CommandUploadHistoryTem(List<HistoryTem> list) {
		this.list = list;
	}

	@Override
	public void execute() throws Exception {
		this.model.getModelHistoryTem().uploadHistoryTem(list);
	}
}
