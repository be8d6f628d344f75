/*
 * Copies the history model's new data into newData, which getNewData returns after execute, or
 * null before.
 */
package com.jalroria.center;

import com.jalroria.historyTem.data.HistoryTem;

import java.util.ArrayList;
import java.util.List;

public class CommandInitHistoryTem extends Command {
	private List<HistoryTem> newData;

	@Override
	public void execute() throws Exception {
		newData = new ArrayList<HistoryTem>(this.model.getModelHistoryTem().getNewData());
	}

	public List<HistoryTem> getNewData() {
		return newData;
	}
}
