/*
 * Keeps temperature-controller readings in two forms: a live list with one entry per controller,
 * and the rows of a history table read back through a cached query. add updates the live list and
 * queues a copy to a WriteDBThread whenever a controller's start/stop bits change. A timer task
 * queues every active reading each half hour and uploads the batch to a server. The dirty flag and
 * the last condition decide whether get re-reads the table. The refTemp row supplies the limits
 * that flag out-of-range readings, and the D8D9 methods keep a sorted list and queue directives to
 * the serial port.
 */
package com.jalroria.historyTem;

import com.jalroria.MvcProperties;
import com.jalroria.TempretureController.ModelDBImplTemCon;
import com.jalroria.TempretureController.data.TempretureController;
import com.jalroria.TempretureControllerLog.data.RefTemp;
import com.jalroria.client.Client;
import com.jalroria.client.Main;
import com.jalroria.directive.Directive;
import com.jalroria.excel.ExcelBeanHistoryTem;
import com.jalroria.historyTem.data.HistoryTem;
import com.jalroria.serialPort.RXTXPort;
import com.jalroria.server.Command;
import com.jalroria.server.CommandUpload;
import com.jalroria.user.AuthSession;
import com.jalroria.user.UserGenerate;
import com.jalroria.user.domObject.User;
import com.jalroria.util.ToolKit;
import com.jy.db.ConnectionPool;
import com.jy.db.WriteDBThread;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A single instance is built when the class loads, and its constructor runs init.
 */
public class ModelDBImplHistoryTem implements ModelHistoryTem {
	private ViewHistoryTemp view;
	/**
	 * Receives notifications from the two-argument fireModelChange.
	 */
	private ViewHistoryTemp viewLive;
	Connection conn;
	Statement stmt;
	/**
	 * Result of the last history query. It is cleared and refilled in place, so every holder of
	 * this reference sees each new query.
	 */
	List<HistoryTem> list;
	/**
	 * Live readings, kept sorted. init replaces this list with the one held by the
	 * temperature-controller model.
	 */
	List<HistoryTem> listNew = new ArrayList<HistoryTem>();
	private String tableName = "temtable";;
	/**
	 * Clones of readings whose start/stop bits changed since the last save. SaveTask uploads them
	 * along with the live list and then clears them.
	 */
	private List<HistoryTem> listSave = new ArrayList<HistoryTem>();
	private String workstation = "0";
	private static ConnectionPool connectionPool = ConnectionPool.getInstance();

	/**
	 * Condition of the last successful query. Together with dirty it is the cache key for get.
	 */
	String cond;
	boolean dirty = true;
	private boolean newPeriod = true;
	Timer timer;
	private WriteDBThread writeDBThread;
	public static Date nextDate;
	private ViewHistoryTemD8D9 viewD8D9;

	/**
	 * Ten placeholders in column order, always against temTable rather than tableName. It is run
	 * through a pooled prepared statement in inserting(item).
	 */
	private String sqlInsertTemTable = "insert into temTable "
			+ "(TemConAddr,TemConName,"
			+ "Temperature0,Temperature1,Temperature2,"
			+ "	data4,data5,data6,data7,"
			+ "B4Time) values( ?,?,?,? ,?,?,?,?,?,?)";

	/**
	 * init reads AuthSession, so if no user is logged in when this class loads, init returns
	 * before doing any work.
	 */
	private static ModelDBImplHistoryTem modelHistoryTem = new ModelDBImplHistoryTem();

	public static ModelDBImplHistoryTem getInstance() {
		return modelHistoryTem;
	}

	private ModelDBImplHistoryTem() {
		init();
	}

	public void addViewListener(ViewHistoryTemp view, boolean live) {
		if (live)
			viewLive = view;
		else
			this.view = view;
	}

	public void addViewListenerD8D9(ViewHistoryTemD8D9 view) {
		this.viewD8D9 = view;
	}

