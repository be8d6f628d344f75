/*
 * Form for one setting of Directive14.setTitles. The constructor lays out a label and an input for
 * each field of the row, using a combo box for a choice list and a text field for a number, and
 * fills the inputs with the defaults. getByte turns the field values into the directive's data
 * bytes using Directive14.byteLen[no], and setByte writes a device value back into a field. The
 * query directive code comes from inq, and the second button is enabled only when that code is not
 * 0.
 */
package com.jalroria.TempretureControllerLog.gui;

import com.jalroria.directive.Directive14;

import java.awt.GridLayout;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * 温控器设置与查询：Directive14.setTitles 中的一项设置
 */
public class PanelTemConfig extends PanelTemConfigSuper {
	private int no;
	private byte inqDirective;
	private JComponent[] fields;

	/**
	 * row = {名称, 指令码, 字段...}：String 字段为数值输入框，String[] 字段为 "n:文字" 选项；defaults
	 * 为各字段初值，inq[0] 为查询指令码，0 表示无查询
	 */
	public PanelTemConfig(int no, Object[] row, Object[] defaults, Object[] inq) {
		super(new String[] { "设置", "查询", "刷新", "全部户式控制器设置" });
		this.no = no;
		this.inqDirective = (byte) ((Integer) inq[0]).intValue();
		buttons[1].setEnabled(inqDirective != 0);
		// The first two row entries are the name and the code, so fields start at row[2].
		fields = new JComponent[row.length - 2];
		jPanelFields.setLayout(new GridLayout(0, 4, 5, 5));
		for (int k = 0; k < fields.length; k++) {
			Object f = row[k + 2];
			if (f instanceof String[]) {
				// Only a choice list in the first position takes the setting name as its label;
				// later ones get an empty label. Each field adds exactly one label and one input,
				// which setByte relies on.
				jPanelFields.add(new JLabel(k == 0 ? (String) row[0] : ""));
				fields[k] = new JComboBox((String[]) f);
			} else {
				jPanelFields.add(new JLabel((String) f));
				fields[k] = new JTextField();
			}
			jPanelFields.add(fields[k]);
			setByte(k, defaults[k]);
		}
	}

	public int getNo() {
		return no;
	}

	public byte getInqDirective() {
		return inqDirective;
	}

	private int getValue(int k) {
		if (fields[k] instanceof JComboBox) {
			String s = (String) ((JComboBox) fields[k]).getSelectedItem();
			// Options read "n:text", so "2:auto" yields 2.
			return Integer.parseInt(s.substring(0, s.indexOf(':')));
		}
		try {
			return Integer.parseInt(((JTextField) fields[k]).getText().trim());
		} catch (NumberFormatException e) {
			// Empty or non-numeric text counts as 0.
			return 0;
		}
	}

	/**
	 * 第 i 个数据字节：两字节字段按百进制拆为高、低字节
	 */
	public byte getByte(int i) {
		Integer[] len = Directive14.byteLen[no];
		int b = 0;
		for (int k = 0; k < len.length; k++) {
			int v = getValue(k);
			// A two-byte field is split in base 100, e.g. 2350 gives 23 and then 50.
			if (len[k] == 2) {
				if (i == b)
					return (byte) (v / 100);
				if (i == b + 1)
					return (byte) (v % 100);
			} else if (i == b) {
				return (byte) v;
			}
			// b holds the byte offset where field k starts.
			b += len[k];
		}
		// An index past all fields gives 0.
		return 0;
	}

	/**
	 * 第 k 个字段的值；选项框选前缀相同的项，没有时按序号选
	 */
	public void setByte(int k, Object value) {
		String s = String.valueOf(value).trim();
		if (fields[k] instanceof JComboBox) {
			JComboBox box = (JComboBox) fields[k];
			for (int j = 0; j < box.getItemCount(); j++) {
				// The prefix match picks the option carrying that number even when the options are
				// not in numeric order.
				if (((String) box.getItemAt(j)).startsWith(Integer.parseInt(s) + ":")) {
					box.setSelectedIndex(j);
					return;
				}
			}
			// Falls back to selecting by position; a number out of range leaves the selection
			// unchanged.
			int j = Integer.parseInt(s);
			if (j >= 0 && j < box.getItemCount())
				box.setSelectedIndex(j);
		} else {
			// 设备回送无符号字节，范围含负数的字段(温校)按有符号显示
			int v = Integer.parseInt(s);
			// Field k's label is component 2k, since each field adds its label before its input;
			// for a signed field, 200 is shown as -56.
			boolean signed = ((JLabel) jPanelFields.getComponent(2 * k)).getText().contains("[-");
			((JTextField) fields[k]).setText(String.valueOf(signed ? (byte) v : v));
		}
	}
}
