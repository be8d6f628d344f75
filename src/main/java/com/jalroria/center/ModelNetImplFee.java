/*
 * Fee model for the center client. Requests go through send to ClientCenter, and the lists and
 * totals of each reply are cached in fields. The getters, getIndex, getCount and the export
 * methods read only those fields. send writes a command and accepts only a reply of the same
 * command class, trying up to four times. The date-range computation is built on the single-day
 * request, so a range costs one round trip per day. The single instance comes from getInstance,
 * which creates it lazily.
 */
package com.jalroria.center;

import com.jalroria.MvcProperties;
import com.jalroria.client.Main;
import com.jalroria.excel.ExcelBeanHistoryTem;
import com.jalroria.fee.ModelFee;
import com.jalroria.fee.ViewFee;
import com.jalroria.fee.data.Fee;
import com.jalroria.fee.data.FeeDetails;
import com.jalroria.userOperateLog.data.UserOperateLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Client-side fee model. Computing, inserting, searching and the working-time details go to the
 * monitored workstation; everything else works on the lists of the last reply.
 */
public class ModelNetImplFee implements ModelFee {

	private ClientCenter client;
	private ViewFee view;
	/**
	 * Fees of the last successful compute, insert or search reply. It starts empty so that get and
	 * getCount work before any request.
	 */
	private List<Fee> list = new ArrayList<Fee>();
	/**
	 * Details of the last get(int, Date, Date) reply. It is null until that call succeeds, and
	 * exportExcelTime passes it on as it is.
	 */
	private List<FeeDetails> listDetails;
	/**
	 * Set by computeFee. It holds the reply's total for a single day, or the loop's sum for a
	 * range.
	 */
	private float total;
	private int totalTime;

	private static ModelNetImplFee modelFee;

	public static ModelNetImplFee getInstance() {
		if (modelFee == null)
			modelFee = new ModelNetImplFee();
		return modelFee;
	}

	private ModelNetImplFee() {
	}

	// sends the command up to 4 times; the reply of the same class, or null
	private Command send(Command com) throws Exception {
		// ClientCenter.getInstance is asked on every send. A null instance shows a dialog and
		// returns null without writing anything.
		client = ClientCenter.getInstance();
		if (client == null) {
			JOptionPane.showMessageDialog(null, "...连接中断，无效操作...");
			return null;
		}
		for (int i = 0; i < 4; i++) {
			client.write(com);
			Object obj = client.read();
			// A reply of another class, such as an exception object, is dropped and the command is
			// written again. After four mismatches the status bar shows the failure. Callers
			// assign only on a non-null reply, so they keep their old lists.
			if (com.getClass().isInstance(obj))
				return (Command) obj;
		}
		Main.gui.showStatus("远程数据请求失败");
		return null;
	}

	@Override
	public void addViewListener(ViewFee view) {
		this.view = view;
	}

	@Override
	public void insert(Fee fee) throws Exception {
		CommandInsertFee com = (CommandInsertFee) send(new CommandInsertFee(fee));
		if (com != null)
			list = com.getList();
	}

	@Override
	public void update(Fee fee) throws Exception {
	}

	@Override
	public void delete(Fee fee) throws Exception {
	}

	@Override
	public List<Fee> get() throws Exception {
		return list;
	}

	@Override
	public List<Fee> get(boolean fetch) throws Exception {
		// Answers from the cache; fetch makes no difference here.
		return list;
	}

	@Override
	public List<Fee> get(String cond) throws Exception {
		CommandSearchFee com = (CommandSearchFee) send(new CommandSearchFee(cond));
		if (com != null)
			list = com.getList();
		return list;
	}

	@Override
	public int getIndex(Fee fee, String cond) {
		// Matches by Fee.equals in the cached list. cond is not used, and -1 means the fee was not
		// found.
		return list.indexOf(fee);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public void exportExcel(String excelPath) throws Exception {
		new ExcelBeanHistoryTem().exportExcelFee(excelPath, list);
		// The log entry is written only after the file is written, so a failing export throws
		// before it is logged.
		ModelNetImplUserOperateLog.getInstance().insert(UserOperateLog.FeeDataExport, 1);
	}

	@Override
	public void exportExcelTime(String excelPath) throws Exception {
		new ExcelBeanHistoryTem().exportExcelTime(excelPath, listDetails);
		ModelNetImplUserOperateLog.getInstance().insert(UserOperateLog.FeeDataExport, 1);
	}

	// the workstation computes every controller of the day; the one asked for is kept
	@Override
	public Fee computeFee(int temConAddrCode, Date from) throws Exception {
		// Each call sends a whole-day request, which replaces list and total with the fees of
		// every controller. The first fee with the matching address code is returned, or null if
		// there is none.
		for (Fee fee : computeFee(from)) {
			if (fee.getTemConAddrCode() == temConAddrCode)
				return fee;
		}
		return null;
	}

	@Override
	public List<Fee> computeFee(Date from, Date end, int temConAddrCode)
			throws Exception {
		List<Fee> listCode = new ArrayList<Fee>();
		float sum = 0;
		// end becomes the bound returned by MvcProperties.getNextDayBegin and is exclusive. Each
		// step adds 86,400,000 ms (24 hours). Example: if the bound is exactly three days after
		// from, currDate takes from, from+1 day and from+2 days, giving three requests.
		end = MvcProperties.getNextDayBegin(end);
		for (Date currDate = from; currDate.getTime() < end.getTime(); currDate = new Date(
				currDate.getTime() + 86400000L)) {
			Fee fee = computeFee(temConAddrCode, currDate);
			if (fee != null) {
				listCode.add(fee);
				sum += fee.getTotal();
			}
		}
		// These are set after the loop because each per-day call overwrote list and total with
		// whole-day data for all controllers.
		list = listCode;
		total = sum;
		return list;
	}

	@Override
	public List<Fee> computeFee(Date from) throws Exception {
		CommandComputeFee com = (CommandComputeFee) send(new CommandComputeFee(from));
		// When the request fails, list and total stay as they were and the earlier list is
		// returned.
		if (com != null) {
			list = com.getList();
			total = com.getTotal();
		}
		return list;
	}

	@Override
	public List<FeeDetails> get(int temConAddrCode, Date from, Date to)
			throws Exception {
		CommandSearchFeeDetails com = (CommandSearchFeeDetails) send(new CommandSearchFeeDetails(
				temConAddrCode, from, to));
		if (com != null) {
			// totalTime is taken from the same reply, so getTotalTime belongs to the last details
			// request.
			listDetails = com.getList();
			totalTime = com.getTotalTime();
		}
		return listDetails;
	}

	// the fees of the compute reply already carry their details
	@Override
	public List<FeeDetails> get(Fee fee) throws Exception {
		return fee.getDetails();
	}

	@Override
	public float getTotal() {
		return total;
	}

	@Override
	public int getTotalTime() {
		return totalTime;
	}
}
