/*
 * Checks that ModelDBImplFee turns started readings into per-day minutes and money for each price
 * period. The test defines three periods through ModelDBImplPriceDefinition and installs a
 * controller with powers 2000 at ADDR. It stores readings in temtable through
 * ModelDBImplHistoryTem, then asks the fee model for total time, per-day fees and their sum.
 * Finally it drives ViewFeeImpl's search and detail actions. cleanUp runs before the test as well
 * as after it, so rows left by an earlier failed run can't change the sums.
 */
package com.jalroria.fee;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.jalroria.MvcProperties;
import com.jalroria.TempretureController.ModelDBImplTemCon;
import com.jalroria.TempretureController.data.TempretureController;
import com.jalroria.client.Main;
import com.jalroria.fee.data.Fee;
import com.jalroria.gui.JFrameGui;
import com.jalroria.historyTem.ModelDBImplHistoryTem;
import com.jalroria.historyTem.data.HistoryTem;
import com.jalroria.priceDefinition.ModelDBImplPriceDefinition;
import com.jalroria.priceDefinition.ModelPriceDefinition;
import com.jalroria.priceDefinition.data.PriceDefinition;
import com.jalroria.user.StandAloneUser;
import com.jy.db.ConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/**
 * 累计工作时间 and 电费计算: started time in temtable is cut at the 峰谷平 periods, also across
 * midnight, and summed per day into 谷/平/峰 minutes and money.
 */
public class ModelDBImplFeeTest {
	/**
	 * Every temtable and MoneyStatistics row written or deleted here uses this controller address.
	 */
	private static final int ADDR = 0x7e01;
	private ModelPriceDefinition periods = ModelDBImplPriceDefinition.getInstance();
	private ModelDBImplTemCon temCons = ModelDBImplTemCon.getInstance();
	private TempretureController tc = new TempretureController();
	{
		tc.setTemConAddrCode(ADDR);
		tc.setTemConName((short) 1);
		tc.setPowers((short) 2000);
		tc.setWorkstation("0");
	}

	private static Date at(int day, int hour, int minute) {
		Calendar c = Calendar.getInstance();
		// clear() drops the current seconds and milliseconds, so each Date is an exact minute in
		// the default zone.
		c.clear();
		// Calendar is lenient by default, so minutes past 59 roll over; at(5, 0, 450) is 7:30 on 5
		// January.
		c.set(2010, Calendar.JANUARY, day, hour, minute);
		return c.getTime();
	}

	private void period(int num, int type, int from, int to) throws Exception {
		PriceDefinition pd = new PriceDefinition();
		pd.setNum(num);
		pd.setType(type);
		pd.setFromHour(from);
		pd.setToHour(to);
		periods.insert(pd);
	}

	private static HistoryTem reading(Date date, boolean started) {
		HistoryTem ht = new HistoryTem();
		ht.setTemConAddrCode(ADDR);
		ht.setTemConName(1);
		// 0x10 marks the reading as started and 0 as stopped.
		ht.setData5(started ? 0x10 : 0);
		ht.setDate(date);
		return ht;
	}

	@After
	public void cleanUp() throws Exception {
		List<PriceDefinition> list = periods.get();
		if (!list.isEmpty())
			periods.delete(list.get(0));
		// The controller is deleted only when getTemCon finds it at ADDR with name 1.
		if (TempretureController.getTemCon(ADDR, 1) != null)
			temCons.delete(tc);
		Connection conn = ConnectionPool.getInstance().getConnection();
		try {
			for (String table : new String[] { "temtable", "MoneyStatistics" }) {
				PreparedStatement stmt = conn.prepareStatement("delete from " + table + " where TemConAddr=?");
				stmt.setInt(1, ADDR);
				stmt.executeUpdate();
			}
		} finally {
			ConnectionPool.getInstance().releaseConnection(conn);
		}
	}

	@Test(timeout = 120000)
	public void feePerPeriodFromStartedReadings() throws Exception {
		// A stand-alone login and the workstation frame are in place before the fee model and view
		// are used.
		StandAloneUser.login();
		Main.gui = JFrameGui.getGui();
		cleanUp();
		// Type 0 covers hours 0–8, type 2 covers 8–18 and type 1 covers 18–24. The minutes arrays
		// below are indexed by type: 谷 is [0], 平 is [1] and 峰 is [2].
		period(1, 0, 0, 8);
		period(2, 2, 8, 18);
		period(3, 1, 18, 24);
		temCons.get();
		temCons.insert(tc);
		List<HistoryTem> readings = new ArrayList<HistoryTem>();
		// Started readings every 30 minutes from 7:00 to 9:00, then a stop at 9:30; after that,
		// starts at 23:30 and 0:00 and a stop at 0:30 the next day.
		for (int m = 7 * 60; m <= 9 * 60; m += 30)
			readings.add(reading(at(5, 0, m), true));
		readings.add(reading(at(5, 9, 30), false));
		readings.add(reading(at(5, 23, 30), true));
		readings.add(reading(at(6, 0, 0), true));
		readings.add(reading(at(6, 0, 30), false));
		ModelDBImplHistoryTem.getInstance().inserting("temtable", readings);

		ModelFee model = ModelDBImplFee.getInstance();
		model.get(ADDR, at(5, 0, 0), at(7, 0, 0));
		// 210 minutes: 150 from 7:00 to 9:30 plus 60 from 23:30 to 0:30.
		assertEquals(210, model.getTotalTime());
		// Days 5 and 6 each get one entry; the run across midnight is split between them.
		List<Fee> fees = model.computeFee(at(5, 0, 0), at(6, 0, 0), ADDR);
		assertEquals(2, fees.size());
		// 谷 7:00-8:00, 平 23:30-24:00, 峰 8:00-9:30; next day 谷 0:00-0:30; 2 kW
		assertArrayEquals(new int[] { 60, 30, 90 }, fees.get(0).getMinutes());
		// Money is hours × 2 kW × the period's price: 1 h × 2 for 谷, 0.5 h × 2 for 平 and 1.5 h × 2
		// for 峰.
		assertArrayEquals(new float[] { 2 * MvcProperties.fees[0], MvcProperties.fees[1],
				3 * MvcProperties.fees[2] }, fees.get(0).getFees(), 0.001f);
		assertArrayEquals(new int[] { 30, 0, 0 }, fees.get(1).getMinutes());
		// Half an hour at 2 kW at the 谷 price.
		assertEquals(MvcProperties.fees[0], fees.get(1).getTotal(), 0.001f);
		// 合计 of the computed days
		assertEquals(fees.get(0).getTotal() + fees.get(1).getTotal(), model.getTotal(), 0.001f);

		ViewFeeImpl view = new ViewFeeImpl(model);
		view.panel.setTemConAddrCode(ADDR);
		view.panel.setDateStart(at(5, 0, 0));
		// Start and end on the same day, so only day 5's row is found.
		view.panel.setDateEnd(at(5, 0, 0));
		view.alSearch.actionPerformed(null);
		assertEquals(1, view.tableModel.getRowCount());
		// 细目显示 of the day found: 谷, 峰 and 平
		view.panel.getTable().setRowSelectionInterval(0, 0);
		view.alRefreshDetails.actionPerformed(null);
		assertEquals(3, view.tableModelDetails.getRowCount());
	}
}
