/*
 * Builds the plan task screen: a ten-field form laid out as label/field pairs in two rows, a
 * single-selection table below it, and a toolbar of seven buttons plus search controls. Callers
 * wire behaviour with register and registerTable and move data with get and set. get turns the
 * form into a PlanTask, formatting ptTime from the date picker and the hour and minute spinners.
 * set fills the form back from a task. The search combo lists PlanTask.titles, and getItem,
 * getJComboBoxMode and getValue return the user's choice.
 */
package com.jalroria.planTask.gui;

import com.jalroria.MvcProperties;
import com.jalroria.gui.panel.ToolBarable;
import com.jalroria.gui.panel.YButton;
import com.jalroria.planTask.data.PlanTask;
import com.jalroria.user.AuthSession;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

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

import org.freixas.jcalendar.JCalendarCombo;

/**
 * 计划任务设置：任务表单和任务表格，工具栏上有添加、删除、修改、刷新、搜索、执行和停止。
 */
public class PanelPlanTask extends JPanel implements ToolBarable {
	/**
	 * Array indexes are the stored ptType and ptMode values. TableModelPlanTask and the model's
	 * daily check on mode 1 rely on this order.
	 */
	public static String[] types = { "停止", "启动" };
	public static String[] modes = { "一次", "每天" };
	/** 执行时间的格式，秒固定为00 */
	private static String timePattern = "yyyy年MM月dd日HH时mm分00秒";

	private JToolBar jToolBar;
	private YButton jButtonInsert, jButtonDelete, jButtonUpdate, jButtonRefresh, jButtonSearch, jButtonRun, jButtonStop;
	private JComboBox jComboBoxItem, jComboBoxMode, jComboBoxTemConAddr, jComboBoxType, jComboBoxPtMode;
	private JTextField jTextFieldValue, jTextFieldNo, jTextFieldUser, jTextFieldState;
	private JSpinner jSpinnerTemConNo, jSpinnerHour, jSpinnerMinute;
	private JCalendarCombo date;
	private JTable jTableContent;

	public PanelPlanTask() {
		buildToolBar();
		initGUI();
	}

