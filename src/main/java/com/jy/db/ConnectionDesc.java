/*
 * Wraps one JDBC connection with an in-use flag, a creation number and, optionally, a statement
 * prepared once for a fixed SQL string. getConn and getStmt call refresh first, so a connection
 * older than a day is closed and reopened, and its statement is re-prepared, before it is handed
 * out.
 */
package com.jy.db;

import com.jalroria.MvcProperties;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Date;

//连接的描述
class ConnectionDesc {
	Connection conn;//ConnectionPool.releaseConnection compares it as is: a refresh there would close connections in use
	private boolean state;//是否正在使用此连接?
	private int no;
	/**
	 * Shared by all instances; each constructor takes the current value and then increments it, so
	 * numbers start at 0 and follow creation order.
	 */
	private static int count = 0;
	private String sql;
	private PreparedStatement stmt;
	private Date dateRefresh;
	/**
	 * 24 * 60 * 60 * 1000 = 86,400,000 ms.
	 */
	private long offsetTime = 24 * 60 * 60 * 1000;//每天刷新一次
	ConnectionDesc(Connection conn){
		this.conn = conn;
		this.no = count ++;
		this.dateRefresh = new Date();
		this.sql = null;
	}
	/**
	 * Prepares sql on the given connection at once, so a bad statement throws here and no
	 * descriptor is made.
	 */
	ConnectionDesc(Connection conn, String sql) throws Exception {
		this.conn = conn;
		this.no = count ++;
		this.dateRefresh = new Date();
		this.sql = sql;
		this.stmt = conn.prepareStatement(sql);
	}
	public void setState(boolean state) {
		this.state = state;
	}
	public boolean isIdle() {
		return !this.state;
	}
	public int getNo() {
		return this.no;
	}
	/**
	 * Because refresh runs first, the returned Connection may be a new object if the old one was
	 * older than offsetTime.
	 */
	public Connection getConn() {
		refresh();
		return this.conn;
	}
	public PreparedStatement getStmt() {
		refresh();
		return this.stmt;
	}
	public void refresh() {
		Date d;
		// Reconnects only when strictly more than offsetTime has passed: for a descriptor created
		// at 09:00, a call at 09:00 the next day does nothing, and a call one millisecond later
		// reconnects.
		if((d = new Date()).getTime() > (dateRefresh.getTime() + offsetTime)) {
			try {
				System.out.println("ConnDesc:refresh:conn closed");
				// A failure to close is only logged; the reconnect still goes ahead.
				conn.close();
			} catch (Exception e) {
				MvcProperties.write(this.conn, e);
			}
			MvcProperties.write(this.conn, "closed");
			try {
				conn =
					     DriverManager.getConnection(MvcProperties.url,
					    		MvcProperties.user,
					    		MvcProperties.password);
				// Only descriptors built with SQL hold a statement, so only they get one
				// re-prepared on the new connection.
				if(this.sql != null)
					stmt = conn.prepareStatement(sql);
			} catch (SQLException e) {
				MvcProperties.write(this.conn, e);
				// The exception is rethrown unchecked and dateRefresh keeps its old value, so the
				// next getConn or getStmt tries the reconnect again.
				throw new RuntimeException(e);
			}
			MvcProperties.write(this.conn, " reconnected");
			// Stores the time read at the check, not the time the reconnect finished.
			this.dateRefresh = d;
		}
	}
	public String getSql() {
		return sql;
	}
	
}
