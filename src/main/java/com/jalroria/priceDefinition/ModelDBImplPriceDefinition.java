/*
 * Keeps time-of-day periods, each with a number, type and day, in the pricedefinition table and
 * serves them to the view as a cached list. One shared instance is created when the class loads;
 * it and every later change load the periods of types 0, 1 and 2 into separate lists, so getType
 * can classify a time without a query. Each write calls fireModelChange, which marks the cache
 * dirty, reloads those lists and notifies the registered view. Times are compared as
 * hour*100+minute, so 13:45 becomes 1345.
 */
package com.jalroria.priceDefinition;

import com.jalroria.excel.ExcelBeanPriceDefinition;
import com.jalroria.priceDefinition.data.PriceDefinition;
import com.jy.db.ConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class ModelDBImplPriceDefinition implements ModelPriceDefinition{
	private ViewPriceDefinition view;
	private List<PriceDefinition> list;	
	private String cond; //上次查询条件
	/**
	 * Starts true so the first get always queries the database.
	 */
	private boolean dirty = true;    //数据库是否变动 
	private ConnectionPool cp = ConnectionPool.getInstance();
	private List<PriceDefinition> list0;
	private List<PriceDefinition> list1;
	private List<PriceDefinition> list2;
	
	/**
	 * Eager creation runs loadTypes when the class is initialized; a database failure there is
	 * only printed and leaves the type lists null.
	 */
	private static ModelDBImplPriceDefinition modelPriceDefinition = new ModelDBImplPriceDefinition();
	  public static ModelDBImplPriceDefinition getInstance(){
		return modelPriceDefinition;
		}
	private ModelDBImplPriceDefinition(){
		loadTypes();
	}
	// the periods of each type, for getType
	private void loadTypes(){
		try{
		list0 = getTime(0);
		list1 = getTime(1);
		list2 = getTime(2);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	@Override
	public void addViewListener(ViewPriceDefinition viewListener) {
		view = viewListener;

	}
	
	protected void fireModelChange(Object obj) {
        dirty = true;     
        loadTypes();
        if (view != null) {
        	
        	view.processModelChange(obj);
        }
    }

	@Override
	public void delete(PriceDefinition pd) throws Exception {
		// Removes every period ending at or after this one's end, not just this row: deleting a
		// period ending 12:30 also removes those ending 15:00 and 23:60.
		String sql = "delete from pricedefinition where ToHour*100+ToMinute>=?";
		Connection conn = cp.getConnection();
		try {
			PreparedStatement stmt = conn.prepareStatement(sql);
			stmt.setInt(1,pd.getToHour()*100+pd.getToMinute());
			stmt.executeUpdate();
			fireModelChange(null);
		} finally {
			cp.releaseConnection(conn);
		}

	}
	@Override
	public List<PriceDefinition> get() throws Exception {
	
		return get(null);
	}
	@Override
	public List<PriceDefinition> get(String cond) throws Exception {

		// Reuses the cached list only when nothing changed and the condition matches the last one;
		// the reference check lets two null conditions match.
		if (!dirty && (this.cond == cond || (this.cond != null
				&& this.cond.equals(cond))))
			return list;

		Connection conn = cp.getConnection();
		ResultSet rs = null;
		String sql = "select * from pricedefinition";
		if (cond != null) {
			// cond is appended as raw SQL after "where", so the caller passes a whole expression
			// such as Type=1.
			sql += " where " + cond;
		}
		System.out.println(sql);
		Statement stmt = null;
		try {
			stmt = conn.createStatement();
			rs = stmt.executeQuery(sql);
			// get(int), getCount and getIndex read this field, so they reflect the last query;
			// getCount before any get throws NullPointerException.
			list = new ArrayList<PriceDefinition>();
			while (rs.next()) {
				PriceDefinition pd = new PriceDefinition();
				pd.setNum(rs.getInt("Num"));
				pd.setType(rs.getInt("Type"));
				pd.setFromHour(rs.getInt("fromHour"));
				pd.setFromMinute(rs.getInt("fromMinute"));
				pd.setToHour(rs.getInt("toHour"));
				pd.setToMinute(rs.getInt("toMinute"));
				pd.setDay(rs.getInt("Day"));
				list.add(pd);
			}
		} finally {
			if (stmt != null)
				stmt.close();
			cp.releaseConnection(conn);
		}
		// Cache flags change only after the query succeeds, so a failed query leaves dirty true
		// and the next call queries again.
		dirty = false;
		this.cond = cond;
		return list;
	}
	@Override
	public PriceDefinition get(int index) {
		return (list != null && index < list.size()) ? list.get(index) : null;
	}
	@Override
	public int getCount() {
		
		return list.size();
	}
	@Override
	public int getIndex(PriceDefinition pd) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).equals(pd))
				return i;
		}
		return -1;
	}
	@Override
	public void insert(PriceDefinition pd) throws Exception {
		String sql = "insert into "
				+ " pricedefinition(Num,Type,fromHour,fromMinute,toHour,toMinute,Day) VALUES" + "(?,?,?,?,?,?,?)";
		Connection conn = cp.getConnection();
		try {
			PreparedStatement stmt = conn.prepareStatement(sql);
			stmt.setInt(1,pd.getNum());
			stmt.setInt(2,pd.getType());
			stmt.setInt(3,pd.getFromHour());
			stmt.setInt(4,pd.getFromMinute());
			stmt.setInt(5,pd.getToHour());
			stmt.setInt(6,pd.getToMinute());
			stmt.setInt(7,pd.getDay());
			stmt.executeUpdate();
			fireModelChange(null);
		} finally {
			cp.releaseConnection(conn);
		}

	}
	

	@Override
	public void updata(PriceDefinition pd,int index) throws Exception {
   
		String sql = "update pricedefinition set Type=?,"
			 + "fromHour=?,fromMinute=?,toHour=?,toMinute=?,Day=?" 
			 + " where Num=?";
	 Connection conn = cp.getConnection();
	try {
		PreparedStatement stmt = conn.prepareStatement(sql);
	
		stmt.setInt(1,pd.getType());
		stmt.setInt(2, pd.getFromHour());
		stmt.setInt(3,pd.getFromMinute());
		stmt.setInt(4,pd.getToHour());
		stmt.setInt(5, pd.getToMinute());
		stmt.setInt(6,pd.getDay());
		
		stmt.setInt(7,pd.getNum());
		stmt.executeUpdate();
			
          // get(index) still reads the list cached before this update, so this compares the old
          // end with the new one. If the end moved, every period ending after the new end is
          // deleted: old end 18:00, new 12:00 keeps the edited row and drops rows ending 15:00 or
          // 18:00.
          if((get(index).getToHour()*100+get(index).getToMinute()) != (pd.getToHour()*100+pd.getToMinute())){
		
			fireModelChange(null);
			sql = "delete from pricedefinition where ToHour*100+ToMinute>?";
			// The delete runs on a fresh connection; the finally block releases this second one.
			cp.releaseConnection(conn);
		    conn = cp.getConnection();
			
			
		   stmt = conn.prepareStatement(sql);
		
			stmt.setInt(1, pd.getToHour()*100+pd.getToMinute());
		    stmt.executeUpdate();
          }
	// Runs again after any delete so the type lists and the view see the final rows.
	fireModelChange(null);
}
finally {
	cp.releaseConnection(conn);
}
	
	}

	/**
	 * Latest end time of all periods as hour*100+minute, or 0 when there are none: periods
	 * 0:00–8:00 and 8:00–17:30 give 1730. A failed query is printed and treated as no periods.
	 */
	public int getLeaveTime() {
		List<Integer> ends=new ArrayList<Integer>();
		try {
			List<PriceDefinition> list = get();
			for(int i=0;i<list.size();i++){
				ends.add(list.get(i).getToHour()*100+list.get(i).getToMinute());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Integer sortedEnds[] =new Integer[ends.size()];
		for(int i=0;i<ends.size();i++){
			sortedEnds[i]=ends.get(i);
		}
       
		Arrays.sort(sortedEnds);
		if (sortedEnds.length == 0) {
			
			return 0;
			}
		return sortedEnds[sortedEnds.length-1];
	}
	@Override
	public String[] getLeaveTimes(){
		int leaveTime = getLeaveTime();
		
		// 2360 and 2400 both count as the end of the day, so no time is left; otherwise 1730 gives
		// "17:30 ... 23:60", and minutes are not padded, so 905 gives "9:5".
		if (leaveTime == 2360 || leaveTime == 2400)
			{return new String[]{"无剩余时间段"};}
		String s = leaveTime/100 + ":" + leaveTime%100 +" \u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 23:60";
		
	   return 	new String[]{s};
		}
	
	@Override
	public void exportExcel(String excelPath) throws Exception {
	ExcelBeanPriceDefinition eb = new ExcelBeanPriceDefinition();
	
		// Exports the list from the last get, not a fresh query.
		eb.exportExcel(excelPath, list);
	
		
		
	}
	@Override
	public int getFromHour() {
		// The next period starts where the latest one ends: a leave time of 1730 gives hour 17
		// here and minute 30 below.
		return ModelDBImplPriceDefinition.getInstance().getLeaveTime()/100;
	}
	@Override
	public int  getFromMinute() {
		return ModelDBImplPriceDefinition.getInstance().getLeaveTime()%100;
	}
	@Override
	public List<PriceDefinition> getTime(int type) throws Exception {
		Connection conn = cp.getConnection();
		ResultSet rs = null;
		String sql = "select * from pricedefinition where Type="+type;
		System.out.println(sql);
		Statement stmt = null;
		// A local list that shadows the cache field, so these queries never change what get
		// returns.
		List<PriceDefinition> list = new ArrayList<PriceDefinition>();
		try {
			stmt = conn.createStatement();
			rs = stmt.executeQuery(sql);
			while (rs.next()) {
				PriceDefinition pf = new PriceDefinition();
				pf.setFromHour(rs.getInt("fromHour"));
				pf.setFromMinute(rs.getInt("fromMinute"));
				pf.setToHour(rs.getInt("toHour"));
				pf.setToMinute(rs.getInt("toMinute"));
				list.add(pf);
			}
		} finally {
			if (stmt != null)
				stmt.close();
			cp.releaseConnection(conn);
		}
		return list;
	}
	
	//根据当前时间判断当前的类型
	public int getType(Date date) {	
        // Hours and minutes are read in the default time zone, so 14:05 becomes 1405. Ranges are
        // half-open: a period 8:00–12:00 includes 800 but not 1200. Types are checked in the order
        // 0, 1, 2, so the first match wins when periods overlap, and 3 means no period covers the
        // time.
        int time = date.getHours()*100 + date.getMinutes();
		for(int i=0;i<list0.size();i++){
			PriceDefinition pf = list0.get(i);
			int from = pf.getFromHour()*100 + pf.getFromMinute();
			int to = pf.getToHour()*100 + pf.getToMinute();
			if(from<=time && time < to){
				return 0;
			}
 		}
		for(int i=0;i<list1.size();i++){
			PriceDefinition pf = list1.get(i);
			int from = pf.getFromHour()*100 + pf.getFromMinute();
			int to = pf.getToHour()*100 + pf.getToMinute();
			if(from<=time && time < to){
				return 1;
			}
 		}
		for(int i=0;i<list2.size();i++){
			PriceDefinition pf = list2.get(i);
			int from = pf.getFromHour()*100 + pf.getFromMinute();
			int to = pf.getToHour()*100 + pf.getToMinute();
			if(from<=time && time < to){
				return 2;
			}
 		}
		return 3;  //非规定时间段
	}
	public static void main(String[] args) {
		ModelPriceDefinition model =new   ModelDBImplPriceDefinition();

		try {
			System.out.println(model.get());
		} catch (Exception e) {
		
			e.printStackTrace();
		}
	
	}




	
}
