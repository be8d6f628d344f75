/*
 * Builds a Swing panel that shows a table in a scroll pane, with a toolbar that holds refresh and
 * export buttons, a field search and a date-range query. The panel does not act on its own input.
 * A caller first binds button listeners with register and a table model with registerTable, then
 * reads the search inputs back through the getters when a button fires. The toolbar is built
 * before the table, and its components sit in the order they are added: refresh, export,
 * separator, label, field combo, mode combo, text field, search button, separator, then the two
 * labelled date pickers and the query button.
 */
package com.jalroria.userOperateLog.gui;

import com.jalroria.MvcProperties;
import com.jalroria.gui.panel.ToolBarable;
import com.jalroria.gui.panel.YButton;
import com.jalroria.userOperateLog.data.UserOperateLog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

import org.freixas.jcalendar.JCalendarCombo;

/**
 * 用户操作日志：日志表格，工具栏上有刷新、导出、按项查询和按日期查询。
 */
public class PanelUserOperateLog extends JPanel implements ToolBarable {
	private JTable jTableContent;
	private JToolBar jToolBar;
	/**
	 * The order of these buttons fixes the listener positions that register expects.
	 */
	private YButton jButtonRefresh, jButtonExport, jButtonSearch, jButtonSearch3;
	private JComboBox jComboBoxItem, jComboBoxMode;
	private JTextField jTextFieldValue;
	/**
	 * Both pickers start at the current date; only the start date is editable.
	 */
	private JCalendarCombo dateStart, dateEnd;

	public PanelUserOperateLog() {
		buildToolBar();
		initGUI();
	}

	private void initGUI() {
		setLayout(new BorderLayout());
		jTableContent = new JTable();
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setViewportView(jTableContent);
		add(scrollPane, BorderLayout.CENTER);
	}

	/**
	 * The button is added to the toolbar before it is configured. Every button is 30 pixels high,
	 * and only the width changes. The text is also set as the tooltip, so an icon-only button can
	 * still be told apart by its tooltip.
	 */
	private YButton addButton(Color color, javax.swing.Icon icon, String text, int width) {
		YButton button = new YButton(color);
		jToolBar.add(button);
		button.setIcon(icon);
		button.setPreferredSize(new Dimension(width, 30));
		button.setToolTipText(text);
		button.setText(text);
		return button;
	}

	/**
	 * Each picker gets a centred label in front of it. The first JCalendarCombo argument is passed
	 * through as given.
	 */
	private JCalendarCombo addDate(String text, boolean editable) {
		JLabel jl = new JLabel(text);
		jl.setHorizontalAlignment(SwingConstants.CENTER);
		jToolBar.add(jl);
		JCalendarCombo date = new JCalendarCombo(1, editable);
		date.setDate(new Date());
		jToolBar.add(date);
		return date;
	}

	public void buildToolBar() {
		jToolBar = new JToolBar();
		Color color = jToolBar.getBackground();
		jButtonRefresh = addButton(color, MvcProperties.imageIconRefresh, "刷新", 60);
		jButtonExport = addButton(color, MvcProperties.imageIconExport, "导出", 60);
		jToolBar.addSeparator();

		jToolBar.add(new JLabel("搜索"));
		// The field names offered for search are UserOperateLog.titles, in that order, so getItem
		// returns one of those strings.
		jComboBoxItem = new JComboBox(new DefaultComboBoxModel(UserOperateLog.titles));
		jToolBar.add(jComboBoxItem);
		jComboBoxMode = new JComboBox(new DefaultComboBoxModel(new String[] { "精确匹配", "模糊匹配" }));
		jToolBar.add(jComboBoxMode);
		jTextFieldValue = new JTextField();
		jTextFieldValue.setPreferredSize(new Dimension(80, 30));
		jToolBar.add(jTextFieldValue);
		jButtonSearch = addButton(color, MvcProperties.imageIconSearch, "搜索", 30);
		// The field-search button shows only its icon, but it keeps the tooltip "搜索" set by
		// addButton.
		jButtonSearch.setText(null);
		jToolBar.addSeparator();

		dateStart = addDate(" 日期: 从", true);
		// The end date is not editable, so it can only be changed through the picker's calendar.
		dateEnd = addDate("到", false);
		jButtonSearch3 = addButton(color, MvcProperties.imageIconSearch, "查询", 80);
	}

	/**
	 * 按位置绑定：[0]刷新 [1]导出 [2]搜索 [3]按日期查询
	 */
	public void register(ActionListener[] als) {
		// Listener i goes to buttons[i]. Fewer than four listeners leave the later buttons
		// unbound, and more than four overrun this array.
		YButton[] buttons = { jButtonRefresh, jButtonExport, jButtonSearch, jButtonSearch3 };
		for (int i = 0; i < als.length; i++) {
			buttons[i].addActionListener(als[i]);
		}
	}

	/**
	 * A null listener is skipped. Single selection is set either way, so getSelectedIndex refers
	 * to exactly one row.
	 */
	public void registerTable(TableModel model, ListSelectionListener lsl) {
		jTableContent.setModel(model);
		if (lsl != null)
			jTableContent.getSelectionModel().addListSelectionListener(lsl);
		jTableContent.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	public JTable getTable() {
		return jTableContent;
	}

	public int getSelectedIndex() {
		// Returns -1 when no row is selected.
		return jTableContent.getSelectedRow();
	}

	/**
	 * updateUI makes the table redraw after its model's data has been changed in place.
	 */
	public void setContent() {
		jTableContent.updateUI();
	}

	public String getItem() {
		return (String) jComboBoxItem.getSelectedItem();
	}

	/**
	 * 0 精确匹配，1 模糊匹配
	 */
	public int getMode() {
		// The mode model has two items, so this returns 0 or 1, or -1 if the selection was
		// cleared.
		return jComboBoxMode.getSelectedIndex();
	}

	public String getValue() {
		return jTextFieldValue.getText();
	}

	/**
	 * Both dates come straight from the pickers, with no check that the start is before the end.
	 */
	public Date getDateStart() {
		return dateStart.getDate();
	}

	public Date getDateEnd() {
		return dateEnd.getDate();
	}

	@Override
	public JToolBar getJToolBar() {
		return jToolBar;
	}
}
