/*
 * Keeps the controller table TemConSet in memory and in step with the database through one lazily
 * created instance. get(String) fills list, the rows for the current condition, and reuses the
 * equal objects already held in listOld, the cache of every row loaded so far, so one controller
 * is one object in both lists. insert, update and delete write to the database first. They then
 * adjust listOld, list and the static TempretureController.map, log the operation and notify the
 * one registered view. init, which the constructor calls, loads all rows, fills the static maps
 * and matches controllers to serial ports from a spreadsheet before it starts the port pool.
 */
package com.jalroria.TempretureController;

import com.jalroria.MvcProperties;
import com.jalroria.TempretureController.data.TempretureController;
import com.jalroria.client.Main;
import com.jalroria.directive.Directive14;
import com.jalroria.directive.Directive54;
import com.jalroria.excel.ExcelBeanTemCon;
import com.jalroria.excel.ExcelSerialPort;
import com.jalroria.fee.gui.PanelFee;
import com.jalroria.fee.gui.PanelTime;
import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.historyTem.ModelDBImplHistoryTem;
import com.jalroria.historyTem.data.HistoryTem;
import com.jalroria.historyTem.gui.PanelHistoryChart;
import com.jalroria.planTask.gui.PanelPlanTask;
import com.jalroria.serialPort.SerialPortPoolManager;
import com.jalroria.user.AuthSession;
import com.jalroria.user.domObject.User;
import com.jalroria.userOperateLog.ModelDBImplUserOperateLog;
import com.jalroria.userOperateLog.data.UserOperateLog;
import com.jy.db.ConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JOptionPane;

public class ModelDBImplTemCon implements ModelTemCon{
	private ViewTemCon view;
	Connection conn;
	Statement stmt;
	List<TempretureController> list;
	List<TempretureController> listOld;
	List<String> listTemCon;
	private static ConnectionPool connectionPool = null;
	String cond;
	/**
	 * When true, the next get(String) queries the database even if the condition equals the cached
	 * one. fireModelChange and get(boolean) set it, and a successful query clears it.
	 */
	boolean dirty = true;
	
	private static ModelDBImplTemCon modelTemCon = null;

	/**
	 * Creates the instance on the first call, and the constructor then runs init, so that first
	 * call loads every row and probes serial ports.
	 */
	public static ModelDBImplTemCon getInstance() {
		if (modelTemCon == null) {
			modelTemCon = new ModelDBImplTemCon();
		}
		return modelTemCon;
	}

	private ModelDBImplTemCon() {
		connectionPool = ConnectionPool.getInstance();
		init();
	}

	public void addViewListener(ViewTemCon view) {
		this.view = view;
	}

	/**
	 * Marks the cache dirty so the next get(String) reads again, and passes the current list to
	 * the view whatever obj is.
	 */
	public void fireModelChange(Object obj) {
		dirty = true;
		if (view != null) {
			view.processModelChange(list);
		}
	}

	
	/**
	 * The delete matches on address code and controller number only, while the in-memory removals
	 * from both lists and from the map entry use equals.
	 */
	public void delete(TempretureController item)throws Exception {
		Connection conn = connectionPool.getConnection();

		try {
			Statement stmt = conn.createStatement();
			String sql = "delete from " + "TemConSet where TemConAddrCode=" + item.getTemConAddrCode()
					+ " and "+"TemConName="+ item.getTemConName() ;

			stmt.executeUpdate(sql);
		}

		finally {
			connectionPool.releaseConnection(conn);
		}
		// Clearing listTemCon makes toTemConString rebuild the list of distinct address codes on
		// its next call.
		listTemCon = null;
		listOld.remove(item);
		list.remove(item);
		fireModelChange(list);
		List<TempretureController> l = TempretureController.map.get(item.getTemConAddrCode());
		l.remove(item);
		
		ModelDBImplUserOperateLog.getInstance().insert(UserOperateLog.TemControolerDelete, 1);
	}

