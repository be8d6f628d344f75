package com.jalroria.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jalroria.MvcProperties;
import com.jalroria.TempretureController.data.TempretureController;
import com.jalroria.client.InvalidUserException;
import com.jalroria.client.Main;
import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.historyTem.ModelDBImplHistoryTem;
import com.jalroria.historyTem.TemChart;
import com.jalroria.historyTem.ViewHistoryTempImpl;
import com.jalroria.historyTem.data.HistoryTem;
import com.jalroria.historyTem.gui.PanelHistoryChart;
import com.jalroria.historyTem.gui.PanelHistoryTem;
import com.jalroria.server.data.Workstation;
import com.jalroria.server.gui.DialogInsertWks;
import com.jalroria.server.gui.JFrameGuiServer;
import com.jalroria.user.AuthModel;
import com.jalroria.user.ControllerPrivilegeImpl;
import com.jalroria.user.ViewPrivilegeImpl;
import com.jalroria.user.ViewUserImpl;
import com.jalroria.user.db.ModelPrivilegeDBImpl;
import com.jalroria.user.db.ModelUserDBImpl;
import com.jalroria.user.domObject.Privilege;
import com.jalroria.user.domObject.User;
import com.jalroria.user.gui.PanelGroupPrivilege;
import com.jalroria.user.gui.PanelPrivilege;
import com.jalroria.user.gui.PanelUser;
import com.jy.db.ConnectionPool;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The server's registration dialog and its history views, driven as the server's user drives them. */
public class ServerGuiJobsTest {
	static JFrameGuiSuper gui;
	static Map<Integer, List<TempretureController>> controllers;
	static List<String> registered = new ArrayList<String>();

	@BeforeClass
	public static void login() throws Exception {
		User user = new User();
		user.setName("admin");
		user.setPassword("admin");
		user.setType((short) 2);
		AuthModel.getInstance().login(user);
		gui = Main.gui;
		Main.gui = JFrameGuiServer.getGui();
		controllers = new HashMap<Integer, List<TempretureController>>(TempretureController.map);
	}

	@AfterClass
	public static void logout() throws Exception {
		Main.gui = gui;
		AuthModel.getInstance().logout();
		TempretureController.map.clear();
		TempretureController.map.putAll(controllers);
		ModelDBImplHistoryTem.getInstance().setTableName("temtable"); // the workstation's own table
		Connection conn = ConnectionPool.getInstance().getConnection();
		for (String postCode : registered) {
			conn.createStatement().executeUpdate("drop table if exists tem" + postCode);
			PreparedStatement pStmt = conn.prepareStatement("delete from Workstation where postCode=?");
			pStmt.setString(1, postCode);
			pStmt.executeUpdate();
		}
		ConnectionPool.getInstance().releaseConnection(conn);
	}

	static String postCode() {
		String postCode = String.format("%010d", System.nanoTime() % 10000000000L);
		registered.add(postCode);
		return postCode;
	}

