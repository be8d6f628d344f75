/*
 * Fetches controller log entries matching cond with get(cond, true) and hands that list back
 * uncopied. The model is held in a transient field, so it is not serialized with the command.
 */
package com.jalroria.center;

import com.jalroria.TempretureControllerLog.ModelTemConLog;
import com.jalroria.TempretureControllerLog.data.TemConLog;

import java.util.List;

public class CommandSearchTemConLog extends Command {
	transient ModelTemConLog modelTemConLog;
	private List<TemConLog> list;
	private String cond;

	public CommandSearchTemConLog(String cond) {
		this.cond = cond;
	}

	@Override
	public void execute() throws Exception {
		this.modelTemConLog = this.model.getModelTemConLog();
		list = modelTemConLog.get(cond, true);
	}

	public List<TemConLog> getList() {
		return list;
	}
}