	public static String[] getColumnName(String tableName) {
		return TempretureController.titles;
	}

	/**
	 * fetch true forces a reload, as does a list never loaded. fetch false with a loaded list
	 * clears any pending dirty flag, so even after fireModelChange the cached list for the current
	 * condition comes back.
	 */
	public List<TempretureController> get(boolean fetch) throws Exception {
		dirty = fetch || list==null;
		return get(cond);
	}
	/**
	 * Returns the live listOld, not a copy. The first call fills it through get(null), and if the
	 * query finds no rows it leaves an empty list, never null.
	 */
	public synchronized List<TempretureController> get() throws Exception {
		if (listOld != null) {

			return listOld;
		}
		get(null);
		if (listOld == null) {
			listOld = new ArrayList<TempretureController>();

		}
		return listOld;

	}

	/**
	 * A cache hit needs a clean flag and the same condition, both null or equal strings. cond is
	 * appended unchanged as the where clause, and the rows are ordered by address code, then
	 * number. "" and null both query with no where clause, but they count as different conditions
	 * for the cache.
	 */
	public List<TempretureController> get(String cond) throws Exception {
		if (!dirty && (cond==this.cond || (cond!=null && cond.equals(this.cond)))) {
			return list;
		}
		Connection conn = connectionPool.getConnection();
		ResultSet rs = null;
		Statement stmt = null;
		try {
			stmt = conn.createStatement();
			String sql = "select * from " + "TemConSet ";

			if (cond != null && !cond.equals("")) {
				sql += " where " + cond;
			}
			sql+=" order by TemConAddrCode ASC, TemConName ASC";
			rs = stmt.executeQuery(sql);
		String s=null;
		if (list == null) {

			list = new ArrayList<TempretureController>();
		} else {
			// The list is emptied in place, so other holders of the same reference see the new
			// rows.
			list.removeAll(list);
		}
		TempretureController tc = null;
		TempretureController t = null;
		// One scratch object takes every row. A copy is kept only when listOld has no equal
		// object; otherwise the cached object goes into list and keeps its earlier field values.
		TempretureController item = new TempretureController();
		while (rs.next()) {
			item.setTemConAddr1( (s=rs.getString("TemConAddr1"))!=null? s.trim():null);
			item.setTemConAddr2((s=rs.getString("TemConAddr2"))!=null? s.trim():null);
			item.setTemConAddr3((s=rs.getString("TemConAddr3"))!=null? s.trim():null);
			item.setSetAddr((s=rs.getString("setAddr"))!=null? s.trim():null);
			item.setTemConAddrCode(rs.getInt("TemConAddrCode"));
			// The casts wrap values out of range, e.g. a TemConName of 300 becomes 44.
			item.setTemConName((byte)rs.getInt("TemConName"));
			item.setPowers((short)rs.getInt("Powers"));
			item.setWorkstation(rs.getString("Workstation"));
			tc = find(item);
			if(tc==null){
				list.add(t=item.copy());
				if (listOld == null) {
					listOld = new ArrayList<TempretureController>();
				}
				listOld.add(t);
			}else{
				list.add(tc);
			}
		}
		}

		finally {
			if (stmt != null)
				stmt.close();
			connectionPool.releaseConnection(conn);
		}
		// These run only after the query succeeds. After an exception, dirty stays true and the
		// next call queries again.
		dirty=false;
		this.cond = cond;
		return list;
	}

	/**
	 * Linear search of listOld with TempretureController.equals. Returns the cached instance, or
	 * null when listOld is not loaded or nothing matches.
	 */
	public TempretureController find(TempretureController tc){
		if(listOld==null) return null;
		for(TempretureController t: listOld){
			if(t.equals(tc)) return t;
		}
		return null;
	}
	
	public void restore() {
		// Drops the condition filter while leaving cond and dirty as they are, so a later get with
		// the same condition returns this unfiltered list.
		list=new ArrayList<TempretureController>(listOld);
	}

