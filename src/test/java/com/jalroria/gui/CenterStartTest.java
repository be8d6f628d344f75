/*
 * Starts the command center through ProgramStart with a newly registered workstation, then checks
 * its window, its actions and its network models. Some tests use a workstation listener started in
 * this JVM. All tests share the static server and gui; workstation() starts the listener at most
 * once and is called before ClientCenter connects. statusTexts, waitFor and answer let the test
 * thread follow the status bar and answer input dialogs while the GUI works on its own threads.
 */
package com.jalroria.gui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalroria.MvcProperties;
import com.jalroria.TempretureController.ModelDBImplTemCon;
import com.jalroria.TempretureController.data.TempretureController;
import com.jalroria.TempretureControllerLog.data.TemConLog;
import com.jalroria.TempretureControllerLog.gui.PanelTemConfigDay;
import com.jalroria.center.ClientCenter;
import com.jalroria.center.InqueryDirThread;
import com.jalroria.center.MainCenter;
import com.jalroria.center.ModelNetImplPayment;
import com.jalroria.center.ModelNetImplUserOperateLog;
import com.jalroria.center.SetDirAllThread;
import com.jalroria.center.SetDirThread;
import com.jalroria.center.ViewWk;
import com.jalroria.center.gui.JFrameGuiCenter;
import com.jalroria.center.gui.PanelWorkstationManaged;
import com.jalroria.client.BrokerServer;
import com.jalroria.client.Main;
import com.jalroria.client.Server;
import com.jalroria.directive.Directive;
import com.jalroria.directive.Directive14;
import com.jalroria.directive.Directive54;
import com.jalroria.historyTem.ModelDBImplHistoryTem;
import com.jalroria.historyTem.ModelDBImplPayment;
import com.jalroria.historyTem.data.Payment;
import com.jalroria.server.ModelServer;
import com.jalroria.server.data.Workstation;
import com.jalroria.userOperateLog.data.UserOperateLog;
import com.jalroria.util.ToolKit;
import com.jy.db.ConnectionPool;

import java.awt.Component;
import java.awt.Window;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The command center (login type 3) started as the login window starts it, at a server in this JVM. */
public class CenterStartTest {
	static ModelServer server;
	static JFrameGuiSuper gui;

	@BeforeClass
	public static void start() throws Exception {
		server = ProgramStart.server();
		Workstation w = new Workstation();
		// A 10-digit zero-padded number from nanoTime becomes the post code and
		// ProgramStart.registered, and the host id is that number with a C in front; for example,
		// 1234567 gives 0001234567 and C0001234567.
		w.setPostCode(ProgramStart.registered = String.format("%010d", System.nanoTime() % 10000000000L));
		w.setHostId("C" + ProgramStart.registered);
		server.insert(w);
		// Login type 3 starts the center, with MainCenter.initApplication as its startup step.
		gui = ProgramStart.start(3, new Runnable() {
			public void run() {
				MainCenter.initApplication();
			}
		});
	}

	@AfterClass
	public static void cleanUp() throws Exception {
		ProgramStart.cleanUp();
	}

	@Test(timeout = 120000)
	public void centerShowsItsPanelsAndListsTheWorkstations() throws Exception {
		assertSame(JFrameGuiCenter.getGui(), gui);
		ProgramStart.assertPanels(gui);
		// The table has one row per workstation stored on the server, including the one just
		// inserted.
		assertEquals(server.get().size(), ((PanelWorkstationManaged) gui
				.getPanel("工作站监控")).getTable().getRowCount());
	}

	static boolean listening;

	/** a workstation's listener on port+1 in this JVM */
	static void workstation() throws Exception {
		// Protects against a second listener being started on the same port by a later test.
		if (listening)
			return;
		listening = true;
		Main.models.put("TempretureController", ModelDBImplTemCon.getInstance());
		Main.models.put("HistoryTem", ModelDBImplHistoryTem.getInstance());
		Main.models.put("Payment", ModelDBImplPayment.getInstance());
		new Server(new BrokerServer(new com.jalroria.client.ModelServer()));
	}

	/** the texts the status bar shows from now on */
	static List<String> statusTexts() throws Exception {
		// The status label is reached by reflection because it can't be accessed from here.
		Field f = JFrameGuiSuper.class.getDeclaredField("status");
		f.setAccessible(true);
		// A Vector is used because the listener adds texts from the Swing thread while the test
		// thread reads them.
		final List<String> texts = new Vector<String>();
		((JLabel) f.get(gui)).addPropertyChangeListener("text", e -> texts.add((String) e.getNewValue()));
		return texts;
	}

	static void waitFor(List<String> texts, String text) throws Exception {
		// Polls every 20 ms with no limit of its own; the test's timeout ends a wait that never
		// succeeds.
		while (!texts.contains(text))
			Thread.sleep(20);
	}

	/** answers the center's input dialog with a path, or cancels it when path is null */
	static void answer(final String path) throws Exception {
		while (true) {
			// Looks for a showing dialog that holds a JOptionPane, trying again every 50 ms until
			// one appears.
			for (Window w : Window.getWindows())
				if (w.isShowing() && w instanceof JDialog)
					for (Component c : ((JDialog) w).getContentPane().getComponents())
						if (c instanceof JOptionPane) {
							final JOptionPane pane = (JOptionPane) c;
							// Runs on the Swing thread. Setting the value closes the dialog, and a
							// null path answers CANCEL_OPTION without setting any input.
							SwingUtilities.invokeAndWait(() -> {
								if (path != null)
									pane.setInputValue(path);
								pane.setValue(path == null ? JOptionPane.CANCEL_OPTION : JOptionPane.OK_OPTION);
							});
							return;
						}
			Thread.sleep(50);
		}
	}