	public void fireModelChange(Object obj) {
		dirty = true;
		if (view != null)
			view.processModelChange(obj);
	}
	public void fireModelChangeD8D9(Object obj) {
		if (viewD8D9 != null)
			viewD8D9.processModelChange(obj);
	}

	/**
	 * The boolean is not read. Any call to this overload marks the cache dirty and notifies only
	 * the live view.
	 */
	public void fireModelChange(Object obj, boolean live) {
		dirty = true;
		if (viewLive != null)
			viewLive.processModelChange(obj);
	}

	public static final String name = "HistoryTem";

	/**
	 * Deletes the TemConSet row matching the item's address code and name. The values are
	 * concatenated into the SQL, and the history views are notified afterwards.
	 */
	public void delete(HistoryTem item) throws Exception {
		Connection conn = connectionPool.getConnection();

		Statement stmt = conn.createStatement();
		try {
			String sql = "delete from TemConSet where TemConAddrCode="
					+ item.getTemConAddrCode() + " and TemConName="
					+ item.getTemConName();
			stmt.executeUpdate(sql);

		} finally {
			stmt.close();
			connectionPool.releaseConnection(conn);
		}

		fireModelChange(ModelDBImplHistoryTem.name);
	}

	@Override
	public List<HistoryTem> getNewData() {
		return listNew;
	}

	private List<HistoryTem> listErr;

	/**
	 * Empties and returns one shared list instance, so lists returned by earlier calls are emptied
	 * too.
	 */
	public List<HistoryTem> getErrList() {
		if (listErr == null)
			listErr = new ArrayList<HistoryTem>();
		listErr.removeAll(listErr);
		return listErr;
	}

	/**
	 * Collects live readings whose controller is unknown, whose state is false, or which fall
	 * outside the limits checked by issue.
	 */
	public List<HistoryTem> getNewErrData() {
		listErr = this.getErrList();
		HistoryTem ht;
		TempretureController tc;
		for (int i = 0; i < listNew.size(); i++) {
			ht = listNew.get(i);
			tc = TempretureController.getTemCon(ht.getTemConAddrCode(),
					ht.getTemConName());
			if (tc == null || !tc.isState()) {
				listErr.add(ht);
			}else if (issue(ht))
					listErr.add(ht);
		}
		return listErr;
	}

	/**
	 * Each limit is checked only if reading it throws nothing, so a null ref skips all four checks
	 * and the result is false. Example: floor limits 5 to 30 with a floor reading of 32 sets re2
	 * and returns true.
	 */
	public boolean issue(HistoryTem ht) {
		boolean re1 = false;
		boolean re2 = false;
		boolean re3 = false;
		boolean re4 = false;

		String s1, s2, s3, s4;
		try {
			s1 = Float.toString(ref.getTemfloorL());
		} catch (Exception e) {
			s1 = null;
		}
		try {
			s2 = Float.toString(ref.getTemfloorH());
		} catch (Exception e) {
			s2 = null;
		}
		try {
			s3 = Float.toString(ref.getTemRoomL());
		} catch (Exception e) {
			s3 = null;
		}
		try {
			s4 = Float.toString(ref.getTemRoomH());
		} catch (Exception e) {
			s4 = null;
		}

		if (s1 != null && ht.getTemfloor() < ref.getTemfloorL()) {
			re1 = true;
		}
		if (s2 != null && ht.getTemfloor() > ref.getTemfloorH()) {
			re2 = true;
		}
		if (s3 != null && ht.getTemRoom() < ref.getTemRoomL()) {
			re3 = true;
		}
		if (s4 != null && ht.getTemRoom() > ref.getTemRoomH()) {
			re4 = true;
		}
		if (re1 || re2 || re3 || re4)
			return true;
		else
			return false;

	}

