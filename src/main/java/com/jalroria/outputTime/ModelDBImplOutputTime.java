/*
 * Stores output durations, as hour and minute pairs, in the OutputTime table through the shared
 * connection pool, and notifies the one registered view after each successful insert or delete.
 * get runs a query, optionally filtered by a condition the caller supplies, and caches the result.
 * get(int) and getIndex answer only from that cache, so they reflect the last query, not later
 * changes. Excel import inserts the rows one by one, and export writes the result of a fresh
 * query.
 */
package com.jalroria.outputTime;

import com.jalroria.excel.ExcelBeanOutputTime;
import com.jalroria.outputTime.data.OutputTime;
import com.jy.db.ConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * 输出时长：表OutputTime。
 */
public class ModelDBImplOutputTime implements ModelOutputTime {
	private ViewOutputTime view;
	private List<OutputTime> list;
	private ConnectionPool cp = ConnectionPool.getInstance();

	@Override
	public void addViewListener(ViewOutputTime view) {
		this.view = view;
	}

	protected void fireModelChange(Object obj) {
		if (view != null)
			view.processModelChange(obj);
	}

	@Override
	public void insert(OutputTime data) throws Exception {
		update("insert into OutputTime (otHour,otMin) values(?,?)", data);
	}

	@Override
	public void delete(OutputTime data) throws Exception {
		// Matches on hour and minute only, so every row with that pair is deleted at once.
		update("delete from OutputTime where otHour=? and otMin=?", data);
	}

	private void update(String sql, OutputTime data) throws Exception {
		Connection conn = cp.getConnection();
		try {
			// The connection returns to the pool in finally even if the statement fails; an
			// exception skips the view notification below.
			PreparedStatement stmt = conn.prepareStatement(sql);
			stmt.setInt(1, data.getHour());
			stmt.setInt(2, data.getMin());
			stmt.executeUpdate();
		} finally {
			cp.releaseConnection(conn);
		}
		fireModelChange(null);
	}

	@Override
	public void exportExcel(String excelPath) throws Exception {
		new ExcelBeanOutputTime().exportExcel(excelPath, get());
	}

	@Override
	public List<OutputTime> importExcel(String excelPath) throws Exception {
		List<OutputTime> l = ExcelBeanOutputTime.importExcel(excelPath);
		// Each insert notifies the view, so n rows fire n model changes. A failing row stops the
		// loop with the earlier rows already stored.
		for (int i = 0; i < l.size(); i++)
			insert(l.get(i));
		return l;
	}

	@Override
	public List<OutputTime> get() throws Exception {
		return get(null);
	}

	@Override
	public List<OutputTime> get(String cond) throws Exception {
		String sql = "select * from OutputTime";
		// cond is appended verbatim after where, so it must be a complete condition; null or ""
		// returns every row.
		if (cond != null && !cond.equals(""))
			sql += " where " + cond;
		// Rows are ordered by otNo, which is not read into the objects.
		sql += " order by otNo";
		List<OutputTime> l = new ArrayList<OutputTime>();
		Connection conn = cp.getConnection();
		try {
			ResultSet rs = conn.createStatement().executeQuery(sql);
			while (rs.next()) {
				OutputTime ot = new OutputTime();
				ot.setHour(rs.getInt("otHour"));
				ot.setMin(rs.getInt("otMin"));
				l.add(ot);
			}
		} finally {
			cp.releaseConnection(conn);
		}
		// Only a query that completes replaces the cache; a failing one leaves the previous list
		// in place.
		list = l;
		return l;
	}

	@Override
	public OutputTime get(int index) {
		// Null before the first query or for an index past the end of the cached list.
		return (list != null && index < list.size()) ? list.get(index) : null;
	}

	@Override
	public int getIndex(OutputTime data) {
		// indexOf uses OutputTime.equals, so the first cached entry with the same hour and minute
		// matches; -1 before any query.
		return list == null ? -1 : list.indexOf(data);
	}
}
