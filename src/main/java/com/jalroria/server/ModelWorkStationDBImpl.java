/*
 * Keeps workstations in memory behind one eagerly built singleton, where listOld is the backing
 * list and list is the one handed to readers. get() creates an empty listOld on first use and
 * always returns that same object. get(String) copies listOld into list only while list is still
 * null. insert adds through get(), writes an operation-log entry and then calls fireModelChange,
 * which sets dirty and passes the list to the single registered view.
 */
package com.jalroria.server;

import com.jalroria.TempretureController.ViewTemCon;
import com.jalroria.client.Main;
import com.jalroria.excel.ExcelBeanTemCon;
import com.jalroria.server.data.Workstation;
import com.jalroria.userOperateLog.ModelDBImplUserOperateLog;
import com.jalroria.userOperateLog.data.UserOperateLog;
import com.jy.db.ConnectionPool;

import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 
 *	获取列表是通过临时列表 listOld。
 *
 */
public class ModelWorkStationDBImpl implements ModelWorkstation{
	private ViewTemCon view;
	Connection conn;
	Statement stmt;
	List<Workstation> list,listOld;
	List<String> listTemCon;
	private static ConnectionPool connectionPool = null;
	String cond;
	boolean dirty=true;
	/**
	 * Built when the class loads, so the constructor's assignment of the static connectionPool and
	 * its call to init run once, before getInstance can return.
	 */
	private static ModelWorkStationDBImpl inst=new ModelWorkStationDBImpl();
	
	public static ModelWorkStationDBImpl getInstance(){
		return inst;
	}

	private ModelWorkStationDBImpl(){
		connectionPool=ConnectionPool.getInstance();
		init();
	}
	
	@Override
	public void addViewListener(ViewTemCon viewListener) {
		this.view=viewListener;
	}

	/**
	 * With no view registered, the only effect is setting dirty.
	 */
	public void fireModelChange(Object obj){
		dirty=true;
		if(view!=null)
			view.processModelChange(obj);
	}
	
	@Override
	public void delete(Workstation wks) throws Exception {
		
	}

	/**
	 * 工作站的列名数组。
	 */
	public static String[] getColumnName(String tableName){
		return Workstation.titles;
	}
	
	@Override
	public List<Workstation> get(boolean fetch) throws Exception {
		// dirty is true when the caller asks for a fetch or list was never set; the stored cond is
		// then passed on.
		dirty = fetch || list==null;
		return get(cond);
	}

	@Override
	public synchronized List<Workstation> get() throws Exception {
		// Returning the same listOld instance on every call is what lets insert add to it through
		// get().
		if(listOld!=null)
			return listOld;
		get(null);
		if(listOld==null)
			listOld = new ArrayList<Workstation>();
		return listOld;
	}
	
	@Override
	public List<Workstation> get(String cond) throws Exception {
		// If get() has not yet created listOld, list stays null here.
		if(list==null)
			list = listOld;
		return list;
	}

	public Workstation find(Workstation tc){
		if(listOld==null)
			return null;
		for (Workstation t : listOld) {
			// Matches by equals and returns the stored instance rather than the argument.
			if(t.equals(tc))
				return t;
		}
		return null;
	}
	
	@Override
	public void restore() {
		list = listOld;
	}
	
	/**
	 *	查找和cust对应的行号。
	 * @return < 0：未找到；
	 */
	@Override
	public int getIndex(Workstation wks,String cond){
		try {
			// The assignment replaces list, so getCount afterwards reports this result.
			list = get(cond);
		} catch (Exception e) {
			Main.gui.showStatus(e);
		}
		int n = list.size();
		// If wks equals the third element, the loop returns 2.
		for (int i = 0; i < n; i++)
			if(wks.equals(list.get(i)))
				return i;
		return -1;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}
	
	@Override
	public void insert(Workstation wks) throws Exception {
		// After any insert, toTemConString returns null.
		listTemCon = null;
		get().add(wks);
		ModelDBImplUserOperateLog.getInstance().insert(UserOperateLog.TemControolerAdd, 1);
		// Passes list, which is the object that was just added to only once get(String) or restore
		// has pointed it at listOld.
		fireModelChange(list);
	}
	
	@Override
	public void update(Workstation wks) throws Exception {
	}

	public static void main(String[] args) throws Exception {
	}

	public void put(Integer temCode, int num) {
		
 	}
	
	boolean begin=true;
	
	public void init() {

	}

	@Override
	public List<String> toTemConString() {
		return listTemCon;
	}

	@Override
	public void exportExcel(String excelPath) throws Exception {
		new ExcelBeanTemCon();
		ModelDBImplUserOperateLog.getInstance().insert(UserOperateLog.TemControolerExport, 1);
	}

	@Override
	public List<Workstation> importExcel(String excelPath) throws Exception {
		return null;
	}

}
