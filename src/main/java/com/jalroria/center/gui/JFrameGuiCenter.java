/*
 * Builds the control-center main window as a singleton frame, whose initGUI fills a menu bar with
 * eight top-level menus and wires each item to a panel or to a plain menu entry. Items with a
 * panel are put into mapPanel and added as a tab to a YPanelDef shared by their group. They are
 * also registered in mapTabbedPanel, so a click switches that group to the item's tab; items
 * without a panel go into mapMenu. All three maps are keyed by the item's text. Backup and restore
 * check a privilege, then exchange a command with the center client on a worker thread. The reset
 * methods do one write-and-read on the calling thread.
 */
package com.jalroria.center.gui;

import com.jalroria.MvcProperties;
import com.jalroria.TempretureController.gui.PanelTemCon;
import com.jalroria.TempretureControllerLog.gui.PanelTemConLog;
import com.jalroria.TempretureControllerLog.gui.PanelTemConfig;
import com.jalroria.TempretureControllerLog.gui.PanelTemConfigDay;
import com.jalroria.center.ClientCenter;
import com.jalroria.center.CommandBackup;
import com.jalroria.center.CommandNetworkReset;
import com.jalroria.center.CommandRestore;
import com.jalroria.center.CommandSystemReset;
import com.jalroria.center.ModelWk;
import com.jalroria.center.ViewWk;
import com.jalroria.client.Client;
import com.jalroria.directive.Directive14;
import com.jalroria.fee.gui.PanelFee;
import com.jalroria.fee.gui.PanelTime;
import com.jalroria.gui.JFrameGui;
import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.gui.YPanelDef;
import com.jalroria.historyTem.gui.PanelD8D9;
import com.jalroria.historyTem.gui.PanelHistoryChart;
import com.jalroria.historyTem.gui.PanelHistoryTem;
import com.jalroria.planTask.gui.PanelPlanTask;
import com.jalroria.priceDefinition.gui.PanelPriceDefinition;
import com.jalroria.user.AuthSession;
import com.jalroria.userOperateLog.gui.PanelUserOperateLog;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;

@SuppressWarnings("serial")
public class JFrameGuiCenter extends JFrameGuiSuper{

	private JMenuBar jMenuBar1;

	/**
	 * Created when the class loads through the private constructor, so getGui and main always hand
	 * out this one frame.
	 */
	private static JFrameGuiCenter gui = new JFrameGuiCenter();

	/**
	 * Shared by backup, restore, systemReset and networkReset; each of them reassigns it from
	 * ClientCenter.getInstance() before use.
	 */
	ClientCenter client;

	public static JFrameGuiCenter getGui() {
		return gui;
	}

	public static void main(String[] args) {
		JFrameGuiCenter inst = JFrameGuiCenter.getGui();
		inst.setVisible(true);
	}

	/**
	 * Appends the center suffix to whatever title the superclass has already set.
	 */
	private JFrameGuiCenter(){
		this.setTitle(this.getTitle() + "--控制指挥中心");
	}

