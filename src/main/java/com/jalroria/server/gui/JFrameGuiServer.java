/*
 * Builds the server's main window as a single shared frame whose menu bar holds seven menus. Each
 * menu is filled from a pair of parallel arrays, one of labels and one of panels, that share an
 * index. A null label becomes a separator. A label that has a panel is stored in mapPanel, added
 * to that menu's own YPanelDef and mapped to it in mapTabbedPanel, and clicking it brings its
 * panel forward through that YPanelDef. A label with no panel is only recorded as its menu item in
 * mapMenu. Every map is keyed by label text, and register() runs once all menus are built.
 */
package com.jalroria.server.gui;

import com.jalroria.TempretureControllerLog.gui.PanelTemConLog;
import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.gui.YPanelDef;
import com.jalroria.historyTem.gui.PanelHistoryChart;
import com.jalroria.historyTem.gui.PanelHistoryTem;
import com.jalroria.planTaskLog.gui.PanelPlanTaskLog;
import com.jalroria.user.gui.PanelGroupPrivilege;
import com.jalroria.user.gui.PanelPrivilege;
import com.jalroria.user.gui.PanelUser;
import com.jalroria.userOperateLog.gui.PanelUserOperateLog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSeparator;

public class JFrameGuiServer extends JFrameGuiSuper {
	private JMenuBar jMenuBar1;
	/**
	 * Created eagerly when the class loads; with a private constructor, getGui is the only way to
	 * reach the frame.
	 */
	private static JFrameGuiServer gui = new JFrameGuiServer();

	public static JFrameGuiServer getGui() {
		return gui;
	}

	public static void main(String[] args) {
		JFrameGuiServer inst = JFrameGuiServer.getGui();
		inst.setVisible(true);

	}

	/**
	 * Appends the server suffix to whatever title the superclass constructor already set.
	 */
	private JFrameGuiServer() {
		super();
		this.setTitle(this.getTitle() + "--服务器");
	}

	/**
	 * This label equals PanelWorkstation's getName, which is also the key that panel is stored
	 * under in mapPanel below.
	 */
	public void initPanel() {
		super.initPanel("工作站监控");
	}

