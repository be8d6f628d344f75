/*
 * Client-side model for temperature history records: each operation wraps its data in a command
 * object, writes it through the ClientCenter connection and reads the reply, treating a reply of
 * the same command class as success and otherwise retrying up to four rounds. Results are cached
 * in list (query results), listNew (live readings) and listD8D9 (one day's D8/D9 rows), all of
 * them shared with the background timer and worker threads. The single instance is built by
 * getInstance; its constructor runs init, which for user type 3 loads live data, per-controller
 * maps and reference temperatures and starts a shared refresh timer. Registered views are told of
 * changes through fireModelChange, and the reference bounds drive issue and getNewErrData to flag
 * abnormal readings.
 */
package com.jalroria.center;

import com.jalroria.MvcProperties;
import com.jalroria.TempretureController.data.TempretureController;
import com.jalroria.TempretureControllerLog.data.RefTemp;
import com.jalroria.TempretureControllerLog.data.TemConLog;
import com.jalroria.client.Main;
import com.jalroria.directive.Directive;
import com.jalroria.excel.ExcelBeanHistoryTem;
import com.jalroria.gui.panel.ShowMessageDialog;
import com.jalroria.historyTem.ModelHistoryTem;
import com.jalroria.historyTem.ViewHistoryTemD8D9;
import com.jalroria.historyTem.ViewHistoryTemp;
import com.jalroria.historyTem.data.HistoryTem;
import com.jalroria.user.AuthModel;
import com.jalroria.user.AuthSession;
import com.jalroria.user.domObject.User;
import com.jalroria.util.ToolKit;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JOptionPane;

public class ModelNetImplHistoryTem implements ModelHistoryTem {
	/**
	 * Lazily created single instance; getInstance has no locking, so the first call is expected
	 * from one thread.
	 */
	private static ModelNetImplHistoryTem modelHistoryTem;

	private ViewHistoryTemp view;

	private ViewHistoryTemp viewLive;

	private ViewHistoryTemD8D9 viewD8D9;

	/**
	 * Result of the most recent history query; each get variant replaces it with the server's list
	 * on success and otherwise leaves the previous list in place.
	 */
	List<HistoryTem> list = new ArrayList<HistoryTem>();
	Thread writeThread;

	private ClientCenter client;

	/**
	 * Latest live readings from the server, replaced by getNewData (also from the timer thread)
	 * and by insert.
	 */
	List<HistoryTem> listNew = new ArrayList<HistoryTem>();

	boolean dirty = true;

	/**
	 * Condition used by get(boolean); no method here assigns it, so it stays null unless set
	 * elsewhere in the package.
	 */
	String cond;

	/**
	 * Static so that only one refresh timer exists across instances; init schedules it only while
	 * it is null.
	 */
	static Timer timer;

	private String workstation="0";

	public static final String name = "HistoryTem";

	private String tableName = "temtable";

	private CommandInitHistoryTem comInit;

	/**
	 * Reply slot shared by getNewData and InqueryDirThread, so concurrent runs can overwrite each
	 * other's value.
	 */
	Object obj;
	private ShowMessageDialog smd;

	public static ModelNetImplHistoryTem getInstance() {
		if (modelHistoryTem == null) {
			modelHistoryTem = new ModelNetImplHistoryTem();
		}
		return modelHistoryTem;
	}

