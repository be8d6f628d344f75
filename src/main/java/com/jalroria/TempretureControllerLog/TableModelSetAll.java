/*
 * Backs the progress table of a batch setting with a list of TemConLog entries, one row per
 * directive, with columns fixed by colNames.
 */
package com.jalroria.TempretureControllerLog;

import com.jalroria.TempretureControllerLog.data.TemConLog;

import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * 全部设置的进度表：每行一条指令及其结果
 */
public class TableModelSetAll extends AbstractTableModel {

	private static final long serialVersionUID = 0L;

	public static String[] colNames = { "户式控制器", "温控器", "指令", "用户", "结果" };

	private List<TemConLog> list;

	public int getColumnCount() {
		return colNames.length;
	}

	public String getColumnName(int col) {
		return colNames[col];
	}

	public int getRowCount() {
		// An unset list gives an empty table rather than an error.
		return list == null ? 0 : list.size();
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		TemConLog t = list.get(rowIndex);
		switch (columnIndex) {
		case 0:
			// Shown in hex, e.g. 26 as "1a".
			return Integer.toHexString(t.getTemConAddrCode());
		case 1:
			return t.getTemConName();
		case 2:
			return t.getDirectiveName();
		case 3:
			return t.getUser();
		// Every column index past 3 shows the result text, so column 4 is the result.
		default:
			return t.getResultName();
		}
	}

	public void setList(List<TemConLog> list) {
		this.list = list;
	}
}
