/*
 * Runs plan tasks end to end in stand-alone mode with the serial port replaced. setUp registers
 * controller ADDR on a named port in the controller map and puts a port into the pool whose
 * addDirective only records into sent. One test inserts, searches and runs a once task through the
 * view's listeners and waits until the task stops itself; the other stores a running daily task
 * and checks that loading a model sends nothing at once and that stop succeeds only once. After
 * each test the PlanTask and PlanTaskLog rows for ADDR are deleted and sent is cleared.
 */
package com.jalroria.planTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jalroria.TempretureController.data.TempretureController;
import com.jalroria.client.Main;
import com.jalroria.directive.Directive;
import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.planTask.data.PlanTask;
import com.jalroria.planTask.gui.PanelPlanTask;
import com.jalroria.planTaskLog.ModelDBImplPlanTaskLog;
import com.jalroria.planTaskLog.data.PlanTaskLog;
import com.jalroria.serialPort.RXTXPort;
import com.jalroria.serialPort.SerialPortPoolManager;
import com.jalroria.user.AuthModel;
import com.jalroria.user.StandAloneUser;
import com.jy.db.ConnectionPool;

import java.awt.Component;
import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** 计划任务：执行后在其时间向温控器发出强制启动指令，记入计划任务日志，停止后不再执行。 */
public class PlanTaskRunTest {
	static final int ADDR = 0x9a01;
	/** the directives the plan task hands to the serial port of controller ADDR */
	static List<Directive> sent = Collections.synchronizedList(new ArrayList<Directive>());
	/**
	 * Created at class load so setUp can register it under 计划任务设置 in the frame it builds.
	 */
	static PanelPlanTask panel = new PanelPlanTask();

	@BeforeClass
	public static void setUp() throws Exception {
		StandAloneUser.login();
		// A bare frame whose only registered panel is the plan task panel.
		Main.gui = new JFrameGuiSuper() {
			{
				mapPanel.put("计划任务设置", panel);
			}
		};
		TempretureController tc = new TempretureController();
		tc.setTemConAddrCode(ADDR);
		tc.setTemConName((short) 1);
		tc.setSerialPort("planTaskPort");
		// The map value is a mutable list holding one controller, number 1 on planTaskPort.
		TempretureController.map.put(ADDR, new ArrayList<TempretureController>(Collections.singletonList(tc)));
		// Overriding addDirective keeps every directive for planTaskPort in sent rather than
		// passing it to the port.
		SerialPortPoolManager.getInstance().map.put("planTaskPort", new RXTXPort("planTaskPort", null) {
			public void addDirective(Directive dir) {
				sent.add(dir);
			}
		});
	}

	@AfterClass
	public static void tearDown() {
		AuthModel.getInstance().logout();
		Main.gui = null;
		TempretureController.map.remove(ADDR);
		SerialPortPoolManager.getInstance().map.remove("planTaskPort");
	}

	@After
	public void cleanUp() throws Exception {
		Connection conn = ConnectionPool.getInstance().getConnection();
		try {
			// Deleting by ADDR after each test leaves stored() at most one task to find in the
			// next test.
			conn.createStatement().executeUpdate("delete from PlanTask where ptTemConAddrCode=" + ADDR);
			conn.createStatement().executeUpdate("delete from PlanTaskLog where ptlTemConAddrCode=" + ADDR);
		} finally {
			ConnectionPool.getInstance().releaseConnection(conn);
		}
		sent.clear();
	}

	static PlanTask task(int mode, String state) {
		PlanTask pt = new PlanTask();
		pt.setPtTemConAddrCode(ADDR);
		pt.setPtTemConName(1);
		pt.setPtType(1);
		pt.setPtMode(mode);
		pt.setPtUserName("admin");
		// The time is now truncated to the minute with seconds fixed at 00, so a once task is
		// already due and a daily task's time for today has just passed.
		pt.setPtTime(new SimpleDateFormat("yyyy年MM月dd日HH时mm分00秒").format(new Date()));
		pt.setPtState(state);
		return pt;
	}

	/**
	 * The first stored task at ADDR, or null if there is none.
	 */
	static PlanTask stored(ModelPlanTask model) throws Exception {
		for (PlanTask pt : model.get())
			if (pt.getPtTemConAddrCode() == ADDR)
				return pt;
		return null;
	}

	@Test(timeout = 30000)
	public void onceTaskSendsForcedStartAtItsTimeLogsItAndStops() throws Exception {
		ModelDBImplPlanTask model = new ModelDBImplPlanTask();
		ViewPlanTaskImpl view = new ViewPlanTaskImpl(model);
		new ControllerPlanTaskImpl(model, view);
		// The address choice is the hex text of ADDR, the same form used in the search below.
		panel.setTemConAddrCodes(new Object[] { Integer.toHexString(ADDR) });
		// Inserted as 已停止; running it changes the state, and the task sets it back to 已停止 once it
		// has finished.
		panel.set(task(0, "已停止"));
		view.alInsert.actionPerformed(null);
		// the 户式控制器号 column shows the address in hex, and the search takes it so
		for (Component c : panel.getJToolBar().getComponents())
			if (c instanceof JTextField)
				((JTextField) c).setText(Integer.toHexString(ADDR));
			else if (c instanceof JComboBox)
				((JComboBox) c).setSelectedItem("户式控制器号");
		view.alSearch.actionPerformed(null);
		assertEquals(1, panel.getTable().getRowCount());
		panel.set(stored(model));
		view.alRun.actionPerformed(null);

		// Polls the stored state; the 30 s timeout fails the test if the task never stops.
		while (!"已停止".equals(stored(model).getPtState()))
			Thread.sleep(100);
		// Codes are masked to 0-255, so a code held in a signed byte compares equal to the int
		// literal.
		assertEquals(2, sent.size());
		assertEquals(0xaa, sent.get(0).getDirectiveCode() & 0xff);
		assertEquals(ADDR, sent.get(0).getTemConAddrCode());
		assertEquals(1, sent.get(0).getData()[0]);
		assertEquals(0xb2, sent.get(1).getDirectiveCode() & 0xff);
		List<PlanTaskLog> logs = ModelDBImplPlanTaskLog.getInstance().get("ptlTemConAddrCode=" + ADDR);
		assertEquals(1, logs.size());
		assertEquals(1, logs.get(0).getDirectiveResult());
		assertEquals(1, logs.get(0).getType());
	}

	@Test(timeout = 30000)
	public void runningDailyTaskIsScheduledAgainAtStartForItsNextTimeAndStops() throws Exception {
		// A new model loads the stored running task at construction, which is when it is scheduled
		// again.
		new ModelDBImplPlanTask().insert(task(1, "执行中"));
		ModelDBImplPlanTask model = new ModelDBImplPlanTask();
		// One second is allowed for any wrong immediate run before checking that nothing was sent.
		Thread.sleep(1000);
		assertTrue("today's time has passed: the next run is tomorrow", sent.isEmpty());

		model.stop(stored(model));
		assertEquals("已停止", stored(model).getPtState());
		// A second stop of the same task must throw; any exception passes.
		try {
			model.stop(stored(model));
			fail("a stopped task stopped again");
		} catch (Exception e) {
		}
	}
}
