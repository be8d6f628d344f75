/*
 * Exercises the workstation's temperature panels against the database without a serial device.
 * setUp logs in stand-alone, builds the live and history views over one shared model, and seeds
 * three readings for two test addresses: once as live entries stamped now and once inserted into
 * temtable at a fixed time. The tests press toolbar buttons on the event thread, while a helper
 * thread answers any file chooser or option pane that appears. tearDown deletes the seeded
 * temtable rows by address.
 */
package com.jalroria.historyTem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalroria.MvcProperties;
import com.jalroria.client.Main;
import com.jalroria.gui.JFrameGui;
import com.jalroria.historyTem.data.HistoryTem;
import com.jalroria.historyTem.data.Payment;
import com.jalroria.historyTem.gui.PanelHistoryTem;
import com.jalroria.user.StandAloneUser;
import com.jy.db.ConnectionPool;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** 实时温度, 历史温度 and their export, 缴费状态, and 温度和启动数据查询's 保存, on the workstation's panels. */
public class HistoryTemJobsTest {
	/**
	 * Addresses of the test readings; tearDown removes every temtable row with either one.
	 */
	static final int H1 = 0x9a01, H2 = 0x9a02;
	static ModelDBImplHistoryTem model;
	static PanelHistoryTem live, history;
	static ControllerHistoryTemImpl controller;
	static ViewHistoryTemD8D9Impl d8d9;

	/**
	 * Only address, controller number and date are set; the other fields keep their defaults.
	 */
	static HistoryTem reading(int addr, int no, Date date) {
		HistoryTem ht = new HistoryTem();
		ht.setTemConAddrCode(addr);
		ht.setTemConName(no);
		ht.setDate(date);
		return ht;
	}

	@BeforeClass
	public static void setUp() throws Exception {
		System.setProperty("gnu.io.rxtx.SerialPorts", Files.createTempDirectory("serial") + "/ttyS90");
		StandAloneUser.login();
		Main.gui = JFrameGui.getGui();
		// A 200 ms refresh lets the live panel apply new search text within the one-second sleeps
		// of the live test.
		MvcProperties.refreshLapse = 200;
		MvcProperties.checkLapse = Integer.MAX_VALUE;
		model = ModelDBImplHistoryTem.getInstance();
		Calendar c = Calendar.getInstance();
		// clear() removes the current time fields, so all seeded history rows share one fixed
		// timestamp with zero seconds and milliseconds.
		c.clear();
		c.set(2010, Calendar.JANUARY, 5, 8, 0);
		List<HistoryTem> readings = new ArrayList<HistoryTem>();
		// Controllers 1 and 2 at H1 and controller 1 at H2, which is why a history search for H1
		// finds two rows.
		for (int[] t : new int[][] { { H1, 1 }, { H1, 2 }, { H2, 1 } }) {
			model.add(reading(t[0], t[1], new Date()));
			readings.add(reading(t[0], t[1], c.getTime()));
		}
		model.inserting("temtable", readings);
		// The reference is not kept; the panel it registers is fetched back from Main.gui below.
		new ViewHistoryTempImpl("实时温度", model, true);
		ViewHistoryTempImpl view = new ViewHistoryTempImpl("历史温度", model, false);
		controller = new ControllerHistoryTemImpl(model, view);
		d8d9 = new ViewHistoryTemD8D9Impl(model);
		live = (PanelHistoryTem) Main.gui.getPanel("实时温度");
		history = (PanelHistoryTem) Main.gui.getPanel("历史温度");
	}

	@AfterClass
	public static void tearDown() throws Exception {
		Connection conn = ConnectionPool.getInstance().getConnection();
		try {
			conn.createStatement().executeUpdate("delete from temtable where TemConAddr in (" + H1 + "," + H2 + ")");
		} finally {
			ConnectionPool.getInstance().releaseConnection(conn);
		}
	}

