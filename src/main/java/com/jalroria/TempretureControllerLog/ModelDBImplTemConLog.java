/*
 * Keeps the temperature-controller operation log in the TemConLog table and queues setting
 * directives for devices through RXTXPort. One instance, created when the class loads, is shared
 * through getInstance. It caches the last query result with its condition and a dirty flag; insert
 * and fireModelChange mark that cache stale and notify the single registered view. Export writes
 * the cached list and records a user-operation entry, while import hands parsing to ExcelDayData.
 * setConfig queues each directive followed by its B2 result query, and setSetAllResult records
 * results and redraws the progress panel.
 */
package com.jalroria.TempretureControllerLog;

import com.jalroria.TempretureControllerLog.data.TemConLog;
import com.jalroria.TempretureControllerLog.gui.PanelTemConfig;
import com.jalroria.TempretureControllerLog.gui.PanelTemConfigDay;
import com.jalroria.client.BrokerServer;
import com.jalroria.directive.Directive;
import com.jalroria.excel.ExcelBeanToolKit;
import com.jalroria.excel.ExcelDayData;
import com.jalroria.serialPort.RXTXPort;
import com.jalroria.userOperateLog.ModelDBImplUserOperateLog;
import com.jalroria.userOperateLog.data.UserOperateLog;
import com.jy.db.ConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

public class ModelDBImplTemConLog implements ModelTemConLog {
	private ViewTemConLog view;
	private List<TemConLog> list;
	/**
	 * Condition of the cached list; null means no where clause.
	 */
	private String cond;
	/**
	 * Starts true, so the first get always queries the database.
	 */
	private boolean dirty = true;
	/**
	 * Static so that setSetAllResult, which receives only the list, can reach the panel of the
	 * latest setConfig run; null marks a remote setting.
	 */
	private static JPanel panel;
	private static ConnectionPool connectionPool;
	private static ModelDBImplTemConLog model = new ModelDBImplTemConLog();

	public static ModelDBImplTemConLog getInstance() {
		return model;
	}

	private ModelDBImplTemConLog() {
		connectionPool = ConnectionPool.getInstance();
	}

	public void addViewListener(Object view) {
		this.view = (ViewTemConLog) view;
	}

	public void fireModelChange(Object obj) {
		dirty = true;
		if (view != null) {
			view.processModelChange(obj);
		}
	}

	public List<TemConLog> get() throws Exception {
		return get((String) null);
	}

	/**
	 * Re-queries with the cached condition; with fetch false the cached list is reused if one
	 * exists.
	 */
	public List<TemConLog> get(boolean fetch) throws Exception {
		dirty = fetch || list == null;
		return get(cond);
	}

	/**
	 * dirty is set from fetch, so with fetch false the cache can still be reused when cond equals
	 * the cached condition.
	 */
	public List<TemConLog> get(String cond, boolean fetch) throws Exception {
		dirty = fetch;
		return get(cond);
	}

	public synchronized List<TemConLog> get(String cond) throws Exception {
		// The cache is used only when not dirty and the condition is equal or both are null; e.g.
		// calling get("user='a'") twice returns the same list object the second time.
		if (!dirty && list != null && (cond == this.cond || (cond != null && cond.equals(this.cond)))) {
			return list;
		}
		String sql = "select * from TemConLog ";
		// A null and an empty cond both give the unfiltered query.
		if (cond != null && !cond.equals("")) {
			sql += " where " + cond;
		}
		sql += " order by directiveTime";
		List<TemConLog> l = new ArrayList<TemConLog>();
		Connection conn = connectionPool.getConnection();
		try {
			ResultSet rs = conn.createStatement().executeQuery(sql);
			while (rs.next()) {
				TemConLog t = new TemConLog();
				t.setNo(rs.getInt("no"));
				t.setTemConAddrCode(rs.getInt("temConAddrCode"));
				t.setTemConName(rs.getInt("temConName"));
				t.setDirective((byte) rs.getInt("directive"));
				t.setData(rs.getString("data"));
				t.setDirectiveResult((byte) rs.getInt("directiveResult"));
				t.setUser(rs.getString("user"));
				t.setDirectiveTime(rs.getTimestamp("directiveTime"));
				l.add(t);
			}
		} finally {
			// The connection goes back to the pool even when the query throws, and the cache is
			// then left as it was.
			connectionPool.releaseConnection(conn);
		}
		list = l;
		this.cond = cond;
		dirty = false;
		return list;
	}