	/**
	 * Reads every refTemp row and keeps the first, or returns a new RefTemp when the table is
	 * empty. It also clears dirty, the flag the history cache shares.
	 */
	public RefTemp getRefTemp() throws Exception {
		Connection conn = connectionPool.getConnection();
		ResultSet rs = null;
		String sql = "select * from refTemp";
		System.out.println(sql);
		Statement stmt = conn.createStatement();
		List<RefTemp> listRef = new ArrayList<RefTemp>();
		try {
			rs = stmt.executeQuery(sql);

			while (rs.next()) {
				RefTemp data = new RefTemp();
				data.setNo(rs.getInt("no"));
				data.setTemfloorL(rs.getFloat("temfloorL"));
				data.setTemfloorH(rs.getFloat("temfloorH"));
				data.setTemRoomH(rs.getFloat("temRoomH"));
				data.setTemRoomL(rs.getFloat("temRoomL"));

				listRef.add(data);
			}
		} finally {
			stmt.close();
			connectionPool.releaseConnection(conn);
		}
		dirty = false;
		if (listRef.size() == 0)
			return new RefTemp();

		return listRef.get(0);
	}

	/**
	 * Updates the row whose no matches r, then replaces ref so issue uses the new limits at once.
	 */
	public void setRefTemp(RefTemp r) throws Exception {
		Connection conn = connectionPool.getConnection();
		PreparedStatement ps = conn.prepareStatement("update refTemp set "
				+ "temfloorL=?,temfloorH=?,temRoomL=?,temRoomH=? where no=?");
		try {
			ps.setObject(1, r.getTemfloorL());
			ps.setObject(2, r.getTemfloorH());
			ps.setObject(3, r.getTemRoomL());
			ps.setObject(4, r.getTemRoomH());
			ps.setInt(5, r.getNo());
			ps.executeUpdate();
		} finally {
			ps.close();
			connectionPool.releaseConnection(conn);
		}
		ref = r;
	}

	@Override
	public List<HistoryTem> getNewData(boolean re) {
		if (re)
			return listNew;
		return null;
	}

	@Override
	public String[] getColumnName(String tableName) {
		return TempretureController.titles;
	}

	@Override
	public List<HistoryTem> get(boolean fetch) throws Exception {
		// Forces a re-read when asked or when nothing has been cached yet, reusing the last
		// condition.
		dirty = fetch || list == null;
		return get(cond);
	}

	public synchronized List<HistoryTem> get() throws Exception {
		return get((String) null);
	}

	/**
	 * Returns the cached list without querying whenever one exists.
	 */
	public synchronized List<HistoryTem> getCurr() throws Exception {
		return list == null ? get((String) null) : list;
	}

	public List<HistoryTem> get(String cond, boolean refresh) throws Exception {
		dirty = refresh;
		return get(cond);
	}

	public List<HistoryTem> get(String cond) throws Exception {
		return get(cond, " order by B4Time ASC,temConAddr ASC,temConName ASC");
	}

