/*
 * Main-window base: it lays out the tool-bar slot, the central tab-group slot and the status bar,
 * and routes menu items to system actions. Menu clicks pass through register to action, which
 * dispatches on the item's key label. apply uses isCenter to decide whether a command runs here or
 * is written to ClientCenter, with the reply read back. Setting dialogs are built by form, read
 * through apply and written back through apply. Database and upload jobs run on their own threads
 * while the progress bar is indeterminate.
 */
package com.jalroria.gui;

import com.jalroria.MvcProperties;
import com.jalroria.TempretureController.data.TempretureController;
import com.jalroria.TempretureControllerLog.data.RefTemp;
import com.jalroria.TempretureControllerLog.data.TemConLog;
import com.jalroria.center.ClientCenter;
import com.jalroria.center.Command;
import com.jalroria.center.CommandBackup;
import com.jalroria.center.CommandChangePassword;
import com.jalroria.center.CommandNetworkReset;
import com.jalroria.center.CommandRestore;
import com.jalroria.center.CommandStoreMvc;
import com.jalroria.center.CommandSystemReset;
import com.jalroria.center.ModelNetImplHistoryTem;
import com.jalroria.historyTem.ModelDBImplHistoryTem;
import com.jalroria.historyTem.ModelHistoryTem;
import com.jalroria.historyTem.data.HistoryTem;
import com.jalroria.serialPort.data.SerialPortSetting;
import com.jalroria.user.AuthSession;
import com.jalroria.user.UserGenerate;
import com.jalroria.user.domObject.User;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.JToolBar;

/**
 * Base of the three main windows: tool bar slot, the current tab group, and a status bar with
 * the message, the tariff period (A1), the outdoor temperature (A2) and a progress bar. The
 * constructor runs initGUI(), so the subclasses' panels exist once getGui() returns.
 */
@SuppressWarnings("serial")
public class JFrameGuiSuper extends JFrame {
	/**
	 * Used both as the frame title and as the about text.
	 */
	private static final String TITLE = "电力集中供热系统";
	/** label of the panel the user is looking at (kept by YPanelDef) */
	public static String currName;

	/**
	 * Keyed by menu label; getPanel reads it.
	 */
	protected Map<String, JPanel> mapPanel = new HashMap<String, JPanel>();
	/**
	 * Maps a menu label to the tab group that holds it; initPanel selects through it.
	 */
	protected Map<String, YPanelDef> mapTabbedPanel = new HashMap<String, YPanelDef>();
	/**
	 * Items that register binds to action. A key not listed in action's switch makes its click do
	 * nothing.
	 */
	protected Map<String, JMenuItem> mapMenu = new HashMap<String, JMenuItem>();
	/**
	 * Set by initPanel to the label, and by each menu click to the event's action command.
	 */
	protected String activeCommand;
	protected YPanelDef yPanelDef;

	/**
	 * The group now in centerSlot; showGroup compares against it to avoid rebuilding.
	 */
	YPanelDef current;
	private JPanel toolBarSlot = new JPanel(new BorderLayout());
	private JPanel centerSlot = new JPanel(new BorderLayout());
	private JLabel status = new JLabel(" ");
	private JLabel statusA1 = new JLabel();
	private JLabel statusA2 = new JLabel();
	private JProgressBar progress = new JProgressBar();

	public JFrameGuiSuper() {
		super();
		setTitle(TITLE);
		// initGUI is overridable and runs here, before any subclass field initializers. An
		// override must not rely on those fields.
		initGUI();
	}