	static Window showing(Class<?> type) throws InterruptedException {
		while (true) {
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing())
					return w;
			Thread.sleep(50);
		}
	}

	static <T extends Component> List<T> find(Container c, Class<T> type, List<T> found) {
		for (Component k : c.getComponents()) {
			if (type.isInstance(k))
				found.add(type.cast(k));
			if (k instanceof Container)
				find((Container) k, type, found);
		}
		return found;
	}

	static void click(final AbstractButton b) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				b.doClick();
			}
		});
	}

	@Test(timeout = 30000)
	public void unknownWorkstationIsRegisteredThroughTheDialog() throws Exception {
		final ModelServer model = new ModelServer();
		final String mac = "R" + System.nanoTime();
		ServerSocket server = new ServerSocket(0);
		final Socket skt = new Socket(MvcProperties.host, server.getLocalPort());
		Thread login = new Thread() {
			public void run() {
				try {
					model.online(mac, skt, "admin");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		login.start();
		DialogInsertWks dialog = (DialogInsertWks) showing(DialogInsertWks.class);
		JTextField code = find(dialog, JTextField.class, new ArrayList<JTextField>()).get(0);
		JButton button = null;
		for (JButton b : find(dialog, JButton.class, new ArrayList<JButton>()))
			if (button == null && b.getClass() == JButton.class)
				button = b; // 确定, the combo boxes' arrows aside
		final JButton ok = button;
		code.setText("12345");
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				ok.doClick();
			}
		});
		while (dialog.getOwnedWindows().length == 0 || !dialog.getOwnedWindows()[0].isShowing())
			Thread.sleep(50);
		dialog.getOwnedWindows()[0].dispose(); // 工作站码必须10字符
		assertTrue(dialog.isShowing());
		String postCode = postCode();
		code.setText(postCode);
		click(ok);
		login.join();
		skt.close();
		server.close();
		Workstation w = model.get().get(model.get().size() - 1);
		assertEquals(postCode, w.getPostCode());
		assertEquals("正常", w.getStateString());
		File xls = File.createTempFile("wks", ".xls");
		model.processExportWorkstation(xls.getPath()); // 导出
		HSSFSheet sheet = new HSSFWorkbook(new FileInputStream(xls)).getSheetAt(0);
		HSSFRow row = sheet.getRow(sheet.getLastRowNum());
		assertEquals(postCode + " 正常", row.getCell((short) 0).getRichStringCellValue() + " "
				+ row.getCell((short) 5).getRichStringCellValue());
		xls.delete();
		Connection conn = ConnectionPool.getInstance().getConnection();
		conn.createStatement().executeQuery("select * from tem" + postCode).close();
		ConnectionPool.getInstance().releaseConnection(conn);
	}

	@Test(timeout = 30000)
	public void historyOfTheChosenWorkstationIsListedAndCharted() throws Exception {
		ModelServer model = new ModelServer();
		Workstation w = new Workstation();
		w.setPostCode(postCode());
		w.setHostId("H" + System.nanoTime());
		model.insert(w);
		MainServer.models.put("Server", model);
		MainServer.models.put("HistoryTem", ModelDBImplHistoryTem.getInstance());
		List<HistoryTem> rows = new ArrayList<HistoryTem>();
		for (int addr : new int[] { 0x101, 0x101, 0x102 }) {
			HistoryTem h = new HistoryTem();
			h.setTemConAddrCode(addr);
			h.setTemConName(rows.size() == 1 ? 2 : 1);
			h.setTemRoom(20f);
			h.setDate(new Date());
			rows.add(h);
		}
		new CommandUpload(rows, w.getHostId()).execute();

		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				new ViewHistoryTempImpl("历史温度", ModelDBImplHistoryTem.getInstance(), false);
			}
		});
		PanelHistoryTem history = (PanelHistoryTem) Main.gui.getPanel("历史温度");
		for (final JComboBox<?> combo : find(history.getJToolBar(), JComboBox.class, new ArrayList<JComboBox>()))
			for (int i = 0; i < combo.getItemCount(); i++)
				if (combo.getItemAt(i) instanceof Workstation && combo.getItemAt(i).toString().equals(w.getPostCode())) {
					final int index = i;
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
							combo.setSelectedIndex(index);
						}
					});
				}
		for (AbstractButton b : find(history.getJToolBar(), AbstractButton.class, new ArrayList<AbstractButton>()))
			if ("刷新".equals(b.getToolTipText()))
				click(b);
		assertEquals(3, find(history, JTable.class, new ArrayList<JTable>()).get(0).getRowCount());

		PanelHistoryChart chart = (PanelHistoryChart) Main.gui.getPanel(PanelHistoryChart.name);
		assertEquals(0x101, chart.getTemConAddr());
		for (JComboBox<?> combo : find(chart.getJToolBar(), JComboBox.class, new ArrayList<JComboBox>()))
			if (combo.getItemCount() == 9)
				combo.setSelectedIndex(2);
		press(chart.getJToolBar(), "显示");
		assertEquals(1, ViewHistoryTempImpl.listChart.size());
		assertEquals(3, TemChart.list.size());

		HistoryTem next = new HistoryTem(); // the next upload shows in the next 显示
		next.setTemConAddrCode(0x102);
		next.setTemConName(2);
		next.setDate(new Date());
		new CommandUpload(List.of(next), w.getHostId()).execute();
		press(chart.getJToolBar(), "显示");
		assertEquals(4, TemChart.list.size());
	}

	static void press(JToolBar bar, String text) throws Exception {
		for (AbstractButton b : find(bar, AbstractButton.class, new ArrayList<AbstractButton>()))
			if (text.equals(b.getText()))
				click(b);
	}

	static boolean rightsAtLogin(String name, String password) throws Exception {
		User user = new User();
		user.setName(name);
		user.setPassword(password);
		user.setType((short) 3);
		CommandCenterLogin login = new CommandCenterLogin(user);
		login.setModel(new ModelServer());
		login.execute();
		return login.getUser().hasPrivilege("LogPrivilege");
	}

	@Test(timeout = 30000)
	public void userPutIntoAGroupGetsItsRightsAtTheNextLogin() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				new ViewUserImpl(new ModelUserDBImpl(), new ModelPrivilegeDBImpl());
			}
		});
		PanelUser users = (PanelUser) Main.gui.getPanel("用户组管理");
		List<JTextField> fields = find(users, JTextField.class, new ArrayList<JTextField>());
		String name = "g" + System.nanoTime() % 1000000000;
		fields.get(0).setText(name);
		fields.get(7).setText("p1"); // 密码
		fields.get(8).setText(name); // 组名
		press(users.getJToolBar(), "增加组");
		press(users.getJToolBar(), "增加用户");
		press(users.getJToolBar(), "加入组");
		PanelGroupPrivilege groups = (PanelGroupPrivilege) Main.gui.getPanel("组权限管理");
		for (final JList<?> list : find(groups, JList.class, new ArrayList<JList>()))
			for (int i = 0; i < list.getModel().getSize(); i++)
				if (list.getModel().getElementAt(i).toString().matches(name + "|LogPrivilege.*")) {
					final int index = i;
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
							list.setSelectedIndex(index);
						}
					});
				}
		press(groups.getJToolBar(), "授予权限");
		fields.get(7).setText("p2");
		press(users.getJToolBar(), "修改用户");
		assertTrue(rightsAtLogin(name, "p2"));

		press(users.getJToolBar(), "移出组");
		assertFalse(rightsAtLogin(name, "p2"));
		press(users.getJToolBar(), "删除用户");
		press(users.getJToolBar(), "删除组");
		try {
			rightsAtLogin(name, "p2");
			fail("a removed user logged in");
		} catch (InvalidUserException e) {
		}
	}

	@Test(timeout = 30000)
	public void privilegeThatIsThereAlreadyIsNotAddedSilently() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				ModelPrivilegeDBImpl model = new ModelPrivilegeDBImpl();
				new ControllerPrivilegeImpl(model, new ViewPrivilegeImpl(model));
			}
		});
		PanelPrivilege panel = (PanelPrivilege) Main.gui.getPanel("权限管理");
		Privilege priv = new Privilege();
		priv.setName("LogPrivilege");
		priv.setDescription("日志");
		panel.set(priv);
		press(panel.getJToolBar(), "增加");
		String shown = "";
		for (JLabel label : find(Main.gui, JLabel.class, new ArrayList<JLabel>()))
			shown += label.getText();
		assertTrue(shown, shown.contains("LogPrivilege"));
	}
}
