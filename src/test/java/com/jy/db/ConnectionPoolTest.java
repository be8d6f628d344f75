package com.jy.db;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;

/** The pool opens the database of the settings file, which holds the schema and its seeds. */
public class ConnectionPoolTest {

	@Test(timeout = 30000)
	public void connectsToTheSeededSchema() throws Exception {
		ConnectionPool pool = ConnectionPool.getInstance();
		Connection conn = pool.getConnection();
		try {
			ResultSet rs = conn.createStatement().executeQuery(
					"select count(*) from users u join usergroupmember m on m.userName=u.userName"
							+ " join groupprivilege g on g.groupName=m.groupName"
							+ " where u.userName='admin' and u.password='admin'");
			assertTrue(rs.next());
			assertEquals("admin holds the seven privileges", 7, rs.getInt(1));
			rs = conn.createStatement().executeQuery("select * from refTemp");
			assertTrue("one refTemp row is seeded", rs.next());
		} finally {
			pool.releaseConnection(conn);
		}
		// a released connection is handed out again
		Connection again = pool.getConnection();
		assertSame(conn, again);
		pool.releaseConnection(again);
	}

	@Test(timeout = 30000)
	public void pooledStatementIsSharedPerSqlText() throws Exception {
		String sql = "select count(*) from temTable where TemConAddr=?";
		PreparedStatement a = ConnectionPool.getInstance().getPStmt(sql);
		PreparedStatement b = ConnectionPool.getInstance().getPStmt(new String(sql));
		assertSame(a, b);
		a.setInt(1, -1);
		ResultSet rs = a.executeQuery();
		assertTrue(rs.next());
		assertEquals(0, rs.getInt(1));
	}
}