	/**
	 * Depth-first, in component order, so get(0) is the first matching descendant of the toolbar.
	 */
	static <T extends Component> List<T> find(Container c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component k : c.getComponents()) {
			if (type.isInstance(k))
				found.add(type.cast(k));
			if (k instanceof Container)
				found.addAll(find((Container) k, type));
		}
		return found;
	}

	/** until interrupted, saves to chosen in each file chooser and answers each option pane with its first option */
	public static Thread answer(final File chosen) {
		Thread t = new Thread() {
			public void run() {
				try {
					while (true) {
						for (Window w : Window.getWindows())
							if (w instanceof JDialog && w.isShowing()) {
								// Selection and approval are queued on the event thread; if the
								// dialog still shows on the next 100 ms pass, the same answer is
								// queued again.
								for (final JFileChooser fc : find((JDialog) w, JFileChooser.class))
									SwingUtilities.invokeLater(() -> {
										fc.setSelectedFile(chosen);
										fc.approveSelection();
									});
								// OK_OPTION is 0, the index of the first option.
								for (final JOptionPane op : find((JDialog) w, JOptionPane.class))
									SwingUtilities.invokeLater(() -> op.setValue(JOptionPane.OK_OPTION));
							}
						sleep(100);
					}
				} catch (InterruptedException e) {
				}
			}
		};
		t.start();
		return t;
	}

	/**
	 * search counts among the toolbar buttons whose tooltip is 搜索: 0 is the first, 1 the second;
	 * get() throws if there are fewer.
	 */
	static void click(PanelHistoryTem panel, int search) throws Exception {
		final AbstractButton button = find(panel.getJToolBar(), AbstractButton.class).stream()
				.filter(b -> "搜索".equals(b.getToolTipText())).skip(search).findFirst().get();
		SwingUtilities.invokeAndWait(() -> button.doClick());
	}

	/**
	 * Addresses are read from the table model's list, not from the rendered cells.
	 */
	static List<Integer> addresses(JTable table) {
		List<Integer> shown = new ArrayList<Integer>();
		for (HistoryTem ht : ((TableModelHistoryTem) table.getModel()).getList())
			shown.add(ht.getTemConAddrCode());
		return shown;
	}

	// 实时温度: the refresh filters by the text in the search field, and 条件累加 adds conditions
	@Test(timeout = 30000)
	public void liveSearchKeepsRefreshingAndForgetsClearedConditions() throws Exception {
		final JTextField value = find(live.getJToolBar(), JTextField.class).get(0);
		final JComboBox item = find(live.getJToolBar(), JComboBox.class).get(0);
		// Index 0 is the address condition, given as hex text below.
		item.setSelectedIndex(0);
		// an address that is no hex number, then one that is
		value.setText("zz");
		// No button is pressed here: the table updates only through the periodic refresh, which
		// must still apply the valid address after the text zz.
		Thread.sleep(1000);
		value.setText(Integer.toHexString(H2));
		Thread.sleep(1000);
		assertFalse(addresses(live.getTable()).isEmpty());
		assertFalse(addresses(live.getTable()).contains(H1));

		// With the first checkbox ticked, searches add their conditions; the empty search
		// afterwards clears the address condition, so the final search on controller number 1 must
		// include H2.
		find(live.getJToolBar(), JCheckBox.class).get(0).setSelected(true);
		value.setText(Integer.toHexString(H1));
		click(live, 0);
		value.setText("");
		click(live, 0);
		// 温控器编号 1 alone, the address above was cleared
		item.setSelectedIndex(1);
		value.setText("1");
		click(live, 0);
		Thread.sleep(1000);
		assertTrue(addresses(live.getTable()).contains(H2));
	}

	// 历史温度 with 条件累加: an empty field or a room temperature of 0 adds nothing
	@Test(timeout = 30000)
	public void combinedHistorySearchKeepsItsConditionsOnAnEmptyValue() throws Exception {
		find(history.getJToolBar(), JCheckBox.class).get(0).setSelected(true);
		JTextField value = find(history.getJToolBar(), JTextField.class).get(0);
		find(history.getJToolBar(), JComboBox.class).get(0).setSelectedIndex(0);
		value.setText(Integer.toHexString(H1));
		click(history, 0);
		// H1 has two seeded history rows, controllers 1 and 2; the empty value and the zero room
		// temperature must leave this count unchanged.
		assertEquals(2, history.getTable().getRowCount());
		value.setText("");
		click(history, 0);
		assertEquals(2, history.getTable().getRowCount());
		// The second 搜索 button takes the room temperature field, here 0.
		history.setJTextFieldValue2(0);
		click(history, 1);
		assertEquals(2, history.getTable().getRowCount());
	}

	// 导出 to a name chosen with its suffix
	@Test(timeout = 30000)
	public void exportWritesTheChosenFile() throws Exception {
		// The cast selects the String overload; the null condition loads the rows to export.
		model.get((String) null);
		// The chosen name already ends in .xls, and the file must exist at exactly this path.
		File file = new File(Files.createTempDirectory("export").toFile(), "历史温度.xls");
		Thread answer = answer(file);
		// invokeAndWait returns only after processExport finishes, including the save dialog that
		// the answer thread approves.
		SwingUtilities.invokeAndWait(() -> controller.processExport(false));
		answer.interrupt();
		assertTrue(file.isFile());
	}

	// 缴费状态 is set and taken back, here under another default locale
	@Test(timeout = 30000)
	public void paymentIsStoredAndDeleted() throws Exception {
		Locale locale = Locale.getDefault();
		// Insert and read back run under Locale.US; finally restores the previous default for the
		// other tests.
		Locale.setDefault(Locale.US);
		try {
			Payment p = new Payment();
			p.setTemConAddr(H1);
			p.setDate(new Date());
			p.setState(1);
			ModelDBImplPayment.getInstance().insert(p);
			// get() returns a map keyed by address; after delete, H1 must be absent.
			assertEquals(1, ModelDBImplPayment.getInstance().get().get(H1).getState());
			ModelDBImplPayment.getInstance().delete(p);
			assertNull(ModelDBImplPayment.getInstance().get().get(H1));
		} finally {
			Locale.setDefault(locale);
		}
	}

	// 保存 before any data was fetched shows the failure
	@Test(timeout = 30000)
	public void d8d9SaveWithNothingFetchedShowsTheFailure() throws Exception {
		// No file is chosen; the thread only answers dialogs the failed save may show.
		Thread answer = answer(null);
		SwingUtilities.invokeAndWait(() -> d8d9.alSave.actionPerformed(null));
		answer.interrupt();
		List<String> texts = new ArrayList<String>();
		// The failure text is looked for among the labels of the main frame's content pane;
		// String.valueOf turns a null label text into the string null, so startsWith does not
		// throw.
		for (JLabel l : find(JFrameGui.getGui().getContentPane(), JLabel.class)) texts.add(l.getText());
		assertTrue(texts.toString(), texts.stream()
				.anyMatch(l -> String.valueOf(l).startsWith("java.lang.NullPointerException")));
	}
}
