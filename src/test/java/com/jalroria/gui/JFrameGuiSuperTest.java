/*
 * Tests JFrameGuiSuper and dialogs of the workstation GUI: menu labels bound to action methods,
 * menu and tab navigation setting currName, the temperature-parameter and privilege dialogs, the
 * column chooser and the reused history dialog. A modal dialog is opened by a click on another
 * thread. The test thread then finds the showing JDialog with dialog() and presses its buttons,
 * located by text with button() and find(). login sets an admin user and the workstation frame
 * before any test, and logout clears the user.
 */
package com.jalroria.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalroria.MvcProperties;
import com.jalroria.center.gui.JFrameGuiCenter;
import com.jalroria.client.Main;
import com.jalroria.directive.Directive14;
import com.jalroria.gui.panel.ToolBarable;
import com.jalroria.user.AuthSession;
import com.jalroria.user.domObject.User;

import com.jalroria.TempretureController.data.TempretureController;
import com.jalroria.TempretureControllerLog.data.RefTemp;
import com.jalroria.TempretureControllerLog.gui.PanelTemConfig;
import com.jalroria.historyTem.ModelDBImplHistoryTem;
import com.jalroria.historyTem.TableModelHistoryTem;
import com.jalroria.historyTem.data.HistoryTem;
import com.jalroria.server.gui.JFrameGuiServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class JFrameGuiSuperTest {
	/** every label the frames put into mapMenu, and the action it must reach */
	static final Map<String, String> ACTIONS = new HashMap<String, String>();
	static {
		// Pairs of a menu label and the method name it must reach; the outdoor label comes from
		// MvcProperties.
		String[] pairs = { "系统重置", "systemReset", "网络重置", "networkReset", "中心网络重置",
				"centerReset", "退出", "exit", "备份数据库", "backup", "恢复数据库", "restore",
				"上传数据", "uploadData", "系统设置", "systemSetting", "设置温度参数", "setTemParam",
				MvcProperties.outDoorTitle, "outDoor", "关于", "about", "更改密码",
				"changePassword", "生成独立登录用户", "generateUser" };
		for (int i = 0; i < pairs.length; i += 2)
			ACTIONS.put(pairs[i], pairs[i + 1]);
	}

	/**
	 * Set by Recorder's methods and reset to null before each click.
	 */
	static String called;

	/** A frame whose actions only record that they were reached. */
	@SuppressWarnings("serial")
	static class Recorder extends JFrameGuiSuper {
		/**
		 * Adds one item per label to mapMenu before register(), so every label is there when the
		 * items are bound to actions.
		 */
		protected void initGUI() {
			super.initGUI();
			for (String label : ACTIONS.keySet())
				mapMenu.put(label, new JMenuItem(label));
			register();
		}

		public void systemReset() { called = "systemReset"; }
		public void networkReset() { called = "networkReset"; }
		public void centerReset() { called = "centerReset"; }
		public void exit() { called = "exit"; }
		public void backup() { called = "backup"; }
		public void restore() { called = "restore"; }
		public void uploadData() { called = "uploadData"; }
		public void systemSetting() { called = "systemSetting"; }
		public void setTemParam() { called = "setTemParam"; }
		public void outDoor() { called = "outDoor"; }
		public void about() { called = "about"; }
		public void changePassword() { called = "changePassword"; }
		public void generateUser() { called = "generateUser"; }
	}

	@BeforeClass
	public static void login() {
		User user = new User();
		user.setName("admin");
		user.setPassword("admin");
		user.setType((short) 1);
		AuthSession.getInstance().setUser(user);
		Main.gui = JFrameGui.getGui();
	}

	@AfterClass
	public static void logout() {
		AuthSession.getInstance().setUser(null);
	}

	@Test(timeout = 60000)
	public void everyMenuLabelReachesItsAction() {
		Recorder frame = new Recorder();
		for (Map.Entry<String, String> e : ACTIONS.entrySet()) {
			called = null;
			// doClick fires the listeners before it returns, so called is already set for the
			// check.
			frame.mapMenu.get(e.getKey()).doClick();
			assertEquals(e.getKey(), e.getValue(), called);
		}
		// the three windows' own menu items are all among them and bound
		for (JFrameGuiSuper gui : new JFrameGuiSuper[] { JFrameGui.getGui(),
				JFrameGuiServer.getGui(), JFrameGuiCenter.getGui() })
			for (Map.Entry<String, JMenuItem> e : gui.mapMenu.entrySet()) {
				assertTrue(e.getKey(), ACTIONS.containsKey(e.getKey()));
				// Exactly one listener per item, so a single click can't run an action twice.
				assertEquals(e.getKey(), 1, e.getValue().getActionListeners().length);
			}
	}

	@Test(timeout = 60000)
	public void menuAndTabsSetCurrName() {
		JFrameGui gui = JFrameGui.getGui();
		// The frame is shown so that the isShowing checks below can pass.
		gui.setVisible(true);
		item(gui.getJMenuBar(), "周一").doClick();
		assertEquals("周一", JFrameGuiSuper.currName);
		YPanelDef week = gui.mapTabbedPanel.get("周一");
		// Selecting a tab inside the week panel must update currName as the menu does.
		week.setSelectedIndex(week.indexOfTab("周三"));
		assertEquals("周三", JFrameGuiSuper.currName);
		assertTrue(gui.getPanel("周三").isShowing());

		item(gui.getJMenuBar(), "计费统计").doClick();
		assertEquals("计费统计", JFrameGuiSuper.currName);
		assertTrue(((ToolBarable) gui.getPanel("计费统计")).getJToolBar().isShowing());
		gui.setVisible(false);
	}

	@Test(timeout = 60000)
	public void setTemParamWritesTheAlarmLimits() throws Exception {
		final JFrameGui gui = JFrameGui.getGui();
		RefTemp old = ModelDBImplHistoryTem.getInstance().getRefTemp();
		try {
			// The dialog is modal, so the click runs on its own thread and blocks there until 确定
			// closes the dialog.
			Thread click = new Thread() {
				public void run() {
					gui.mapMenu.get("设置温度参数").doClick();
				}
			};
			click.start();
			JDialog dialog = dialog();
			List<JTextField> fields = find(dialog, JTextField.class);
			// Four limits in field order; only the first, 6 as the floor low, and the last, 28 as
			// the room high, are checked.
			String[] limits = { "6", "40", "12", "28" };
			for (int i = 0; i < limits.length; i++)
				fields.get(i).setText(limits[i]);
			button(dialog, "确定").doClick();
			click.join();
			RefTemp ref = ModelDBImplHistoryTem.getInstance().getRefTemp();
			assertEquals(6f, ref.getTemfloorL(), 0);
			assertEquals(28f, ref.getTemRoomH(), 0);
		} finally {
			// Puts the previous limits back even after a failed check.
			ModelDBImplHistoryTem.getInstance().setRefTemp(old);
		}
	}

	// the logged-in user belongs to no group: 备份/恢复 are refused before the path is asked
	@Test(timeout = 60000)
	public void backupAndRestoreAreRefusedWithoutThePrivilege() throws Exception {
		final JFrameGui gui = JFrameGui.getGui();
		for (final String label : new String[] { "备份数据库", "恢复数据库" }) {
			Thread click = new Thread() {
				public void run() {
					gui.mapMenu.get(label).doClick();
				}
			};
			click.start();
			JDialog dialog = dialog();
			// The refusal message must show before any path is asked for.
			assertEquals("无设置权限！", find(dialog, JOptionPane.class).get(0).getMessage());
			button(dialog, "确定").doClick();
			click.join();
		}
	}

	@Test(timeout = 60000)
	public void columnChooserHidesColumnAndKeepsRowColours() throws Exception {
		JTable table = new JTable();
		final TableModelHistoryTem model = new TableModelHistoryTem(
				ModelDBImplHistoryTem.getInstance(), table);
		table.setModel(model);
		List<HistoryTem> list = new ArrayList<HistoryTem>();
		for (int addr = 1; addr <= 2; addr++) {
			HistoryTem ht = new HistoryTem();
			ht.setTemConAddrCode(addr);
			ht.setDate(new Date());
			list.add(ht);
		}
		model.setList(list);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				new ColumnSelectionDialog("温度表列项设置", model.getICS(), model);
			}
		});
		JDialog dialog = dialog();
		// Unticks the third column's box. Afterwards that column's number is -1, the next column
		// moves to 2 and the table has one column fewer.
		find(dialog, JCheckBox.class).get(2).setSelected(false);
		button(dialog, "确定").doClick();
		ItemColumnState[] ics = model.getICS();
		assertEquals(-1, ics[2].getNo());
		assertEquals(2, ics[3].getNo());
		assertEquals(ics.length - 1, table.getColumnCount());
		assertEquals(2, table.getRowCount());
		// Each row's background must still follow its colour option after the columns change.
		for (int row = 0; row < 2; row++)
			assertEquals(MvcProperties.colors[list.get(row).getColorOption()], table
					.prepareRenderer(table.getCellRenderer(row, 0), row, 0).getBackground());
	}

	@Test(timeout = 60000)
	public void reusedHistoryDialogKeepsOnlyTheLastListeners() {
		TempretureController tc = new TempretureController();
		tc.setTemConAddrCode(0x1234);
		tc.setTemConName((short) 1);
		final int[] hits = new int[2];
		JDialogHistoryTem dialog = new JDialogHistoryTem("温控器设置与查询");
		// First set-up with the first setting title, with both listeners counting into hits[0].
		dialog.initData((String) Directive14.setTitles[0][0], tc);
		dialog.register(new ActionListener[] { e -> hits[0]++, e -> hits[0]++ });
		assertTrue(dialog.getPanel() instanceof PanelTemConfig);
		// After re-initialising for 周一 and registering again, one click on 設置 must add exactly 1
		// to hits[1] and nothing to hits[0].
		dialog.initData("周一", tc);
		dialog.register(new ActionListener[] { e -> hits[1]++, e -> hits[1]++ });
		button(dialog.getPanel(), "设置").doClick();
		assertEquals("周一", JDialogHistoryTem.title);
		assertEquals(0, hits[0]);
		assertEquals(1, hits[1]);
		dialog.dispose();
	}

	/** clicks the button of this text in the next dialog that shows, on a thread of its own */
	public static Thread answer(final String text) {
		Thread t = new Thread() {
			public void run() {
				try {
					// An interruption ends the thread without clicking anything.
					button(dialog(), text).doClick();
				} catch (InterruptedException e) {
				}
			}
		};
		t.start();
		return t;
	}

	/** waits for a dialog to show */
	static JDialog dialog() throws InterruptedException {
		while (true) {
			// Returns the first showing JDialog in Window.getWindows order, polling every 100 ms.
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing())
					return (JDialog) w;
			Thread.sleep(100);
		}
	}

	public static JButton button(Container c, String text) {
		for (JButton b : find(c, JButton.class))
			if (text.equals(b.getText()))
				return b;
		// Returns null when no button has this text.
		return null;
	}

	@SuppressWarnings("unchecked")
	public static <T> List<T> find(Container c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		// Depth-first: a matching child is listed before any matches inside it.
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				found.add((T) child);
			if (child instanceof Container)
				found.addAll(find((Container) child, type));
		}
		return found;
	}

	static JMenuItem item(Container c, String label) {
		// A JMenu keeps its items in a popup, so getMenuComponents is used rather than
		// getComponents.
		Component[] children = c instanceof javax.swing.JMenu ? ((javax.swing.JMenu) c)
				.getMenuComponents() : c.getComponents();
		for (Component child : children) {
			if (child instanceof JMenuItem && label.equals(((JMenuItem) child).getText()))
				return (JMenuItem) child;
			if (child instanceof Container) {
				JMenuItem found = item((Container) child, label);
				if (found != null)
					return found;
			}
		}
		return null;
	}
}