	/**
	 * The list for cond is reloaded only if cond or the dirty flag requires it. On failure the
	 * error goes to the status bar and the existing list is searched, giving the position or -1.
	 */
	public int getIndex(TempretureController item, String cond) {
		try {
			list = get(cond);
		} catch (Exception e) {
			Main.gui.showStatus(e);
		}
		int n = list.size();
		for (int i = 0; i < n; i++) {
			if (item.equals(list.get(i))) {
				return i;
			}
		}
		return -1;
	}

	public int getCount() {
		return list.size();
	}

	public void insert(TempretureController item) throws Exception {
		// A duplicate of workstation, address code and number is only reported in the status bar
		// and throws nothing, so importExcel goes on to the next row.
		if(TempretureController.getTemCon(item.getWorkstation(), item.getTemConAddrCode(), item.getTemConName())!=null){
			Main.gui.showStatus(item+"已存在！");
			return;
		}
		System.out.println("ModelDBImplTemCon;insert:"+item);

		Connection conn = connectionPool.getConnection();

		String sql = "insert into TemConSet (TemConAddr1,TemConAddr2,TemConAddr3,SetAddr,TemConAddrCode,TemConName,Powers,Workstation) values(?,?,?,?,?,?,?,?)";
		PreparedStatement stmt = conn.prepareStatement(sql);
		stmt.setString(1, item.getTemConAddr1());
		stmt.setString(2, item.getTemConAddr2());
		stmt.setString(3, item.getTemConAddr3());
		stmt.setString(4, item.getSetAddr());
		stmt.setInt(5, item.getTemConAddrCode());
		stmt.setInt(6, item.getTemConName());
		stmt.setInt(7, item.getPowers());
		stmt.setString(8, item.getWorkstation());
		try {
			stmt.executeUpdate();
		} finally {
			connectionPool.releaseConnection(conn);
		}
		System.out.println("ModelDBImplTemCon;insert11:"+item);
		listTemCon = null;
		
		// listOld is only appended to, while list is re-sorted by the controllers' natural order.
		// putMap registers the item in the static lookup maps.
		listOld.add(item);
		list.add(item);
		Collections.sort(list);
		item.putMap();
		ModelDBImplUserOperateLog.getInstance().insert(UserOperateLog.TemControolerAdd, 1);
		fireModelChange(null);
	}

	/**
	 * Rows are matched on workstation as well, and Workstation is set to the same value it is
	 * matched on, so this cannot move a controller to another workstation. The operation log entry
	 * is written even when no cached object matches.
	 */
	public void update(TempretureController item) throws Exception {
		Connection conn = connectionPool.getConnection();

		String sql = "update " + "TemConSet set "
				+ " TemConAddr1=?,"
				+ " TemConAddr2=?,"
				+ " TemConAddr3=?,"
				+ " SetAddr=?,"
				+ "Powers=?,"
				+ "Workstation=?"
				+ " where TemConAddrCode=? and "
				+"TemConName=? and "
				+"Workstation=?";
		PreparedStatement stmt = conn.prepareStatement(sql);
		stmt.setString(1, item.getTemConAddr1());
		stmt.setString(2, item.getTemConAddr2());
		stmt.setString(3, item.getTemConAddr3());
		stmt.setString(4, item.getSetAddr());
		stmt.setInt(5, item.getPowers());
		stmt.setString(6, item.getWorkstation());
		stmt.setInt(7, item.getTemConAddrCode());
		stmt.setInt(8, item.getTemConName());
		stmt.setString(9, item.getWorkstation());

		try {
			stmt.executeUpdate();
		}

		finally {
			connectionPool.releaseConnection(conn);
		}
		TempretureController tc;
		// Only the first equal cached object gets the new addresses and powers. The view is
		// notified only when such an object is found.
		for (int i = 0; i < listOld.size(); i++) {
			tc = listOld.get(i);
			if (tc.equals(item)) {
				tc.setTemConAddr1(item.getTemConAddr1());
				tc.setTemConAddr2(item.getTemConAddr2());
				tc.setTemConAddr3(item.getTemConAddr3());
				tc.setSetAddr(item.getSetAddr());
				tc.setPowers(item.getPowers());
				
				ModelDBImplHistoryTem.getInstance().updateWrite(tc);
				fireModelChange(list);
				break;
			}
		}
		ModelDBImplUserOperateLog.getInstance().insert(UserOperateLog.TemControolerUpdate, 1);
	}
	

