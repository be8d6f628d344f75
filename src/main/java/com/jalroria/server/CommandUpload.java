/*
 * Stores a batch of history records for one device on the server side. execute looks up the
 * device's table from its mac through the Server model, then inserts the list through the
 * HistoryTem model. If the insert fails, it writes the batch and table name out through
 * MvcProperties instead.
 */
package com.jalroria.server;

import com.jalroria.MvcProperties;
import com.jalroria.historyTem.ModelHistoryTem;
import com.jalroria.historyTem.data.HistoryTem;

import java.util.List;

public class CommandUpload extends Command {

	private List<HistoryTem> listHistoryTem;
	
	private String mac;
	
	public CommandUpload(List<HistoryTem> listHistoryTem,String mac) {

		this.listHistoryTem=listHistoryTem;
		this.mac=mac;
		
	}

	@Override
	public void execute() throws Exception {
		ModelServer modelServer = (ModelServer) MainServer.models.get("Server");
		String tableName = modelServer
				.getTableName(mac);
		
		System.out.println("CommandUpload:execute:tableName="+tableName);
		
		ModelHistoryTem model = (ModelHistoryTem) MainServer.models
				.get("HistoryTem");
		
		try {
			model.inserting(tableName, listHistoryTem);
		} catch (Exception e) {
			MvcProperties.write("inserting ", listHistoryTem,
					tableName);
		}

		// After this, toString returns "null".
		listHistoryTem = null;

	}

	public String toString() {
		return String.valueOf(listHistoryTem);
	}

}