	/**
	 * 从数据库里面取出实时数据,用于查询历史温度
	 */
	public List<HistoryTem> get(String cond, String order) throws Exception {
		// Returns the cache only when dirty is false and cond equals the previous condition,
		// either as the same reference or by equals. A null cond after "x" counts as a change and
		// re-queries.
		if ((dirty || (cond != this.cond && (cond == null || !cond
				.equals(this.cond)))) == false) {
			return list;
		}
		Connection conn = connectionPool.getConnection();
		ResultSet rs = null;
		StringBuffer sql = new StringBuffer();
		Statement stmt = conn.createStatement();
		try {
			sql.append("select * from ");
			sql.append(tableName);
			if (cond != null && !cond.equals("")) {
				sql.append(" where ");
				sql.append(cond);
			}
			// The default ordering is added only when cond carries no "order" of its own, so
			// getTemData's own ordering is kept.
			if (cond == null || cond != null && cond.indexOf("order") < 0)
				sql.append(order == null ? "" : " " + order);
			System.out.println("ModelDBImplHistoryTem:get from DB:sql="
					+ sql.toString());
			rs = stmt.executeQuery(sql.toString());
			if (list == null)
				list = new ArrayList<HistoryTem>();
			else
				list.clear();
			TempretureController tc = null;
			while (rs.next()) {
				HistoryTem item = new HistoryTem();
				item.setTemConAddrCode(rs.getInt("TemConAddr"));
				item.setTemConName(rs.getInt("TemConName"));

				// Copies addresses and powers from the controller with the same address code and
				// name. If several match, the last one wins.
				List<TempretureController> l = TempretureController.map.get(item
						.getTemConAddrCode());
				if (l != null) {
					for (int k = 0; k < l.size(); k++) {
						tc = l.get(k);
						if (tc.getTemConName() == item.getTemConName()) {
							item.setTemConAddr1(tc.getTemConAddr1());
							item.setTemConAddr2(tc.getTemConAddr2());
							item.setTemConAddr3(tc.getTemConAddr3());
							item.setSetAddr(tc.getSetAddr());
							item.setPowers(tc.getPowers());
						}
					}
				}
				item.setTemSet(rs.getFloat("Temperature0"));
				item.setTemRoom(rs.getFloat("Temperature1"));
				item.setTemfloor(rs.getFloat("Temperature2"));
				item.setData4(rs.getInt("data4"));
				item.setData5(rs.getInt("data5"));
				item.setData6(rs.getInt("data6"));
				item.setData7(rs.getInt("data7"));
				// readb4Time
				item.setDate(DateFormat.getDateTimeInstance().parse(
						rs.getString("B4Time")));
				list.add(item);
			}
		} finally {
			stmt.close();
			connectionPool.releaseConnection(conn);
		}
		// The cache key is updated only after the whole result set has been read.
		dirty = false;
		this.cond = cond;

		return list;
	}

	@Override
	public int getIndex(HistoryTem item, String cond) {
		try {
			list = get(cond);
		} catch (Exception e) {
			Main.gui.showStatus(e);
		}
		int n = list.size();
		for (int i = 0; i < n; i++) {
			if (item.equals(list.get(i)))
				return i;
		}
		return -1;
	}

	public int getCount() {
		return list.size();
	}

	/**
	 * 更新实时温度数据，新的温控器数据加入列表
	 */
	public void add(HistoryTem item) {
		// Entries are matched with equals. A match is updated in place, and if its start/stop bits
		// differ (for example 0 becoming 1), a clone is queued for writing and kept for upload. An
		// unmatched reading gets its addresses filled in, and a clone is inserted before the list
		// is re-sorted.
		int n = listNew.size();
		HistoryTem hT;
		for (int i = 0; i < n; i++) {
			hT = listNew.get(i);
			if (hT.equals(item)) {
				if (hT.getData5H4() != item.getData5H4()) { // 启停改变才保存到数据库
					MvcProperties.write("启动改变：", hT, item);
					HistoryTem hTem = item.clone();
					writeDBThread.put(hTem);
					listSave.add(hTem);
				}
				hT.copy(item);
				return;
			}
		}
		fillData(item);
		listNew.add(0, item.clone());
		Collections.sort(listNew);
	}

	/**
	 * Queues a clone only for readings whose controller exists and has a true state, but uploads
	 * every live entry.
	 */
	class SaveTask extends TimerTask {
		@Override
		public void run() {
			int n;
			HistoryTem hT;
			Main.gui.showStatus("温度保存,数据上传");
			Main.gui.progressStart();
			n = listNew.size();
			for (int i = 0; i < n; i++) {
				hT = listNew.get(i);
				TempretureController tc = TempretureController.getTemCon(
						hT.getTemConAddrCode(), hT.getTemConName());
				if (tc != null && tc.isState()) {
					try {
						writeDBThread.put(hT.clone());
					} catch (Exception e) {
						MvcProperties.write("保存" + hT + "时:" + e);
					}
				}
			}
			listSave.addAll(listNew);
			uploadHistoryTem(listSave);
			// Cleared after the upload so each start/stop change is uploaded only once.
			listSave.clear();
			System.gc();
		}
	}

