/*
 * These are end-to-end serial tests. setUp links two pseudo-terminals with socat and starts a
 * device process on one end that answers for A1 (two thermostats) and A2 (one). It writes a
 * spreadsheet that maps the other end to port settings and addresses, then registers four
 * thermostats, including A0, which is on no port, and builds the views. The tests wait for polled
 * readings and logs instead of assuming timing, and they drive panels, listeners, the port and a
 * local center connection. They share the port, the views, the database rows and the serial pool.
 * tearDown stops the port, deletes the rows and ends both processes.
 */
package com.jalroria.TempretureControllerLog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalroria.MvcProperties;
import com.jalroria.TempretureController.ModelDBImplTemCon;
import com.jalroria.TempretureController.data.TempretureController;
import com.jalroria.TempretureController.gui.PanelTemConTree;
import com.jalroria.TempretureControllerLog.data.TemConLog;
import com.jalroria.TempretureControllerLog.gui.PanelTemConfig;
import com.jalroria.TempretureControllerLog.gui.PanelTemConfigDay;
import com.jalroria.TempretureControllerLog.gui.PanelTemConfigSuper;
import com.jalroria.center.ClientCenter;
import com.jalroria.center.CommandDirectiveSetAll;
import com.jalroria.center.CommandInqueryDir;
import com.jalroria.client.BrokerServer;
import com.jalroria.client.Main;
import com.jalroria.client.ModelServer;
import com.jalroria.client.Server;
import com.jalroria.directive.Directive;
import com.jalroria.directive.Directive14;
import com.jalroria.directive.Directive54;
import com.jalroria.excel.ExcelSerialPort;
import com.jalroria.gui.JFrameGui;
import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.gui.JFrameGuiSuperTest;
import com.jalroria.historyTem.HistoryTemJobsTest;
import com.jalroria.historyTem.ModelDBImplHistoryTem;
import com.jalroria.historyTem.ViewHistoryTemD8D9Impl;
import com.jalroria.historyTem.ViewHistoryTempImpl;
import com.jalroria.historyTem.data.HistoryTem;
import com.jalroria.historyTem.gui.PanelD8D9;
import com.jalroria.historyTem.gui.PanelHistoryTem;
import com.jalroria.serialPort.Queue;
import com.jalroria.serialPort.RXTXPort;
import com.jalroria.serialPort.SerialPortPoolManager;
import com.jalroria.user.StandAloneUser;
import com.jalroria.util.ToolKit;
import com.jy.db.ConnectionPool;

import device.ControllerStandIn;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 温控器串口：轮询、设置、查询，对端为 socat 伪终端上的温控器替身(stubs/device/ControllerStandIn)。
 */
public class TemConSerialTest {
	/**
	 * The spreadsheet maps only A1 and A2 to the port, so A0 never answers.
	 */
	static final int A0 = 0x9900, A1 = 0x9901, A2 = 0x9902; // A0 is on no port
	static final String WHERE = " where TemConAddrCode in (" + A0 + "," + A1 + "," + A2 + ")";
	static Process socat, standIn;
	static String port;
	static ViewTemConLogImpl view;

