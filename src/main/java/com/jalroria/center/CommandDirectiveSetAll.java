/*
 * Carries a list of controller log settings and on execute hands the whole list to the log model's
 * setConfig, with null as the second argument.
 */
package com.jalroria.center;

import com.jalroria.TempretureControllerLog.ModelTemConLog;
import com.jalroria.TempretureControllerLog.data.TemConLog;
import com.jalroria.user.domObject.User;

import java.util.List;

public class CommandDirectiveSetAll extends Command {
	private List<TemConLog> list;
	transient ModelTemConLog modelTemConLog;
	private String user;

	public CommandDirectiveSetAll(List<TemConLog> list, User user) {
		this.list = list;
		// user must be non-null because its name is read next. The base class receives the User,
		// and this class keeps only the name.
		setUser(user);
		this.user = user.getName();
	}

	@Override
	public void execute() throws Exception {
		this.modelTemConLog = this.model.getModelTemConLog();
		modelTemConLog.setConfig(this.list, null);
	}

	public List<TemConLog> getList() {
		return list;
	}

	public void setList(List<TemConLog> list) {
		this.list = list;
	}

}