	// 初始化控件
	protected void initGUI() {
		super.initGUI();
		try {
			jMenuBar1 = new JMenuBar();
			this.setJMenuBar(jMenuBar1);

			String s = "实时监控";
			JMenu jMenu = new JMenu(s);
			jMenuBar1.add(jMenu);
			jMenu.setPreferredSize(new Dimension(70, 19));
			// ss and pp are parallel arrays and must keep the same length (ten entries each). A
			// null label makes a separator, and a label whose panel is null is stored in mapMenu
			// instead. For example, index 2 "实时温度" gets a PanelHistoryTem tab, while index 5
			// "系统重置" has no panel and lands in mapMenu.
			JComponent[] pp = {
					new PanelWorkstationManaged(),
					null,
					new PanelHistoryTem(),
					new PanelHistoryTem(),null,
					null,null,null,
					null,null, };
			String[] ss = { "工作站监控",
					null,
					"实时温度",
					"故障报警",
					null,
					"系统重置",
					"网络重置",
					"中心网络重置", null,
					"退出",
					};

			// One YPanelDef per menu group, titled with the menu name; every panel item of the
			// group becomes a tab in it, and each of those labels maps to this same object in
			// mapTabbedPanel.
			yPanelDef = new YPanelDef(s, this);
			for (int i = 0; i < ss.length; i++) {
				if (ss[i] == null) {
					jMenu.add(new JSeparator());
				} else {
					JMenuItem jMenuItem = new JMenuItem(ss[i]);
					jMenu.add(jMenuItem);
					// instanceof is false for null, so this also filters out the entries with no
					// panel.
					if (pp[i] instanceof JPanel) {
						mapPanel.put(ss[i], (JPanel) pp[i]);	// 添加主frame组件集

						jMenuItem.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								// No action command is set, so Swing returns the item's text.
								// Clicking "故障报警" stores "故障报警" and asks this group's YPanelDef to
								// show that tab, which is why labels must be unique across all
								// menus.
								activeCommand = e.getActionCommand();
								mapTabbedPanel.get(activeCommand).setCurrent(activeCommand);
							}
						});
						yPanelDef.add(ss[i], (JPanel) pp[i]);
						// The map keeps a reference to this group's YPanelDef, so replacing the
						// yPanelDef field for the next group leaves these entries pointing at the
						// right container.
						mapTabbedPanel.put(ss[i], yPanelDef);
					} else
						mapMenu.put(ss[i], jMenuItem);
				}
			}

			s = "温控器操作";
			JMenu jMenu1 = new JMenu(s);
			jMenuBar1.add(jMenu1);
			jMenu1.setPreferredSize(new Dimension(70, 19));
			s = "温控器设置与查询";
			JMenu jMenuSub = new JMenu(s);
			jMenu1.add(jMenuSub);
			// Both arrays are sized from Directive14.setTitles. Column 0 of each row is the label,
			// and mapSetTitles is looked up with the label, label+"Val" and label+"Inq" to feed
			// the panel, whose id is the row index i.
			ss = new String[Directive14.setTitles.length];
			pp = new JPanel[Directive14.setTitles.length];
			for (int i=0; i<Directive14.setTitles.length; i++){
				ss[i] = (String)Directive14.setTitles[i][0];
				pp[i] = new PanelTemConfig(
						i, 							// id
						Directive14.mapSetTitles.get(ss[i]), 		// val
						Directive14.mapSetTitles.get(ss[i]+"Val"),	// 取值string
						Directive14.mapSetTitles.get(ss[i]+"Inq"));// 查询string
			}

			yPanelDef = new YPanelDef(s, this);
			// This loop has no null check, so every row of setTitles becomes a clickable item with
			// its own tab.
			for (int i = 0; i < ss.length; i++) {
				JMenuItem jMenuItem = new JMenuItem(ss[i]);
				jMenuItem.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						activeCommand = e.getActionCommand();
						mapTabbedPanel.get(activeCommand).setCurrent(activeCommand);
					}
				});
				jMenuSub.add(jMenuItem);
				mapPanel.put(ss[i], (JPanel) pp[i]);
				yPanelDef.add(ss[i], (JPanel) pp[i]);
				mapTabbedPanel.put(ss[i], yPanelDef);
			}
			jMenu1.addSeparator();
			
			// A single schedule item, added straight to the 温控器操作 menu rather than to a submenu.
			ss = new String[]{"日程设置与查询"};
			pp = new JPanel[] {
					new PanelTemConfigDay()
			};
			yPanelDef = new YPanelDef(s, this);
			for (int i = 0; i < ss.length; i++) {
				JMenuItem jMenuItem = new JMenuItem(ss[i]);
				jMenuItem.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						activeCommand = e.getActionCommand();
						mapTabbedPanel.get(activeCommand).setCurrent(activeCommand);
					}
				});
				jMenu1.add(jMenuItem);
				mapPanel.put(ss[i], (JPanel) pp[i]);
				yPanelDef.add(ss[i], (JPanel) pp[i]);
				mapTabbedPanel.put(ss[i], yPanelDef);
			}
			
			s = "周程设置与查询";
			JMenu jMenuSub1 = new JMenu(s);
			jMenu1.add(jMenuSub1);
			// Seven weekday labels, each with its own PanelTemConfigDay instance, all tabs of one
			// YPanelDef under the 周程 submenu.
			ss = new String[]{"周日", "周一", "周二", "周三","周四", "周五", "周六"};
			pp = new JPanel[] {
					new PanelTemConfigDay(),
					new PanelTemConfigDay(),
					new PanelTemConfigDay(),
					new PanelTemConfigDay(),
					new PanelTemConfigDay(),
					new PanelTemConfigDay(),
					new PanelTemConfigDay()
			};
			yPanelDef = new YPanelDef(s, this);
			for (int i = 0; i < ss.length; i++) {
				JMenuItem jMenuItem = new JMenuItem(ss[i]);
				jMenuItem.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						activeCommand = e.getActionCommand();
						mapTabbedPanel.get(activeCommand).setCurrent(activeCommand);
					}
				});
				jMenuSub1.add(jMenuItem);
				mapPanel.put(ss[i], (JPanel) pp[i]);
				yPanelDef.add(ss[i], (JPanel) pp[i]);
				mapTabbedPanel.put(ss[i], yPanelDef);
			}
			jMenu1.addSeparator();
			
			// One query item, again added directly to jMenu1 after the separator.
			ss = new String[]{"温度和启动数据查询"};
			pp = new JPanel[] {
					new PanelD8D9()			
			};
			yPanelDef = new YPanelDef(s, this);
			for (int i = 0; i < ss.length; i++) {
				JMenuItem jMenuItem = new JMenuItem(ss[i]);
				jMenuItem.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						activeCommand = e.getActionCommand();
						mapTabbedPanel.get(activeCommand).setCurrent(activeCommand);
					}
				});
				jMenu1.add(jMenuItem);
				mapPanel.put(ss[i], (JPanel) pp[i]);
				yPanelDef.add(ss[i], (JPanel) pp[i]);
				mapTabbedPanel.put(ss[i], yPanelDef);
			}
			
			
			
			s = "日志查询";
			JMenu jMenu2 = new JMenu(s);
			jMenuBar1.add(jMenu2);
			jMenu2.setPreferredSize(new Dimension(60, 19));
			// Two log panels in one group; neither label is null, so both become tabs.
			ss = new String[]{ "温控器操作日志","用户操作日志" };
			pp = new JPanel[] {new PanelTemConLog(),  new PanelUserOperateLog()};
			yPanelDef = new YPanelDef(s, this);
			for (int i = 0; i < ss.length; i++) {
				JMenuItem jMenuItem = new JMenuItem(ss[i]);
				jMenuItem.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						activeCommand = e.getActionCommand();
						mapTabbedPanel.get(activeCommand).setCurrent(activeCommand);
					}
				});
				jMenu2.add(jMenuItem);
				mapPanel.put(ss[i], (JPanel) pp[i]);
				yPanelDef.add(ss[i], (JPanel) pp[i]);
				mapTabbedPanel.put(ss[i], yPanelDef);
			}

			s = "计费管理";
			JMenu jMenu3 = new JMenu(s);
			jMenuBar1.add(jMenu3);
			jMenu3.setPreferredSize(new Dimension(60, 19));
			// The null middle entry only produces a separator; both real labels have panels.
			ss = new String[]{ "累计工作时间查询", null, "计费统计" };
			pp = new JPanel[] {new PanelTime(), null, new PanelFee()};
			yPanelDef = new YPanelDef(s, this);
			for (int i = 0; i < ss.length; i++) {
				if (ss[i] == null) {
					jMenu3.add(new JSeparator());
				} else {
					JMenuItem jMenuItem = new JMenuItem(ss[i]);
					jMenu3.add(jMenuItem);
					if (pp[i] instanceof JPanel) {
						mapPanel.put(ss[i], (JPanel) pp[i]);	// 添加主frame组件集

						jMenuItem.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								activeCommand = e.getActionCommand();
								mapTabbedPanel.get(activeCommand).setCurrent(activeCommand);
							}
						});
						yPanelDef.add(ss[i], (JPanel) pp[i]);
						mapTabbedPanel.put(ss[i], yPanelDef);
					} else
						mapMenu.put(ss[i], jMenuItem);
				}
			}
			
			s = "报表分析";
			JMenu jMenu4 = new JMenu(s);
			jMenuBar1.add(jMenu4);
			jMenu4.setPreferredSize(new Dimension(60, 19));
			ss = new String[]{ "温度数据分析", null, "历史温度" };
			pp = new JPanel[] {new PanelHistoryChart(), null, new PanelHistoryTem()};
			yPanelDef = new YPanelDef(s, this);
			// Unlike the other groups, there is no mapMenu branch here, so every non-null label is
			// registered as a panel tab.
			for (int i = 0; i < ss.length; i++) {
				if (ss[i] == null) {
					jMenu4.addSeparator();
				} else {
					JMenuItem jMenuItem = new JMenuItem(ss[i]);
					jMenuItem.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							activeCommand = e.getActionCommand();
							mapTabbedPanel.get(activeCommand).setCurrent(activeCommand);
						}
					});
					
					jMenu4.add(jMenuItem);
					mapPanel.put(ss[i], (JPanel) pp[i]);
					yPanelDef.add(ss[i], (JPanel) pp[i]);
					mapTabbedPanel.put(ss[i], yPanelDef);
				}
			}

			s = "数据操作";
			JMenu jMenu5 = new JMenu(s);
			jMenu5.setPreferredSize(new Dimension(60, 19));
			jMenuBar1.add(jMenu5);
			ss = new String[]{ "备份数据库",  "恢复数据库",null, "上传数据" } ;
			// All four slots are null, so 备份数据库, 恢复数据库 and 上传数据 all go to mapMenu with no listener
			// added here, and this YPanelDef receives no tabs.
			pp = new JPanel[4] ;
			yPanelDef = new YPanelDef(s, this);
			for (int i = 0; i < ss.length; i++) {
				if (ss[i] == null) {
					jMenu5.add(new JSeparator());
				} else {
					JMenuItem jMenuItem = new JMenuItem(ss[i]);
					jMenu5.add(jMenuItem);
					if (pp[i] instanceof JPanel) {
						mapPanel.put(ss[i], (JPanel) pp[i]);	// 添加主frame组件集

						jMenuItem.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								activeCommand = e.getActionCommand();
								mapTabbedPanel.get(activeCommand).setCurrent(activeCommand);
							}
						});
						yPanelDef.add(ss[i], (JPanel) pp[i]);
						mapTabbedPanel.put(ss[i], yPanelDef);
					} else
						mapMenu.put(ss[i], jMenuItem);
				}
			}
			
			s = "设置";
			JMenu jMenu6 = new JMenu(s);
			jMenu6.setPreferredSize(new Dimension(50, 19));

			jMenuBar1.add(jMenu6);
			// Separate arrays typed as JPanel, so no cast is needed; "系统设置" and "设置温度参数" have null
			// panels and end up in mapMenu.
			String[] ss1 = new String[] { 
					"系统设置", null,
					"温控器安装设置", 
					"计划任务设置", null,
					"峰谷平时间段设置", null,
					"设置温度参数" };
			JPanel[] pp1 = new JPanel[] { 
					null, null,
					new PanelTemCon(), 
					new PanelPlanTask(), null, 
					new PanelPriceDefinition(), null,null };
			yPanelDef = new YPanelDef(s, this);
			for (int i = 0; i < ss1.length; i++) {
				if (ss1[i] == null) {
					jMenu6.add(new JSeparator());
				} else {
					JMenuItem jMenuItem = new JMenuItem(ss1[i]);
					jMenu6.add(jMenuItem);
					if (pp1[i] instanceof JPanel) {
						mapPanel.put(ss1[i], pp1[i]);	// 添加主frame组件集

						jMenuItem.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								activeCommand = e.getActionCommand();
								mapTabbedPanel.get(activeCommand).setCurrent(activeCommand);
							}
						});
						yPanelDef.add(ss1[i], pp1[i]);
						mapTabbedPanel.put(ss1[i], yPanelDef);
					} else {
						mapMenu.put(ss1[i], jMenuItem);
					}
				}
			}

			s = "帮助";
			JMenu jMenu7 = new JMenu(s);
			jMenuBar1.add(jMenu7);
			jMenu7.setPreferredSize(new Dimension(100, 19));
			ss = new String[]{ "关于" };
			// The single slot is null, so "关于" is stored in mapMenu rather than given a tab.
			pp = new JPanel[1] ;
			yPanelDef = new YPanelDef(s, this);
			for (int i = 0; i < ss.length; i++) {
				if (ss[i] == null) {
					jMenu7.add(new JSeparator());
				} else {
					JMenuItem jMenuItem = new JMenuItem(ss[i]);
					jMenu7.add(jMenuItem);
					if (pp[i] instanceof JPanel) {
						mapPanel.put(ss[i], (JPanel) pp[i]);	// 添加主frame组件集

						jMenuItem.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								activeCommand = e.getActionCommand();
								mapTabbedPanel.get(activeCommand).setCurrent(activeCommand);
							}
						});
						yPanelDef.add(ss[i], (JPanel) pp[i]);
						mapTabbedPanel.put(ss[i], yPanelDef);
					} else
						mapMenu.put(ss[i], jMenuItem);
				}
			}

		} catch (Exception e) {
			// The exception is only printed; any menus after the failing step are not built.
			e.printStackTrace();
		}

		// Placed outside the try so it still runs when menu building stopped partway.
		register();
	}

	/**
	 * Returns a separate frame from the Boolean constructor, whose body is empty, so the title
	 * suffix is not added and the singleton is not involved.
	 */
	public static Object getGUIBuilderInstance(){
		return new JFrameGuiCenter(Boolean.FALSE);
	}

	public JFrameGuiCenter(Boolean b){}

	// 备份数据库
	public void backup() {
		// Checked against the session's current user; without the privilege a dialog is shown and
		// the method returns before any status or progress change.
		boolean has = AuthSession.getInstance().getUser()
				.hasPrivilege("DBBackupPrivilege");
		if (!has) {
			// 受权限限制
			JOptionPane.showMessageDialog(JFrameGui.getGui(), "无设置权限！");
			return;
		}
		// Assigned before the thread starts, so the worker reads this same client.
		client = ClientCenter.getInstance();
		JFrameGuiSuper gui = this;
		gui.showStatus("数据库备份开始，请等待...");
		// Each exit of the worker thread, including cancel and exceptions, calls progressEnd,
		// matching this start.
		gui.progressStart();
		// The path prompt and the blocking write and read run on this thread, not on the caller's.
		new Thread() {
			public void run() {
				// Cancelling the dialog gives null: nothing is sent.
				String path = JOptionPane.showInputDialog("确认数据库路径",
						MvcProperties.pathMySQL);

				// Built before the null check; on cancel it is simply discarded.
				CommandBackup comBack = new CommandBackup(path);
				JFrameGuiSuper gui = JFrameGuiCenter.this;
				if (path == null) {
					gui.showStatus("数据库备份取消");
					gui.progressEnd();
					return;
				}
				try {
					// One write then one blocking read; a reply of the same command class is taken
					// as completion.
					client.write(comBack);
					Object obj = client.read();
					// Any other reply is the workstation's failure.
					if (obj instanceof CommandBackup) {
						gui.showStatus("数据库备份完成");
					} else
						gui.showStatus("数据库备份失败");
				} catch (Exception e1) {
					// The exception itself is handed to showStatus instead of a fixed message.
					gui.showStatus(e1);
				}
				gui.progressEnd();
			}
		}.start();
	}

	// 恢复数据库
	public void restore() {
		// Same flow as backup, gated by DBRestorePrivilege and sending a CommandRestore.
		boolean has = AuthSession.getInstance().getUser()
				.hasPrivilege("DBRestorePrivilege");
		if (!has) {
			// 受权限限制
			JOptionPane.showMessageDialog(JFrameGui.getGui(), "无设置权限！");
			return;
		}

		client = ClientCenter.getInstance();
		JFrameGuiSuper gui = this;
		gui.showStatus("数据库恢复开始，请等待...");
		gui.progressStart();
		new Thread() {
			public void run() {
				// Cancelling the dialog gives null: nothing is sent.
				String path = JOptionPane.showInputDialog("确认数据库路径",
						MvcProperties.pathMySQL);
				CommandRestore comRestore = new CommandRestore(path);
				JFrameGuiSuper gui = JFrameGuiCenter.this;
				if (path == null) {
					gui.showStatus("数据库恢复取消");
					gui.progressEnd();
					return;
				}
				try {
					// Success again means the reply is a CommandRestore instance.
					client.write(comRestore);
					Object obj = client.read();
					// Any other reply is the workstation's failure.
					if (obj instanceof CommandRestore) {
						gui.showStatus("数据库恢复完成");
					} else
						gui.showStatus("数据库恢复失败");
				} catch (Exception e1) {
					gui.showStatus(e1);
				}
				gui.progressEnd();
			}
		}.start();
	}

	/**
	 * Runs on the calling thread with no privilege check and no progress indicator.
	 */
	public void systemReset(){
		client = ClientCenter.getInstance();
		CommandSystemReset comReset = new CommandSystemReset();

		try {
			client.write(comReset);
			Object obj = client.read();
			// On a matching reply the status is updated and ViewWk.init() rebuilds the workstation
			// view; any other reply leaves both untouched and shows nothing.
			if (obj instanceof CommandSystemReset) {
				showStatus("工作站系统重置操作成功");
				ViewWk.init();
			}
		} catch (Exception e1) {
			// Errors are only printed; the user sees no message.
			e1.printStackTrace();
		}
	}

	/**
	 * Same exchange as systemReset, but success only updates the status line and does not
	 * reinitialise ViewWk.
	 */
	public void networkReset(){
		client = ClientCenter.getInstance();
		CommandNetworkReset comNetwork = new CommandNetworkReset();

		try {
			client.write(comNetwork);
			Object obj = client.read();
			if (obj instanceof CommandNetworkReset) {
				showStatus("工作站网络重置操作成功");
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	public void centerReset(){
		// Uses Client rather than ClientCenter, held in a local that hides the client field.
		Client client = Client.getInstance();
		//先连接
		try {
			client.connect();
			// Runs only after connect returns; a failure in either call shows the retry dialog.
			ModelWk.getInstance().get();
		} catch (Exception e1) {
			e1.printStackTrace();
			JOptionPane.showMessageDialog(null,"服务器连接失败，请再次尝试！","注意",JOptionPane.INFORMATION_MESSAGE);
		}
	}
}
