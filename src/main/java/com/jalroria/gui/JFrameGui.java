/*
 * Builds the main window's menu bar and ties each menu item to the panel it opens. Each menu is
 * built from two parallel arrays: item names, where null means a separator, and panels at the same
 * index. An item with a panel is put in the inherited maps mapPanel and mapTabbedPanel, and its
 * click selects that panel by name. An item without a panel goes into mapMenu instead. initGUI
 * must run once on the single instance, after which register() is called.
 */
package com.jalroria.gui;

import com.jalroria.ElectricityMeasure.gui.PanelElectricityMeasure;
import com.jalroria.MvcProperties;
import com.jalroria.TempretureController.gui.PanelTemCon;
import com.jalroria.TempretureController.gui.PanelTemConTree;
import com.jalroria.TempretureControllerLog.gui.PanelTemConLog;
import com.jalroria.TempretureControllerLog.gui.PanelTemConfig;
import com.jalroria.TempretureControllerLog.gui.PanelTemConfigDay;
import com.jalroria.directive.Directive14;
import com.jalroria.fee.gui.PanelFee;
import com.jalroria.fee.gui.PanelTime;
import com.jalroria.historyTem.gui.PanelD8D9;
import com.jalroria.historyTem.gui.PanelHistoryChart;
import com.jalroria.historyTem.gui.PanelHistoryTem;
import com.jalroria.planTask.gui.PanelPlanTask;
import com.jalroria.priceDefinition.gui.PanelPriceDefinition;
import com.jalroria.userOperateLog.gui.PanelUserOperateLog;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

/**
 * Single window class. All building happens in initGUI, and the maps and fields it fills
 * (mapPanel, mapTabbedPanel, mapMenu, yPanelDef, activeCommand) come from JFrameGuiSuper.
 */
public class JFrameGui extends JFrameGuiSuper {
	private JMenuBar jMenuBar1 = null;
	/**
	 * Created when the class loads. Because the constructor is private, getGui returns the only
	 * instance, but its menus exist only after initGUI has been called on it.
	 */
	private static JFrameGui gui = new JFrameGui();

	public static JFrameGui getGui() {
		return gui;
	}

	public static void main(String[] args) {

	}

	/**
	 * Builds nothing, so a fresh instance has no menu bar until initGUI runs.
	 */
	private JFrameGui() {

	}

