/*
 * Holds the server-side state for workstations and centres. The registered workstations are read
 * once from the Workstation table and kept in memory. Online status and monitoring records are
 * kept per connection socket and removed in close when that socket ends. Changes are posted to the
 * workstation view or the centre view on the Swing event thread, and the database work in insert
 * and the dialog in online run outside the object lock.
 */
package com.jalroria.server;

import com.jalroria.TempretureController.ViewTemCon;
import com.jalroria.server.data.MonitorLog;
import com.jalroria.server.data.Workstation;
import com.jalroria.server.gui.DialogInsertWks;
import com.jy.db.ConnectionPool;

import java.io.FileOutputStream;
import java.net.Socket;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * 服务器的模型：注册的工作站（Workstation 表）及其在线状态，控制指挥中心的监控记录。
 * 在线状态和监控记录按连接保存，连接断开时清除。
 */
public class ModelServer {
	private ViewTemCon view, viewCenter;
	private ConnectionPool cp = ConnectionPool.getInstance();
	/**
	 * null until the first get; after that insert adds to it and no method reads the table again.
	 */
	private List<Workstation> list;
	/**
	 * One entry per connection; several sockets can map to the same Workstation object.
	 */
	private Map<Socket, Workstation> mapOnline = new LinkedHashMap<Socket, Workstation>();
	private Map<Socket, MonitorLog> mapMon = new LinkedHashMap<Socket, MonitorLog>();

	public void addViewListener(ViewTemCon view) {
		this.view = view;
	}

	public void addViewListenerCenter(ViewTemCon view) {
		viewCenter = view;
	}