	protected void initGUI() {
		setBounds(MvcProperties.left, MvcProperties.top, MvcProperties.width,
				MvcProperties.height);
		// Closing goes through the window listener to exit, so the user must confirm it.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				exit();
			}
		});
		JPanel east = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 0));
		east.add(statusA1);
		east.add(statusA2);
		east.add(progress);
		JPanel south = new JPanel(new BorderLayout());
		south.add(status, BorderLayout.CENTER);
		south.add(east, BorderLayout.EAST);
		getContentPane().add(toolBarSlot, BorderLayout.NORTH);
		getContentPane().add(centerSlot, BorderLayout.CENTER);
		getContentPane().add(south, BorderLayout.SOUTH);
	}

	/** Shows the start page. */
	public void initPanel() {
		initPanel("实时温度");
	}

	protected void initPanel(String label) {
		activeCommand = label;
		YPanelDef panelDef = mapTabbedPanel.get(label);
		// A label without a group only changes activeCommand.
		if (panelDef != null)
			panelDef.setCurrent(label);
	}

	void showGroup(YPanelDef group) {
		// The same group is not removed and added again, but the slot is still revalidated and
		// repainted.
		if (current != group) {
			centerSlot.removeAll();
			centerSlot.add(group);
			current = group;
		}
		centerSlot.revalidate();
		centerSlot.repaint();
	}

	void showToolBar(JToolBar toolBar) {
		toolBarSlot.removeAll();
		// Passing null clears the slot.
		if (toolBar != null)
			toolBarSlot.add(toolBar);
		toolBarSlot.revalidate();
		toolBarSlot.repaint();
	}

	/** The panel of a menu label, null for a label without one. */
	public JPanel getPanel(String label) {
		return mapPanel.get(label);
	}

	public void showStatus(String s) {
		status.setText(s);
	}

	public void showStatus(Exception e) {
		// The exception is written through MvcProperties.write before its toString is shown.
		MvcProperties.write(e);
		showStatus(e.toString());
	}

	public void showStatus(TempretureController tc) {
		// String.valueOf makes a null controller show as "null" instead of throwing.
		showStatus(String.valueOf(tc));
	}

	public void showStatus(TemConLog tcl) {
		showStatus(String.valueOf(tcl));
	}

	public void showStatusA1(String s) {
		statusA1.setText(s);
	}

	public void showStatusA2(String s) {
		statusA2.setText(s);
	}

	/** Start and end are not paired by the callers: the bar is simply on or off. */
	public void progressStart() {
		progress.setIndeterminate(true);
	}

	public void progressEnd() {
		progress.setIndeterminate(false);
	}

	public void prompt(String s) {
		JOptionPane.showMessageDialog(this, s);
	}

	/** Binds the menu items that open no panel to their actions. */
	protected void register() {
		for (final String label : mapMenu.keySet()) {
			// Each listener keeps its own map key, so action chooses by key, not by the event's
			// action command. Calling register twice adds a second listener, so each click would
			// run twice. Exceptions from an action end up in the status bar.
			mapMenu.get(label).addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					activeCommand = e.getActionCommand();
					try {
						action(label);
					} catch (Exception ex) {
						showStatus(ex);
					}
				}
			});
		}
	}

	private void action(String label) throws Exception {
		// A label not listed here does nothing. The case with MvcProperties.outDoorTitle compiles
		// only while that field is a compile-time constant.
		switch (label) {
		case "系统重置": systemReset(); break;
		case "网络重置": networkReset(); break;
		case "中心网络重置": centerReset(); break;
		case "退出": exit(); break;
		case "备份数据库": backup(); break;
		case "恢复数据库": restore(); break;
		case "上传数据": uploadData(); break;
		case "系统设置": systemSetting(); break;
		case "设置温度参数": setTemParam(); break;
		case MvcProperties.outDoorTitle: outDoor(); break;
		case "关于": about(); break;
		case "更改密码": changePassword(); break;
		case "生成独立登录用户": generateUser(); break;
		}
	}

	private static boolean isCenter() {
		// A user of type 3 takes the remote path in apply, uploadData and setTemParam.
		return AuthSession.getInstance().getUser().getType() == 3;
	}

	/** Runs a command here, or on the monitored workstation from the center. */
	private Command apply(Command com, String name) throws Exception {
		// On the center, the command is written and one reply is read. An exception object from
		// the other side is thrown; otherwise the returned reply carries the results, for example
		// the values of CommandGetSettings filled where it ran. Locally, the same object is
		// executed and returned. The status message appears only on success.
		if (isCenter()) {
			ClientCenter client = ClientCenter.getInstance();
			client.write(com);
			Object obj = client.read();
			if (obj instanceof Exception)
				throw (Exception) obj;
			com = (Command) obj;
		} else
			com.execute();
		showStatus(name + "完成");
		return com;
	}

	public void backup() {
		runDB("DBBackupPrivilege", "数据库备份", true);
	}

	public void restore() {
		runDB("DBRestorePrivilege", "数据库恢复", false);
	}

	/**
	 * Backup and restore always run locally, not through apply. Without the privilege, or when the
	 * path prompt is cancelled, nothing starts. progressEnd comes after the try/catch, so the bar
	 * stops on failure too.
	 */
	private void runDB(String privilege, final String name, final boolean backup) {
		if (!AuthSession.getInstance().getUser().hasPrivilege(privilege)) {
			JOptionPane.showMessageDialog(this, "无设置权限！");
			return;
		}
		final String path = JOptionPane.showInputDialog(this, "确认数据库路径",
				MvcProperties.pathMySQL);
		if (path == null)
			return;
		showStatus(name + "开始，请等待...");
		progressStart();
		new Thread() {
			public void run() {
				try {
					if (backup)
						new CommandBackup(path).execute();
					else
						new CommandRestore(path).execute();
					showStatus(name + "完成");
				} catch (Exception e) {
					showStatus(e);
				}
				progressEnd();
			}
		}.start();
	}

	public void systemReset() throws Exception {
		// Runs locally; an exception reaches register's handler and the status bar.
		new CommandSystemReset().execute();
		showStatus("系统重置操作成功");
	}

	public void networkReset() throws Exception {
		new CommandNetworkReset().execute();
		showStatus("网络重置操作成功");
	}

	/** Only the center has 中心网络重置. */
	public void centerReset() {
	}

	public void exit() {
		// Only a YES answer ends the process.
		if (JOptionPane.showConfirmDialog(this, "确定要退出吗？", "确定？",
				JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
			System.exit(0);
	}

	public void uploadData() {
		// The model is chosen by isCenter. A null from getNewData means no upload happens.
		final ModelHistoryTem model = isCenter() ? ModelNetImplHistoryTem
				.getInstance() : ModelDBImplHistoryTem.getInstance();
		progressStart();
		new Thread() {
			public void run() {
				List<HistoryTem> list = model.getNewData();
				if (list != null)
					model.uploadHistoryTem(list);
				progressEnd();
			}
		}.start();
	}

	/** Edits the values CommandStoreMvc carries; the serial ones are those of the named port. */
	public void systemSetting() throws Exception {
		// These 28 labels line up index by index with the values of CommandGetSettings. For
		// example, index 15 is the port and 16 to 24 are the port's numbers. The three prices map
		// to fees[2], fees[0] and fees[1].
		String[] titles = { "服务器地址", "图标路径", "登录图片", "启动图片", "行颜色1", "行颜色2",
				"数据库用户", "数据库密码", "数据库URL", "数据库驱动", "窗口上边距", "窗口左边距", "窗口宽度",
				"窗口高度", "服务器名称", "串口", "波特率", "停止位", "数据位", "校验", "用户连接数",
				"写间隔", "设置写间隔", "状态", "优先级", "峰电价", "谷电价", "平电价" };
		Object[] values = ((CommandGetSettings) apply(new CommandGetSettings(), "读取设置")).values;
		String[] v = form("系统设置", titles, values);
		// A cancelled form stores nothing.
		if (v == null)
			return;
		// Color.decode reads the "#RRGGBB" text that toHex writes. Text that is not a number makes
		// toInt or parseFloat throw while the arguments are built, so nothing is sent. The port
		// v[15] is passed after the priority v[24].
		apply(new CommandStoreMvc(v[0], v[1], v[2], v[3], Color.decode(v[4]),
				Color.decode(v[5]), v[6], v[7], v[8], v[9], toInt(v[10]),
				toInt(v[11]), toInt(v[12]), toInt(v[13]), v[14], toInt(v[16]),
				toInt(v[17]), toInt(v[18]), toInt(v[19]), toInt(v[20]),
				toInt(v[21]), toInt(v[22]), toInt(v[23]), toInt(v[24]), v[15],
				Float.parseFloat(v[25]), Float.parseFloat(v[26]),
				Float.parseFloat(v[27])), "系统设置");
	}

	/** Reads the settings 系统设置 edits where they are kept: here, or on the monitored workstation. */
	static class CommandGetSettings extends Command {
		private Object[] values;

		public void execute() {
			// The first key of the sorted map is used, or "" when no port is set. In that case a
			// new SerialPortSetting with an empty name supplies the fields.
			String port = SerialPortSetting.mapPortSetting == null
					|| SerialPortSetting.mapPortSetting.isEmpty() ? ""
					: SerialPortSetting.mapPortSetting.firstKey();
			SerialPortSetting sps = port.isEmpty() ? new SerialPortSetting(port)
					: SerialPortSetting.mapPortSetting.get(port);
			// The order must stay in step with titles in systemSetting.
			values = new Object[] { MvcProperties.host, MvcProperties.iconPath,
				MvcProperties.imagePath, MvcProperties.imageSplash,
				toHex(MvcProperties.colors[0]), toHex(MvcProperties.colors[1]),
				MvcProperties.user, MvcProperties.password, MvcProperties.url,
				MvcProperties.dbDriverName, MvcProperties.top, MvcProperties.left,
				MvcProperties.width, MvcProperties.height, MvcProperties.hostName,
				port, sps.getSpeed(), sps.getStopBit(), sps.getDataBits(),
				sps.getParity(), sps.getUserConCount(), sps.getWriteLapse(),
				sps.getWriteLapseSet(), sps.getState(), sps.getPriority(),
				MvcProperties.fees[2], MvcProperties.fees[0], MvcProperties.fees[1] };
		}
	}

	/** Edits the refTemp limits that drive 故障报警. */
	public void setTemParam() throws Exception {
		// The RefTemp is read from the model on the same side that apply will target, then changed
		// in place.
		RefTemp ref = isCenter() ? ModelNetImplHistoryTem.getInstance()
				.getRefTemp() : ModelDBImplHistoryTem.getInstance().getRefTemp();
		Float[] limits = { ref.getTemfloorL(), ref.getTemfloorH(),
				ref.getTemRoomL(), ref.getTemRoomH() };
		String[] v = form("设置温度参数", new String[] { "地温下限", "地温上限", "室温下限",
				"室温上限" }, limits);
		if (v == null)
			return;
		// Float.valueOf throws on text that is not a number. Because the setters run in order,
		// limits before that field are already set on ref, and apply is not reached.
		ref.setTemfloorL(Float.valueOf(v[0]));
		ref.setTemfloorH(Float.valueOf(v[1]));
		ref.setTemRoomL(Float.valueOf(v[2]));
		ref.setTemRoomH(Float.valueOf(v[3]));
		apply(new CommandSetRefTemp(ref), "设置温度参数");
	}

	/** Carries new refTemp limits to the workstation that keeps them. */
	static class CommandSetRefTemp extends Command {
		private RefTemp ref;

		CommandSetRefTemp(RefTemp ref) {
			this.ref = ref;
		}

		public void execute() throws Exception {
			// Uses the database model wherever the command runs, so on the center it takes effect
			// on the workstation.
			ModelDBImplHistoryTem.getInstance().setRefTemp(ref);
		}
	}

	public void outDoor() {
		String s = JOptionPane.showInputDialog(this, MvcProperties.outDoorTitle,
				MvcProperties.outDoor);
		// Cancelling keeps the current value. Otherwise the new text is stored and status A2 is
		// refreshed from getOutDoor.
		if (s == null)
			return;
		MvcProperties.outDoor = s;
		showStatusA2(MvcProperties.getOutDoor());
	}

	public void about() {
		JOptionPane.showMessageDialog(this, TITLE, "关于",
				JOptionPane.INFORMATION_MESSAGE);
	}

	/** The logged-in user's password, checked against the old one. */
	public void changePassword() throws Exception {
		JPasswordField old = new JPasswordField();
		JPasswordField passw = new JPasswordField();
		if (JOptionPane.showConfirmDialog(this, new Object[] { "原密码", old, "新密码",
				passw }, "更改密码", JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
			return;
		User user = AuthSession.getInstance().getUser();
		// userOld carries the name and the old password for the check. The command runs locally,
		// not through apply, and the session user's password changes only on success.
		User userOld = new User();
		userOld.setName(user.getName());
		userOld.setPassword(new String(old.getPassword()));
		CommandChangePassword com = new CommandChangePassword(userOld,
				new String(passw.getPassword()));
		com.execute();
		if (com.isSuccess())
			user.setPassword(new String(passw.getPassword()));
		showStatus(com.isSuccess() ? "密码更改成功" : "密码更改失败");
	}

	public void generateUser() {
		UserGenerate.generatePassword();
	}

	/** A dialog of labelled text fields; the texts, or null when cancelled. */
	private String[] form(String title, String[] labels, Object[] values) {
		// Four columns hold two label–field pairs per row. values must be at least as long as
		// labels; null values show as empty fields, and the returned texts are trimmed.
		JPanel panel = new JPanel(new GridLayout(0, 4, 5, 5));
		JTextField[] fields = new JTextField[labels.length];
		for (int i = 0; i < labels.length; i++) {
			fields[i] = new JTextField(values[i] == null ? "" : values[i].toString(), 12);
			panel.add(new JLabel(labels[i]));
			panel.add(fields[i]);
		}
		if (JOptionPane.showConfirmDialog(this, panel, title,
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION)
			return null;
		String[] texts = new String[labels.length];
		for (int i = 0; i < labels.length; i++)
			texts[i] = fields[i].getText().trim();
		return texts;
	}

	private static String toHex(Color c) {
		// Masking with 0xffffff drops alpha, so an orange of (255,128,0) gives "#FF8000". A null
		// colour gives "#FFFFFF".
		return c == null ? "#FFFFFF" : String.format("#%06X", c.getRGB() & 0xffffff);
	}

	private static int toInt(String s) {
		// form already trimmed the text, but an empty field still throws NumberFormatException.
		return Integer.parseInt(s);
	}

}
