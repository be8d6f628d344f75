package com.jy.db;

import static org.junit.Assert.*;

import com.jalroria.gui.JFrameGuiSuperTest;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The pool opens the database of the settings file, which holds the schema and its seeds. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the full pool last: its twenty descriptors stay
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

	// a pool that has run for over a day: a release closes no connection in use and frees its own
	@Test(timeout = 30000)
	public void dayOldPoolReleasesOnlyItsOwnConnection() throws Exception {
		ConnectionPool pool = ConnectionPool.getInstance();
		Connection held = pool.getConnection();
		Connection used = pool.getConnection();
		Field f = ConnectionDesc.class.getDeclaredField("dateRefresh");
		f.setAccessible(true);
		Field list = ConnectionPool.class.getDeclaredField("connections");
		list.setAccessible(true);
		List<?> descs = (List<?>) list.get(pool);
		for (Object cd : descs)
			f.set(cd, new Date(System.currentTimeMillis() - 2 * 24 * 60 * 60 * 1000L));
		pool.releaseConnection(used);
		assertFalse(held.isClosed());
		int n = descs.size();
		pool.releaseConnection(pool.getConnection());
		assertEquals("the released descriptor is handed out again", n, descs.size());
		pool.releaseConnection(held);
	}

	@Test(timeout = 60000)
	public void tooManyConnectionsFailWithTheirMessage() throws Exception {
		ConnectionPool pool = ConnectionPool.getInstance();
		List<Connection> held = new ArrayList<Connection>();
		try {
			for (int i = 0; i < 2; i++) {
				Thread answer = JFrameGuiSuperTest.answer("否(N)");
				try {
					if (i == 0)
						while (held.size() <= 20)
							held.add(pool.getConnection());
					else
						pool.getPStmt("select " + i);
					fail("a twenty-first descriptor");
				} catch (Exception e) {
					assertEquals("E00101:太多连接了", e.getMessage());
				}
				answer.join();
			}
		} finally {
			for (Connection conn : held)
				pool.releaseConnection(conn);
		}
	}
}
