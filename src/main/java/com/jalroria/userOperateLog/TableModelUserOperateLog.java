/*
 * Feeds a list of UserOperateLog entries to a JTable, one row per entry, with columns named by
 * UserOperateLog.titles.
 */
package com.jalroria.userOperateLog;

import com.jalroria.gui.RowColorRenderer;
import com.jalroria.userOperateLog.data.UserOperateLog;

import java.text.DateFormat;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

public class TableModelUserOperateLog extends AbstractTableModel {
	private List<UserOperateLog> list;
	private JTable table;
	/**
	 * This flag is cleared on the first cell request, so RowColorRenderer.paintColorRow runs once,
	 * lazily, for the table given to the constructor.
	 */
	boolean first = true;

	public TableModelUserOperateLog(JTable table) {
		this.table = table;
	}

	@Override
	public int getColumnCount() {
		return UserOperateLog.titles.length;
	}

	@Override
	public int getRowCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		if (first) {
			first = false;
			RowColorRenderer.paintColorRow(table);
		}
		// Each cell builds the whole row array and takes one column; toRow yields six values, so
		// titles must not list more columns than that.
		return toRow(list.get(rowIndex))[columnIndex];
	}

	/**
	 * 一条日志按UserOperateLog.titles的列序排成的一行
	 */
	public static Object[] toRow(UserOperateLog item) {
		// A null time stays null; otherwise it is formatted in the default locale's date-time
		// style.
		return new Object[] { item.getNo(),
				item.getTime() == null ? null : DateFormat.getDateTimeInstance().format(item.getTime()),
				item.getIncident(), item.getResult(), item.getUserName(), item.getComment() };
	}

	@Override
	public String getColumnName(int i) {
		return UserOperateLog.titles[i];
	}

	public void setList(List<UserOperateLog> list) {
		// No change event fires here, so the table shows the new list only after it repaints.
		this.list = list;
	}
}
