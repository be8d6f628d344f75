/*
 * Builds the price period screen: a form on two grid rows, a table below it, and a toolbar of six
 * buttons plus search controls. get turns the form into a PriceDefinition, and set fills the
 * editable fields from one. The start time is set separately through setFromTime. Its spinners are
 * disabled and keep JSpinner's default model until setSpinnerFromHourModel and
 * setSpinnerFromMinuteModel bound them to 0 to 24 and 0 to 59. setLeaveTimeModel fills the 剩余时间段
 * combo with whatever strings the caller passes.
 */
package com.jalroria.priceDefinition.gui;

import com.jalroria.MvcProperties;
import com.jalroria.gui.panel.ToolBarable;
import com.jalroria.gui.panel.YButton;
import com.jalroria.priceDefinition.data.PriceDefinition;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

/**
 * 峰谷平时间段设置: a form for one period (the start is where the last period ends and is not
 * edited) above the table of periods.
 */
public class PanelPriceDefinition extends JPanel implements ToolBarable {
	private JToolBar jToolBar;
	private YButton jButtonInsert, jButtonDelete, jButtonUpdate, jButtonRefresh,
			jButtonSearch, jButtonExport;
	private JComboBox jComboBoxItem, jComboBoxMode;
	private JTextField jTextFieldValue;
	private JTable jTableContent;
	private JTextField jTextFieldNum, jTextFieldDay;
	private JComboBox jComboBoxType, jComboBoxLeaveTime;
	private JSpinner jSpinnerFromHour, jSpinnerFromMinute, jSpinnerToHour,
			jSpinnerToMinute;
	public static String name = "峰谷平时间段设置";

	public PanelPriceDefinition() {
		buildToolBar();
		initGUI();
	}

