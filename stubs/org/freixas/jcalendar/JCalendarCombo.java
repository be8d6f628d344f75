/*
 * Stand-in for org.freixas.jcalendar.JCalendarCombo of the JCalendar library (freixas.org), which no package
 * registry serves. Only what this project calls: a combo box holding one date, with the constructor
 * (int style, boolean editable), getDate() and setDate(Date). The editor takes dates as yyyy-MM-dd
 * (DISPLAY_DATE) or yyyy-MM-dd HH:mm:ss.
 */
package org.freixas.jcalendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JComboBox;

public class JCalendarCombo extends JComboBox<String> {
	private static final long serialVersionUID = 1L;
	public static final int DISPLAY_DATE = 1;
	public static final int DISPLAY_TIME = 2;

	private final SimpleDateFormat format;

	public JCalendarCombo(int style, boolean isEditable) {
		this.format = new SimpleDateFormat(style == DISPLAY_DATE ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm:ss");
		setEditable(isEditable);
		setDate(new Date());
	}

	/** The chosen date; for DISPLAY_DATE (format yyyy-MM-dd) 00:00:00.000 of the chosen day. Unreadable text: today. */
	public Date getDate() {
		Object o = isEditable() ? getEditor().getItem() : getSelectedItem();
		try {
			return format.parse(String.valueOf(o).trim());
		} catch (ParseException e) {
			setDate(new Date());
			return getDate();
		}
	}

	public void setDate(Date date) {
		String s = format.format(date == null ? new Date() : date);
		removeAllItems();
		addItem(s);
		setSelectedItem(s);
	}
}
