/*
 * Edits one day as 48 half-hour slots, each a text field holding one byte-sized value. getByte and
 * setByte convert between the fields and a 48-byte array. The buttons, controller selector and
 * progress table come from the parent panel.
 */
package com.jalroria.TempretureControllerLog.gui;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * 日程、周程设置与查询：一天48个半小时时段的设定温度
 */
public class PanelTemConfigDay extends PanelTemConfigSuper {
	private JTextField[] fields = new JTextField[48];

	public PanelTemConfigDay() {
		super(new String[] { "设置", "查询", "刷新", "复制", "粘贴", "全部户式控制器设置", "导入" });
		jPanelFields.setLayout(new GridLayout(0, 16, 3, 3));
		for (int i = 0; i < fields.length; i++) {
			// Slot i starts at hour i/2, at minute 00 for even i and 30 for odd i, so i=3 is
			// labelled 1:30.
			jPanelFields.add(new JLabel(i / 2 + ":" + (i % 2 == 0 ? "00" : "30")));
			jPanelFields.add(fields[i] = new JTextField("0"));
		}
	}

	public byte[] getByte() {
		byte[] b = new byte[48];
		for (int i = 0; i < b.length; i++) {
			try {
				// Text that does not parse becomes 0. Values above 127 wrap in the cast, so 200 is
				// stored as -56.
				b[i] = (byte) Integer.parseInt(fields[i].getText().trim());
			} catch (NumberFormatException e) {
				b[i] = 0;
			}
		}
		return b;
	}

	public void setByte(byte[] b) {
		for (int i = 0; i < fields.length && i < b.length; i++) {
			// & 0xff shows the byte unsigned, so a stored -56 reads back as 200. Only the first
			// min(48, b.length) fields are changed.
			fields[i].setText(String.valueOf(b[i] & 0xff));
		}
	}
}