	static int backups() throws Exception {
		Connection conn = ConnectionPool.getInstance().getConnection();
		try {
			// Counts backup entries in the operation log by their DataBackup label, so a cancelled
			// backup must leave the count unchanged.
			PreparedStatement stmt = conn.prepareStatement("select count(*) from UserOperateLog where uolIncident=?");
			stmt.setString(1, UserOperateLog.userOperates[UserOperateLog.DataBackup]);
			ResultSet rs = stmt.executeQuery();
			rs.next();
			return rs.getInt(1);
		} finally {
			ConnectionPool.getInstance().releaseConnection(conn);
		}
	}

	// 数据库备份 from the center: a cancelled path sends nothing, and a failed backup is shown as failed
	@Test(timeout = 60000)
	public void backupCancelledSendsNothingAndAFailureIsShown() throws Exception {
		workstation();
		ClientCenter.getInstance(MvcProperties.host);
		List<String> texts = statusTexts();
		int n = backups();
		gui.backup();
		// answer waits for the dialog that gui.backup() opens, so it must come after that call.
		answer(null);
		waitFor(texts, "数据库备份取消");
		assertEquals(n, backups());
		gui.backup();
		// A folder that doesn't exist makes the workstation's backup fail.
		answer("/nonexistent");
		waitFor(texts, "数据库备份失败");
	}

	// the link to the workstation is lost: 查询 and 设置 end as failed, a log lookup finds nothing
	@Test(timeout = 30000)
	public void lostLinkEndsRequestsAsFailed() throws Exception {
		// The requests below run with ClientCenter obtained from a null host.
		ClientCenter.getInstance(null);
		List<String> texts = statusTexts();
		Directive dir = new Directive14();
		Thread[] requests = { new InqueryDirThread(0x101, dir), new SetDirThread(0x101, dir),
				new SetDirAllThread(new ArrayList<TemConLog>()) };
		for (Thread t : requests) {
			// The status is blanked and the list cleared, so the failure text changes again and is
			// recorded even if the previous request showed it.
			gui.showStatus("");
			texts.clear();
			// run() is called directly, so each request finishes on the test thread before the
			// check.
			t.run();
			assertTrue(t.getClass().getName(), texts.contains("远程设置请求失败"));
		}
		// -1 is the result when the lookup finds nothing.
		assertEquals(-1, ModelNetImplUserOperateLog.getInstance().getIndex(new UserOperateLog(), null));
	}

	// 监控 a workstation (its listener on port+1 in this JVM): the 日程/周程 panels get its controllers too
	@Test(timeout = 60000)
	public void monitoredWorkstationsControllersReachTheSchedulePanels() throws Exception {
		// For a non-negative nanoTime the address falls in 0x7C00..0x7FFF.
		int addr = 0x7c00 + (int) (System.nanoTime() % 0x400);
		workstation();
		// installed on the workstation as 温控器安装设置 installs it
		ModelDBImplTemCon model = ModelDBImplTemCon.getInstance();
		TempretureController tc = new TempretureController();
		tc.setTemConAddrCode(addr);
		tc.setTemConName((short) 1);
		tc.setWorkstation("0");
		model.insert(tc);
		try {
			ClientCenter.getInstance(MvcProperties.host);
			ViewWk.init();
			// Every Directive54 title except the last names a schedule panel, and each must keep
			// the new address after setTemConAddrCode.
			for (int i = 0; i < Directive54.titles.length - 1; i++) {
				PanelTemConfigDay panel = (PanelTemConfigDay) gui.getPanel(Directive54.titles[i]);
				panel.setTemConAddrCode(addr);
				assertEquals(Directive54.titles[i], addr, panel.getTemConAddrCode());
			}
		} finally {
			// The controller is removed even if a panel check fails.
			model.delete(tc);
		}
	}

	// a 周一 查询's reply reaches the center with no port name, as InqueryDirThread parses it
	@Test(timeout = 30000)
	public void scheduleReplyWithoutPortFillsItsPanel() throws Exception {
		Directive54 reply = new Directive54();
		reply.setDirectiveCode((byte) 0xd1);
		reply.setAddrH(MvcProperties.getHiBYTE(0x101));
		reply.setAddrL(MvcProperties.getLowBYTE(0x101));
		reply.setNo((byte) 1);
		// 48 data bytes with a non-zero last byte, so the panel can't match just by being all
		// zeros.
		byte[] data = new byte[48];
		data[47] = 20;
		reply.setData(data);
		// Parsing the raw directive must give a result and must also fill the 周一 panel with its
		// data bytes.
		assertNotNull(ToolKit.getDirectiveFromBuffer(reply.toDirective(), reply.getName()));
		assertArrayEquals(data, ((PanelTemConfigDay) gui.getPanel("周一")).getByte());
	}

	// 缴费状态 set, then deleted, from the center: the payment leaves the center's map too
	@Test(timeout = 60000)
	public void paymentDeletedFromTheCenterIsGone() throws Exception {
		workstation();
		ClientCenter.getInstance(MvcProperties.host);
		Payment p = new Payment();
		p.setTemConAddr(0x7800 + (int) (System.nanoTime() % 0x400));
		p.setState(1);
		p.setDate(new Date());
		ModelNetImplPayment model = ModelNetImplPayment.getInstance();
		model.insert(p);
		// The map from get(false) is keyed by controller address.
		assertTrue(model.get(false).containsKey(p.getTemConAddr()));
		model.delete(p);
		assertFalse(model.get(false).containsKey(p.getTemConAddr()));
		// Checked again through the model's other get form.
		assertFalse(model.get(null, true).containsKey(p.getTemConAddr()));
	}
}
