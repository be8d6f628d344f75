/*
 * Inserts one history record, then copies the model's new data into listNew. The copy is taken
 * after the insert, and getListNew returns it, or null before execute.
 */
package com.jalroria.center;

import com.jalroria.historyTem.ModelHistoryTem;
import com.jalroria.historyTem.data.HistoryTem;

import java.util.ArrayList;
import java.util.List;

public class CommandInsertHistoryTem extends Command {
	private HistoryTem cust;
	private List<HistoryTem> listNew;

	public CommandInsertHistoryTem(HistoryTem cust) {
		this.cust = cust;
	}

	@Override
	public void execute() throws Exception {
		ModelHistoryTem model = this.model.getModelHistoryTem();
		model.insert(cust);
		listNew = new ArrayList<HistoryTem>(model.getNewData());
	}

	public List<HistoryTem> getListNew() {
		return listNew;
	}
}