	private void initGUI() {
		try {
			GridBagLayout thisLayout = new GridBagLayout();
			this.setLayout(thisLayout);
			// Rows 0 and 1 are the form; rows 2 to 4 share the spare height and are all spanned by
			// the table.
			thisLayout.rowWeights = new double[] { 0, 0, 0.1, 0.1, 0.1 };
			thisLayout.rowHeights = new int[] { 15, 15, 7, 7, 7 };
			// Only the last, 20-wide column stretches. The eleven before it keep fixed widths, 50
			// for labels and 60 for fields.
			thisLayout.columnWeights = new double[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0.1 };
			thisLayout.columnWidths = new int[] { 50, 60, 50, 60, 50, 60, 50, 60, 50, 60, 50, 20 };
			jTextFieldNum = new JTextField();
			// addField puts the label at column x and the field at x+1 on the same row.
			addField("序号", jTextFieldNum, 0, 0);
			jComboBoxType = new JComboBox(new DefaultComboBoxModel(new String[] { "谷", "平", "峰" }));
			addField("类型", jComboBoxType, 2, 0);
			// 周程 starts at "0", and get falls back to 0 when it does not parse.
			jTextFieldDay = new JTextField("0");
			addField("周程", jTextFieldDay, 4, 0);
			jComboBoxLeaveTime = new JComboBox();
			// The combo spans columns 7 to 10 of row 0, to the right of its label at column 6.
			this.add(jComboBoxLeaveTime, new GridBagConstraints(7, 0, 4, 1, 0.0, 0.0, GridBagConstraints.CENTER,
					GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
			addLabel("剩余时间段", 6, 0);
			// JSpinner's default number model has no bounds; it stays in place until
			// setSpinnerFromHourModel or setSpinnerFromMinuteModel replaces it.
			jSpinnerFromHour = new JSpinner();
			jSpinnerFromHour.setEnabled(false);
			addField("时(起)", jSpinnerFromHour, 0, 1);
			jSpinnerFromMinute = new JSpinner();
			jSpinnerFromMinute.setEnabled(false);
			addField("分(起)", jSpinnerFromMinute, 2, 1);
			// The end hour runs 0 to 24, one more than a clock hour, and the end minute runs 0 to
			// 59.
			jSpinnerToHour = new JSpinner(new SpinnerNumberModel(0, 0, 24, 1));
			addField("时(止)", jSpinnerToHour, 4, 1);
			jSpinnerToMinute = new JSpinner(new SpinnerNumberModel(0, 0, 59, 1));
			addField("分(止)", jSpinnerToMinute, 6, 1);
			{
				jTableContent = new JTable();
				JScrollPane scrollPane = new JScrollPane();
				scrollPane.getViewport().add(jTableContent, null);
				// The scroll pane spans all twelve columns and rows 2 to 4.
				add(scrollPane, new GridBagConstraints(0, 2, 12, 3, 0.0, 0.0, GridBagConstraints.CENTER,
						GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
			}
		} catch (Exception e) {
			// A failure is only printed, which can leave the form partly built.
			e.printStackTrace();
		}
	}

	private void addLabel(String text, int x, int y) {
		JLabel jLabel = new JLabel();
		jLabel.setText(text);
		jLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		this.add(jLabel, new GridBagConstraints(x, y, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
	}

	private void addField(String text, JComponent field, int x, int y) {
		addLabel(text, x, y);
		this.add(field, new GridBagConstraints(x + 1, y, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
	}

	/**
	 * Listeners go by position: 0 insert, 1 delete, 2 update, 3 refresh, 4 search, 5 export.
	 */
	public void register(ActionListener[] als) {
		YButton[] buttons = { jButtonInsert, jButtonDelete, jButtonUpdate, jButtonRefresh,
				jButtonSearch, jButtonExport };
		// A shorter array leaves later buttons unbound; more than six listeners throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < als.length; i++) {
			buttons[i].addActionListener(als[i]);
		}
	}

	public void registerTable(TableModel model, ListSelectionListener lsl) {
		jTableContent.setModel(model);
		if (lsl != null)
			jTableContent.getSelectionModel().addListSelectionListener(lsl);
		jTableContent.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	public JTable getTable() {
		return jTableContent;
	}

	public void setContent() {
		jTableContent.updateUI();
	}

	public int getSelectedIndex() {
		return jTableContent.getSelectedRow();
	}

	public void setSelectedIndex(int i) {
		// With toggle true and extend false, this flips that row's selection, so calling it on the
		// row already selected clears the selection.
		jTableContent.changeSelection(i, -1, true, false);
	}

	public String getItem() {
		// One of PriceDefinition.titles.
		return (String) jComboBoxItem.getSelectedItem();
	}

	public int getJComboBoxMode() {
		// 0 is exact match, 1 is fuzzy match.
		return jComboBoxMode.getSelectedIndex();
	}

	public String getValue() {
		return jTextFieldValue.getText();
	}

	/**
	 * Builds a period from the form. A blank or bad 序号 gives the next row number.
	 */
	public PriceDefinition get() {
		PriceDefinition pd = new PriceDefinition();
		// For example, with 3 rows in the table, a blank 序号 gives 4.
		pd.setNum(toInt(jTextFieldNum.getText(), jTableContent.getRowCount() + 1));
		pd.setType(jComboBoxType.getSelectedIndex());
		// The start values are whatever setFromTime last put in the disabled spinners.
		pd.setFromHour((Integer) jSpinnerFromHour.getValue());
		pd.setFromMinute((Integer) jSpinnerFromMinute.getValue());
		pd.setToHour((Integer) jSpinnerToHour.getValue());
		pd.setToMinute((Integer) jSpinnerToMinute.getValue());
		pd.setDay(toInt(jTextFieldDay.getText(), 0));
		return pd;
	}

	/**
	 * Surrounding spaces are trimmed away; null or non-numeric text returns def.
	 */
	private static int toInt(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return def;
		}
	}

	/**
	 * The start spinners are left alone; the caller sets them with setFromTime. Type must be 0 to
	 * 2, or setSelectedIndex throws IllegalArgumentException.
	 */
	public void set(PriceDefinition pd) {
		jTextFieldNum.setText(Integer.toString(pd.getNum()));
		jComboBoxType.setSelectedIndex(pd.getType());
		jSpinnerToHour.setValue(pd.getToHour());
		jSpinnerToMinute.setValue(pd.getToMinute());
		jTextFieldDay.setText(Integer.toString(pd.getDay()));
	}

	public void setFromTime(int hour, int minute) {
		jSpinnerFromHour.setValue(hour);
		jSpinnerFromMinute.setValue(minute);
	}

	public void setSpinnerFromHourModel() {
		// A new model resets the value to 0, so setFromTime must run afterwards to show the real
		// start.
		jSpinnerFromHour.setModel(new SpinnerNumberModel(0, 0, 24, 1));
	}

	public void setSpinnerFromMinuteModel() {
		jSpinnerFromMinute.setModel(new SpinnerNumberModel(0, 0, 59, 1));
	}

	public void setLeaveTimeModel(String[] leaveTimes) {
		jComboBoxLeaveTime.setModel(new DefaultComboBoxModel(leaveTimes));
	}

	public void buildToolBar() {
		jToolBar = new JToolBar();
		Color color = jToolBar.getBackground();
		jButtonInsert = addButton(color, "添加", MvcProperties.imageIconInsert);
		jButtonDelete = addButton(color, "删除", MvcProperties.imageIconDelete);
		jButtonUpdate = addButton(color, "修改", MvcProperties.imageIconUpdate);
		jButtonRefresh = addButton(color, "刷新", MvcProperties.imageIconRefresh);
		jToolBar.addSeparator();
		// Export sits between two separators, apart from the editing buttons and the search
		// controls.
		jButtonExport = addButton(color, "导出", MvcProperties.imageIconExport);
		jToolBar.addSeparator();
		{
			JLabel jLabel3 = new JLabel();
			jToolBar.add(jLabel3);
			jLabel3.setText("搜索");
			jLabel3.setHorizontalAlignment(SwingConstants.CENTER);
		}
		{
			ComboBoxModel jComboBoxItemModel = new DefaultComboBoxModel(PriceDefinition.titles);
			jComboBoxItem = new JComboBox();
			jComboBoxItem.setModel(jComboBoxItemModel);
			jToolBar.add(jComboBoxItem);
		}
		{
			ComboBoxModel jComboBoxModeModel = new DefaultComboBoxModel(new String[] { "精确匹配", "模糊匹配" });
			jComboBoxMode = new JComboBox();
			jToolBar.add(jComboBoxMode);
			jComboBoxMode.setModel(jComboBoxModeModel);
		}
		{
			jTextFieldValue = new JTextField();
			jToolBar.add(jTextFieldValue);
		}
		{
			// Built directly rather than through addButton, so it gets an icon and a tooltip but
			// no text, at 30 by 30.
			jButtonSearch = new YButton(color);
			jToolBar.add(jButtonSearch);
			jButtonSearch.setIcon(MvcProperties.imageIconSearch);
			jButtonSearch.setPreferredSize(new Dimension(30, 30));
			jButtonSearch.setToolTipText("搜索");
		}
	}

	/**
	 * Appends to jToolBar, so buildToolBar must create the bar before the first call; buttons
	 * appear in call order.
	 */
	private YButton addButton(Color color, String text, javax.swing.Icon icon) {
		YButton button = new YButton(color);
		jToolBar.add(button);
		button.setIcon(icon);
		button.setPreferredSize(new Dimension(60, 30));
		button.setToolTipText(text);
		button.setText(text);
		return button;
	}

	@Override
	public JToolBar getJToolBar() {
		return jToolBar;
	}
}