	/**
	 * super.initGUI() runs before any menu is added, and register() runs last, once every map
	 * entry below has been put.
	 */
	public void initGUI() {
		super.initGUI();
		try {
			jMenuBar1 = new JMenuBar();
			// The bar is attached before it is filled. Menus added later still show because they
			// go into this same bar object.
			setJMenuBar(jMenuBar1);

			// 主菜单，每一个主菜单均由String[]和Map组成
			// 实时监控菜单
			String headName = "实时监控";
			JMenu menu = new JMenu(headName);
			jMenuBar1.add(menu);
			menu.setPreferredSize(new Dimension(70, 19));

			// Index i here pairs with panels[i]. A null name adds a separator, and a name whose
			// panel is null becomes a plain item in mapMenu. Both arrays have 11 entries, so
			// "故障报警" at index 5 gets a history panel, while "系统重置", "网络重置" and "退出" at 7, 8 and 10
			// get none.
			String[] menuItems = { "实时温度", "温控器布署",
					null, // 分隔符
					PanelElectricityMeasure.name, // 电量测量
					null, // 分隔符
					"故障报警",
					null, // 分隔符
					"系统重置", "网络重置",
					null, // 分隔符
					"退出" };
			// Each entry is its own instance, so "实时温度" and "故障报警" show separate PanelHistoryTem
			// panels.
			JComponent[] panels = { new PanelHistoryTem(),
					new PanelTemConTree(), null, new PanelElectricityMeasure(),
					null, new PanelHistoryTem(), null, null, null, null, null };

			// One YPanelDef per group: every panel of this menu is added to it, and every item
			// name of this menu maps to it.
			yPanelDef = new YPanelDef(headName, this);
			for (int i = 0; i < menuItems.length; i++) {
				if (menuItems[i] == null) {
					menu.add(new javax.swing.JSeparator());
				} else {
					JMenuItem menuItem = new JMenuItem(menuItems[i]);
					menu.add(menuItem);
					// instanceof is false for null, so separators' slots and panel-less items skip
					// the listener and map registration.
					if (panels[i] instanceof JPanel) {
						mapPanel.put(menuItems[i], (JPanel) panels[i]);
						// A JMenuItem with no explicit action command reports its text, so the
						// command is the item name. The handler first stores it in activeCommand,
						// then looks up the group's YPanelDef by that name and selects the panel
						// registered under the same name.
						menuItem.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								activeCommand = e.getActionCommand();
								mapTabbedPanel.get(activeCommand)
										.setCurrent(activeCommand);
							}
						});
						yPanelDef.add(menuItems[i], (JPanel) panels[i]);
						// Names are keys in mapPanel and mapTabbedPanel across all menus. A name
						// repeated in another menu would replace the earlier entries, and the
						// earlier item's click would select in the later group.
						mapTabbedPanel.put(menuItems[i], yPanelDef);
					} else
						// 本级菜单
						mapMenu.put(menuItems[i], menuItem);
				}
			}

			// 温控器操作
			headName = "温控器操作";
			menu = new JMenu(headName);
			jMenuBar1.add(menu);
			menu.setPreferredSize(new Dimension(70, 19));

			// 一级菜单
			headName = "温控器设置与查询";
			// Submenu nested inside "温控器操作". Its items are generated from the directive table
			// rather than fixed text.
			JMenu menu1 = new JMenu(headName);
			menu.add(menu1);
			// 根据操纵表来定义
			menuItems = new String[Directive14.setTitles.length];
			panels = new JPanel[Directive14.setTitles.length];

			for (int i = 0; i < Directive14.setTitles.length; i++) {
				// Column 0 of each row is the item title. For a title T, the panel gets the row
				// index and the mapSetTitles values under keys "T", "TVal" and "TInq".
				menuItems[i] = (String) Directive14.setTitles[i][0];
				panels[i] = new PanelTemConfig(
						i,
						Directive14.mapSetTitles.get(menuItems[i]),
						Directive14.mapSetTitles
								.get(menuItems[i] + "Val"),
						Directive14.mapSetTitles.get(menuItems[i]
								+ "Inq"));
			}

			// This group's YPanelDef takes the submenu's title, so all generated items switch
			// within one shared group.
			yPanelDef = new YPanelDef(headName, this);
			for (int i = 0; i < menuItems.length; i++) {
				JMenuItem menuItem = new JMenuItem(menuItems[i]);
				menuItem.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						activeCommand = e.getActionCommand();
						mapTabbedPanel.get(activeCommand).setCurrent(
								activeCommand);
					}
				});
				menu1.add(menuItem);
				mapPanel.put(menuItems[i], (JPanel) panels[i]);
				yPanelDef.add(menuItems[i], (JPanel) panels[i]);
				mapTabbedPanel.put(menuItems[i], yPanelDef);
			}

			menu.addSeparator();

			// 一级菜单
			menuItems = new String[] { "日程设置与查询" };
			panels = new JPanel[] { new PanelTemConfigDay() };

			// The item sits directly in the top menu, so its group takes that menu's text,
			// "温控器操作", rather than headName.
			yPanelDef = new YPanelDef(menu.getText(), this);
			for (int i = 0; i < menuItems.length; i++) {
				JMenuItem menuItem = new JMenuItem(menuItems[i]);
				menuItem.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						activeCommand = e.getActionCommand();
						mapTabbedPanel.get(activeCommand).setCurrent(
								activeCommand);
					}
				});
				menu.add(menuItem);
				mapPanel.put(menuItems[i], (JPanel) panels[i]);
				yPanelDef.add(menuItems[i], (JPanel) panels[i]);
				mapTabbedPanel.put(menuItems[i], yPanelDef);
			}

			// 一级菜单
			headName = "周程设置与查询";
			menu1 = new JMenu(headName);
			menu.add(menu1);
			// Seven day items, each paired with its own PanelTemConfigDay instance, so every day
			// keeps a separate panel from the others and from "日程设置与查询".
			menuItems = new String[] { "周日", "周一", "周二", "周三", "周四", "周五",
					"周六" };
			panels = new JPanel[] { new PanelTemConfigDay(),
					new PanelTemConfigDay(), new PanelTemConfigDay(),
					new PanelTemConfigDay(), new PanelTemConfigDay(),
					new PanelTemConfigDay(), new PanelTemConfigDay() };

			// One group for all seven days. Clicking any day selects that day's panel within it.
			yPanelDef = new YPanelDef(headName, this);
			for (int i = 0; i < menuItems.length; i++) {
				JMenuItem menuItem = new JMenuItem(menuItems[i]);
				menuItem.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						activeCommand = e.getActionCommand();
						mapTabbedPanel.get(activeCommand).setCurrent(
								activeCommand);
					}
				});
				menu1.add(menuItem);
				mapPanel.put(menuItems[i], (JPanel) panels[i]);
				yPanelDef.add(menuItems[i], (JPanel) panels[i]);
				mapTabbedPanel.put(menuItems[i], yPanelDef);
			}

			menu.addSeparator();

			// 一级菜单
			menuItems = new String[] { "温度和启动数据查询" };
			panels = new JPanel[] { new PanelD8D9() };

			// A new group, again titled by the top menu's text, holding only the query panel.
			yPanelDef = new YPanelDef(menu.getText(), this);
			for (int i = 0; i < menuItems.length; i++) {
				JMenuItem menuItem = new JMenuItem(menuItems[i]);
				menuItem.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						activeCommand = e.getActionCommand();
						mapTabbedPanel.get(activeCommand).setCurrent(
								activeCommand);
					}
				});
				menu.add(menuItem);
				mapPanel.put(menuItems[i], (JPanel) panels[i]);
				yPanelDef.add(menuItems[i], (JPanel) panels[i]);
				mapTabbedPanel.put(menuItems[i], yPanelDef);
			}

			// 日志查询
			headName = "日志查询";
			menu = new JMenu(headName);
			jMenuBar1.add(menu);
			menu.setPreferredSize(new Dimension(60, 19));

			menuItems = new String[] { "温控器操作日志", "用户操作日志" };
			// Two fixed panels, so both items are registered and get listeners.
			panels = new JPanel[] { new PanelTemConLog(),
					new PanelUserOperateLog() };

			yPanelDef = new YPanelDef(headName, this);
			for (int i = 0; i < menuItems.length; i++) {
				JMenuItem menuItem = new JMenuItem(menuItems[i]);
				menuItem.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						activeCommand = e.getActionCommand();
						mapTabbedPanel.get(activeCommand).setCurrent(
								activeCommand);
					}
				});
				menu.add(menuItem);
				mapPanel.put(menuItems[i], (JPanel) panels[i]);
				yPanelDef.add(menuItems[i], (JPanel) panels[i]);
				mapTabbedPanel.put(menuItems[i], yPanelDef);
			}

			// 计费管理
			headName = "计费管理";
			menu = new JMenu(headName);
			jMenuBar1.add(menu);
			menu.setPreferredSize(new Dimension(60, 19));

			menuItems = new String[] { "累计工作时间查询",
					null, // 分隔符
					"计费统计",
			};
			// The null in the middle lines up with the separator, so "计费统计" at index 2 gets
			// PanelFee.
			panels = new JPanel[] { new PanelTime(), null, new PanelFee() };

			yPanelDef = new YPanelDef(headName, this);
			for (int i = 0; i < menuItems.length; i++) {
				if (menuItems[i] == null) {
					menu.add(new javax.swing.JSeparator());
				} else {
					JMenuItem menuItem = new JMenuItem(menuItems[i]);
					menu.add(menuItem);
					if (panels[i] instanceof JPanel) {
						mapPanel.put(menuItems[i], (JPanel) panels[i]);
						menuItem.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								activeCommand = e.getActionCommand();
								mapTabbedPanel.get(activeCommand)
										.setCurrent(activeCommand);
							}
						});
						yPanelDef.add(menuItems[i], (JPanel) panels[i]);
						mapTabbedPanel.put(menuItems[i], yPanelDef);
					} else
						// 本级菜单
						mapMenu.put(menuItems[i], menuItem);
				}
			}

			// 报表分析
			headName = "报表分析";
			menu = new JMenu(headName);
			jMenuBar1.add(menu);
			menu.setPreferredSize(new Dimension(60, 19));

			menuItems = new String[] { "温度数据分析",
					null, // 分隔符
					"历史温度",
			};
			panels = new JPanel[] { new PanelHistoryChart(), null,
					new PanelHistoryTem(), };

			yPanelDef = new YPanelDef(headName, this);
			// This loop has no instanceof check: every named item is stored and wired directly. So
			// each name here needs a panel at the same index, which both do.
			for (int i = 0; i < menuItems.length; i++) {
				if (menuItems[i] == null) {
					// Same visible result as adding a JSeparator, used only for null names.
					menu.addSeparator();
				} else {
					final JMenuItem menuItem = new JMenuItem(menuItems[i]);
					menuItem.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							activeCommand = e.getActionCommand();
							mapTabbedPanel.get(activeCommand).setCurrent(
									activeCommand);
						}
					});
					menu.add(menuItem);
					mapPanel.put(menuItems[i], (JPanel) panels[i]);
					yPanelDef.add(menuItems[i], (JPanel) panels[i]);
					mapTabbedPanel.put(menuItems[i], yPanelDef);
				}
			}

			// 数据操作
			headName = "数据操作";
			menu = new JMenu(headName);
			menu.setPreferredSize(new Dimension(60, 19));
			jMenuBar1.add(menu);

			menuItems = new String[] { "备份数据库",
					"恢复数据库",
					null, // 分隔符
					"上传数据",
			};
			// All four are null, so "备份数据库", "恢复数据库" and "上传数据" all land in mapMenu, and none gets
			// a listener here.
			panels = new JPanel[] { null, null, null, null, };

			yPanelDef = new YPanelDef(headName, this);
			for (int i = 0; i < menuItems.length; i++) {
				if (menuItems[i] == null) {
					menu.add(new javax.swing.JSeparator());
				} else {
					JMenuItem menuItem = new JMenuItem(menuItems[i]);
					menu.add(menuItem);
					if (panels[i] instanceof JPanel) {
						mapPanel.put(menuItems[i], (JPanel) panels[i]);
						menuItem.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								activeCommand = e.getActionCommand();
								mapTabbedPanel.get(activeCommand)
										.setCurrent(activeCommand);
							}
						});
						yPanelDef.add(menuItems[i], (JPanel) panels[i]);
						mapTabbedPanel.put(menuItems[i], yPanelDef);
					} else
						// 本级菜单
						mapMenu.put(menuItems[i], menuItem);
				}
			}

			// 设置
			headName = "设置";
			menu = new JMenu(headName);
			menu.setPreferredSize(new Dimension(50, 19));
			jMenuBar1.add(menu);

			// The last item's text comes from MvcProperties.outDoorTitle. Its panel slot is null,
			// so it goes to mapMenu like "系统设置" and "设置温度参数".
			menuItems = new String[] { "系统设置",
					null, // 分隔符
					"温控器安装设置",
					"计划任务设置",
					null, // 分隔符
					"峰谷平时间段设置",
					null, // 分隔符
					"设置温度参数",
				null, MvcProperties.outDoorTitle,
			};
			// Panels sit at indexes 2, 3 and 5, matching the installation, plan-task and
			// peak-valley items. All other slots are separators or plain items.
			panels = new JPanel[] { null, null, new PanelTemCon(),
					new PanelPlanTask(), null, new PanelPriceDefinition(),
					null, null, null, null, };

			yPanelDef = new YPanelDef(headName, this);
			for (int i = 0; i < menuItems.length; i++) {
				if (menuItems[i] == null) {
					menu.add(new javax.swing.JSeparator());
				} else {
					JMenuItem menuItem = new JMenuItem(menuItems[i]);
					menu.add(menuItem);
					if (panels[i] instanceof JPanel) {
						mapPanel.put(menuItems[i], (JPanel) panels[i]);
						menuItem.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								activeCommand = e.getActionCommand();
								mapTabbedPanel.get(activeCommand)
										.setCurrent(activeCommand);
							}
						});
						yPanelDef.add(menuItems[i], (JPanel) panels[i]);
						mapTabbedPanel.put(menuItems[i], yPanelDef);
					} else
						// 本级菜单
						mapMenu.put(menuItems[i], menuItem);
				}
			}

			// 帮助
			headName = "帮助";
			menu = new JMenu(headName);
			jMenuBar1.add(menu);
			menu.setPreferredSize(new Dimension(100, 19));

			menuItems = new String[] { "关于",
			};
			// "关于" has no panel, so it is only recorded in mapMenu.
			panels = new JPanel[] { null };

			yPanelDef = new YPanelDef(headName, this);
			for (int i = 0; i < menuItems.length; i++) {
				if (menuItems[i] == null) {
					menu.add(new javax.swing.JSeparator());
				} else {
					JMenuItem menuItem = new JMenuItem(menuItems[i]);
					menu.add(menuItem);
					if (panels[i] instanceof JPanel) {
						mapPanel.put(menuItems[i], (JPanel) panels[i]);
						menuItem.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								activeCommand = e.getActionCommand();
								mapTabbedPanel.get(activeCommand)
										.setCurrent(activeCommand);
							}
						});
						yPanelDef.add(menuItems[i], (JPanel) panels[i]);
						mapTabbedPanel.put(menuItems[i], yPanelDef);
					} else
						// 本级菜单
						mapMenu.put(menuItems[i], menuItem);
				}
			}
		} catch (Exception e) {
			// Any exception stops the building of the remaining menus. The stack trace is printed,
			// the menus built so far stay, and execution carries on to register().
			e.printStackTrace();
		}

		// Runs whether or not building finished, using whatever the maps hold at that point.
		register();
	}

}
