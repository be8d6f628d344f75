/*
 * Reads and writes the PlanTaskLog table through one shared instance. ModelDBImplPlanTask's
 * execute calls insert after each run. get loads the rows ordered by ptlTime and caches them, and
 * exportExcel writes that cached list to a spreadsheet and records the export in the user operate
 * log.
 */
package com.jalroria.planTaskLog;

import com.jalroria.excel.ExcelBeanToolKit;
import com.jalroria.planTaskLog.data.PlanTaskLog;
import com.jalroria.userOperateLog.ModelDBImplUserOperateLog;
import com.jalroria.userOperateLog.data.UserOperateLog;
import com.jy.db.ConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * 计划任务日志：表PlanTaskLog，由计划任务执行时写入。
 */
public class ModelDBImplPlanTaskLog implements ModelPlanTaskLog {
	private List<PlanTaskLog> list;
	private ConnectionPool cp = ConnectionPool.getInstance();

	/**
	 * Created when the class loads; the private constructor makes getInstance the only way to
	 * reach it.
	 */
	private static ModelDBImplPlanTaskLog model = new ModelDBImplPlanTaskLog();

	public static ModelDBImplPlanTaskLog getInstance() {
		return model;
	}

	private ModelDBImplPlanTaskLog() {
	}

	@Override
	public List<PlanTaskLog> get(String cond) throws Exception {
		String sql = "select * from PlanTaskLog";
		// cond is appended as a raw where clause; null or empty returns every row.
		if (cond != null && !cond.equals(""))
			sql += " where " + cond;
		sql += " order by ptlTime";
		List<PlanTaskLog> l = new ArrayList<PlanTaskLog>();
		Connection conn = cp.getConnection();
		try {
			ResultSet rs = conn.createStatement().executeQuery(sql);
			while (rs.next()) {
				PlanTaskLog log = new PlanTaskLog();
				log.setNo(rs.getInt("ptlNo"));
				log.setTemConAddrCode(rs.getInt("ptlTemConAddrCode"));
				log.setTemConName(rs.getInt("ptlTemConName"));
				log.setType(rs.getByte("ptlType"));
				log.setDirectiveResult(rs.getByte("ptlResult"));
				log.setUser(rs.getString("ptlUserName"));
				log.setDirectiveTime(rs.getTimestamp("ptlTime"));
				l.add(log);
			}
		} finally {
			cp.releaseConnection(conn);
		}
		// exportExcel writes this list, so an export reflects the last get rather than a fresh
		// read.
		list = l;
		return l;
	}

	@Override
	public void insert(PlanTaskLog log) throws Exception {
		Connection conn = cp.getConnection();
		try {
			PreparedStatement stmt = conn.prepareStatement("insert into PlanTaskLog (ptlTemConAddrCode,ptlTemConName,ptlType,ptlResult,ptlUserName,ptlTime) values(?,?,?,?,?,?)");
			stmt.setInt(1, log.getTemConAddrCode());
			stmt.setInt(2, log.getTemConName());
			stmt.setInt(3, log.getType());
			stmt.setInt(4, log.getDirectiveResult());
			stmt.setString(5, log.getUser());
			// getDirectiveTime must be set, or getTime throws NullPointerException; the Date is
			// turned into a Timestamp for the column.
			stmt.setTimestamp(6, new Timestamp(log.getDirectiveTime().getTime()));
			stmt.executeUpdate();
		} finally {
			cp.releaseConnection(conn);
		}
	}

	@Override
	public void exportExcel(String excelPath) throws Exception {
		ExcelBeanToolKit.exportExcelPTL(excelPath, list);
		// Runs only after the file is written; a failed export throws before the operation is
		// logged.
		ModelDBImplUserOperateLog.getInstance().insert(UserOperateLog.PlanTaskLogExport, 1);
	}
}
