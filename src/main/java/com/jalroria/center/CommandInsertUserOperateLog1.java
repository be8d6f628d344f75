/*
 * Records an operation log entry built from a type code and a result value, then copies the
 * model's log list. getList returns that copy after execute, or null before.
 */
package com.jalroria.center;

import com.jalroria.userOperateLog.ModelUserOperateLog;
import com.jalroria.userOperateLog.data.UserOperateLog;

import java.util.ArrayList;
import java.util.List;

public class CommandInsertUserOperateLog1 extends Command {
	private byte type;
	private int re;
	private List<UserOperateLog> list;

	public CommandInsertUserOperateLog1(byte type, int re) {
		this.type = type;
		this.re = re;
	}

	@Override
	public void execute() throws Exception {
		ModelUserOperateLog model = this.model.getModelUserOperateLog();
		model.insert(type, re);
		list = new ArrayList<UserOperateLog>(model.get());
	}

	public List<UserOperateLog> getList() {
		return list;
	}
}
