/*
 * Restores the database by running the mysql tool through CommandBackup.mysql, reading input from
 * the dump file. The outcome is logged, and the command throws on failure.
 */
package com.jalroria.center;

import com.jalroria.userOperateLog.ModelDBImplUserOperateLog;
import com.jalroria.userOperateLog.data.UserOperateLog;

public class CommandRestore extends Command {
	private String path;

	public CommandRestore(String path) {
		this.path = path;
	}

	@Override
	public void execute() throws Exception {
		int re = CommandBackup.mysql(path, "mysql", true);
		// re is 1 on success and 0 on failure. It is logged before the throw, so a failure is
		// recorded too.
		ModelDBImplUserOperateLog.getInstance().insert(UserOperateLog.DataRestore, re);
		if (re == 0) throw new Exception("数据库恢复失败");
	}
}
