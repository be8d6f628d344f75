/*
 * Caches the Payment table as a map from controller address to Payment, with a parallel list. Rows
 * are read through the shared connection pool, and the table is queried again only when dirty is
 * set or the where-condition differs from the last load. getInstance returns one instance that is
 * created eagerly, and its constructor loads the whole table once. Insert, update and delete each
 * write to the database and then call fireModelChange, which marks the cache dirty and reloads it
 * with no condition.
 */
package com.jalroria.historyTem;

import com.jalroria.TempretureControllerLog.ViewTemConLog;
import com.jalroria.historyTem.data.Payment;
import com.jy.db.ConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModelDBImplPayment implements ModelPayment {

	private ViewTemConLog view;

	Connection conn;
	Statement stmt;
	List<Payment> list = new ArrayList();

	/**
	 * Keyed by TemConAddr and holding the same Payment objects as list.
	 */
	Map<Integer, Payment> map = new HashMap();

	private static ConnectionPool connectionPool = null;

	String cond;
	/**
	 * While true, the next get(String) queries the database even when the condition has not
	 * changed.
	 */
	boolean dirty = true;

	private boolean newPeriod = true;

	static private ModelDBImplPayment modelPayment = new ModelDBImplPayment();

	public static ModelDBImplPayment getInstance() {
		return modelPayment;
	}

	private ModelDBImplPayment() {
		connectionPool = ConnectionPool.getInstance();
		try {
			map = get();
		} catch (Exception e) {
			e.printStackTrace();
			// If the first load fails, the cache starts empty rather than null, so getCount and
			// map lookups still return.
			map = new HashMap();
		}
	}

	public void addViewListener(Object view) {

	}

	public void fireModelChange(Object obj) {
		// Setting dirty first makes get(null) skip the cache check and run the query, which also
		// drops any earlier condition.
		dirty = true;
		try {
			get(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void delete(Payment item) throws Exception {

		Connection conn = connectionPool.getConnection();

		Statement stmt = conn.createStatement();
		try {

			// Removes every row whose TemConAddr matches this item; the item's other fields are
			// not used.
			String sql = "delete from Payment where TemConAddr='"
					+ item.getTemConAddr() + "'";
			stmt.executeUpdate(sql);
		} finally {
			stmt.close();
			connectionPool.releaseConnection(conn);
		}
		fireModelChange("");
	}

	public Map<Integer, Payment> get(boolean fetch) throws Exception {
		// Reloads when fetch is true or nothing has been loaded, and reuses the condition from the
		// last load.
		dirty = fetch || map == null;
		return get(cond);
	}

	public synchronized Map<Integer, Payment> get() throws Exception {
		return get(null);
	}

	public Map<Integer, Payment> get(String cond, boolean fetch)
			throws Exception {
		// Even with fetch false, a condition different from the last one still causes a query.
		dirty = fetch;
		return get(cond);
	}

	public Map<Integer, Payment> get(String cond) throws Exception {
		// return the cached map when nothing changed and the condition is the same
		if (!dirty && (cond == this.cond || (cond != null && cond
				.equals(this.cond)))) {
			return map;
		}
		Connection conn = connectionPool.getConnection();
		ResultSet rs = null;
		Statement stmt = conn.createStatement();
		try {

			String sql = "select * from Payment ";
			// A null or empty condition selects the whole table.
			if (cond != null && !cond.equals(""))
				sql += " where " + cond;

			sql += " order by  date";

			rs = stmt.executeQuery(sql);

			if (map == null) {
				map = new HashMap();
			}
			// The map and list are cleared and refilled in place, so references handed out earlier
			// see the new contents.
			map.clear();
			list.clear();
			Payment payment = null;
			while (rs.next()) {

				// One Payment object is filled per row. A new address stores it and a fresh object
				// is created for the next row. A repeated address passes the filled object to copy
				// on the stored entry, and the object is reused for the next row.
				if (payment == null) {
					payment = new Payment();

				}

				payment.setTemConAddr(rs.getInt("TemConAddr"));
				payment.setDate(rs.getDate("date"));
				payment.setState(rs.getByte("state"));

				Payment p = map.get(payment.getTemConAddr());
				if (p == null) {
					map.put(payment.getTemConAddr(), payment);
					list.add(payment);

					payment = null;
				} else {
					p.copy(payment);
				}

			}
		} finally {
			stmt.close();
			connectionPool.releaseConnection(conn);
		}

		// These fields change only after a successful query, so a failed query leaves the old
		// state in place and the next call queries again.
		dirty = false;
		this.cond = cond;
		return map;
	}

	/**
	 * Returns the list that get rebuilds in place, so its contents change after every reload.
	 */
	public List<Payment> getList() {
		System.out.println("ModelDBImplPayment getList:" + list);
		return list;
	}

	public int getIndex(Payment payment, String cond) {
		return -1;
	}

	public int getCount() {
		return map.size();
	}

	public synchronized void insert(Payment payment) throws Exception {
		System.out.println("ModelDBImplPayment insert:" + payment);
		Connection conn = connectionPool.getConnection();

		String sql = "insert into Payment(TemConAddr,date,state) values(?,?,?)";

		PreparedStatement stmt = conn.prepareStatement(sql);
		stmt.setInt(1, payment.getTemConAddr());
		// The date is stored as a Timestamp built from getDate, so a payment without a date throws
		// before the insert runs.
		stmt.setTimestamp(2, new Timestamp(payment.getDate().getTime()));
		stmt.setInt(3, payment.getState());

		try {
			stmt.executeUpdate();
		} finally {
			stmt.close();
			connectionPool.releaseConnection(conn);
		}
		fireModelChange(null);
	}

	public void update(Payment payment) throws Exception {
		System.out.println("ModelDBImplPayment:update;" + payment);
		Connection conn = connectionPool.getConnection();

		Statement stmt = conn.createStatement();

		// Changes only the state column of the rows that match the address.
		String sql = "update Payment set " + " state=" + payment.getState()
				+ " where temConAddr='" + payment.getTemConAddr() + "'";

		try {
			stmt.executeUpdate(sql);
		} finally {
			stmt.close();
			connectionPool.releaseConnection(conn);
		}
		fireModelChange("");

	}

	public static void main(String args[]) throws Exception {
		ModelPayment model = new ModelDBImplPayment();
		System.out.println(model.get());
	}
}