	/**
	 * Only users of type 0 upload. The batch is tagged with the MAC as hex, and any Command reply
	 * counts as success. Exceptions are only logged, and progressEnd runs in every case.
	 */
	public void uploadHistoryTem(List<HistoryTem> list) {
		int n = list.size();
		if (AuthSession.getInstance().getUser().getType() == 0) {
			CommandUpload com1 = new CommandUpload(list, ToolKit
					.getHexString(UserGenerate.getMac()));
			Client client = Client.getInstance();
			try {
				System.out
						.println("ModelDBImplHistoryTem:saveTask:" + com1);
				client.write(com1);
				Object obj = client.read();
				if (obj instanceof Command)
					Main.gui.showStatus("温度保存并上传完毕(共" + n + "项)");
				else
					Main.gui.showStatus("温度保存,但上传失败(共" + n + "项)");

			} catch (Exception e) {
				MvcProperties.write(e);
			}
		} else
			Main.gui.showStatus("温度保存完毕(共" + n + "项)");
		Main.gui.progressEnd();
	}

	public static void fillData(HistoryTem item) {
		TempretureController tc = TempretureController.getTemCon(
				item.getTemConAddrCode(), item.getTemConName());
		if (tc != null) {
			item.setTemConAddr1(tc.getTemConAddr1());
			item.setTemConAddr2(tc.getTemConAddr2());
			item.setTemConAddr3(tc.getTemConAddr3());
			item.setSetAddr(tc.getSetAddr());
		}
	}

	/**
	 * Only updates the live list. Rows reach the database through the writer thread or SaveTask.
	 */
	public void insert(HistoryTem item) throws Exception {
		add(item);
	}

	/**
	 * 保存到数据库里面
	 */
	public void inserting(HistoryTem item) throws Exception {

		PreparedStatement pStmt = connectionPool.getPStmt(sqlInsertTemTable);
		pStmt.setInt(1, item.getTemConAddrCode());
		pStmt.setInt(2, item.getTemConName());
		pStmt.setFloat(3, item.getTemSet());
		pStmt.setFloat(4, item.getTemRoom());
		pStmt.setFloat(5, item.getTemfloor());

		// Each data field keeps its low 8 bits and is sent as a signed byte, so 0x1C8 becomes
		// 0xC8, which is stored as -56.
		pStmt.setByte(6, (byte) (0xff & item.getData4()));
		pStmt.setByte(7, (byte) (0xff & item.getData5()));
		pStmt.setByte(8, (byte) (0xff & item.getData6()));
		pStmt.setByte(9, (byte) (0xff & item.getData7()));
		pStmt.setTimestamp(10, new Timestamp(item.getDate().getTime()));
		pStmt.executeUpdate();
		// Marks the cache so the next history query re-reads the table.
		dirty = true;
		System.out.println("ModelDBImplHistoryTem:inserting:"+item);
	}

	/**
	 * Writes each item into the named table. A failing row is logged and the loop moves on to the
	 * next one.
	 */
	public void inserting(String tableName, List<HistoryTem> custList)
			throws Exception {
		System.out.println("ModelDBImplHistoryTem:inserting into " + tableName
				+ ":" + custList);
		Connection conn = connectionPool.getConnection();
		PreparedStatement pStmt = conn.prepareStatement("insert into "
				+ tableName + " (TemConAddr,TemConName," 
				+"Temperature0,Temperature1,Temperature2,"
				+ "	data4,data5,data6,data7,"
				+ "B4Time) values( ?,?,?,? ,?,?,?,?,?,?)");
		try {
			for (HistoryTem item : custList) {

				try {
					// The timestamp is set first, so an item with no date fails before any other
					// column is bound.
					pStmt.setTimestamp(10, new Timestamp(item.getDate().getTime()));

					pStmt.setInt(1, item.getTemConAddrCode());
					pStmt.setInt(2, item.getTemConName());
					pStmt.setFloat(3, item.getTemSet());
					pStmt.setFloat(4, item.getTemRoom());
					pStmt.setFloat(5, item.getTemfloor());

					pStmt.setByte(6, (byte) (0xff & item.getData4()));
					pStmt.setByte(7, (byte) (0xff & item.getData5()));
					pStmt.setByte(8, (byte) (0xff & item.getData6()));
					pStmt.setByte(9, (byte) (0xff & item.getData7()));
					pStmt.executeUpdate();
				} catch (Exception ee) {
					System.out.println(("ModelDBImplHistoryTem:inserting:"+ee));
					MvcProperties.write("Inserting Exception:",
							ee);
				}
			}
			dirty = true;
		} finally {
			pStmt.close();
			connectionPool.releaseConnection(conn);
		}
	}

