package com.jalroria.planTaskLog.gui;

import com.jalroria.MvcProperties;
import com.jalroria.gui.panel.ToolBarable;
import com.jalroria.gui.panel.YButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.table.TableModel;

/**
 * 计划任务日志：已执行的计划任务，工具栏上有刷新和导出。
 */
public class PanelPlanTaskLog extends JPanel implements ToolBarable {
	private JTable jTableContent = new JTable();
	private JToolBar jToolBar = new JToolBar();
	/**
	 * Two slots, filled in the constructor in the order of texts.
	 */
	private YButton[] buttons = new YButton[2];

	public PanelPlanTaskLog() {
		Color color = jToolBar.getBackground();
		String[] texts = { "刷新", "导出" };
		javax.swing.Icon[] icons = { MvcProperties.imageIconRefresh, MvcProperties.imageIconExport };
		for (int i = 0; i < buttons.length; i++) {
			buttons[i] = new YButton(color);
			jToolBar.add(buttons[i]);
			buttons[i].setIcon(icons[i]);
			buttons[i].setPreferredSize(new Dimension(60, 30));
			buttons[i].setToolTipText(texts[i]);
			buttons[i].setText(texts[i]);
		}
		// Only the table is added to the panel; the toolbar is reached through getJToolBar.
		setLayout(new BorderLayout());
		add(new JScrollPane(jTableContent), BorderLayout.CENTER);
	}

	/**
	 * 按位置绑定：[0]刷新 [1]导出
	 */
	public void register(ActionListener[] als) {
		// More than two listeners throws ArrayIndexOutOfBoundsException; fewer leave the later
		// buttons unbound.
		for (int i = 0; i < als.length; i++) {
			buttons[i].addActionListener(als[i]);
		}
	}

	public void registerTable(TableModel model) {
		jTableContent.setModel(model);
	}

	public JTable getTable() {
		return jTableContent;
	}

	public void setContent() {
		jTableContent.updateUI();
	}

	@Override
	public JToolBar getJToolBar() {
		return jToolBar;
	}
}