	@BeforeClass
	public static void setUp() throws Exception {
		File dir = Files.createTempDirectory("serial").toFile();
		port = dir + "/ttyS90";
		// Each pty end gets a fixed link name in the temporary directory; raw mode with echo off
		// passes bytes through unchanged.
		socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + port,
				"pty,raw,echo=0,link=" + dir + "/ttyS91").start();
		// The device process is started only once the second link exists, because it opens that
		// path.
		waitFor(() -> new File(dir, "ttyS91").exists());
		// The child JVM runs with the code location of ControllerStandIn as its classpath. Each
		// "hexaddress:count" argument gives the number of thermostats per controller, here
		// "9901:2" and "9902:1".
		standIn = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				new File(ControllerStandIn.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath(),
				"device.ControllerStandIn", dir + "/ttyS91",
				Integer.toHexString(A1) + ":2", Integer.toHexString(A2) + ":1").inheritIO().start();
		// This names the pty path so that RXTX enumerates it as a serial port.
		System.setProperty("gnu.io.rxtx.SerialPorts", port);
		ExcelSerialPort.path = dir + "/serialPort.xls";
		HSSFWorkbook wb = new HSSFWorkbook();
		// On the first sheet, row 2 holds the port name in column 0 and nine setting values in
		// columns 1 to 9.
		HSSFRow row = wb.createSheet().createRow(2);
		row.createCell((short) 0).setCellValue(port);
		int[] setting = { 9600, 8, 1, 0, 1, 200, 0, 0, 255 };
		for (int j = 0; j < setting.length; j++)
			row.createCell((short) (j + 1)).setCellValue(setting[j]);
		// On the second sheet, rows 2 and 3 map the port to A1 and A2, in hex.
		HSSFSheet sheet = wb.createSheet();
		for (int i = 0; i < 2; i++) {
			sheet.createRow(2 + i).createCell((short) 0).setCellValue(port);
			sheet.getRow(2 + i).createCell((short) 1).setCellValue(Integer.toHexString(i == 0 ? A1 : A2));
		}
		FileOutputStream os = new FileOutputStream(ExcelSerialPort.path);
		wb.write(os);
		os.close();