	/**
	 * Updates the TemConSet row keyed by address code and name, with the addresses bound as
	 * strings.
	 */
	public void update(HistoryTem item) throws Exception {
		Connection conn = connectionPool.getConnection();

		String sql = "update TemConSet set  TemConAddr1=?, TemConAddr2=?, TemConAddr3=?, SetAddr=?,Powers=?"
				+ " where TemConAddrCode=? and " + "TemConName=?";
		PreparedStatement pStmt = conn.prepareStatement(sql);
		pStmt.setString(1, String.valueOf(item.getTemConAddr1()));
		pStmt.setString(2, String.valueOf(item.getTemConAddr2()));
		pStmt.setString(3, String.valueOf(item.getTemConAddr3()));
		pStmt.setString(4, String.valueOf(item.getSetAddr()));
		pStmt.setObject(5, item.getPowers());
		pStmt.setInt(6, item.getTemConAddrCode());
		pStmt.setInt(7, item.getTemConName());
		try {
			pStmt.executeUpdate();
		} finally {
			pStmt.close();
			connectionPool.releaseConnection(conn);
		}
		fireModelChange(ModelDBImplHistoryTem.name);
	}

	public static void main(String args[]) throws Exception {
		ModelHistoryTem model = new ModelDBImplHistoryTem();
		model.createTableHistoryTem("tem1100031234");
	}

	public static final int DELAY = 2 * 60 * 1000;

	/**
	 * Returns early when no user is logged in or the user type is 2, leaving ref, the timer and
	 * the writer thread unset.
	 */
	public void init() {
		User user = AuthSession.getInstance().getUser();
		if (user == null)

			return;
		short type = user.getType();
		if (type == 2)

			return;

		try {
			ref = getRefTemp();
		} catch (Exception e) {
			e.printStackTrace();
		}
		ModelDBImplTemCon modelTemCon = ModelDBImplTemCon.getInstance();
		listNew = modelTemCon.getHistoryTem();

		TableModelHistoryTem.setColor(listNew);
		if (timer == null) {
			// 每30分钟保存一次，从下一个整半点后1秒开始
			final int period = 1000 * 60 * 30;
			timer = new Timer();
			long l;
			// The first run is at the next multiple of 30 minutes since the epoch, plus 1 second.
			// Example: at 10:17:00 the remainder is 17 minutes, 13 minutes are added, and the task
			// starts at 10:30:01 and then repeats every 30 minutes.
			timer.schedule(new SaveTask(), new Date((l = (new Date()).getTime())
					+ (period - l % period) + 1000), period);

			Main.gui.showStatus("定时保存任务启动成功");
		}
		// A new writer thread is created and started on every call, even when the timer already
		// exists.
		writeDBThread = new WriteDBThread(this);
		writeDBThread.start();

	}

	/**
	 * Zeroes room and floor readings for every entry with the controller's address code. It relies
	 * on the sort keeping those entries together and stops at the first non-match after a match.
	 */
	public void resetTempreture(TempretureController tc) {
		int n = listNew.size();
		HistoryTem ht;
		boolean first = false;
		for (int i = 0; i < n; i++) {
			ht = listNew.get(i);
			if (ht.getTemConAddrCode() == tc.getTemConAddrCode()) {
				first = true;
				ht.setTemfloor(0f);
				ht.setTemRoom(0f);
			} else if (first)
				return;
		}
	}

