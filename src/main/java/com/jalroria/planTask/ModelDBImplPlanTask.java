/*
 * Stores plan tasks in the PlanTask table and runs them on java.util.Timer objects. insert, updata
 * and delete write the table through pooled connections and then call fireModelChange so the
 * registered view reloads. get rebuilds the cached list that get(int), getCount and getIndex read.
 * run calls schedule, which parses ptTime, starts a daemon Timer kept in timers by ptNo, and fires
 * execute once or daily. execute builds a Directive14, sends it through configs and inserts a
 * PlanTaskLog. stop cancels and removes the timer and saves the state, and the constructor
 * reschedules rows saved as 执行中.
 */
package com.jalroria.planTask;

import com.jalroria.directive.Directive;
import com.jalroria.directive.Directive14;
import com.jalroria.planTask.data.PlanTask;
import com.jalroria.planTaskLog.ModelDBImplPlanTaskLog;
import com.jalroria.planTaskLog.data.PlanTaskLog;
import com.jalroria.serialPort.RXTXPort;
import com.jy.db.ConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 计划任务：表PlanTask。执行时按任务时间（一次或每天）向温控器发送强制启动指令，并记入计划任务日志。
 */
public class ModelDBImplPlanTask implements ModelPlanTask {
	/**
	 * One day in milliseconds: 1000*60*60*24 = 86,400,000, which fits in an int before it is
	 * widened to long.
	 */
	private static final long DAY = 1000 * 60 * 60 * 24;
	private ViewPlanTask view;
	private List<PlanTask> list;
	private ConnectionPool cp = ConnectionPool.getInstance();
	/** 执行中任务的定时器，键为任务序号 */
	private Map<Integer, Timer> timers = new ConcurrentHashMap<Integer, Timer>();

