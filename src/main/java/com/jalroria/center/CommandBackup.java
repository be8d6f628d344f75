package com.jalroria.center;

import com.jalroria.MvcProperties;
import com.jalroria.userOperateLog.ModelDBImplUserOperateLog;
import com.jalroria.userOperateLog.data.UserOperateLog;

import java.io.File;
import java.net.URI;

public class CommandBackup extends Command {
	private String path;

	public CommandBackup(String path) {
		this.path = path;
	}

	@Override
	public void execute() throws Exception {
		int re = mysql(path, "mysqldump", false);
		ModelDBImplUserOperateLog.getInstance().insert(UserOperateLog.DataBackup, re);
		if (re == 0) throw new Exception("数据库备份失败");
	}

	/**
	 * Runs the MySQL tool found in path (MvcProperties.pathMySQL when null) on the database of
	 * MvcProperties.url, dumping to (or restoring from) database.sql in the working directory.
	 * Returns 1 on success, 0 on failure.
	 */
	static int mysql(String path, String tool, boolean restore) throws Exception {
		URI uri = URI.create(MvcProperties.url.substring(5));
		String db = uri.getPath().substring(1);
		File file = new File(db + ".sql");
		File exe = new File(path == null ? MvcProperties.pathMySQL : path, tool);
		// a wrong folder must fail before the redirect empties the last dump
		if (!exe.canExecute())
			return 0;
		ProcessBuilder pb = new ProcessBuilder(exe.getPath(),
				"-h" + uri.getHost(), "-P" + (uri.getPort() < 0 ? 3306 : uri.getPort()),
				"-u" + MvcProperties.user, "-p" + MvcProperties.password, db);
		if (restore)
			pb.redirectInput(file);
		else
			pb.redirectOutput(file);
		pb.redirectError(ProcessBuilder.Redirect.INHERIT);
		return pb.start().waitFor() == 0 ? 1 : 0;
	}
}
