/*
 * Inserts a ready-made operation log entry, then copies the model's log list. getList returns that
 * copy after execute, or null before.
 */
package com.jalroria.center;

import com.jalroria.userOperateLog.ModelUserOperateLog;
import com.jalroria.userOperateLog.data.UserOperateLog;

import java.util.ArrayList;
import java.util.List;

public class CommandInsertUserOperateLog2 extends Command {
	private UserOperateLog cust;
	private List<UserOperateLog> list;

	public CommandInsertUserOperateLog2(UserOperateLog cust) {
		this.cust = cust;
	}

	@Override
	public void execute() throws Exception {
		ModelUserOperateLog model = this.model.getModelUserOperateLog();
		model.insert(cust);
		list = new ArrayList<UserOperateLog>(model.get());
	}

	public List<UserOperateLog> getList() {
		return list;
	}
}
