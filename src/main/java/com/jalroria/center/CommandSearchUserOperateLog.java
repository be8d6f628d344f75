/*
 * Copies the operation log entries matching cond into list. getList returns them after execute, or
 * null before.
 */
package com.jalroria.center;

import com.jalroria.userOperateLog.data.UserOperateLog;

import java.util.ArrayList;
import java.util.List;

public class CommandSearchUserOperateLog extends Command {
	private String cond;
	private List<UserOperateLog> list;

	public CommandSearchUserOperateLog(String cond) {
		this.cond = cond;
	}

	@Override
	public void execute() throws Exception {
		list = new ArrayList<UserOperateLog>(this.model.getModelUserOperateLog().get(cond));
	}

	public List<UserOperateLog> getList() {
		return list;
	}
}