		StandAloneUser.login();
		Main.gui = JFrameGui.getGui();
		// The pool is reset after the property and the spreadsheet exist, so it opens the new pty.
		SerialPortPoolManager.getInstance().reset();
		ModelDBImplTemCon model = ModelDBImplTemCon.getInstance();
		for (int[] t : new int[][] { { A0, 1 }, { A1, 1 }, { A1, 2 }, { A2, 1 } }) {
			TempretureController tc = new TempretureController();
			tc.setTemConAddrCode(t[0]);
			tc.setTemConName((short) t[1]);
			tc.setTemConAddr1("测试小区");
			tc.setWorkstation("0");
			model.insert(tc);
		}
		// The model is initialised after all four inserts, so it loads every thermostat.
		model.init();
		// The D8D9 view is built only for its side effects; the object is not kept.
		new ViewHistoryTemD8D9Impl(ModelDBImplHistoryTem.getInstance());
		view = new ViewTemConLogImpl(ModelDBImplTemConLog.getInstance());
		new ControllerTemConLogImpl(ModelDBImplTemConLog.getInstance(), view);
	}

	@AfterClass
	public static void tearDown() throws Exception {
		// The port is put into the STOP state before it is closed.
		RXTXPort p = SerialPortPoolManager.getInstance().get(port);
		if (p != null) {
			p.setState(RXTXPort.STOP);
			p.close();
		}
		Connection conn = ConnectionPool.getInstance().getConnection();
		try {
			conn.createStatement().executeUpdate("delete from TemConSet" + WHERE);
			conn.createStatement().executeUpdate("delete from TemConLog" + WHERE);
		} finally {
			ConnectionPool.getInstance().releaseConnection(conn);
		}
		// The device process is ended and waited for before socat, which owns the ptys it uses.
		standIn.destroy();
		standIn.waitFor();
		socat.destroy();
	}

	/**
	 * Polls every 100 ms and fails after 200 tries, which is about 20 seconds and stays inside the
	 * 30-second test timeouts.
	 */
	static void waitFor(Callable<Boolean> c) throws Exception {
		for (int i = 0; !c.call(); i++) {
			assertTrue("timed out", i < 200);
			Thread.sleep(100);
		}
	}

	static HistoryTem reading(int addr, int no) {
		// Iterates over a copy of the newest readings, so polling can add to the model's list
		// during the loop.
		for (HistoryTem h : new ArrayList<HistoryTem>(ModelDBImplHistoryTem.getInstance().getNewData()))
			if (h.getTemConAddrCode() == addr && h.getTemConName() == no)
				return h;
		return null;
	}

	/**
	 * Setting currName makes this panel the one the view's listeners act on. The address and
	 * thermostat number are then filled in.
	 */
	static <T extends PanelTemConfigSuper> T show(String name, int addr, int no) {
		JFrameGuiSuper.currName = name;
		T panel = (T) Main.gui.getPanel(name);
		panel.setTemConAddrCode(addr);
		panel.setJTextFieldTemConNo(no);
		return panel;
	}

	@Test(timeout = 30000)
	public void pollYieldsReadingsForEachThermostat() throws Exception {
		waitFor(() -> reading(A1, 1) != null && reading(A1, 2) != null && reading(A2, 1) != null);
		// the stand-in reports set 16, room 15.5 / 15.0, floor 21.0
		assertEquals(15.5f, reading(A1, 1).getTemRoom(), 0.01);
		assertEquals(15.0f, reading(A1, 2).getTemRoom(), 0.01);
		assertEquals(21.0f, reading(A1, 2).getTemfloor(), 0.01);
		// A thermostat counts as online once it has answered a poll.
		assertTrue(TempretureController.getTemCon(A1, 2).isState());
	}

	@Test(timeout = 30000)
	public void setIsConfirmedByB2AndLogged() throws Exception {
		waitFor(() -> TempretureController.getTemCon(A2, 1).isState());
		PanelTemConfig panel = show("非程温度", A2, 1);
		// Byte 0 of the 非程温度 panel is set to 22 before the set directive is sent.
		panel.setByte(0, 22);
		view.alSetConfig.actionPerformed(null);
		waitFor(() -> !ModelDBImplTemConLog.getInstance().get("temConAddrCode=" + A2, true).isEmpty());
		TemConLog log = ModelDBImplTemConLog.getInstance().get("temConAddrCode=" + A2, true).get(0);
		// The newest log of A2 must be the 0xa7 set directive, with the result 成功.
		assertEquals(0xa7, log.getDirective() & 0xff);
		assertEquals("成功", log.getResultName());
		// the controller now reports the new set temperature
		waitFor(() -> reading(A2, 1) != null && reading(A2, 1).getTemSet() == 22);
	}

	@Test(timeout = 30000)
	public void inqueryFillsPanelAndChecksumErrorIsRejected() throws Exception {
		waitFor(() -> TempretureController.getTemCon(A1, 1).isState());
		PanelTemConfig panel = show("温配值", A1, 1);
		// All seven bytes are zeroed so that the next checks can only pass if the reply fills the
		// panel.
		for (int k = 0; k < 7; k++)
			panel.setByte(k, 0);
		view.alInqueryConfig.actionPerformed(null);
		// the stand-in answers with its defaults: 温校 -2, upper 40, lower 6
		waitFor(() -> panel.getByte(1) == 40);
		assertEquals(6, panel.getByte(2));

		byte[] reply = { 0x3a, (byte) 0xb5, (byte) (A1 >> 8), (byte) A1, 1, 0, 30, 5, 5, 5, 30, 6, 0, 0 };
		// The checksum at index 13 is the low byte of the sum of bytes 0 to 12, plus 1. Code 0xb5
		// gives getDueLen 14, so this is a whole frame with a wrong checksum. The panel must keep
		// 40.
		reply[13] = (byte) (ToolKit.getParitySum(reply, 13) + 1);
		SerialPortPoolManager.getInstance().get(port).process(reply);
		assertEquals(40, panel.getByte(1));
	}

	@Test(timeout = 30000)
	public void scheduleReplyGoesToThePanelOfItsDay() throws Exception {
		waitFor(() -> TempretureController.getTemCon(A1, 2).isState());
		PanelTemConfigDay monday = (PanelTemConfigDay) Main.gui.getPanel("周一");
		// Both day panels are zeroed so that a reply written to the wrong one would show.
		monday.setByte(new byte[48]);
		PanelTemConfigDay wednesday = show("周三", A1, 2);
		wednesday.setByte(new byte[48]);
		view.alInqueryConfigDay.actionPerformed(null);
		// the user turns to another day before the reply arrives
		JFrameGuiSuper.currName = "周一";
		waitFor(() -> wednesday.getByte()[47] == 20);
		assertEquals(0, monday.getByte()[0]);
	}

	/** the workstation's listener on a free port, and a center connected to it */
	static ClientCenter center() throws Exception {
		// Port 0 gives a free port. Its number minus one is stored in MvcProperties.port, and the
		// probe socket is closed so that the server can bind.
		ServerSocket free = new ServerSocket(0);
		MvcProperties.port = free.getLocalPort() - 1;
		free.close();
		// Both models are registered in Main.models before the server is created.
		Main.models.put("HistoryTem", ModelDBImplHistoryTem.getInstance());
		Main.models.put("TemConLog", ModelDBImplTemConLog.getInstance());
		new Server(new BrokerServer(new ModelServer()));
		return ClientCenter.getInstance("127.0.0.1");
	}

	// 实时温度's 查询 from the center: the reply waits for the controller's answer
	@Test(timeout = 30000)
	public void centerInqueryReturnsTheControllersAnswer() throws Exception {
		waitFor(() -> TempretureController.getTemCon(A1, 1).isState());
		Directive dir = new Directive14();
		dir.setAddrH(MvcProperties.getHiBYTE(A1));
		dir.setAddrL(MvcProperties.getLowBYTE(A1));
		dir.setNo((byte) 1);
		dir.setDirectiveCode((byte) 0xb5);
		ClientCenter client = center();
		// read blocks until the center's reply, which carries the controller's answer to the 0xb5
		// inquiry.
		client.write(new CommandInqueryDir(A1, dir));
		// the stand-in's defaults: upper limit 40
		assertEquals(40, ((CommandInqueryDir) client.read()).getDir().getData()[1]);
	}

	@Test(timeout = 30000)
	public void logOfTodayIsFoundByDateAndByTheAddressShown() throws Exception {
		// One log object is inserted for A2 and then, with its address changed, for A1. This gives
		// one row per address.
		TemConLog log = new TemConLog();
		log.setTemConAddrCode(A2);
		log.setTemConName(1);
		log.setDirective((byte) 0xa7);
		log.setData("1600000000000000");
		log.setDirectiveResult((byte) 1);
		log.setUser("admin");
		log.setDirectiveTime(new Date());
		ModelDBImplTemConLog.getInstance().insert(log);
		log.setTemConAddrCode(A1);
		ModelDBImplTemConLog.getInstance().insert(log);
		JTable table = view.panel.getTable();
		// 从 and 到 both show today
		view.alSearch3.actionPerformed(null);
		List<Object> shown = new ArrayList<Object>();
		for (int i = 0; i < table.getRowCount(); i++)
			shown.add(table.getValueAt(i, 1));
		assertTrue(shown.contains(Integer.toHexString(A2)));
		// the 户式控制器 column shows the address in hex, and the search takes it so
		for (Component c : view.panel.getJToolBar().getComponents())
			if (c instanceof JTextField)
				((JTextField) c).setText(Integer.toHexString(A2));
			else if (c.getClass() == JComboBox.class)
				((JComboBox) c).setSelectedItem("户式控制器");
		// Both the search and the refresh must keep the filter: every row shown is A2.
		for (ActionListener al : new ActionListener[] { view.alSearch, view.alRefresh }) {
			al.actionPerformed(null);
			assertTrue(table.getRowCount() > 0);
			for (int i = 0; i < table.getRowCount(); i++)
				assertEquals(Integer.toHexString(A2), table.getValueAt(i, 1));
		}
	}

	@Test(timeout = 30000)
	public void liveSearchAndPopupActOnTheThermostatShown() throws Exception {
		waitFor(() -> reading(A1, 1) != null && reading(A2, 1) != null);
		final ViewHistoryTempImpl live = new ViewHistoryTempImpl("实时温度",
				ModelDBImplHistoryTem.getInstance(), true);
		final PanelHistoryTem panel = (PanelHistoryTem) Main.gui.getPanel("实时温度");
		// 温控器地址 = A2 (hex)
		Component[] bar = panel.getJToolBar().getComponents();
		((JComboBox) bar[7]).setSelectedIndex(0);
		((JTextField) bar[9]).setText(Integer.toHexString(A2));
		// The click runs on the event thread, and invokeAndWait returns only after it finishes.
		SwingUtilities.invokeAndWait(() -> ((JButton) bar[10]).doClick());
		assertEquals(1, panel.getTable().getRowCount());
		// 右键第一行 › 温配值
		panel.setPopupMenuIndex(0);
		SwingUtilities.invokeAndWait(() -> live.heat14("温配值"));
		// The dialog opened from row 0 must be for the thermostat of that row, A2.
		assertEquals(A2, ((PanelTemConfig) ViewHistoryTempImpl.dialog.getPanel()).getTemConAddrCode());
		live.recycle();
	}

	/**
	 * Counts the D8D9 readings of one thermostat before noon (n[0]) and from noon on (n[1]). A
	 * null list counts as empty.
	 */
	static int[] halves(int addr, int no) {
		int[] n = new int[2];
		List<HistoryTem> list = ModelDBImplHistoryTem.getInstance().getD8D9();
		for (HistoryTem h : list == null ? new ArrayList<HistoryTem>() : new ArrayList<HistoryTem>(list))
			if (h.getTemConAddrCode() == addr && h.getTemConName() == no)
				n[h.getDate().getHours() < 12 ? 0 : 1]++;
		return n;
	}

	@Test(timeout = 30000)
	public void temperatureDataOfYesterdayComesInBothHalvesForEachThermostat() throws Exception {
		waitFor(() -> TempretureController.getTemCon(A1, 2).isState());
		PanelD8D9 panel = (PanelD8D9) Main.gui.getPanel("温度和启动数据查询");
		Component[] bar = panel.getJToolBar().getComponents();
		((JComboBox) bar[3]).setSelectedItem(Integer.toHexString(A1));
		((JComboBox) bar[7]).setSelectedIndex(1);
		for (final int no : new int[] { 1, 2 }) {
			((JComboBox) bar[5]).setSelectedIndex(no);
			// Each half-day must end with 24 half-hourly readings for the chosen thermostat.
			SwingUtilities.invokeAndWait(() -> ((JButton) bar[10]).doClick());
			// 24 half-hourly readings before noon and 24 after
			waitFor(() -> halves(A1, no)[0] == 24 && halves(A1, no)[1] == 24);
		}
	}

	// 全部户式控制器 goes on past a controller that does not answer
	@Test(timeout = 30000)
	public void allControllersGoOnPastAnOfflineOne() throws Exception {
		waitFor(() -> TempretureController.getTemCon(A2, 1).isState());
		assertFalse(TempretureController.getTemCon(A0, 1).isState());
		PanelD8D9 panel = (PanelD8D9) Main.gui.getPanel("温度和启动数据查询");
		Component[] bar = panel.getJToolBar().getComponents();
		((JComboBox) bar[7]).setSelectedIndex(1);
		// HistoryTemJobsTest.answer runs alongside the blocking click and is interrupted once the
		// click returns.
		Thread answer = HistoryTemJobsTest.answer(null);
		SwingUtilities.invokeAndWait(() -> ((JButton) bar[13]).doClick());
		answer.interrupt();
		// A2 must still get its full data even though A0 does not answer.
		waitFor(() -> halves(A2, 1)[0] == 24 && halves(A2, 1)[1] == 24);
	}

	// 周五's 全部户式控制器设置 passes over an address that has no thermostats here
	@Test(timeout = 30000)
	public void dayForAllSkipsAnAddressWithoutThermostats() throws Exception {
		waitFor(() -> TempretureController.getTemCon(A2, 1).isState());
		PanelTemConfigDay panel = show("周五", A2, 1);
		// 9903 has no thermostats here. A2 must still be set and logged as a successful 0xc5.
		panel.setTemConAddrCodes(new Object[] { "9903", Integer.toHexString(A2) });
		Thread answer = JFrameGuiSuperTest.answer("是(Y)");
		view.alHSKZQDay.actionPerformed(null);
		// join waits for the thread started with "是(Y)" before the test polls the log.
		answer.join();
		waitFor(() -> {
			for (TemConLog log : ModelDBImplTemConLog.getInstance().get("temConAddrCode=" + A2, true))
				if ((log.getDirective() & 0xff) == 0xc5 && log.getResultName().equals("成功"))
					return true;
			return false;
		});
	}

	// 温控器布署: a click on a household controller chooses it, also after an edit of its label
	@Test(timeout = 30000)
	public void deployTreeNodeStaysItsControllerAfterAnEdit() throws Exception {
		final PanelTemConTree panel = (PanelTemConTree) Main.gui.getPanel("温控器布署");
		final JTree tree = (JTree) panel.getComponent(0);
		SwingUtilities.invokeAndWait(() -> {
			JFrameGuiSuperTest.button(panel.getJToolBar(), "刷新").doClick();
			tree.expandRow(1);
			TreePath path = tree.getPathForRow(2);
			tree.startEditingAtPath(path);
			for (JTextField field : JFrameGuiSuperTest.find(tree, JTextField.class))
				field.setText("改名");
			tree.stopEditing();
			Rectangle r = tree.getPathBounds(path);
			// The press lands just inside the edited node's bounds. The node must still select
			// controller A1 after its label has been changed.
			tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, 0, 0, r.x + 1, r.y + 1, 1, false));
		});
		assertEquals(A1, TempretureController.currTC.getTemConAddrCode());
	}

	// a read at the end of a stream (-1) leaves the frame begun in the slot whole
	@Test(timeout = 30000)
	public void endOfStreamLeavesTheFrameWhole() throws Exception {
		byte[] frame = { 0x3a, (byte) 0xb2, (byte) (A1 >> 8), (byte) A1, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0 };
		Queue queue = new Queue();
		// The middle stream is empty, so its read returns -1. The slot must still hold the 14
		// bytes from the two halves in order.
		queue.put(new ByteArrayInputStream(Arrays.copyOf(frame, 5)));
		queue.put(new ByteArrayInputStream(new byte[0]));
		queue.put(new ByteArrayInputStream(Arrays.copyOfRange(frame, 5, 14)));
		assertArrayEquals(frame, Arrays.copyOf(queue.get(), 14));
	}

	// after reset of the open port one write thread polls it
	@Test(timeout = 30000)
	public void resetLeavesOneWriteThread() throws Exception {
		SerialPortPoolManager.getInstance().get(port).reset();
		// Counts live threads named after the port's write thread, and passes once exactly one
		// remains after the reset.
		waitFor(() -> {
			int n = 0;
			for (Thread t : Thread.getAllStackTraces().keySet())
				if (t.getName().equals(port + "_WriteThread"))
					n++;
			return n == 1;
		});
	}

	// 全部户式控制器设置 from the center for a controller on no port here: answered with 失败; for none
	// (every thermostat offline): answered
	@Test(timeout = 30000)
	public void centerSetAllOfAControllerOnNoPortIsAnswered() throws Exception {
		// 0x9903 is not mapped to any port here, so the set-all answer for it must be 失败.
		Directive dir = new Directive54();
		dir.setAddrH(MvcProperties.getHiBYTE(0x9903));
		dir.setAddrL(MvcProperties.getLowBYTE(0x9903));
		dir.setNo((byte) 1);
		dir.setDirectiveCode((byte) 0xc5);
		dir.setData(new byte[48]);
		List<TemConLog> list = new ArrayList<TemConLog>();
		list.add(new TemConLog(dir));
		ClientCenter client = center();
		client.write(new CommandDirectiveSetAll(list, StandAloneUser.login()));
		assertEquals("失败", ((CommandDirectiveSetAll) client.read()).getList().get(0).getResultName());
		// An empty list must still get a reply, with an empty list.
		client.write(new CommandDirectiveSetAll(new ArrayList<TemConLog>(), StandAloneUser.login()));
		assertTrue(((CommandDirectiveSetAll) client.read()).getList().isEmpty());
	}
}