	/**
	 * Live export uses the readings list, otherwise the result of the last history query.
	 */
	public void exportExcel(String excelPath, boolean live) throws Exception {
		ExcelBeanHistoryTem eb = new ExcelBeanHistoryTem();
		eb.exportExcel(excelPath, live ? listNew : list);
	}

	public void updateWrite(TempretureController tc) {
		int n = listNew.size();
		HistoryTem ht;
		for (int i = 0; i < n; i++) {
			ht = listNew.get(i);
			if (ht.getTemConAddrCode() == tc.getTemConAddrCode()
					&& ht.getTemConName() == tc.getTemConName())
				ht.copy(tc);
		}
	}

	private RefTemp ref;

	public void close() {
	}

	@Override
	public List<HistoryTem> getD8D9() {
		return listD8D9;
	}

	/**
	 * Kept in compareTo order by insertD8 and insertD9. getTemData replaces it with the query
	 * cache list itself.
	 */
	List<HistoryTem> listD8D9;

	/**
	 * Sorted insert. Example: with keys 1 and 3, item 2 finds compareTo > 0 at key 3 and goes in
	 * at index 1. On an equal key only data5H is updated.
	 */
	public void insertD8(HistoryTem item) throws Exception {
		first = true;
		if (listD8D9 == null) {
			listD8D9 = new ArrayList<HistoryTem>();
		}
		int n = listD8D9.size();
		HistoryTem ht;
		int k;
		k = 0;
		for (int i = 0; i < n; i++) {
			ht = listD8D9.get(i);
			k = ht.compareTo(item);
			if (k == 0) {
				ht.setData5H(item.getData5H4());
				return;
			} else if (k > 0) {
				listD8D9.add(i, item.clone());
				return;
			}
		}
		listD8D9.add(item.clone());
	}

	/**
	 * Same sorted insert as insertD8, but an equal key updates only the room and floor
	 * temperatures, and first is left alone.
	 */
	public void insertD9(HistoryTem item) throws Exception {
		if (listD8D9 == null) {
			listD8D9 = new ArrayList<HistoryTem>();
		}
		int n = listD8D9.size();
		HistoryTem ht;
		int k;
		k = 0;
		for (int i = 0; i < n; i++) {
			ht = listD8D9.get(i);
			k = ht.compareTo(item);
			if (k == 0) {
				ht.setTemRoom(item.getTemRoom());
				ht.setTemfloor(item.getTemfloor());
				return;
			} else if (k > 0) {
				listD8D9.add(i, item.clone());
				return;
			}
		}
		listD8D9.add(item.clone());

	}

	private boolean first = true;

	/**
	 * D8D9查询开始
	 */
	public void resetD8D9() {
		first = true;
	}

	/**
	 * 操作8D9命令指令，第一次选中查询，后可以继续查询
	 */
	public void continueD8D9() {
		// Toggles, so calls alternate between the first query and a continued one. insertD8 sets
		// it back to true.
		first = !first;
	}

	/**
	 * @return true 全部总数据
	 */
	public boolean getPartofD8D9() {
		return first;
	}

	@Override
	/**
	 * 发送8D9指令到串口
	 */
	public void setConfig(int temConAddrCode, Directive dir) throws Exception {
		// Queues dir and then dir.getB2() for the same address, in that order, after checking
		// validity.
		if (!dir.valid())
			throw new Exception("存在数据无效！");

		RXTXPort.addDirective(temConAddrCode, dir);
		RXTXPort.addDirective(temConAddrCode, dir.getB2());
	}

	@Override
	public void inqueryConfig(int temConAddrCode, Directive dir) throws Exception {
		RXTXPort.addDirective(temConAddrCode, dir);
	}

