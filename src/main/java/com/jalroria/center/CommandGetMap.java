/*
 * Looks up the controllers grouped under the history record's address code in the static
 * TempretureController.map and copies that group.
 */
package com.jalroria.center;

import com.jalroria.TempretureController.data.TempretureController;
import com.jalroria.historyTem.data.HistoryTem;

import java.util.ArrayList;
import java.util.List;

public class CommandGetMap extends Command {
	private HistoryTem ht;
	private List<TempretureController> list;

	public CommandGetMap(HistoryTem ht) {
		this.ht = ht;
	}

	@Override
	public void execute() throws Exception {
		List<TempretureController> l = TempretureController.map.get(ht.getTemConAddrCode());
		// An address with no entry leaves list null rather than empty, so callers must check
		// getList for null.
		if (l != null)
			list = new ArrayList<TempretureController>(l);
	}

	public List<TempretureController> getList() {
		return list;
	}
}