	/**
	 * A view that was never registered is skipped; the update runs later on the event thread, so
	 * the model lock is not held while the view works.
	 */
	private void fireModelChange(final ViewTemCon v) {
		if (v != null)
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					v.processModelChange(null);
				}
			});
	}

	public synchronized List<Workstation> get() throws Exception {
		if (list == null) {
			List<Workstation> l = new ArrayList<Workstation>();
			Connection conn = cp.getConnection();
			try {
				ResultSet rs = conn.createStatement().executeQuery("select * from Workstation");
				while (rs.next()) {
					Workstation w = new Workstation();
					w.setPostCode(rs.getString("postCode"));
					w.setHostId(rs.getString("hostId"));
					w.setProvince(rs.getString("province"));
					w.setCity(rs.getString("city"));
					w.setAddr(rs.getString("addr"));
					l.add(w);
				}
			} finally {
				cp.releaseConnection(conn);
			}
			list = l;
		}
		// Returns a copy, so callers can iterate without the lock; the Workstation objects
		// themselves are shared with the cache.
		return new ArrayList<Workstation>(list);
	}

	public synchronized List<MonitorLog> getCenter() {
		return new ArrayList<MonitorLog>(mapMon.values());
	}

	/**
	 * Matches the machine identifier against hostId, scanning a snapshot taken from get.
	 */
	private Workstation find(String mac) throws Exception {
		for (Workstation w : get())
			if (w.getHostId().equals(mac))
				return w;
		return null;
	}

	/**
	 * @return 该机器上传温度所写入的历史温度表名："tem"+postCode
	 */
	public synchronized String getTableName(String mac) throws Exception {
		Workstation w = find(mac);
		if (w == null)
			throw new Exception("未注册的工作站:" + mac);
		// For example postCode 1000011234 gives table tem1000011234.
		return "tem" + w.getPostCode();
	}

	/**
	 * 注册工作站，并建立它的历史温度表。
	 */
	public void insert(Workstation w) throws Exception {
		Connection conn = cp.getConnection();
		try {
			PreparedStatement pStmt = conn.prepareStatement(
					"insert into Workstation (postCode,hostId,province,city,addr) values(?,?,?,?,?)");
			pStmt.setString(1, w.getPostCode());
			pStmt.setString(2, w.getHostId());
			pStmt.setString(3, w.getProvince());
			pStmt.setString(4, w.getCity());
			pStmt.setString(5, w.getAddr());
			pStmt.executeUpdate();
			// Each workstation gets its own table with the structure of temtable.
			conn.createStatement().executeUpdate("create table tem" + w.getPostCode() + " like temtable");
		} finally {
			cp.releaseConnection(conn);
		}
		// get loads the cache first if it was still null, so the add has a list to go into.
		synchronized (this) {
			get();
			list.add(w);
		}
		fireModelChange(view);
	}

	/**
	 * 工作站登录：标记在线；未注册的机器先在对话框中注册。
	 */
	public void online(String mac, Socket skt, String userName) throws Exception {
		Workstation w = find(mac);
		if (w == null) {
			// Cleared first so a result left by an earlier dialog is not taken for this one; if it
			// stays null the exception goes back to the connecting client.
			DialogInsertWks.wks = null;
			new DialogInsertWks("添加工作站", mac);
			w = DialogInsertWks.wks;
			if (w == null)
				throw new Exception("工作站未注册:" + mac);
			insert(w);
		}
		synchronized (this) {
			w.setIp(skt.getInetAddress().getHostAddress());
			w.setName(userName);
			w.setDate(new Date());
			mapOnline.put(skt, w);
		}
		fireModelChange(view);
	}

	/**
	 * 控制指挥中心开始监控 wksName，替换该连接原来的监控记录。
	 */
	public synchronized void monitor(Socket skt, String wksName, String userName) {
		mapMon.put(skt, new MonitorLog(skt.getInetAddress().getHostAddress(), userName, wksName, new Date()));
		fireModelChange(viewCenter);
	}

	/**
	 * 连接断开：该连接的工作站离线，该连接的监控结束。
	 */
	public synchronized void close(Socket skt) {
		// The workstation goes offline only when no other socket still maps to the same object, so
		// two connections from one machine keep it online until both close.
		Workstation w = mapOnline.remove(skt);
		if (w != null && !mapOnline.containsValue(w)) {
			w.setIp(null);
			fireModelChange(view);
		}
		if (mapMon.remove(skt) != null)
			fireModelChange(viewCenter);
	}

	public void processExportWorkstation(String path) throws Exception {
		List<Object[]> rows = new ArrayList<Object[]>();
		for (Workstation w : get())
			rows.add(new Object[] { w.getPostCode(), w.getHostId(), w.getProvince(), w.getCity(), w.getAddr(),
					w.getStateString(), w.getIp(), w.getName(), w.getDate() });
		exportExcel(path, "工作站监控", Workstation.titles, rows);
	}

	public void processExportCenter(String path) throws Exception {
		List<Object[]> rows = new ArrayList<Object[]>();
		for (MonitorLog m : getCenter())
			rows.add(new Object[] { m.getCenterIp(), m.getUserName(), m.getWksName(), m.getDate() });
		exportExcel(path, "控制指挥中心", MonitorLog.titles, rows);
	}

	private static void exportExcel(String path, String name, String[] titles, List<Object[]> rows)
			throws Exception {
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet sheet = wb.createSheet(name);
		DateFormat df = DateFormat.getDateTimeInstance();
		// Row 0 holds the titles and row i holds rows[i-1]; with 3 data rows the loop writes sheet
		// rows 0 to 3.
		for (int i = 0; i <= rows.size(); i++) {
			HSSFRow row = sheet.createRow((short) i);
			Object[] cells = i == 0 ? titles : rows.get(i - 1);
			for (int j = 0; j < cells.length; j++) {
				HSSFCell cell = row.createCell((short) j);
				cell.setEncoding(HSSFCell.ENCODING_UTF_16);
				Object o = cells[j];
				// null becomes an empty cell, and a Date is written in the default locale's
				// date-time format; anything else uses toString.
				cell.setCellValue(o == null ? "" : o instanceof Date ? df.format((Date) o) : o.toString());
			}
		}
		FileOutputStream os = new FileOutputStream(path);
		try {
			wb.write(os);
		} finally {
			os.close();
		}
	}
}
