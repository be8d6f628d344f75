/*
 * Keeps rows of the ElectricityMeasure table in memory as a lazily created single instance and
 * writes changes back through a shared connection pool. Reads fill list with every row matching
 * the requested condition and add to listOld each row not already there by equals, so listOld
 * grows across queries. The dirty flag and the stored condition decide whether a read goes to the
 * database. Insert, delete and update run their SQL first, then patch the cached lists and call
 * fireModelChange, which marks the cache dirty and hands the list to the attached view; update
 * does so only when it finds a matching entry. Delete, update and export also write an operation
 * log entry.
 */
package com.jalroria.ElectricityMeasure;

import com.jalroria.ElectricityMeasure.data.ElectricityMeasure;
import com.jalroria.MvcProperties;
import com.jalroria.TempretureController.data.TempretureController;
import com.jalroria.client.Main;
import com.jalroria.excel.ExcelBeanHistoryTem;
import com.jalroria.userOperateLog.ModelDBImplUserOperateLog;
import com.jalroria.userOperateLog.data.UserOperateLog;
import com.jy.db.ConnectionPool;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class ModelElectricityMeasureDBImpl implements ModelElectricityMeasure{
	
	Connection conn;
    Statement stmt;
    /**
     * Rows of the latest query in database order; the same list object is emptied and refilled, so
     * anyone holding the reference sees new results.
     */
    List<ElectricityMeasure> list;
    /**
     * Readings first seen by equals across all queries, never emptied by a query; get() returns
     * it, insert adds to it, delete removes from it and update changes its entries.
     */
    List<ElectricityMeasure> listOld;
    /**
     * Cached hex address codes built by toTemConString; insert and delete set it back to null so
     * it is rebuilt.
     */
    List<String> listTemCon;
    
    private static ConnectionPool connectionPool=null;
 
    /**
     * Condition of the last successful query, compared with the next request to decide whether
     * list can be reused.
     */
    String cond;
    /**
     * True when list must be reloaded: at start, after any change notification, or on a forced
     * refresh.
     */
    boolean dirty=true;
    ViewElectricityMeasure view;
     
    private static ModelElectricityMeasure modelElectricityMeasure ;
    
    public static ModelElectricityMeasure getInstance() {
        if (modelElectricityMeasure == null) {
			modelElectricityMeasure = new ModelElectricityMeasureDBImpl();
        }
        return modelElectricityMeasure;
    }
 
    private ModelElectricityMeasureDBImpl() {
        connectionPool=ConnectionPool.getInstance();
    }
 
 
   
   
    
    public void addViewListener(ViewElectricityMeasure view){
    	this.view=view;
    }
    /**
     * The cache is marked stale before notifying, so a view that reloads with a condition gets
     * fresh rows; with no view attached only the flag changes.
     */
    public void fireModelChange(Object obj){
    	dirty=true;
    	if(view!=null)
    	view.processModelChange(obj);
    }
	@Override
	public void delete(ElectricityMeasure item) throws Exception {
		Connection conn=connectionPool.getConnection();
		try{
			PreparedStatement stmt=conn.prepareStatement("delete from ElectricityMeasure where addrCode=? and date=?");
			stmt.setInt(1, item.getAddrCode());
			stmt.setDate(2, new Date(item.getDate().getTime()));
			stmt.executeUpdate();
		}finally{
			connectionPool.releaseConnection(conn);
		}
		// Reached only after the statement succeeds, since an exception leaves through the finally
		// block; the row is matched by address code and date only.
		listTemCon=null;
		listOld.remove(item);
		this.list.remove(item);
		fireModelChange(this.list);
		ModelDBImplUserOperateLog.getInstance().insert(UserOperateLog.TemControolerDelete, 1);
		
	}
	
	/**
	 * Ignores tableName and always returns the controller titles.
	 */
	public static String [] getColumnName(String tableName) {
		return TempretureController.titles;
	}
	/**
	 * A forced refresh or a missing list makes the next read query the database; the condition of
	 * the last query is reused, not cleared.
	 */
	public List<ElectricityMeasure> get(boolean refresh) throws Exception {
		dirty=refresh||list==null;
		return get(cond);
	}
	@Override
	public synchronized List<ElectricityMeasure> get() throws Exception {
		if(listOld!=null)
			return  listOld;
		get(null);
		if(listOld==null)
			listOld=new ArrayList<ElectricityMeasure>();
		return listOld;
	}
	@Override
	public List<ElectricityMeasure> get(String cond) throws Exception  {
		// the cached list is reused while nothing changed and the condition is the same
		if(!dirty&&(cond==this.cond||(cond!=null&&cond.equals(this.cond))))
			return list;
		
		Connection conn=connectionPool.getConnection();
		ResultSet rs=null;
		Statement stmt=null;
		try {
			stmt=conn.createStatement();
			String sql="select * from ElectricityMeasure ";
			// The condition is appended verbatim after where, so it must be valid SQL; an empty
			// string is treated like null.
			if(cond!=null&&!cond.equals("")){
				sql+=" where "+cond;
			}
			// Ordering by addrCode puts each address's readings next to each other, which
			// TableModelElectricityMeasure.setColor relies on to alternate colours per group.
			sql+=" order by addrCode ASC, date ASC";
			rs=stmt.executeQuery(sql);
		ElectricityMeasure item;
		String code=null;
		// The existing list is emptied in place rather than replaced, so a table model already
		// holding it sees the new rows.
		if(list==null) 
			list=new ArrayList<ElectricityMeasure>();
		else
			list.removeAll(list);
		ElectricityMeasure tc=null;
		ElectricityMeasure t=null;
		// One item is reused as a buffer for every row; copy() gives each stored entry its own
		// object.
		item=new ElectricityMeasure();
			
		while(rs.next()){
			item.setAddrCode(rs.getInt("addrCode"));
			item.setTotal(rs.getFloat("total"));
			item.setMeasure1(rs.getFloat("measure1"));
			item.setMeasure2(rs.getFloat("measure2"));
			item.setMeasure3(rs.getFloat("measure3"));
			item.setDate(rs.getDate("date"));
			
			// Example: with listOld empty and two returned rows that are equal, the first copy
			// goes into both lists as the same object and the second copy only into list.
			tc=find(item);
			if(tc==null){
				list.add(t=item.copy());
				if(listOld==null)
					listOld=new ArrayList<ElectricityMeasure>();
				listOld.add(t);
			}else{
				this.list.add(item.copy());// 同一户式控制器的各次读数
			}
			
		}
		}finally{
			if(stmt!=null)
				stmt.close();
			connectionPool.releaseConnection(conn);
		}
		// Reached only when the query succeeded; after an exception dirty and cond keep their old
		// values, so the next call with the new condition queries again.
		this.dirty=false;
		this.cond=cond;
		return list;
	}
	/**
	 * Linear search by equals that returns the stored object so callers can change it in place;
	 * null before the first load.
	 */
	public ElectricityMeasure find(ElectricityMeasure tc){
		if(listOld==null)
			return null;
		for(ElectricityMeasure t:listOld){
			if(t.equals(tc))
				return t;
		}
		return null;
	}
	/**
	 * Afterwards list and listOld are one object, so a later query empties and refills both.
	 */
	public void restore(){
		this.list=listOld;
			
	}
	
	/**
	 * Loads or reuses the rows for cond and returns the first position whose entry equals item, or
	 * -1; a load failure is reported through Main.gui.showStatus and the search then runs on the
	 * previous list.
	 */
	public int getIndex(ElectricityMeasure item,String cond){
		try {
			this.list=get(cond);
		} catch (Exception e) {
			Main.gui.showStatus(e);
		}
		int n=list.size();
		for(int i=0;i<n;i++){
			if(item.equals(list.get(i)))
				return i;
		}
		return -1;
	}
	
	@Override
	public int getCount() {
		// Counts the latest query result, not listOld.
		return this.list.size();
	}

	@Override
	public void insert(ElectricityMeasure item) throws Exception {
		Connection conn=connectionPool.getConnection();
		String sql="insert into ElectricityMeasure (addrCode,total,measure1,measure2,measure3,date) values(?,?,?,?,?,?)";
		PreparedStatement stmt=conn.prepareStatement(sql);
		stmt.setInt(1, item.getAddrCode());
		stmt.setFloat(2, item.getTotal());
		stmt.setFloat(3, item.getMeasure1());
		stmt.setFloat(4, item.getMeasure2());
		stmt.setFloat(5, item.getMeasure3());
		stmt.setDate(6,new java.sql.Date(item.getDate().getTime()));
		try{
			stmt.executeUpdate();
		}finally{
			connectionPool.releaseConnection(conn);
		}
		// Only listOld receives the new item; list keeps the last query result, but dirty is set
		// so the next read reloads.
		listTemCon=null;
		listOld.add(item);
		fireModelChange(list);	
	}

	@Override
	public void update(ElectricityMeasure item) throws Exception {
		Connection conn=connectionPool.getConnection();
		
		Statement stmt=conn.createStatement();
		// The statement is built by concatenation: each measurement is written as a quoted
		// literal, and java.sql.Date renders the date as yyyy-mm-dd, so the row is matched by
		// address code and date as in delete.
		String sql="update ElectricityMeasure set "+ " measure1='"+item.getMeasure1()+"'"+", measure2='"+
		item.getMeasure2()+"'"+", measure3='"+item.getMeasure3()+"'"+", total='"+
		item.getTotal()+"' where addrCode="+item.getAddrCode()+" and date='"+new Date(item.getDate().getTime())+"'";
		try{
			stmt.executeUpdate(sql);
		}finally{
			connectionPool.releaseConnection(conn);
		}
		// New values are copied into the first equal entry of listOld, which may be the same
		// object held in list; the view is notified only when such an entry exists.
		for(int i=0;i<listOld.size();i++){
			ElectricityMeasure tc=listOld.get(i);
			if(tc.equals(item)){
				tc.setTotal(item.getTotal());
				tc.setMeasure1(item.getMeasure1());
				tc.setMeasure2(item.getMeasure2());
				tc.setMeasure3(item.getMeasure3());
				fireModelChange(this.list);
				break;
			}
		}
		ModelDBImplUserOperateLog.getInstance().insert(UserOperateLog.TemControolerUpdate, 1);
	}
	
	public static void main(String[] args) throws Exception {
		
		
	}
	/**
	 * Builds once, until insert or delete clears it, the distinct address codes of listOld as
	 * lowercase hex in listOld order, e.g. codes 26, 255, 26 give ["1a", "ff"]; returns null if
	 * the first load fails.
	 */
	public List<String> toTemConString(){
		
		
		if(listTemCon!=null)
			return listTemCon;
		if(listOld==null)
			try {
				get();
			} catch (Exception e) {
				MvcProperties.write(e);	
				return null;
			}
		int n=listOld.size();
		this.listTemCon=new ArrayList<String>();
		for(int i=0;i<n;i++){
			String s=Integer.toHexString(listOld.get(i).getAddrCode());
			if(!listTemCon.contains(s))
				listTemCon.add(s);
		}
		return listTemCon;
		
	}


	@Override
	public void exportExcel(String path)throws Exception  {
		// Exports list, the latest query result, so the file holds what the last search loaded.
		new ExcelBeanHistoryTem().exportExcelEM(path, list);
		ModelDBImplUserOperateLog.getInstance().insert(UserOperateLog.TemControolerExport, 1);
	}


}
