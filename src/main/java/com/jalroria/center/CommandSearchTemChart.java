/*
 * Copies the history records matching cond, passing order through to the model's get. getList
 * returns the copy after execute, or null before.
 */
package com.jalroria.center;

import com.jalroria.historyTem.data.HistoryTem;

import java.util.ArrayList;
import java.util.List;

public class CommandSearchTemChart extends Command {
	private String cond;
	private String order;
	private List<HistoryTem> list;

	public CommandSearchTemChart(String cond, String order) {
		this.cond = cond;
		this.order = order;
	}

	@Override
	public void execute() throws Exception {
		list = new ArrayList<HistoryTem>(this.model.getModelHistoryTem().get(cond, order));
	}

	public List<HistoryTem> getList() {
		return list;
	}
}
