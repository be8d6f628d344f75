/*
 * Copies the history records matching cond. refresh is passed to the model's get, which decides
 * what it does. getList returns the copy after execute, or null before.
 */
package com.jalroria.center;

import com.jalroria.historyTem.data.HistoryTem;

import java.util.ArrayList;
import java.util.List;

public class CommandSearchHistoryTem extends Command {
	private boolean refresh;
	private String cond;
	private List<HistoryTem> list;

	public CommandSearchHistoryTem(boolean refresh, String cond) {
		this.refresh = refresh;
		this.cond = cond;
	}

	@Override
	public void execute() throws Exception {
		list = new ArrayList<HistoryTem>(this.model.getModelHistoryTem().get(cond, refresh));
	}

	public List<HistoryTem> getList() {
		return list;
	}
}