	@Override
	public void createTableHistoryTem(String tableName) throws Exception {
		StringBuilder sql = new StringBuilder("create table ");
		sql.append(tableName);
		sql.append("(");
		sql.append("TemConAddr int REFERENCES TemConSet(TemConAddr),");
		sql.append("TemConName int ,");

		sql.append("Temperature0 float,");
		sql.append("Temperature1 float,");
		sql.append("Temperature2 float,");

		sql.append("data4 int,");
		sql.append("data5 int,");
		sql.append("data6 int,");
		sql.append("data7 int,");
		sql.append("B4Time  datetime,");
		sql.append("primary key(TemConAddr,TemConName,B4Time))");

		Connection conn = connectionPool.getConnection();
		Statement stmt = conn.createStatement();
		try {

			stmt.executeUpdate(sql.toString());
		} finally {
			stmt.close();
			connectionPool.releaseConnection(conn);
		}
	}

	@Override
	/**
	 * 设置实时或者历史数据的表名
	 */
	public void setTableName(String tableName) {
		// A changed name triggers a re-query with the last condition. workstation is always set
		// from the fourth character on, so "tem1100031234" gives "1100031234".
		if (this.tableName.equals(tableName) == false) {
			this.tableName = tableName;
			dirty = true;
			try {
				get(cond);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		workstation = tableName.substring(3);
	}

	public String getWorkstation() {
		return workstation;
	}

	public String getTableName() {
		return tableName;
	}

	@Override
	public List<HistoryTem> getTemData(Date date, int temConAddr, int temConName)
			throws Exception {

		StringBuilder sb = new StringBuilder();
		// Dates are formatted without a time, so the range runs from the start of date's day to
		// the next day's begin, excluding the end.
		DateFormat df = DateFormat.getDateInstance();

		// The local day of date, with its end excluded.
		Date d1 = date;
		Date d2 = MvcProperties.getNextDayBegin(date);

		sb.append("B4Time>='");
		sb.append(df.format(d1));
		sb.append("' and ");
		sb.append("B4Time<'");
		sb.append(df.format(d2));
		sb.append("'");
		if (temConAddr > 0) {
			sb.append(" and TemConAddr=");
			sb.append(temConAddr);
		}
		if (temConName > 0) {
			sb.append(" and TemConName=");
			sb.append(temConName);
		}
		// The condition carries its own ordering, so get does not add the default one.
		sb.append(" order by TemConAddr ASC,TemConName ASC");
		// listD8D9 now refers to the same object as the query cache.
		listD8D9 = get((sb.toString()));
		return listD8D9;
	}

	@Override
	public List<HistoryTem> getStartData(Date date, int temConAddr, int tcName)
			throws Exception {
		
		listD8D9 = getTemData(date, temConAddr, tcName);
		if (listD8D9 == null || listD8D9.size() == 0) 
			return null;
		List<HistoryTem> listTem = new ArrayList<HistoryTem>();
		int start = 0;
		HistoryTem ht = null;
		int temConName = tcName;
		// Names outside 1 to 8, or absent, start tracking at name 1.
		if (tcName <= 0 || tcName > 8)
			temConName = 1;

		int n = listD8D9.size();
		for (int i = 0; i < n; i++) {
			ht = listD8D9.get(i);

			// A row with another address resets the tracked address and state and is skipped. The
			// next row then adopts its own address.
			if (temConAddr > 0 && ht.getTemConAddrCode() != temConAddr) {
				temConAddr = 0;
				start = 0;
				if (tcName <= 0 || tcName > 8)
					temConName = 1;
				continue;
			}
			if (temConAddr <= 0)
				temConAddr = ht.getTemConAddrCode();
			
			
			if (ht.getTemConName() == temConName) {
				if (ht.getData5H4() != start) {
					listTem.add(ht);
					start = ht.getData5H4();
				} 
			} else {
				// On a new name, tracking switches to it with start at 0, and i-- makes the same
				// row be examined again under that name.
				temConName = ht.getTemConName();
				start = 0;
				i--;
				continue;
			}
		}
		return listTem;
	}

}