	private void initGUI() {
		GridBagLayout thisLayout = new GridBagLayout();
		this.setLayout(thisLayout);
		// Only row 2, the table, takes extra height; the odd columns hold the fields and share the
		// spare width.
		thisLayout.rowWeights = new double[] { 0, 0, 0.1 };
		thisLayout.columnWeights = new double[] { 0, 0.1, 0, 0.1, 0, 0.1, 0, 0.1, 0, 0.1 };
		// 序号 starts at "0" and is read-only; get leaves ptNo at the PlanTask default when it does
		// not parse.
		jTextFieldNo = new JTextField("0");
		jTextFieldNo.setEditable(false);
		jComboBoxTemConAddr = new JComboBox();
		// Controller numbers run from 1 to 8.
		jSpinnerTemConNo = new JSpinner(new SpinnerNumberModel(1, 1, 8, 1));
		jComboBoxType = new JComboBox(new DefaultComboBoxModel(types));
		jComboBoxPtMode = new JComboBox(new DefaultComboBoxModel(modes));
		jTextFieldUser = new JTextField();
		jTextFieldUser.setEditable(false);
		date = new JCalendarCombo(1, false);
		date.setDate(new Date());
		// The hour spinner runs 0 to 23 and the minute spinner 0 to 59.
		jSpinnerHour = new JSpinner(new SpinnerNumberModel(0, 0, 23, 1));
		jSpinnerMinute = new JSpinner(new SpinnerNumberModel(0, 0, 59, 1));
		// The state field is read-only, so only set changes what it shows.
		jTextFieldState = new JTextField("已停止");
		jTextFieldState.setEditable(false);
		String[] labels = { "序号", "户式控制器", "温控器号", "任务", "执行模式", "用户", "执行日期", "时", "分", "状态" };
		JComponent[] fields = { jTextFieldNo, jComboBoxTemConAddr, jSpinnerTemConNo, jComboBoxType, jComboBoxPtMode,
				jTextFieldUser, date, jSpinnerHour, jSpinnerMinute, jTextFieldState };
		for (int i = 0; i < fields.length; i++) {
			JLabel jLabel = new JLabel(labels[i]);
			jLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			// Five pairs fit in each row. Field i goes to row i/5, with its label at column
			// (i%5)*2 and the field one column to the right. Example: i=7, the hour, lands in row
			// 1 with its label at column 4 and the spinner at column 5.
			this.add(jLabel, new GridBagConstraints(i % 5 * 2, i / 5, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
					GridBagConstraints.HORIZONTAL, new Insets(2, 5, 2, 2), 0, 0));
			this.add(fields[i], new GridBagConstraints(i % 5 * 2 + 1, i / 5, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
					GridBagConstraints.HORIZONTAL, new Insets(2, 0, 2, 0), 0, 0));
		}
		jTableContent = new JTable();
		// Spans all ten columns in row 2 and fills both directions.
		this.add(new JScrollPane(jTableContent), new GridBagConstraints(0, 2, 10, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}

	/**
	 * Appends to jToolBar, so buildToolBar must create the bar first; buttons appear in the order
	 * they are added.
	 */
	private YButton addButton(Color color, javax.swing.Icon icon, String text) {
		YButton button = new YButton(color);
		jToolBar.add(button);
		button.setIcon(icon);
		button.setPreferredSize(new Dimension(60, 30));
		button.setToolTipText(text);
		button.setText(text);
		return button;
	}

	public void buildToolBar() {
		jToolBar = new JToolBar();
		Color color = jToolBar.getBackground();
		jButtonInsert = addButton(color, MvcProperties.imageIconInsert, "添加");
		jButtonDelete = addButton(color, MvcProperties.imageIconDelete, "删除");
		jButtonUpdate = addButton(color, MvcProperties.imageIconUpdate, "修改");
		jToolBar.addSeparator();
		jButtonRefresh = addButton(color, MvcProperties.imageIconRefresh, "刷新");
		jToolBar.addSeparator();
		jToolBar.add(new JLabel("搜索"));
		jComboBoxItem = new JComboBox(new DefaultComboBoxModel(PlanTask.titles));
		jToolBar.add(jComboBoxItem);
		jComboBoxMode = new JComboBox(new DefaultComboBoxModel(new String[] { "精确匹配", "模糊匹配" }));
		jToolBar.add(jComboBoxMode);
		jTextFieldValue = new JTextField();
		jToolBar.add(jTextFieldValue);
		jButtonSearch = addButton(color, MvcProperties.imageIconSearch, "搜索");
		// The search button keeps its tooltip but shows only the icon, at 30 by 30.
		jButtonSearch.setText(null);
		jButtonSearch.setPreferredSize(new Dimension(30, 30));
		jToolBar.addSeparator();
		jButtonRun = addButton(color, MvcProperties.imageIconSetting, "执行");
		jButtonStop = addButton(color, MvcProperties.imageIconDelete, "停止");
	}

	/**
	 * 按位置绑定：[0]添加 [1]删除 [2]修改 [3]刷新 [4]搜索 [5]执行 [6]停止
	 */
	public void register(ActionListener[] als) {
		// A shorter array leaves the later buttons unbound; more than seven listeners throws
		// ArrayIndexOutOfBoundsException.
		YButton[] buttons = { jButtonInsert, jButtonDelete, jButtonUpdate, jButtonRefresh, jButtonSearch, jButtonRun,
				jButtonStop };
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

	public int getSelectedIndex() {
		return jTableContent.getSelectedRow();
	}

	public void setContent() {
		// updateUI redraws the table after the model's list has been swapped; no table model event
		// is fired.
		jTableContent.updateUI();
	}

	public String getItem() {
		return (String) jComboBoxItem.getSelectedItem();
	}

	public int getJComboBoxMode() {
		// 0 is exact match and 1 is fuzzy match.
		return jComboBoxMode.getSelectedIndex();
	}

	public String getValue() {
		return jTextFieldValue.getText();
	}

	public void setTemConAddrCodes(Object[] items) {
		jComboBoxTemConAddr.setModel(new DefaultComboBoxModel(items));
	}

	public void setUserName() {
		// Fills the read-only user field from the logged-in session user; get copies it into
		// ptUserName.
		jTextFieldUser.setText(AuthSession.getInstance().getUser().getName());
	}

	/**
	 * 户式控制器地址码(十六进制)，无效时为0
	 */
	public int getTemConAddrCode() {
		// Items are hex strings: "1a2b" gives 6699. No selection, or an item that is not hex,
		// gives 0.
		try {
			return Integer.parseInt((String) jComboBoxTemConAddr.getSelectedItem(), 16);
		} catch (Exception e) {
			return 0;
		}
	}

	public PlanTask get() {
		PlanTask pt = new PlanTask();
		try {
			// An unparsable 序号 leaves ptNo at the PlanTask default.
			pt.setPtNo(Integer.parseInt(jTextFieldNo.getText()));
		} catch (Exception e) {
		}
		pt.setPtTemConAddrCode(getTemConAddrCode());
		pt.setPtTemConName((Integer) jSpinnerTemConNo.getValue());
		pt.setPtType(jComboBoxType.getSelectedIndex());
		pt.setPtMode(jComboBoxPtMode.getSelectedIndex());
		pt.setPtUserName(jTextFieldUser.getText());
		// Starts from the picked date and then overwrites hour and minute. Seconds always print as
		// 00, so hour 14 and minute 5 end in 14时05分00秒.
		Calendar cal = Calendar.getInstance();
		cal.setTime(date.getDate());
		cal.set(Calendar.HOUR_OF_DAY, (Integer) jSpinnerHour.getValue());
		cal.set(Calendar.MINUTE, (Integer) jSpinnerMinute.getValue());
		pt.setPtTime(new SimpleDateFormat(timePattern).format(cal.getTime()));
		pt.setPtState(jTextFieldState.getText());
		return pt;
	}

	public void set(PlanTask pt) {
		jTextFieldNo.setText(Integer.toString(pt.getPtNo()));
		// The combo is matched by hex text; an address missing from its list leaves the selection
		// unchanged.
		jComboBoxTemConAddr.setSelectedItem(Integer.toHexString(pt.getPtTemConAddrCode()));
		jSpinnerTemConNo.setValue(pt.getPtTemConName());
		// Type and mode must be 0 or 1, or setSelectedIndex throws IllegalArgumentException.
		jComboBoxType.setSelectedIndex(pt.getPtType());
		jComboBoxPtMode.setSelectedIndex(pt.getPtMode());
		jTextFieldUser.setText(pt.getPtUserName());
		jTextFieldState.setText(pt.getPtState());
		// A ptTime that does not parse silently leaves the date, hour and minute fields as they
		// were.
		try {
			Date d = new SimpleDateFormat(timePattern).parse(pt.getPtTime());
			Calendar cal = Calendar.getInstance();
			cal.setTime(d);
			date.setDate(d);
			jSpinnerHour.setValue(cal.get(Calendar.HOUR_OF_DAY));
			jSpinnerMinute.setValue(cal.get(Calendar.MINUTE));
		} catch (Exception e) {
		}
	}

	@Override
	public JToolBar getJToolBar() {
		return jToolBar;
	}
}
