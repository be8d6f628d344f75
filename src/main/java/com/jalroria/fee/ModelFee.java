/*
 * Operations a fee model offers its view: record changes, cached and searched fee lists,
 * per-controller fees for a day or a date range, working-time details, Excel export and the totals
 * of the last computation. In ModelNetImplFee the getters read the state left by the preceding
 * request, so getTotal and getTotalTime follow a compute or details call.
 */
package com.jalroria.fee;

import com.jalroria.fee.data.Fee;
import com.jalroria.fee.data.FeeDetails;

import java.util.Date;
import java.util.List;

public interface ModelFee {
	public void addViewListener(ViewFee view);

	public void insert(Fee fee) throws Exception;

	public void update(Fee fee) throws Exception;

	public void delete(Fee fee) throws Exception;

	public List<Fee> get() throws Exception;

	public List<Fee> get(boolean fetch) throws Exception;

	public List<Fee> get(String cond) throws Exception;

	public int getIndex(Fee fee, String cond);

	public int getCount();

	public void exportExcel(String excelPath) throws Exception;

	public void exportExcelTime(String excelPath) throws Exception;

	public Fee computeFee(int temConAddrCode, Date from) throws Exception;

	/**
	 * The date range comes before the controller's address code, unlike the single-day overload.
	 */
	public List<Fee> computeFee(Date from, Date end, int temConAddrCode)
			throws Exception;

	public List<Fee> computeFee(Date from) throws Exception;

	public List<FeeDetails> get(int temConAddrCode, Date from, Date to)
			throws Exception;

	public List<FeeDetails> get(Fee fee) throws Exception;

	public float getTotal();

	public int getTotalTime();
}