	/**
	 * Builds an instance directly, bypassing getInstance, and prints the static maps and one
	 * lookup.
	 */
	public static void main(String[] args) throws Exception {
		new ModelDBImplTemCon();
		System.out.println(TempretureController.map);
		System.out.println(TempretureController.mapWKS);
		System.out.println(TempretureController.getTemCon("999", 0x101,1) );
	}

	/**
	 * Makes the map entry for temCode hold num controllers and returns early when it already does.
	 * Fewer than num matches removes the entry, shows a dialog and logs the message, e.g. num 3
	 * with only 2 rows for that code.
	 */
	public void put(Integer temCode,int num) {
		List<TempretureController> l=null;
		
		l = TempretureController.map.get(temCode);
		if(l!=null){
			if(l.size()==num) return;
		}else l = new ArrayList<TempretureController>();
		if (list == null) {
			list = new ArrayList<TempretureController>();
		}
		if(list.size()==0){
			try {
				list=new ArrayList<TempretureController>(get());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		boolean flag=false;
		// The break after the last match relies on rows with the same code being adjacent, as
		// get(String) orders them.
		for (TempretureController tem : list) {
			if (tem.getTemConAddrCode()==temCode) {
				flag=true;
				tem.setTotal((byte)num);
				if(!l.contains(tem)) l.add(tem);
				if(l.size()==num) break;
			}else{
				if(flag) {
					break;//已经处理完该temCode对应的温控器，就不再往下找了
				}
			}
		}
		if(l.size()<num){
			String s=null;
			JOptionPane.showMessageDialog(Main.gui, s=temCode+"户式控制器的数据不正确，请改正！");
			TempretureController.map.remove(temCode);
			MvcProperties.write(s);
			return;
		}
		
		TempretureController.map.put(temCode, l);
	}

	/**
	 * Stays true until init runs to its end once. That first full run, normally the one from the
	 * constructor, skips the panel refresh, and early returns leave the flag unchanged.
	 */
	boolean begin=true;
	public void init() {
		if (listOld == null) {
			try {
				get();
			} catch (Exception e) {
				MvcProperties.write(e);
				return;
			}
			if(listOld == null) return;
		}
		
		List<TempretureController> l=null;
		int n=listOld.size();
		for(int i=0;i<n;i++){
			TempretureController tc = listOld.get(i);
			// putMap fills the static maps that TempretureController.getTemCon searches.
			tc.putMap();
		}
		User user=AuthSession.getInstance().getUser();
		if(user==null) return;
		short type=user.getType();
		// For users of type 2 or 3 the maps are filled, but no ports are assigned and the port
		// pool is not initialised.
		if(type==2 || type==3){
			return;
		}
		SerialPortPoolManager sppm = SerialPortPoolManager.getInstance();
		
		// The spreadsheet maps each port name to its address codes. num is the number of codes on
		// that port, and each code's controller count is compared with it: a port with two codes
		// and a code with three controllers logs a mismatch but still assigns the port.
		Map<String, List<Integer>> map=ExcelSerialPort.importSerialPortExcel();
		Set<String> set=map.keySet();
		for(Iterator<String> it =set.iterator();it.hasNext();){
			String port=it.next();
			List<Integer> li=map.get(port);
			int num=li.size();
			for(int addrCode: li){
				l=TempretureController.getTemCon(addrCode);
				if(l==null || l.size()==0){
					MvcProperties.write(Integer.toHexString(addrCode),"无DB数据");
					continue;
				}
				if(l.size()!=num){
					MvcProperties.write(Integer.toHexString(addrCode)+"的温控器数不符："+l+"!="+li);
				}
				for(TempretureController t: l){
					t.setSerialPort(port);
				}
				// The port is probed with a copy numbered 0, leaving the cached controllers
				// untouched. The one result sets the state of every controller under that code.
				TempretureController tc = l.get(0).copy();
				tc.setTemConName((short)0);
				boolean re=sppm.checkPort(tc);
				for(TempretureController t: l){
					t.setState(re);
				}
			}
		}
		
		// 未分配串口的温控器视为异常
		for(TempretureController tt: listOld){
			// This includes controllers whose codes the spreadsheet does not list.
			if(tt.getSerialPort()==null){
				tt.setState(false);
			}
		}	
		sppm.init();
		
		System.out.println("ModelTemCon:init:end");
		
		
		if(!begin){
			Directive14.initPanel();
			Directive54.initPanel();
			JFrameGuiSuper gui=Main.gui;
			((PanelFee)gui.getPanel("计费统计")).setTemConAddrCodes(toTemConString().toArray());
			((PanelTime)gui.getPanel("累计工作时间查询")).setTemConAddrCodes(toTemConString().toArray());
			((PanelHistoryChart)gui.getPanel(PanelHistoryChart.name)).setTemConAddrCodes(toTemConString().toArray());
			((PanelPlanTask)gui.getPanel("计划任务设置")).setTemConAddrCodes(toTemConString().toArray());
		}else{
			begin=false;
		}
	}

	/**
	 * Returns the distinct address codes of listOld as hex strings in list order, e.g. codes 257,
	 * 257, 258 give "101", "102". The result is cached until insert or delete clears it, and null
	 * is returned if loading fails.
	 */
	public List<String> toTemConString() {
		if(listTemCon!=null) return listTemCon;
		if (listOld == null) {
			try {
				get();
			} catch (Exception e) {
				MvcProperties.write(e);
				return null;
			}
		}
		int n=listOld.size();
		listTemCon=new ArrayList<String>();
		String s;
		for(int i=0;i<n;i++){
			s=Integer.toHexString(listOld.get(i).getTemConAddrCode());
			if(!listTemCon.contains(s)) listTemCon.add(s);
		}
		return listTemCon;
	}

	/**
	 * One history record per cached controller, sorted by the natural order of HistoryTem.
	 */
	public List<HistoryTem> getHistoryTem(){
		List<HistoryTem> listHT = new ArrayList<HistoryTem>();
		for(TempretureController tc:listOld){
			listHT.add(tc.getHistoryTem());
		}
		Collections.sort(listHT);
		return listHT;
	}
	
	public void exportExcel(String excelPath) throws Exception {
		// Exports the current filtered list, not every cached controller.
		new ExcelBeanTemCon().exportExcel(excelPath, list);
		ModelDBImplUserOperateLog.getInstance().insert(UserOperateLog.TemControolerExport, 1);
	}
	/**
	 * Each parsed row goes through insert, so duplicates are skipped. An exception stops the
	 * remaining rows while earlier inserts stay. The returned list holds every parsed row, skipped
	 * ones included.
	 */
	public List<TempretureController> importExcel(String excelPath) throws Exception {
		List<TempretureController> ll = ExcelBeanTemCon.importExcel(excelPath);
		if(ll==null) return null;
		for(int i=0;i<ll.size();i++){
			insert(ll.get(i));
		}
		fireModelChange(list);
		ModelDBImplUserOperateLog.getInstance().insert(UserOperateLog.TemControolerImport, 1);
		
		return ll;
	}
}
