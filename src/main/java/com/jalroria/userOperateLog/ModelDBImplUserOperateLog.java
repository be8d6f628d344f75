/*
 * Keeps one shared, cached list of operation-log rows read from the UserOperateLog table and
 * writes changes to that table through a connection pool. get(String) queries again only when the
 * dirty flag is set or the condition differs from the one last loaded, and it refills the same
 * list object. Each insert, update and delete calls fireModelChange afterwards, which marks the
 * cache dirty and notifies the single registered view. That view then rereads the rows through
 * get(true).
 */
package com.jalroria.userOperateLog;

import com.jalroria.client.Main;
import com.jalroria.excel.ExcelBeanToolKit;
import com.jalroria.user.AuthSession;
import com.jalroria.userOperateLog.data.UserOperateLog;
import com.jy.db.ConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ModelDBImplUserOperateLog implements ModelUserOperateLog {

	/**
	 * Holds a single listener, so each addViewListener call replaces the previous one.
	 */
	private ViewUserOperateLog view;

	Connection conn;
	Statement stmt;
	/**
	 * The cached rows; a reload empties and refills this same instance, so any holder of the
	 * reference sees the new contents.
	 */
	List<UserOperateLog> list;

	private static ConnectionPool connectionPool = null;
	/**
	 * Condition of the last successful load, used as the cache key and reused by get(boolean).
	 */
	String cond;
	/**
	 * Starts true so the first get queries the database.
	 */
	boolean dirty = true;

	private static ModelUserOperateLog model = new ModelDBImplUserOperateLog();

	public static ModelUserOperateLog getInstance() {
		return model;
	}

	private ModelDBImplUserOperateLog() {
		connectionPool = ConnectionPool.getInstance();
	}

	public void addViewListener(ViewUserOperateLog viewListener) {
		view = viewListener;

	}

	public void fireModelChange(Object obj) {
		// Set before notifying so that a reload made by the view inside processModelChange
		// actually queries again.
		dirty = true;
		if (view != null) {
			view.processModelChange(obj);
		}
	}

	public void delete(UserOperateLog item) throws Exception {
		Connection conn = connectionPool.getConnection();
		Statement stmt = null;

		try {
			stmt = conn.createStatement();

			String sql = "delete from UserOperateLog where uolNo=" + item.getNo();

			stmt.executeUpdate(sql);
		} finally {
			if (stmt != null)
				stmt.close();
			connectionPool.releaseConnection(conn);
		}

		fireModelChange(list);
	}

	/**
	 * The table name is ignored; the log's titles are always returned.
	 */
	public static String[] getColumnName(String tableName) {
		return UserOperateLog.titles;
	}

	public List<UserOperateLog> get(boolean reload) throws Exception {
		// Assigns the flag rather than adding to it: true when a reload is asked for or nothing is
		// loaded yet, otherwise false. The last condition is then passed on.
		dirty = reload || (list == null);
		return get(cond);
	}

	public synchronized List<UserOperateLog> get() throws Exception {
		return get((String) null);
	}

	public List<UserOperateLog> get(String cond) throws Exception {

		// The cache is hit only when not dirty and both conditions are null or equal strings.
		// Example: after get("a"), a clean get("a") returns the list without a query, but
		// get(null) queries again.
		if (dirty || !(cond == this.cond || (cond != null && cond.equals(this.cond)))) {

			Connection conn = connectionPool.getConnection();
			ResultSet rs = null;
			Statement stmt = null;
			try {

				stmt = conn.createStatement();
				String sql = "select * from UserOperateLog ";
				// Null and empty both mean no where clause, yet they count as different cache
				// keys.
				if (cond != null && !cond.equals("")) {
					sql += " where " + cond;
				}

				// 按时间升序排列
				sql += " order by uolNotesTime";
				rs = stmt.executeQuery(sql);

				String s = null;
				if (list == null) {
					list = new ArrayList<UserOperateLog>();
				} else {
					// Empties the existing list instead of replacing it, keeping the shared
					// reference valid.
					list.removeAll(list);
				}

				while (rs.next()) {
					UserOperateLog log = new UserOperateLog();
					log.setNo(rs.getInt("uolNo"));
					log.setTime(rs.getTimestamp("uolNotesTime"));
					// Incident and user name are trimmed directly and must be non-null; only the
					// comment is null-checked.
					log.setIncident(rs.getString("uolIncident").trim());
					log.setUserName(rs.getString("uolUserName").trim());
					log.setResult(rs.getInt("uolResult"));
					log.setComment((s = rs.getString("uolComment")) != null ? s.trim() : null);

					list.add(log);
				}
			} finally {
				// Closing the statement also closes its ResultSet under JDBC.
				if (stmt != null)
					stmt.close();
				connectionPool.releaseConnection(conn);
			}

			// Reached only after a successful load, so after an exception the old flag and
			// condition stay and the next call queries again.
			dirty = false;
			this.cond = cond;
		}

		return list;
	}

	/**
	 * Loads rows for cond, reporting a failure on the status bar, then scans with equals; returns
	 * -1 if no row matches.
	 */
	public int getIndex(UserOperateLog log, String cond) {
		try {
			list = get(cond);
		} catch (Exception e) {
			Main.gui.showStatus(e);
		}

		int n = list.size();

		for (int i = 0; i < n; i++) {
			if (log.equals(list.get(i))) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Size of the cached list; needs a prior load.
	 */
	public int getCount() {
		return list.size();
	}

	public void insert(UserOperateLog log) throws Exception {
		Connection conn = connectionPool.getConnection();
		// uolNo is not in the column list; its value is left to the database.
		String sql = "insert into UserOperateLog (uolNotesTime,uolIncident,uolUserName,uolResult,uolComment)" + " values(?,?,?,?,?)";
		PreparedStatement stmt = null;
		try {
			stmt = conn.prepareStatement(sql);
			// The time is sent as a string in the default locale's date-time format.
			stmt.setString(1, DateFormat.getDateTimeInstance().format(log.getTime()));
			stmt.setString(2, log.getIncident());
			stmt.setString(3, log.getUserName());
			stmt.setInt(4, log.getResult());
			stmt.setString(5, log.getComment());
			stmt.executeUpdate();
		} finally {
			if (stmt != null)
				stmt.close();
			connectionPool.releaseConnection(conn);
		}
		fireModelChange(null);
	}

	@Override
	public void insert(byte opIndex, int result) throws Exception {
		UserOperateLog log = new UserOperateLog();
		// opIndex must index into userOperates, and a session user must be logged in; the comment
		// stays null.
		log.setIncident(UserOperateLog.userOperates[opIndex]);
		log.setResult(result);
		log.setUserName(AuthSession.getInstance().getUser().getName());
		log.setTime(new Date());
		Connection conn = connectionPool.getConnection();
		String sql = "insert into UserOperateLog (uolNotesTime,uolIncident,uolUserName,uolResult,uolComment)" + " values(?,?,?,?,?)";
		PreparedStatement stmt = null;
		try {
			stmt = conn.prepareStatement(sql);

			stmt.setString(1, DateFormat.getDateTimeInstance().format(log.getTime()));
			stmt.setString(2, log.getIncident());
			stmt.setString(3, log.getUserName());
			stmt.setInt(4, log.getResult());
			stmt.setString(5, log.getComment());
			stmt.executeUpdate();
		} finally {
			if (stmt != null)
				stmt.close();
			connectionPool.releaseConnection(conn);
		}
		fireModelChange(null);
	}

	public void update(UserOperateLog log) throws Exception {
		Connection conn = connectionPool.getConnection();

		// Only the comment and incident change, matched by uolNo.
		String sql = "update UserOperateLog " + "set uolComment=?, uolIncident=? where uolNo=?";

		PreparedStatement stmt = null;
		try {
			stmt = conn.prepareStatement(sql);

			stmt.setString(1, log.getComment());
			stmt.setString(2, log.getIncident());
			stmt.setInt(3, log.getNo());

			stmt.executeUpdate();
		} finally {
			if (stmt != null)
				stmt.close();
			connectionPool.releaseConnection(conn);
		}

		fireModelChange(list);
	}

	public static void main(String args[]) throws Exception {
		ModelUserOperateLog model = new ModelDBImplUserOperateLog();

		System.out.println(model.get());
	}

	@Override
	public void exportExcel(String excelPath) throws Exception {
		// Exports the cached list, so the file holds whatever filter was last loaded.
		ExcelBeanToolKit.exportExcelUOL(excelPath, list);
	}

}