	public void insert(TemConLog t) throws Exception {
		Connection conn = connectionPool.getConnection();
		try {
			PreparedStatement stmt = conn.prepareStatement("insert into TemConLog (temConAddrCode,temConName,directive,data,directiveResult,user,directiveTime) values(?,?,?,?,?,?,?)");
			stmt.setInt(1, t.getTemConAddrCode());
			stmt.setInt(2, t.getTemConName());
			// The byte is masked to 0..255 so codes above 0x7F are stored as positive numbers,
			// e.g. (byte)0xB2 is stored as 178 rather than -78.
			stmt.setInt(3, t.getDirective() & 0xff);
			stmt.setString(4, t.getData());
			stmt.setInt(5, t.getDirectiveResult());
			stmt.setString(6, t.getUser());
			// directiveTime must be set; TemConLog(Directive) sets it to the creation time.
			stmt.setTimestamp(7, new Timestamp(t.getDirectiveTime().getTime()));
			stmt.executeUpdate();
		} finally {
			connectionPool.releaseConnection(conn);
		}
		// Marks the cache stale so the next get reloads it, and tells the view.
		fireModelChange(null);
	}

	public void exportExcel(String excelPath) throws Exception {
		// Writes the list from the latest get call, so the file holds what was last loaded.
		ExcelBeanToolKit.exportExcelTCL(excelPath, list);
		ModelDBImplUserOperateLog.getInstance().insert(UserOperateLog.TemConLogExport, 1);
	}

	public List<byte[]> importExcel(String excelPath) throws Exception {
		return new ExcelDayData().importExcel(excelPath);
	}

	/**
	 * 每条指令之后紧跟其 B2 结果查询；未登记的户式控制器记为失败
	 */
	public void setConfig(List<TemConLog> l, JPanel panel) throws Exception {
		// Every entry is checked before anything is queued, so one invalid entry stops the whole
		// batch; each directive also receives the full list through setListSetAll.
		for (TemConLog tcl : l) {
			if (!tcl.getDir().valid())
				throw new Exception("存在数据无效！");
			tcl.getDir().setListSetAll(l);
		}
		ModelDBImplTemConLog.panel = panel;
		for (TemConLog tcl : l) {
			Directive dir = tcl.getDir();
			try {
				RXTXPort.addDirective(dir.getTemConAddrCode(), dir);
				// The B2 query is queued directly after its directive, so its reply reports that
				// directive's result.
				RXTXPort.addDirective(dir.getTemConAddrCode(), dir.getB2());
			} catch (RuntimeException e) {
				setSetAllResult(l, dir, (byte) 0);
				if (panel == null)
					BrokerServer.continueServer(dir);
			}
		}
	}

	/**
	 * Single-device variant: validates, then queues the directive and its B2 query, and lets any
	 * queuing exception reach the caller.
	 */
	public void setConfig(int temConAddrCode, Directive dir) throws Exception {
		if (!dir.valid())
			throw new Exception("存在数据无效！");
		RXTXPort.addDirective(temConAddrCode, dir);
		RXTXPort.addDirective(temConAddrCode, dir.getB2());
	}

	/**
	 * Queues the query directive alone, with no B2 follow-up.
	 */
	public void inqueryConfig(int temConAddrCode, Directive dir) throws Exception {
		RXTXPort.addDirective(temConAddrCode, dir);
	}

	/**
	 * 记录全部设置中一条指令的结果，并刷新进度表
	 */
	public void setSetAllResult(List<TemConLog> l, Directive d, byte re) {
		for (TemConLog tcl : l) {
			// Matches by identity, so only the entry that holds this exact Directive object is
			// updated.
			if (tcl.getDir() == d) {
				tcl.setDirectiveResult(re);
			}
		}
		// Redraws whichever type of progress panel started the run; when the panel is null or of
		// another type, nothing is redrawn.
		if (panel instanceof PanelTemConfig)
			PanelTemConfig.setContent(l);
		else if (panel instanceof PanelTemConfigDay)
			PanelTemConfigDay.setContent(l);
	}
}