	public ModelDBImplPlanTask() {
		// 程序启动时重新执行状态为执行中的任务
		try {
			// get() also fills list, so the cache is ready as soon as the model exists. The first
			// exception, such as an unparsable ptTime, ends the loop and is only printed, so
			// running rows after it are not scheduled. This path calls schedule without updata, so
			// stored states stay as they are.
			for (PlanTask pt : get()) {
				if ("执行中".equals(pt.getPtState()))
					schedule(pt);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void addViewListener(ViewPlanTask view) {
		this.view = view;
	}

	/**
	 * Only the single view set by addViewListener is told; changes made before it is set reach no
	 * one.
	 */
	protected void fireModelChange(Object obj) {
		if (view != null)
			view.processModelChange(obj);
	}

	@Override
	public void insert(PlanTask pt) throws Exception {
		Connection conn = cp.getConnection();
		try {
			// ptNo is left out of the column list, so its value comes from the database.
			PreparedStatement stmt = conn.prepareStatement("insert into PlanTask (ptTemConAddrCode,ptTemConName,ptType,ptMode,ptUserName,ptTime,ptState) values(?,?,?,?,?,?,?)");
			setValues(stmt, pt);
			stmt.executeUpdate();
		} finally {
			cp.releaseConnection(conn);
		}
		// Reached only after the write succeeds; a failed statement throws out of the method and
		// the view is not told.
		fireModelChange(null);
	}

	@Override
	public void updata(PlanTask pt) throws Exception {
		Connection conn = cp.getConnection();
		try {
			PreparedStatement stmt = conn.prepareStatement("update PlanTask set ptTemConAddrCode=?,ptTemConName=?,ptType=?,ptMode=?,ptUserName=?,ptTime=?,ptState=? where ptNo=?");
			setValues(stmt, pt);
			// Parameter 8 is the where clause; setValues has already bound 1 to 7.
			stmt.setInt(8, pt.getPtNo());
			stmt.executeUpdate();
		} finally {
			cp.releaseConnection(conn);
		}
		fireModelChange(null);
	}

	/**
	 * Binds the seven shared columns as parameters 1 to 7. The insert and update SQL both list
	 * these columns in exactly this order.
	 */
	private void setValues(PreparedStatement stmt, PlanTask pt) throws Exception {
		stmt.setInt(1, pt.getPtTemConAddrCode());
		stmt.setInt(2, pt.getPtTemConName());
		stmt.setInt(3, pt.getPtType());
		stmt.setInt(4, pt.getPtMode());
		stmt.setString(5, pt.getPtUserName());
		stmt.setString(6, pt.getPtTime());
		stmt.setString(7, pt.getPtState());
	}

	@Override
	public void delete(PlanTask pt) throws Exception {
		// The timer is cancelled before the row is removed, so a running task stops firing even if
		// the delete then fails.
		Timer t = timers.remove(pt.getPtNo());
		if (t != null)
			t.cancel();
		Connection conn = cp.getConnection();
		try {
			PreparedStatement stmt = conn.prepareStatement("delete from PlanTask where ptNo=?");
			stmt.setInt(1, pt.getPtNo());
			stmt.executeUpdate();
		} finally {
			cp.releaseConnection(conn);
		}
		fireModelChange(null);
	}

	@Override
	public List<PlanTask> get() throws Exception {
		return get(null);
	}

	@Override
	public List<PlanTask> get(String cond) throws Exception {
		String sql = "select * from PlanTask";
		// cond is appended as a raw where clause; null or empty selects every row. Rows always
		// come back ordered by ptNo.
		if (cond != null && !cond.equals(""))
			sql += " where " + cond;
		sql += " order by ptNo";
		List<PlanTask> l = new ArrayList<PlanTask>();
		Connection conn = cp.getConnection();
		try {
			ResultSet rs = conn.createStatement().executeQuery(sql);
			while (rs.next()) {
				PlanTask pt = new PlanTask();
				pt.setPtNo(rs.getInt("ptNo"));
				pt.setPtTemConAddrCode(rs.getInt("ptTemConAddrCode"));
				pt.setPtTemConName(rs.getInt("ptTemConName"));
				pt.setPtType(rs.getInt("ptType"));
				pt.setPtMode(rs.getInt("ptMode"));
				pt.setPtUserName(rs.getString("ptUserName"));
				pt.setPtTime(rs.getString("ptTime"));
				pt.setPtState(rs.getString("ptState"));
				// Attaches the live Timer for this ptNo; a task with no entry in timers gets null.
				pt.setTimer(timers.get(pt.getPtNo()));
				l.add(pt);
			}
		} finally {
			cp.releaseConnection(conn);
		}
		// Replaces the cache used by get(int), getCount and getIndex; a caller still holding the
		// old list keeps seeing the old rows.
		list = l;
		return l;
	}

	@Override
	public PlanTask get(int index) {
		// An index past the end gives null, but a negative index still reaches list.get and
		// throws.
		return (list != null && index < list.size()) ? list.get(index) : null;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public int getIndex(PlanTask pt) {
		return list == null ? -1 : list.indexOf(pt);
	}

	@Override
	public void configs(int temConAddrCode, Directive dir) throws Exception {
		// An invalid directive throws before anything is handed to RXTXPort.
		if (!dir.valid())
			throw new Exception("存在数据无效！");
		// Hands dir to RXTXPort.addDirective, then whatever dir.getB2() returns, both for the same
		// address code.
		RXTXPort.addDirective(temConAddrCode, dir);
		RXTXPort.addDirective(temConAddrCode, dir.getB2());
	}

	@Override
	public synchronized void run(PlanTask pt) throws Exception {
		schedule(pt);
		pt.setPtState("执行中");
		updata(pt);
	}

	private void schedule(final PlanTask pt) throws Exception {
		// ptTime must match the panel's pattern, with seconds written as 00; text that does not
		// parse throws ParseException before any timer exists.
		Date date = new SimpleDateFormat("yyyy年MM月dd日HH时mm分00秒").parse(pt.getPtTime());
		// A daemon timer thread does not keep the JVM running.
		Timer t = new Timer(true);
		pt.setTimer(t);
		// Any timer already held for this ptNo is replaced and cancelled, so running a task twice
		// leaves one schedule.
		Timer old = timers.put(pt.getPtNo(), t);
		if (old != null)
			old.cancel();
		TimerTask task = new TimerTask() {
			public void run() {
				execute(pt);
			}
		};
		// Mode 1 is daily, matching index 1 of PanelPlanTask.modes; every other value is treated
		// as one-shot.
		if (pt.getPtMode() == 1) {
			// 每天执行：从下一个执行时刻开始，错过的不再补发
			while (date.before(new Date()))
				date = new Date(date.getTime() + DAY);
			// Example: ptTime is 08:00 three days ago and it is now 10:00. The loop adds DAY four
			// times, through 08:00 two days ago, yesterday and today, and stops at 08:00 tomorrow.
			// From then on the task repeats every 86,400,000 ms.
			t.scheduleAtFixedRate(task, date, DAY);
		} else {
			// A one-shot time already in the past runs at once, because Timer.schedule fires past
			// dates immediately.
			t.schedule(task, date);
		}
	}

	/** 发送强制启动指令并记入计划任务日志；一次执行的任务随后停止 */
	private void execute(PlanTask pt) {
		Directive14 dir = new Directive14();
		// The address code is split into high and low bytes. For example, 0x1A2B gives AddrH 0x1A
		// and AddrL 0x2B, and bits above 16 are dropped.
		dir.setAddrH((byte) (pt.getPtTemConAddrCode() >> 8));
		dir.setAddrL((byte) pt.getPtTemConAddrCode());
		dir.setNo((byte) pt.getPtTemConName());
		dir.setDirectiveCode((byte) 0xaa);
		// Data byte 0 is ptType, the index into PanelPlanTask.types; byte 1 is taken from
		// Directive14.defaultValues[9][1].
		dir.getData()[0] = (byte) pt.getPtType();
		dir.getData()[1] = ((Number) Directive14.defaultValues[9][1]).byteValue();
		dir.setUser(pt.getPtUserName());
		PlanTaskLog log = new PlanTaskLog(dir);
		log.setType((byte) pt.getPtType());
		log.setUser(pt.getPtUserName());
		try {
			configs(pt.getPtTemConAddrCode(), dir);
			// Result 1 is set only when configs returns normally; the log table shows 1 as 成功 and
			// any other value as 失败.
			log.setDirectiveResult((byte) 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The log is written even when the send failed. A one-shot task then stops itself, which
		// cancels its own timer from inside its run and saves 已停止. If the insert throws, stop is
		// skipped and the row stays 执行中.
		try {
			ModelDBImplPlanTaskLog.getInstance().insert(log);
			if (pt.getPtMode() != 1)
				stop(pt);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public synchronized void stop(PlanTask pt) throws Exception {
		// Without a live timer the call throws, so stopping twice, or stopping a task not
		// scheduled in this session, leaves the row untouched.
		Timer t = timers.remove(pt.getPtNo());
		if (t == null)
			throw new Exception("该任务并未执行！");
		t.cancel();
		pt.setTimer(null);
		pt.setPtState("已停止");
		updata(pt);
	}
}
