/*
 * Swing panel for browsing the operation log. The toolbar holds refresh, export and column
 * buttons, a search item, match mode and value with a search button, and start and end dates with
 * a date search button; a single-selection table fills the rest. The panel wires no behaviour
 * itself. A controller passes listeners to register, installs the table model and selection
 * listener through registerTable, and reads the search inputs through the getters when a button
 * fires.
 */
package com.jalroria.TempretureControllerLog.gui;

import com.jalroria.MvcProperties;
import com.jalroria.TempretureControllerLog.TableModelTemConLog;
import com.jalroria.TempretureControllerLog.data.TemConLog;
import com.jalroria.gui.panel.ToolBarable;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;

import org.freixas.jcalendar.JCalendarCombo;

/**
 * 温控器操作日志
 */
public class PanelTemConLog extends JPanel implements ToolBarable {
	private JToolBar jToolBar;
	private JTable jTableContent;
	private JComboBox jComboBoxItem;
	private JComboBox jComboBoxMode;
	private JTextField jTextFieldValue;
	private JCalendarCombo jCalendarStart;
	private JCalendarCombo jCalendarEnd;
	private JButton[] buttons;

	public PanelTemConLog() {
		super(new BorderLayout());
		jToolBar = new JToolBar();
		// Slots 3 and 4 are filled once the search buttons are created below, so the array order
		// is refresh, export, columns, search, search by time, which is the order register
		// expects.
		buttons = new JButton[] { button("刷新", MvcProperties.imageIconRefresh),
				button("导出", MvcProperties.imageIconExport),
				button("列设置", MvcProperties.imageIconSetting), null, null };
		jToolBar.addSeparator();
		jToolBar.add(new JLabel("搜索"));
		jComboBoxItem = new JComboBox(new DefaultComboBoxModel(TemConLog.titlesSearch));
		jToolBar.add(jComboBoxItem);
		jComboBoxMode = new JComboBox(new DefaultComboBoxModel(new String[] { "精确匹配", "模糊匹配" }));
		jToolBar.add(jComboBoxMode);
		jTextFieldValue = new JTextField(8);
		jToolBar.add(jTextFieldValue);
		buttons[3] = button("查询", MvcProperties.imageIconSearch);
		jToolBar.addSeparator();
		jCalendarStart = new JCalendarCombo(JCalendarCombo.DISPLAY_DATE, false);
		jCalendarEnd = new JCalendarCombo(JCalendarCombo.DISPLAY_DATE, false);
		jToolBar.add(new JLabel("从"));
		jToolBar.add(jCalendarStart);
		jToolBar.add(new JLabel("到"));
		jToolBar.add(jCalendarEnd);
		buttons[4] = button("按时间查询", MvcProperties.imageIconSearch);
		jTableContent = new JTable();
		jTableContent.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		add(new JScrollPane(jTableContent), BorderLayout.CENTER);
	}

	/**
	 * Each button is added to the toolbar as it is created, so the call order fixes its position
	 * among the other toolbar items.
	 */
	private JButton button(String text, javax.swing.Icon icon) {
		JButton b = new JButton(text, icon);
		b.setToolTipText(text);
		jToolBar.add(b);
		return b;
	}

	/**
	 * als: 刷新, 导出, 列设置, 查询, 按时间查询
	 */
	public void register(ActionListener[] als) {
		// Only as many buttons as both arrays allow are wired; extra listeners are ignored.
		for (int i = 0; i < als.length && i < buttons.length; i++) {
			buttons[i].addActionListener(als[i]);
		}
	}

	public void registerTable(TableModelTemConLog tableModel, ListSelectionListener lsl) {
		jTableContent.setModel(tableModel);
		jTableContent.getSelectionModel().addListSelectionListener(lsl);
	}

	public JToolBar getJToolBar() {
		return jToolBar;
	}

	public JTable getTable() {
		return jTableContent;
	}

	public void setContent() {
		// updateUI redraws the table from its model after the list has changed.
		jTableContent.updateUI();
	}

	public int getSelectedIndex() {
		// -1 when no row is selected.
		return jTableContent.getSelectedRow();
	}

	public String getItem() {
		// One of TemConLog.titlesSearch.
		return (String) jComboBoxItem.getSelectedItem();
	}

	public int getMode() {
		// 0 for exact match and 1 for fuzzy match, by the order of the mode choices.
		return jComboBoxMode.getSelectedIndex();
	}

	public String getValue() {
		return jTextFieldValue.getText();
	}

	public Date getDateStart() {
		return jCalendarStart.getDate();
	}

	public Date getDateEnd() {
		return jCalendarEnd.getDate();
	}
}