	/**
	 * The superclass setup runs before the menu bar is built. If any panel constructor throws, the
	 * menus after it are never built, but register() still runs because it sits outside the try.
	 */
	protected void initGUI() {
		super.initGUI();
		try {
			jMenuBar1 = new JMenuBar();
			setJMenuBar(jMenuBar1);
			String name = "实时监控";
			JMenu jMenu = new JMenu(name);
			jMenuBar1.add(jMenu);
			jMenu.setPreferredSize(new java.awt.Dimension(70, 19));

			// Parallel to menuItems below: entry i is the panel for menu label i. A null entry pairs
			// with either a separator or an item that has no panel.
			JComponent[] panelArray = new JComponent[] {
					new PanelWorkstation()
					,
					new PanelCenter()
					, 
					null,
					null
							 ,
					null, null
					
					};

			// The first two labels come from the panels' getName, so changing a panel's name
			// changes both the menu text and the map key. Indexes 2 and 4 are separators, and 3
			// and 5 pair with null panels, so those two items go to mapMenu.
			String[] menuItems = new String[] { panelArray[0].getName(),panelArray[1].getName(),null
					, "系统重置",  null,  "退出" };
			
			// One YPanelDef per menu: every panel item of this menu is added to it, and each of
			// their labels maps to this same instance in mapTabbedPanel.
			yPanelDef = new YPanelDef(name, this);
			for (int i = 0; i < menuItems.length; i++) {
				if (menuItems[i] != null) {
					JMenuItem jMenuItem = new JMenuItem(menuItems[i]);
					jMenu.add(jMenuItem);
					// instanceof is false for null, so items with a null panel fall through to the
					// mapMenu branch.
					if (panelArray[i] instanceof JPanel) {
						this.mapPanel.put(menuItems[i], (JPanel) panelArray[i]);
						jMenuItem.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								// The action command defaults to the item's text, so the label is
								// the lookup key. A label that repeats in another menu would
								// overwrite the earlier map entries.
								activeCommand = e.getActionCommand();
								mapTabbedPanel.get(activeCommand).setCurrent(activeCommand);
							}
						});
						
						yPanelDef.add(menuItems[i], (JPanel) panelArray[i]);
						this.mapTabbedPanel.put(menuItems[i], yPanelDef);
					} else {
						// No listener is attached here; the item is only recorded under its label.
						this.mapMenu.put(menuItems[i], jMenuItem);
					}
				} else {
					jMenu.add(new JSeparator());
				}
			}   

			name = "日志查询";
			jMenu = new JMenu(name);
			jMenuBar1.add(jMenu);
			jMenu.setPreferredSize(new java.awt.Dimension(60, 19));

			// The log menu has no separators, so the loop below skips the null check used
			// elsewhere.
			menuItems = new String[] { "温控器操作日志","用户操作日志","计划任务日志" };
			// Must be the same length as menuItems and hold no nulls, since every entry is stored and
			// added without a check.
			JPanel[]  panels = new JPanel[] {new PanelTemConLog(),new PanelUserOperateLog(),new PanelPlanTaskLog() };

			// A fresh YPanelDef, so these log panels are grouped apart from the real-time
			// monitoring ones.
			yPanelDef = new YPanelDef(name, this);
			for (int i = 0; i < menuItems.length; i++) {
					JMenuItem jMenuItem = new JMenuItem(menuItems[i]);
					jMenuItem.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							activeCommand = e.getActionCommand();
							mapTabbedPanel.get(activeCommand).setCurrent(activeCommand);
						}
					});
					jMenu.add(jMenuItem);

						this.mapPanel.put(menuItems[i], panels[i]);
	
						yPanelDef.add(menuItems[i], panels[i]);
						this.mapTabbedPanel.put(menuItems[i], yPanelDef);

	 
			} 

			name = "报表分析";
			jMenu = new JMenu(name);
			jMenuBar1.add(jMenu);
			jMenu.setPreferredSize(new java.awt.Dimension(60, 19));

			// The null here must sit at the same index as the null in menuItems. That index becomes a
			// separator; anywhere else, a null panel would be put into the maps.
			panels = new JPanel[] { new  PanelHistoryChart(),null, new  PanelHistoryTem()};     

			// Index 1 becomes a separator; indexes 0 and 2 each get a panel and a listener.
			menuItems = new String[] { "温度数据分析",  null, "历史温度"};

			yPanelDef = new YPanelDef(name, this);
			for (int i = 0; i < menuItems.length; i++) {
				if (menuItems[i] != null) {
					JMenuItem jMenuItem = new JMenuItem(menuItems[i]);
					jMenuItem.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							activeCommand = e.getActionCommand();
							mapTabbedPanel.get(activeCommand).setCurrent(activeCommand);
						}
					});
					jMenu.add(jMenuItem);

					this.mapPanel.put(menuItems[i], panels[i]);

					yPanelDef.add(menuItems[i], panels[i]);
					this.mapTabbedPanel.put(menuItems[i], yPanelDef);
				} else {
					// Adds a separator in the same way as the other menus' new JSeparator().
					jMenu.addSeparator();
				}
			}

			name = "数据操作";
			jMenu = new JMenu(name);
			jMenu.setPreferredSize(new java.awt.Dimension(60, 19));
			jMenuBar1.add(jMenu);
			menuItems = new String[] {  "备份数据库","恢复数据库"};
			// Both panels are null, so both items go only to mapMenu, and the YPanelDef made below
			// receives no panels.
			panelArray = new JComponent[] { null,null  };

			yPanelDef = new YPanelDef(name, this);
			for (int i = 0; i < menuItems.length; i++) {
				if (menuItems[i] != null) {
					JMenuItem jMenuItem = new JMenuItem(menuItems[i]);
					jMenu.add(jMenuItem);
					if (panelArray[i] instanceof JPanel) {
						this.mapPanel.put(menuItems[i], (JPanel) panelArray[i]);
						jMenuItem.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								activeCommand = e.getActionCommand();
								mapTabbedPanel.get(activeCommand).setCurrent(activeCommand);
							}
						});
						yPanelDef.add(menuItems[i], (JPanel) panelArray[i]);
						this.mapTabbedPanel.put(menuItems[i], yPanelDef);
					} else {
						this.mapMenu.put(menuItems[i], jMenuItem);
					}
				} else {
					jMenu.add(new JSeparator());
				}
			} 

			name = "设置";
			jMenu = new JMenu(name);
			jMenu.setPreferredSize(new java.awt.Dimension(50, 19));
			jMenuBar1.add(jMenu);
			menuItems = new String[] { "系统设置" };
			// Its single item has no panel, so it ends up only in mapMenu.
			panelArray = new JComponent[] {null };

			yPanelDef = new YPanelDef(name, this);
			for (int i = 0; i < menuItems.length; i++) {
				if (menuItems[i] != null) {
					JMenuItem jMenuItem = new JMenuItem(menuItems[i]);
					jMenu.add(jMenuItem);
					if (panelArray[i] instanceof JPanel) {
						this.mapPanel.put(menuItems[i], (JPanel) panelArray[i]);
						jMenuItem.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								activeCommand = e.getActionCommand();
								mapTabbedPanel.get(activeCommand).setCurrent(activeCommand);
							}
						});
						yPanelDef.add(menuItems[i], (JPanel) panelArray[i]);
						this.mapTabbedPanel.put(menuItems[i], yPanelDef);
					} else {
						this.mapMenu.put(menuItems[i], jMenuItem);
					}
				} else {
					jMenu.add(new JSeparator());
				}
			}   
			
			name = "用户权限管理";
			jMenu = new JMenu(name);
			jMenuBar1.add(jMenu);
			jMenu.setPreferredSize(new java.awt.Dimension(100, 19));
			// Seven labels against seven panels: indexes 0 to 2 get panels, 3 and 5 are
			// separators, and 4 and 6 go to mapMenu.
			menuItems = new String[] {  "用户组管理","组权限管理",  "权限管理",null,"更改密码",null, "生成独立登录用户"};
			panelArray = new JComponent[] { new  PanelUser(),new  PanelGroupPrivilege(),   new  PanelPrivilege(),  null, null ,null,null };      
			yPanelDef = new YPanelDef(name, this);
			for (int i = 0; i < menuItems.length; i++) {
				if (menuItems[i] != null) {
					JMenuItem jMenuItem = new JMenuItem(menuItems[i]);
					jMenu.add(jMenuItem);
					if (panelArray[i] instanceof JPanel) {
						this.mapPanel.put(menuItems[i], (JPanel) panelArray[i]);
						jMenuItem.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								activeCommand = e.getActionCommand();
								mapTabbedPanel.get(activeCommand).setCurrent(activeCommand);
							}
						});
						
						yPanelDef.add(menuItems[i], (JPanel) panelArray[i]);
						this.mapTabbedPanel.put(menuItems[i], yPanelDef);
					} else {
						this.mapMenu.put(menuItems[i], jMenuItem);
					}
				} else {
					jMenu.add(new JSeparator());
				}
			}     
			
			name = "帮助";
			jMenu = new JMenu(name);
			jMenuBar1.add(jMenu);
			jMenu.setPreferredSize(new java.awt.Dimension(100, 19));
			// The single item has a null panel, so it goes to mapMenu.
			menuItems = new String[] { "关于" };
			panelArray = new JComponent[] { null };

			yPanelDef = new YPanelDef(name, this);
			for (int i = 0; i < menuItems.length; i++) {
				if (menuItems[i] != null) {
					JMenuItem jMenuItem = new JMenuItem(menuItems[i]);
					jMenu.add(jMenuItem);
					if (panelArray[i] instanceof JPanel) {
						this.mapPanel.put(menuItems[i], (JPanel) panelArray[i]);
						jMenuItem.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								activeCommand = e.getActionCommand();
								mapTabbedPanel.get(activeCommand).setCurrent(activeCommand);
							}
						});
						yPanelDef.add(menuItems[i], (JPanel) panelArray[i]);
						this.mapTabbedPanel.put(menuItems[i], yPanelDef);
					} else {
						this.mapMenu.put(menuItems[i], jMenuItem);
					}
				} else {
					jMenu.add(new JSeparator());
				}
			}   
			
		} catch (Exception e) {
			// The exception is printed and swallowed, so the frame stays up with whatever menus
			// were built before it.
			e.printStackTrace();
		}
		register();
	}
	 
}
