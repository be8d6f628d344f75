/*
 * Inserts one controller log entry, then fetches the model's log list with get(true). That list is
 * handed back as returned, not copied. The model is held in a transient field, so it is not
 * serialized with the command.
 */
package com.jalroria.center;

import com.jalroria.TempretureControllerLog.ModelTemConLog;
import com.jalroria.TempretureControllerLog.data.TemConLog;

import java.util.List;

public class CommandInsertTemConLog extends Command {
	transient ModelTemConLog modelTemConLog;
	private List<TemConLog> list;
	private TemConLog tcl;

	public CommandInsertTemConLog(TemConLog tcl) {
		this.tcl = tcl;
	}

	@Override
	public void execute() throws Exception {
		this.modelTemConLog = this.model.getModelTemConLog();
		modelTemConLog.insert(tcl);
		list = modelTemConLog.get(true);
	}

	public List<TemConLog> getList() {
		return list;
	}
}
