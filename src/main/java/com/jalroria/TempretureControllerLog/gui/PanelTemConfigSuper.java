/*
 * Base panel for the controller settings screens. The top holds the address selector, the
 * controller number, read-only count, detail and directive fields, and a row of buttons.
 * Subclasses fill the centre area, and a progress table sits at the bottom. Every instance's table
 * goes into one static list and shows one static model, so displayProgress changes the model on
 * all panels at once and setContent refreshes all of them. Callers attach listeners through
 * register, matched to the buttons by order.
 */
package com.jalroria.TempretureControllerLog.gui;

import com.jalroria.TempretureControllerLog.TableModelSetAll;
import com.jalroria.TempretureControllerLog.data.TemConLog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * 温控器设置与查询面板的公共部分：户式控制器、温控器号、按钮、进度表
 */
public abstract class PanelTemConfigSuper extends JPanel {
	/**
	 * Shared by every panel. It is replaced by displayProgress and filled by setContent.
	 */
	private static TableModelSetAll modelSetAll = new TableModelSetAll();
	/**
	 * Each constructed panel adds its table here and none is removed, so displayProgress reaches
	 * every panel built so far.
	 */
	private static List<JTable> tables = new ArrayList<JTable>();

	private JComboBox jComboBoxAddrCode = new JComboBox();
	private JTextField jTextFieldTemConNo = new JTextField(4);
	private JTextField jTextFieldTemConCount = new JTextField(4);
	private JTextField jTextFieldDetail = new JTextField(30);
	private JTextField jTextFieldDirective = new JTextField(50);
	protected JButton[] buttons;
	/** 设置项的字段所在区域 */
	protected JPanel jPanelFields = new JPanel();

	protected PanelTemConfigSuper(String[] buttonNames) {
		super(new BorderLayout());
		JPanel north = new JPanel(new GridLayout(3, 1));
		JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT));
		row.add(new JLabel("户式控制器"));
		row.add(jComboBoxAddrCode);
		row.add(new JLabel("温控器号(0:全部)"));
		row.add(jTextFieldTemConNo);
		row.add(new JLabel("温控器数"));
		row.add(jTextFieldTemConCount);
		jTextFieldTemConCount.setEditable(false);
		north.add(row);
		row = new JPanel(new FlowLayout(FlowLayout.LEFT));
		row.add(new JLabel("详细"));
		row.add(jTextFieldDetail);
		jTextFieldDetail.setEditable(false);
		row.add(new JLabel("指令"));
		row.add(jTextFieldDirective);
		jTextFieldDirective.setEditable(false);
		north.add(row);
		row = new JPanel(new FlowLayout(FlowLayout.LEFT));
		// Button i gets name i. register later pairs listener i with button i, so the order of the
		// names decides which listener handles which button.
		buttons = new JButton[buttonNames.length];
		for (int i = 0; i < buttons.length; i++) {
			row.add(buttons[i] = new JButton(buttonNames[i]));
		}
		north.add(row);
		add(north, BorderLayout.NORTH);
		add(jPanelFields, BorderLayout.CENTER);
		JTable table = new JTable(modelSetAll);
		tables.add(table);
		JScrollPane sp = new JScrollPane(table);
		sp.setPreferredSize(new Dimension(600, 150));
		add(sp, BorderLayout.SOUTH);
	}

	/**
	 * 按钮的监听器按按钮顺序给出，il 监听户式控制器的选择
	 */
	public void register(ActionListener[] als, ItemListener il) {
		// Stops at the shorter array: extra listeners are ignored, and buttons past als.length get
		// none. A null il adds no selector listener.
		for (int i = 0; i < als.length && i < buttons.length; i++) {
			buttons[i].addActionListener(als[i]);
		}
		if (il != null)
			jComboBoxAddrCode.addItemListener(il);
	}

	/**
	 * 在全部面板的进度表中显示 m
	 */
	public static void displayProgress(TableModelSetAll m) {
		// Panels built later also use m, because their tables are created from this field.
		modelSetAll = m;
		for (JTable t : tables) {
			t.setModel(m);
		}
	}

	public static void setContent(List<TemConLog> l) {
		// Fills whichever model displayProgress set last. fireTableDataChanged then makes every
		// table showing that model redraw.
		modelSetAll.setList(l);
		modelSetAll.fireTableDataChanged();
	}

	public void setTemConAddrCodes(Object[] codes) {
		jComboBoxAddrCode.setModel(new DefaultComboBoxModel(codes));
	}

	/**
	 * 所选户式控制器地址码，未选时为0
	 */
	public int getTemConAddrCode() {
		try {
			// Items are read as hex text, so "1a" gives 26. No selection, a non-string item or bad
			// hex all end in the catch and return 0.
			return Integer.parseInt((String) jComboBoxAddrCode.getSelectedItem(), 16);
		} catch (Exception e) {
			return 0;
		}
	}

	public void setTemConAddrCode(int code) {
		// Selects by lowercase hex text, matching getTemConAddrCode, so 26 selects "1a". If no
		// item equals that text, the selection is left as it was.
		jComboBoxAddrCode.setSelectedItem(Integer.toHexString(code));
	}

	public Object getTemConAddrAt(int i) {
		return jComboBoxAddrCode.getItemAt(i);
	}

	public int getTemConCount() {
		// Counts the entries in the address selector, not the value shown in the read-only count
		// field.
		return jComboBoxAddrCode.getItemCount();
	}

	/**
	 * 温控器号，0或空为全部
	 */
	public int getJTextFieldTemConNo() {
		try {
			// Blank or non-numeric text returns 0, which the label treats as all controllers.
			return Integer.parseInt(jTextFieldTemConNo.getText().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public void setJTextFieldTemConNo(int no) {
		jTextFieldTemConNo.setText(String.valueOf(no));
	}

	public void setJTextFieldTemConCount(int count) {
		jTextFieldTemConCount.setText(String.valueOf(count));
	}

	public void setJTextFieldDetail(String detail) {
		jTextFieldDetail.setText(detail);
	}

	public void setDirective(String dir) {
		jTextFieldDirective.setText(dir);
	}
}
