/*
 * Caches and rebuilds per-day fee rows for temperature controllers, stored one row per controller
 * address and date in the MoneyStatistics table. get(int, Date, Date) reads history records, finds
 * the periods where the flag from getData5H4() is 1, and splits them by the price-definition time
 * windows into FeeDetails kept in listDetails. get(Fee) sums the matching details into a Fee, and
 * the computeFee methods write the result with insert, falling back to update. listDetails must
 * therefore be filled by get(int, Date, Date) first, or every computed Fee gets null details.
 * list, total and totalTime hold the results of the latest call and are shared by all callers of
 * the single instance.
 */
package com.jalroria.fee;

import com.jalroria.MvcProperties;
import com.jalroria.TempretureController.ModelDBImplTemCon;
import com.jalroria.TempretureController.data.TempretureController;
import com.jalroria.client.Main;
import com.jalroria.excel.ExcelBeanHistoryTem;
import com.jalroria.fee.data.Fee;
import com.jalroria.fee.data.FeeDetails;
import com.jalroria.historyTem.ModelDBImplHistoryTem;
import com.jalroria.historyTem.ModelHistoryTem;
import com.jalroria.historyTem.data.HistoryTem;
import com.jalroria.priceDefinition.ModelDBImplPriceDefinition;
import com.jalroria.priceDefinition.ModelPriceDefinition;
import com.jalroria.priceDefinition.data.PriceDefinition;
import com.jalroria.userOperateLog.ModelDBImplUserOperateLog;
import com.jalroria.userOperateLog.data.UserOperateLog;
import com.jy.db.ConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ModelDBImplFee implements ModelFee {
	private ViewFee view;
	Connection conn;
	Statement stmt;
	List<Fee> list;
	List<Fee> listOld;
	List<FeeDetails> listDetails;
	private static ConnectionPool connectionPool = null;
	String cond;
	/**
	 * When true, the next get(String) reloads from the table instead of returning the cached list.
	 */
	boolean dirty = true;
	private ModelHistoryTem modelHistoryTem;
	private static ModelDBImplFee modelFee = new ModelDBImplFee();

	public static ModelDBImplFee getInstance() {
		return modelFee;
	}

	
	private ModelDBImplFee() {
		connectionPool = ConnectionPool.getInstance();
		modelHistoryTem = ModelDBImplHistoryTem.getInstance();
	}

	@Override
	public void addViewListener(ViewFee viewListener) {
		view = viewListener;
	}
	
	/**
	 * Marks the cache dirty so the next read hits the database, then tells the registered view, if
	 * there is one.
	 */
	public void fireModelChange(Object obj) {
		dirty = true;
		if (view != null) {
			view.processModelChange(obj);
		}
	}

	@Override
	public void delete(Fee item) throws Exception {
		Connection conn = connectionPool.getConnection();
		PreparedStatement stmt = conn.prepareStatement(
				"delete from MoneyStatistics where TemConAddr=? and date=?");
		try {
			stmt.setInt(1, item.getTemConAddrCode());
			stmt.setDate(2, new java.sql.Date(item.getDate().getTime()));
			stmt.executeUpdate();
		} finally {
			stmt.close();
			connectionPool.releaseConnection(conn);
		}
		fireModelChange(null);
		ModelDBImplUserOperateLog.getInstance().insert(UserOperateLog.TemControolerDelete, 1);
	}
	
	public static String[] getColumnName(String tableName) {
		return Fee.titles;
	}
	@Override
	public List<Fee> get(boolean fetch) throws Exception {
		// Reuses the last condition; a reload is forced when fetch is true or nothing has been
		// loaded yet.
		dirty = fetch || list == null;
		return get(cond);
	}

	@Override
	public synchronized List<Fee> get() throws Exception {
		return get((String) null);
	}

	public static final String CUST = "cust";

	@Override
	public List<Fee> get(String cond) throws Exception {
		total = 0;
		// The cached list is reused only if it is clean and the condition is the same reference or
		// an equal string, so null matches only null.
		if (!dirty
				&& (cond == this.cond || (cond != null && cond.equals(this.cond)))) {
			return list;
		}
		Connection conn = connectionPool.getConnection();
		ResultSet rs = null;
		Statement stmt = conn.createStatement();
		try {
			String sql = "select * from MoneyStatistics ";
			// The condition is inserted into the SQL text as given, so it must be a valid WHERE
			// expression.
			if (cond != null && !cond.equals("")) {
				sql += " where " + cond;
			}
			// Rows come grouped by controller address and then by date, which is the grouping
			// TableModelFee.setColor expects.
			sql += " order by TemConAddr ASC, date ASC";
			rs = stmt.executeQuery(sql);
			if (list == null) {
				list = new ArrayList<Fee>();
			} else {
				list.clear();
			}
			if (list.size() > 0) {
				list.clear();
				System.out.println("ModelDBImpl:get:list==" + list);
			}
			while (rs.next()) {
				Fee fee = new Fee();
				fee.setTemConAddrCode(rs.getInt("TemConAddr"));
				fee.setDate(rs.getDate("date"));
				fee.setFee(0, rs.getFloat("Money0"));
				fee.setMinute(0, rs.getInt("TimeLong0"));
				fee.setFee(1, rs.getFloat("Money1"));
				fee.setMinute(1, rs.getInt("TimeLong1"));
				fee.setFee(2, rs.getFloat("Money2"));
				fee.setMinute(2, rs.getInt("TimeLong2"));
				fee.setTotal(rs.getFloat("total"));
				total += fee.getTotal();
				list.add(fee);
			}
		} finally {
			stmt.close();
			connectionPool.releaseConnection(conn);
		}
		dirty = false;
		this.cond = cond;
		return list;
	}

	@Override
	public int getIndex(Fee fee, String cond) {
		try {
			list = get(cond);
		} catch (Exception e) {
			Main.gui.showStatus(e);
		}
		int n = list.size();
		for (int i = 0; i < n; i++) {
			if (fee.equals(list.get(i))) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getCount() {
		return list.size();
	}


	@Override
	public void insert(Fee fee) throws Exception {
		Connection conn = connectionPool.getConnection();
		String sql = "insert into MoneyStatistics (TemConAddr,Date,Money0,TimeLong0,Money1,TimeLong1,Money2,TimeLong2,total) values(?,?,?,?,?,?,?,?,?)";
		PreparedStatement stmt = conn.prepareStatement(sql);
		stmt.setInt(1, fee.getTemConAddrCode());
		stmt.setDate(2, new java.sql.Date(fee.getDate().getTime()));
		stmt.setFloat(3, fee.getFee(0));
		stmt.setInt(4, fee.getMinute(0));
		stmt.setFloat(5, fee.getFee(1));
		stmt.setInt(6, fee.getMinute(1));
		stmt.setFloat(7, fee.getFee(2));
		stmt.setInt(8, fee.getMinute(2));
		stmt.setFloat(9, fee.getTotal());
		try {
			stmt.executeUpdate();
		} finally {
			stmt.close();
			connectionPool.releaseConnection(conn);
		}
	}

	@Override
	public void update(Fee fee) throws Exception {
		Connection conn = connectionPool.getConnection();
		String sql = "update moneyStatistics set Money0=?,TimeLong0=?,Money1=?,TimeLong1=?,Money2=?,TimeLong2=?,total=? where TemConAddr=? and Date=?";
		PreparedStatement stmt = conn.prepareStatement(sql);
		try {
			stmt.setFloat(1, fee.getFee(0));
			stmt.setInt(2, fee.getMinute(0));
			stmt.setFloat(3, fee.getFee(1));
			stmt.setInt(4, fee.getMinute(1));
			stmt.setFloat(5, fee.getFee(2));
			stmt.setInt(6, fee.getMinute(2));
			stmt.setFloat(7, fee.getTotal());
			stmt.setInt(8, fee.getTemConAddrCode());
			stmt.setDate(9, new java.sql.Date(fee.getDate().getTime()));

			stmt.executeUpdate();
		} finally {
			stmt.close();
			connectionPool.releaseConnection(conn);
		}
		ModelDBImplUserOperateLog.getInstance().insert(UserOperateLog.TemControolerUpdate, 1);
	}

	public static void main(String[] args) throws Exception {
		ModelFee model = new ModelDBImplFee();
		System.out.println(model.get());
		Fee tc = new Fee();
		tc.setTemConAddrCode(257);
		tc.setDate(DateFormat.getDateInstance().parse("2010-10-29"));
	}

	@Override
	public void exportExcel(String excelPath) throws Exception {
		ExcelBeanHistoryTem eb = new ExcelBeanHistoryTem();
		eb.exportExcelFee(excelPath, list);
		ModelDBImplUserOperateLog.getInstance().insert(UserOperateLog.FeeDataExport, 1);
	}

	@Override
	public void exportExcelTime(String excelPath) throws Exception {
		ExcelBeanHistoryTem eb = new ExcelBeanHistoryTem();
		eb.exportExcelTime(excelPath, listDetails);
		ModelDBImplUserOperateLog.getInstance().insert(UserOperateLog.FeeDataExport, 1);
	}

	@Override
	public Fee computeFee(int temConAddrCode, Date from) throws Exception {
		Fee fee=new Fee();
		fee.setDate(from);
		fee.setTemConAddrCode(temConAddrCode);
		get(fee);
		try{
			insert(fee);
		}catch(Exception e){
			update(fee);
		}
		return fee;
	}

	@Override
	public List<Fee> computeFee(Date from, Date end, int temConAddrCode)
			throws Exception {
		if (list == null) {
			list = new ArrayList<Fee>();
		} else {
			list.clear();
		}
		// end is replaced by MvcProperties.getNextDayBegin(end), and the loop below stops strictly
		// before that instant.
		end=MvcProperties.getNextDayBegin(end);
		total = 0;
			// Days advance by 86400000 ms, which is 24 hours, starting from from. Each computed
			// Fee is also stored and added to total.
			for (Date currDate = from; currDate.getTime() < end.getTime(); currDate = new Date(
					currDate.getTime() + 86400000L)) {
				Fee fee = computeFee(temConAddrCode, currDate);
				list.add(fee);
				total += fee.getTotal();
			}
		return list;
	}

	@Override
	public List<Fee> computeFee(Date from) throws Exception {
		total = 0;
		if (list == null) {
			list = new ArrayList<Fee>();
		} else {
			list.clear();
		}
		// Controller codes arrive as hex strings; for example "101" parses to 257.
		List<String> codes = ModelDBImplTemCon.getInstance().toTemConString();
		for (String code:codes) {
			Fee fee=new Fee();
			fee.setDate(from);
			fee.setTemConAddrCode(Integer.parseInt(code, 16));
			get(fee);
			try{
				insert(fee);
			}catch(Exception e){
				update(fee);
			}
			list.add(fee);
			total+=fee.getTotal();
		}
		
		return list;
	}
private int totalTime;
	/**
	 * Turns history records into FeeDetails. Records are sorted by address, name and time, and the
	 * loop runs one step past the end so that a period still open at the last record gets closed.
	 * A period ends when the same controller reports flag 0, the controller changes, the data
	 * ends, or the gap rule applies. It ends at the current record's time only when it is closed
	 * by a flag 0 from the same controller; otherwise it ends at the previous record's time.
	 * totalTime sums the minutes of the details that are kept, and null is returned when no
	 * history matches.
	 */
	@Override
	public List<FeeDetails> get(int temConAddrCode, Date from, Date to)
			throws Exception {
		
		String order = " order by temConAddr ASC,temConName ASC,B4Time ASC";
		DateFormat df = DateFormat.getDateTimeInstance();
		DateFormat dft = DateFormat.getTimeInstance();
		StringBuilder condHT = new StringBuilder();
		if (temConAddrCode > 0) {
			condHT.append("temConAddr=").append(temConAddrCode).append(" and ");
		}
	
		// The lower bound is one second before from, so a record stamped exactly at from is
		// included.
		condHT.append("B4Time>='").append(df.format( new Date(from.getTime()-1000))).append("' and ");
		condHT.append("B4Time<='").append(df.format(to.getTime())).append("'");
		
		totalTime=0;
		List<HistoryTem> listHistory = modelHistoryTem.get(condHT.toString(),
				order);
		if (listHistory == null || listHistory.size() == 0) {
			return null;
		}
		listDetails = new ArrayList<FeeDetails>();
		Date startDate=null;
		Date endDate=null;
		FeeDetails fd=null;
		ModelPriceDefinition mpd=ModelDBImplPriceDefinition.getInstance();
		List<PriceDefinition> listPD=mpd.get();
		PriceDefinition pd=null;
		int lastTemConName=-1;
		int lastTemConAddr=-1;
		HistoryTem ht=null;
		HistoryTem lastHt=null;
		int n=listHistory.size();
		// When i equals n, ht keeps the last record, so the comparisons below see the same
		// controller and the close is triggered by the i==n check.
		for (int i=0;i<=n;i++) {
			if(i<n){
				ht=listHistory.get(i);
			}
			if(lastTemConAddr==-1){
				lastTemConAddr=ht.getTemConAddrCode();
			}
			if(lastTemConName==-1){
				lastTemConName=ht.getTemConName();
			}
			// a gap of more than 31 minutes between records ends the current period
			if (((lastTemConAddr == ht.getTemConAddrCode()
					&& lastTemConName == ht.getTemConName() 
					&& ht.getData5H4() == 0)||lastTemConAddr!=ht.getTemConAddrCode()||lastTemConName!=ht.getTemConName()||i==n
					||(lastHt != null && ht.getDate().getTime() - lastHt.getDate().getTime() > 1860000L)) &&startDate!=null) {
				if(lastTemConAddr == ht.getTemConAddrCode()
						&& lastTemConName == ht.getTemConName() &&i!=n
						&& (lastHt == null || ht.getDate().getTime() - lastHt.getDate().getTime() <= 1860000L)){
					endDate=ht.getDate();
				}else{
					endDate=lastHt.getDate();
				}
				long time=(endDate.getTime()-startDate.getTime())/1000/60;
				fd=new FeeDetails();
				fd.setTemConAddrCode(lastTemConAddr,lastTemConName);
				TempretureController tc=TempretureController.getTemCon(lastTemConAddr, lastTemConName);
				if(tc!=null){
					fd.setSetAddr(tc.getSetAddr());
					fd.setPower(tc.getPowers());
				}
				long start=0;
				long end=0;
				Date currDate=startDate;
				int k=0;
				
				// Cuts the period at price windows day by day. Example with windows 00:00-08:00
				// and 08:00-24:00: for a period from 07:30 to 09:15, the first window gets 30
				// minutes and startDate moves to 08:00. The next window then holds both ends and
				// gets 75 minutes, and the loop stops. This works only if listPD is ordered so
				// that a later window follows the one just cut.
				days: while (currDate.getTime() < endDate.getTime()) {
					for (int j = 0; j < listPD.size(); j++) {
						pd = listPD.get(j);
						start = pd.getFromTime(currDate).getTime();
						end = pd.getToTime(currDate).getTime();
						if (startDate.getTime() >=start && startDate.getTime() < end) {
							fd.setFrom(startDate);
							fd.setUnitPrice(MvcProperties.fees[pd.getType()]);
							if (endDate.getTime() > start&&endDate.getTime() <= end) {
								fd.setTo(endDate);
								fd.setMinutes((int)(endDate.getTime() - startDate.getTime())/1000/60);
								fd.setType((byte)pd.getType());
								if(fd.getMinutes()>0){
									totalTime+=fd.getMinutes();
									listDetails.add(fd);
								}
								break days;
							}else{
								fd.setTo(new Date(end));
								fd.setMinutes((int)(end - startDate.getTime())/1000/60);
								fd.setType((byte)pd.getType());
								if(fd.getMinutes()>0){
									totalTime+=fd.getMinutes();
									listDetails.add(fd);
								}
								// A fresh copy is needed because the detail just added must keep
								// its own from, to and minutes.
								fd = fd.copy();
								startDate=fd.getTo();
							}	
						}
					}
					// Past the last window of a day, counting resumes at the start of the next
					// day.
					currDate = MvcProperties.getNextDayBegin(currDate);
					startDate=currDate;
					k++;
				}
				startDate=null;
			}
			// A record with flag 1 opens a period when none is open, including right after one was
			// closed at this same record.
			if (ht.getData5H4()==1&&startDate==null) {//关机了,开始核减
				startDate=ht.getDate();
			}	
			// After a controller change or a gap longer than 31 minutes, the earlier state is
			// dropped and a period opens here only if this record has flag 1.
			if (lastTemConAddr!=ht.getTemConAddrCode()||lastTemConName!=ht.getTemConName()
					||(lastHt != null && ht.getDate().getTime() - lastHt.getDate().getTime() > 1860000L)) {
				if (ht.getData5H4()==1) {
					startDate = ht.getDate();
				}else{
					startDate=null;
				}
			}
			lastTemConName = ht.getTemConName();
			lastTemConAddr= ht.getTemConAddrCode();
			lastHt=ht;
		}
		return listDetails;
	}

	/**
	 * Sums the cached details for this fee's controller whose start falls on the same calendar day
	 * as the fee's date. Fee amount and minutes are added into the slot for each detail's price
	 * type. Details with zero minutes or zero fee are skipped.
	 */
	@Override
	public List<FeeDetails> get(Fee fee) throws Exception {
		if (listDetails == null || listDetails.size() == 0) {
			fee.setDetails(null);
			return null;
		}
		fee.setTotal(0);
		if(fee==null){
			return null;
		}
		int temConAddrCode=fee.getTemConAddrCode();
		List<FeeDetails> listSub = new ArrayList<FeeDetails>();
		for (FeeDetails fd : listDetails) {
			if (fd.getTemConAddrCode() == temConAddrCode
					&& fd.getFrom().getYear() == fee
							.getDate().getYear()
					&& fd.getFrom().getMonth() == fee
							.getDate().getMonth()
					&& fd.getFrom().getDate() == fee.getDate().getDate()
					&& fd.getMinutes() > 0 && fd.getFee() > 0) {
				// The price type indexes the three slots, which are stored as Money0/TimeLong0
				// through Money2/TimeLong2.
				fee.setFee(fd.getType(), fee.getFee(fd.getType())+fd.getFee());
				fee.setMinute(fd.getType(), fee.getMinute(fd.getType())+fd.getMinutes());
				fee.setTotal(fee.getTotal()+fd.getFee());
				listSub.add(fd);
			}
		}
		fee.setDetails(listSub);
		
		return listSub;
	}

	private float total=0;

	/**
	 * The sum of Fee totals from the latest get(String) or computeFee list call, reset to 0 at the
	 * start of each.
	 */
	@Override
	public float getTotal() {
		return total;
	}

	@Override
	public int getTotalTime() {
		return totalTime;
	}
}