	/**
	 * Failures inside init are only printed, so the instance still exists with whatever state was
	 * loaded before the exception.
	 */
	private ModelNetImplHistoryTem() {
		try {
			init();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void addViewListener(ViewHistoryTemp viewHistoryTemp, boolean live) {
		if (live)
			viewLive = viewHistoryTemp;
		else
			view = viewHistoryTemp;
	}

	public void addViewListenerD8D9(ViewHistoryTemD8D9 view) {
		viewD8D9 = view;
	}

	/**
	 * Used for the history view; the live view is notified through the overload that takes a
	 * boolean.
	 */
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
	 * The boolean only selects this overload; its value is not read, and the live view is notified
	 * either way.
	 */
	public void fireModelChange(Object obj, boolean live) {
		dirty = true;
		if (viewLive != null)
			viewLive.processModelChange(obj);
	}

	// 删除
	public void delete(HistoryTem historyTem) throws Exception {
		// Deletion counts as done only when the server echoes a CommandDeleteHistoryTem; after
		// four rounds without one a failure status is shown and views are not notified.
		client = ClientCenter.getInstance();
		if (client == null) {
			JOptionPane.showMessageDialog(null, "...连接中断，无效操作...");
			return;
		}
		CommandDeleteHistoryTem comDelete = new CommandDeleteHistoryTem(
				historyTem);
		for (int i = 0; i < 4; i++) {
			client.write(comDelete);
			Object obj = client.read();
			if (obj instanceof CommandDeleteHistoryTem) { // 判断服务器是否收到请求
				Main.gui.showStatus("数据删除请求成功执行");
				fireModelChange(name);
				return;
			}
		}
		Main.gui.showStatus("数据删除请求失败");
	}

	// 导出数据表
	public void exportExcel(String excelPath, boolean live) throws Exception {
		ExcelBeanHistoryTem eb = new ExcelBeanHistoryTem();
		eb.exportExcel(excelPath, (live ? listNew : list));
	}

	// 返回结果
	public List<HistoryTem> get() throws Exception {
		if (list != null)
			return list;
		return get(null);
	}

	// 根据条件查询(条件-->列表数据)
	public List<HistoryTem> get(String cond) throws Exception {
		return get(cond, " order by B4Time ASC,temConAddr ASC,temConName ASC");
	}

	// 根据条件查询(条件,是否刷新-->返回值)
	public List<HistoryTem> get(String cond, boolean refresh) throws Exception {
		// Records the refresh flag before the request, so dirty keeps it even when all four rounds
		// fail.
		dirty = refresh;
		client = ClientCenter.getInstance();

		CommandSearchHistoryTem comSearch = new CommandSearchHistoryTem(
				refresh, cond);

		for (int i = 0; i < 4; i++) {
			client.write(comSearch);
			Object obj = client.read();
			if (obj instanceof CommandSearchHistoryTem) {
				comSearch = (CommandSearchHistoryTem) obj;
				list = comSearch.getList();
				return list;
			}
		}

		Main.gui.showStatus("...数据更新请求失败");

		return list;
	}

	// 根据条件查询(条件,排序-->返回值)
	public List<HistoryTem> get(String cond, String order) throws Exception {
		client = ClientCenter.getInstance();

		CommandSearchTemChart comSearch = new CommandSearchTemChart(cond, order);

		for (int i = 0; i < 4; i++) {
			client.write(comSearch);
			Object obj = client.read();
			if (obj instanceof CommandSearchTemChart) {
				comSearch = (CommandSearchTemChart) obj;
				list = comSearch.getList();
				return list;
			}
		}

		Main.gui.showStatus("数据更新请求失败");

		return list;
	}

	// 获取表的数据（是否刷新）
	public List<HistoryTem> get(boolean refresh) throws Exception {
		dirty = refresh;
		return get(cond);
	}

	// 获取表字段(表名-->表字段列表)
	public String[] getColumnName(String tableName) throws Exception {
		return TempretureController.titles;
	}

	public List<HistoryTem> getCurr() throws Exception {
		return (list == null) ? get(null) : list;
	}

	public List<HistoryTem> getD8D9() throws Exception {
		return listD8D9;
	}

	/**
	 * Re-runs the query before searching, so the index is relative to fresh results; if the query
	 * throws, the old list is searched. Matching uses equals, and -1 means no row matched.
	 */
	public int getIndex(HistoryTem item, String cond) {
		try {
			list = get(cond);
		} catch (Exception e) {
			Main.gui.showStatus(e);
		}
		for (int i = 0, n = list.size(); i < n; i++) {
			if (item.equals(list.get(i)))
				return i;
		}
		return -1;
	}

	public int getCount() {
		return list.size();
	}

	public CommandInitHistoryTem getCommandInitHistoryTem() {
		if (comInit == null)
			comInit = new CommandInitHistoryTem();
		return comInit;
	}

	// 定时从服务器获取新的数据
	public List<HistoryTem> getNewData() {
		client = ClientCenter.getInstance();
		if (client == null) {
			return listNew;
		}
		// Reuses one CommandInitHistoryTem per model, replacing it with the server's reply so
		// later polls send the updated object.
		comInit = getCommandInitHistoryTem();
		for (int i = 0; i < 4; i++) {
			try {
				client.write(comInit);
				obj = client.read();
				if (obj instanceof CommandInitHistoryTem) {
					comInit = (CommandInitHistoryTem) obj;
					// 获取新的温度数据
					listNew = comInit.getNewData();
					Main.gui.showStatus("实时温度数据更新成功！");
					return listNew;
				}
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("网络异常 操作中断：" + e
						+ "：ModelNetImplHistoryTem.getNewData()");
				if (smd == null)
					smd = new ShowMessageDialog("注意", "与工作站网络中断");
				return listNew;
			}
		}
		Main.gui.showStatus("实时温度数据更新失败！");
		return listNew;
	}

	private List<HistoryTem> listErr;

	/**
	 * 取出清空后的故障list
	 */
	public List<HistoryTem> getErrList() {
		if (listErr == null)
			listErr = new ArrayList<HistoryTem>();
		listErr.removeAll(listErr);
		return listErr;
	}

	/**
	 * A reading is listed when its controller is unknown or not in the active state, or when it is
	 * active and issue reports an out-of-range value.
	 */
	public List<HistoryTem> getNewErrData() {
		HistoryTem ht;
		TempretureController tc;
		listErr = getErrList();
		for (int i = 0; i < listNew.size(); i++) {
			ht = listNew.get(i);
			tc = TempretureController.getTemCon(ht.getTemConAddrCode(), ht
					.getTemConName());
			if (tc != null && tc.isState()) {
				if (issue(ht))
					listErr.add(ht);
			} else
				listErr.add(ht);
		}
		return listErr;
	}

	/**
	 * Each getter call is wrapped so that a missing ref (NullPointerException) or a failing getter
	 * disables only that bound. Example: floor bounds 5 and 30 with a floor reading of 3 sets re1
	 * and returns true; with ref null no bound applies and the result is false.
	 */
	public boolean issue(HistoryTem ht) {
		boolean re1 = false, re2 = false, re3 = false, re4 = false;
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

		if (s1 != null)
			if (ht.getTemfloor() < ref.getTemfloorL())
				re1 = true;
		if (s2 != null)
			if (ht.getTemfloor() > ref.getTemfloorH())
				re2 = true;

		if (s3 != null)
			if (ht.getTemRoom() < ref.getTemRoomL())
				re3 = true;
		if (s4 != null)
			if (ht.getTemRoom() > ref.getTemRoomH())
				re4 = true;

		if (re1 || re2 || re3 || re4)
			return true;
		return false;
	}

	/**
	 * Only one write/read round is made here; an exception or a reply of another type leaves
	 * listRef empty, and a default-constructed RefTemp is returned.
	 */
	public RefTemp getRefTemp() throws Exception {
		List<RefTemp> listRef = new ArrayList<RefTemp>();
		ClientCenter client = ClientCenter.getInstance();
		CommandGetRefTempInit comRefTemp = new CommandGetRefTempInit();
		try {
			client.write(comRefTemp);
			Object obj = client.read();
			if (obj instanceof CommandGetRefTempInit) {
				comRefTemp = (CommandGetRefTempInit) obj;
				listRef = comRefTemp.getList();
				Main.gui.showStatus("温度参数获取成功！");
			}

		} catch (Exception e1) {
			Main.gui.showStatus("温度参数获取失败" + e1);
		}
		if (listRef.size() == 0)
			return new RefTemp();
		else
			return listRef.get(0);
	}

	// 返回更新数据
	public List<HistoryTem> getNewData(boolean re) {
		if (re)
			return listNew;
		return null;
	}

	// 插入新数据
	public void insert(HistoryTem item) throws Exception {
		client = ClientCenter.getInstance();
		if (client == null) {
			JOptionPane.showMessageDialog(null, "...连接中断，无效操作...");
			return;
		}
		CommandInsertHistoryTem comInsert = new CommandInsertHistoryTem(item);
		for (int i = 0; i < 4; i++) {
			client.write(comInsert);
			Object obj = client.read();
			if (obj instanceof CommandInsertHistoryTem) {
				comInsert = (CommandInsertHistoryTem) obj;
				listNew = comInsert.getListNew();
				return;
			}
		}
		Main.gui.showStatus("数据插入请求失败");
	}

	/**
	 * Only checks that the server echoed the command; no local list or view is changed.
	 */
	public void inserting(HistoryTem item) throws Exception {
		client = ClientCenter.getInstance();
		CommandInsertingHistoryTem comInserting = new CommandInsertingHistoryTem(
				item);
		for (int i = 0; i < 4; i++) {
			client.write(comInserting);
			Object obj = client.read();
			if (obj instanceof CommandInsertingHistoryTem) { // 判断服务器是否收到请求
				return;
			}
		}
		Main.gui.showStatus("Inserting请求失败");
	}

	/**
	 * 更新数据
	 * 
	 * @param item
	 * @throws Exception
	 */
	public void update(HistoryTem item) throws Exception {
		client = ClientCenter.getInstance();
		if (client == null) {
			JOptionPane.showMessageDialog(null, "...连接中断，无效操作...");
			return;
		}
		CommandUpdateHistoryTem comUpdate = new CommandUpdateHistoryTem(item);
		for (int i = 0; i < 4; i++) {
			client.write(comUpdate);
			Object obj = client.read();
			if (obj instanceof CommandUpdateHistoryTem) { // 判断服务器是否收到请求
				fireModelChange(name); // 通知视图更新
				return;
			}
		}
		Main.gui.showStatus("数据更改请求失败");
	}

	/**
	 * 复位温控器数据
	 * 
	 * @param tc
	 *            TempretureController
	 */
	public void resetTempreture(TempretureController tc) {
		HistoryTem ht;
		boolean first = false;
		for (int i = 0, n = listNew.size(); i < n; i++) {
			ht = listNew.get(i);
			if (ht.getTemConAddrCode() == tc.getTemConAddrCode()) {
				first = true;
				ht.setTemfloor(0);
				ht.setTemRoom(0);
			} else if (first == true)
				break;
		}
	}

	/**
	 * Copies the controller's values into every live row whose address code and name both match;
	 * unlike resetTempreture it scans the whole list.
	 */
	public void updateWrite(TempretureController tc) {
		HistoryTem ht;
		for (int i = 0, n = listNew.size(); i < n; i++) {
			ht = listNew.get(i);
			if (ht.getTemConAddrCode() == tc.getTemConAddrCode()
					&& ht.getTemConName()==tc.getTemConName()) {
				
				ht.copy(tc);
			}
		}
	}

	/**
	 * Read once when the instance is built; the fields below are initialised before the
	 * constructor body calls init.
	 */
	User user = AuthSession.getInstance().getUser();

	private RefTemp ref;

	public void init() throws Exception {
		// Every other user type returns at once, so no live data, maps, reference bounds or timer
		// are set up for them.
		if (AuthModel.getInstance().getUser().getType()!=3) return;
		getNewData();
		// Each live row's controller map is requested one by one and stored under its address
		// code; a reply of another type leaves that entry unchanged, and losing the client ends
		// init before ref and the timer are set.
		for (int i = 0; i < listNew.size(); i++) {
			client = ClientCenter.getInstance();
			if (client == null) {
				return;
			}
			CommandGetMap comGet = new CommandGetMap(listNew.get(i));
			client.write(comGet);
			Object obj = client.read();
			if (obj instanceof CommandGetMap) {
				comGet = (CommandGetMap) obj;
				TempretureController.map.put(listNew.get(i)
						.getTemConAddrCode(), comGet.getList());
			}
		}
		ref = getRefTemp();
		if (timer == null) {
			timer = new Timer();
			// netRefreshLapse is both the first delay and the period, so the first refresh comes
			// one interval after init.
			timer.schedule(new SaveTask(), MvcProperties.netRefreshLapse,
					MvcProperties.netRefreshLapse);
			Main.gui.showStatus("实时数据更新成功");
		}
	}

	/**
	 * Runs on the Timer thread; exceptions are written to the log instead of propagating, since an
	 * exception escaping run would cancel the timer.
	 */
	class SaveTask extends TimerTask {
		public void run() {
			Main.gui.showStatus("温度更新");
			Main.gui.progressStart();
			try {
				getNewData(); // 定时调用
				ref = getRefTemp();
			} catch (Exception e) {
				// 写入日志
				MvcProperties.write("实时温度更新时:" + e);
			}
			Main.gui.progressEnd();
			System.gc();
		}
	}

	/**
	 * 从温度控制器补全第1、第2和第3地址
	 * @param item HistoryTem
	 */
	public static void fillData(HistoryTem item) {
		TempretureController tc;
		tc = TempretureController.getTemCon(
				item.getTemConAddrCode(), item.getTemConName());
		if (tc != null) {
			item.setTemConAddr1(tc.getTemConAddr1());
			item.setTemConAddr2(tc.getTemConAddr2());
			item.setTemConAddr3(tc.getTemConAddr3());
		}
	}

	/**
	 * Holds one day's rows from getTemData and the rows merged by insertD8 and insertD9; compareTo
	 * order is assumed, and the list is created on first insert if no query has filled it.
	 */
	List<HistoryTem> listD8D9;

	/**
	 * 侧重于插入d8数据
	 * <br>仅更改d8所对应的字段
	 * <br>注意已经按时间顺序排好序
	 * 
	 * @param item HistoryTem
	 */
	public void insertD8(HistoryTem item) throws Exception {
		first = true;
		if (listD8D9 == null)
			listD8D9 = new ArrayList<HistoryTem>();
		for (int i = 0, n = listD8D9.size(); i < n; i++) {
			HistoryTem ht = listD8D9.get(i);
			int k = ht.compareTo(item);
			if (k == 0) { // 相同时,编号,时间,序号
				ht.setData5H(item.getData5H4());
				return;
			} else if (k > 0) {
				// 需要插入到ht---->的前面
				listD8D9.add(i, item.clone());
				return;
			}
		}
		// 最大的就在最后
		listD8D9.add(item.clone());
	}

	/**
	 * 侧重于插入d9数据
	 * <ul>
	 * <li>仅更改Temfloor Temrom
	 * <br>注意已经按时间顺序排好序
	 * </ul>
	 * @param item HistoryTem
	 * @throws Exception
	 */
	public void insertD9(HistoryTem item) throws Exception {
		// Same ordered merge as insertD8, but an equal row receives only the room and floor
		// temperatures.
		first = true;
		if (listD8D9 == null)
			listD8D9 = new ArrayList<HistoryTem>();
		for (int i = 0, n = listD8D9.size(); i < n; i++) {
			HistoryTem ht = listD8D9.get(i);
			int k = ht.compareTo(item);
			if (k == 0) { // 相同时,编号,时间,序号
				ht.setTemRoom(item.getTemRoom());
				ht.setTemfloor(item.getTemfloor());
				return;
			} else if (k > 0) {
				// 需要插入到ht---->的前面
				listD8D9.add(i, item.clone());
				return;
			}
		}
		// 最大的就在最后
		listD8D9.add(item.clone());
	}

	/**
	 * Reset to true by each D8/D9 insert and by resetD8D9, and flipped by continueD8D9;
	 * getPartofD8D9 reports it.
	 */
	private boolean first = true;

	/**
	 * 重置D8D9的起始标志
	 */
	public void resetD8D9() {
		first = true;
	}

	public void continueD8D9() {
		first = !first;
	}

	public boolean getPartofD8D9() {
		return first;
	}

	/**
	 * Sends the whole batch as one CommandInsertingD8D9; tableName is passed through to the server
	 * and not checked here.
	 */
	public void inserting(String tableName, List<HistoryTem> items) throws Exception {
		client = ClientCenter.getInstance();
		if (client == null) {
			JOptionPane.showMessageDialog(null, "...连接中断，无效操作...");
			return;
		}
		CommandInsertingD8D9 comInsert = new CommandInsertingD8D9(tableName, items);
		for (int i = 0; i < 4; i++) {
			client.write(comInsert);
			Object obj = client.read();
			if (obj instanceof CommandInsertingD8D9) {
				Main.gui.showStatus("数据插入请求成功");
				return;
			}
		}
		Main.gui.showStatus("数据更改请求失败");
	}

	/**
	 * Sends a parameter directive on a low-priority thread so the caller is not blocked; the
	 * result appears only as status text.
	 */
	class SetDirThread extends Thread {
		int temConAddrCode;

		Directive dir;

		public SetDirThread(int temConAddrCode, Directive dir) {
			this.temConAddrCode = temConAddrCode;
			this.dir = dir;
			super.setPriority(Thread.MIN_PRIORITY);
		}

		public void run() {
			client = ClientCenter.getInstance();
			if (client == null) {
				Main.gui.showStatus("设定数据失败：安全认证未成功");
				return;
			}
			Main.gui.showStatus("...数据请求...");
			CommandSetDirective comSet = new CommandSetDirective(
					temConAddrCode, dir);
			try {
				for (int i = 0; i < 4; i++) {
					client.write(comSet);
					Object obj = client.read();
					if (obj instanceof CommandSetDirective) {
						dir = ((CommandSetDirective) obj).getDir();
						// The status text indexes TemConLog.results with the second data byte when
						// the directive code's low byte is 0xb2, and with index 0 otherwise.
						Main.gui.showStatus(dir + TemConLog.results[(dir.getDirectiveCode() & 0xff) == 0xb2 ? dir.getData()[1] : 0]);
						return;
					}
				}
			} catch (Exception e) {
				MvcProperties.write(e);
			}
			Main.gui.showStatus("数据请求失败");
		}
	}

	/**
	 * 设置参数操作
	 * 
	 * @param dir
	 *            Directive 参数
	 * @throws Exception
	 */
	public void setConfig(int temConAddrCode, Directive dir) throws Exception {
		if (!dir.valid())
			throw new Exception("存在数据无效！");
		SetDirThread t = new SetDirThread(temConAddrCode, dir);
		t.start();
	}

	class InqueryDirThread extends Thread {
		int temConAddrCode;
		Directive dir;

		public InqueryDirThread(int temConAddrCode, Directive dir) {
			this.temConAddrCode = temConAddrCode;
			this.dir = dir;
			super.setPriority(Thread.MIN_PRIORITY);
		}

		public void run() {
			client = ClientCenter.getInstance();
			if (client == null) {
				return;
			}
			Main.gui.showStatus("正在查询参数...");
			CommandInqueryDir comInquery = new CommandInqueryDir(temConAddrCode,
					dir);
			try {
				for (int i = 0; i < 4; i++) {
					client.write(comInquery);
					obj = client.read();
					if (obj instanceof CommandInqueryDir) {
						comInquery = (CommandInqueryDir) obj;
						dir = comInquery.getDir();
						Main.gui.showStatus("查询温度参数执行");
						// The directive returned by the server is handed to ToolKit under its
						// name, and no local list is updated.
						ToolKit.getDirectiveFromBuffer(dir.toDirective(), dir.getName());
						return;
					}
				}
			} catch (Exception e) {
				MvcProperties.write(e);
			}
			Main.gui.showStatus("查询温度参数请求失败");
		}
	}

	/**
	 * 查询操作
	 * 
	 * @param dir
	 *            Directive
	 * @throws Exception
	 */
	public void inqueryConfig(int temConAddrCode, Directive dir)
			throws Exception {
		InqueryDirThread t = new InqueryDirThread(temConAddrCode, dir);
		t.start();
	}

	public void createTableHistoryTem(String tableName) throws Exception {

	}

	/**
	 * The workstation id is everything after the first three characters, e.g. "abc07" gives "07";
	 * a name shorter than three characters throws StringIndexOutOfBoundsException.
	 */
	public void setTableName(String tableName) {
		workstation = tableName.substring(3);
		this.tableName = tableName;
	}

	/**
	 * A reply of another type shows a partial-failure status and an exception is logged; both lead
	 * to another round, and after four failed rounds the method returns without a final message.
	 */
	public void uploadHistoryTem(List<HistoryTem> list) {
		int n = list.size();
		client = ClientCenter.getInstance();
		if (client == null) {
			JOptionPane.showMessageDialog(null, "...连接中断，无效操作...");
			return;
		}
		CommandUploadHistoryTem comUpload = new CommandUploadHistoryTem(list);
		for (int i = 0; i < 4; i++) {
			try {
				client.write(comUpload);
				Object obj = client.read();
				if (obj instanceof CommandUploadHistoryTem) { // 判断服务器是否收到请求
					Main.gui.showStatus("温度保存并上传完毕(共" + n + "项)");
					return;
				} else {
					Main.gui.showStatus("温度保存,但上传失败(共" + n + "项)");
				}
			} catch (Exception e) {
				MvcProperties.write(e);
			}
		}

	}

	/**
	 * 获得一天的数据
	 * @param date Date
	 * @param temConAddr int
	 * @param temConName int
	 * @return List
	 */
	public List<HistoryTem> getTemData(Date date, int temConAddr, int temConName) throws Exception {
		// Builds a half-open range from date up to the start of the next day, formatted with the
		// default locale's date format, and adds address and name filters only when they are
		// positive.
		StringBuilder sb = new StringBuilder();
		DateFormat df = DateFormat.getDateInstance();
		Date d2 = MvcProperties.getNextDayBegin(date);
		sb.append("B4Time>='");
		sb.append(df.format(date));
		sb.append("' and ");
		sb.append("B4Time<'");
		sb.append(df.format(d2));
		sb.append("'");
		if(temConAddr>0)
		{
			sb.append(" and TemConAddr=");
			sb.append(temConAddr);
		}
		if (temConName>0)
		{
			sb.append(" and TemConName=");
			sb.append(temConName);
		}
		sb.append(" order by TemConAddr ASC,TemConName ASC");
		System.out.println("ModelNetImplHistoryTem:getTemData:cond=" +
					   sb.toString());
		// Also stores the day's rows in listD8D9, which the D8/D9 inserts then merge into.
		listD8D9 = get(sb.toString());
		return listD8D9;
	}

	/**
	 * 取得每一个温度控制器的数据起点
	 * <p>
	 * <pre>
	 * 先执行getTemData()
	 * 再执行getStartData()
	 *
	 * 不保证返回温度控制器的次序有序
	 * </pre>
	 * </p>
	 * @param date Date
	 * @param temConAddr int
	 * @param temConName int
	 * @return List
	 */
	public List<HistoryTem> getStartData(Date date, int temConAddr,
										 int temConName) throws Exception {
		List<HistoryTem> listTem;
		List<HistoryTem> listDay = getTemData(date, temConAddr, temConName);
		HistoryTem ht;
		listTem = new ArrayList<HistoryTem>();
		// Rows are assumed grouped by controller; a name change resets start and steps i back so
		// the same row is read again under the new name. Example: names/values
		// (1,0),(1,5),(1,5),(1,7),(2,3) with temConName 0 keep rows 1, 3 and 4, because a value
		// equal to start, including an initial 0, is skipped.
		for (int i = 0, n = listDay.size(), start = 0; i < n; i++) {
			ht = listDay.get(i);
			if (ht.getTemConName() == temConName) {
				if (ht.getData5H4() != start) {
					listTem.add(ht);
					start = ht.getData5H4();
				}
			} else {
				temConName = ht.getTemConName();
				start = 0;
				i--;
			}
		}
		return listTem;
	}

	public String getWorkstation() {
		return workstation;
	}
}
