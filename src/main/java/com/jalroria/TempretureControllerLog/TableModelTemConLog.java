/*
 * Table model for the operation log whose columns can be hidden and reordered through
 * ItemColumnState entries. Entry i stands for data column i of TemConLog.titles, and its getNo
 * gives the table column where it is shown. The visible entries set the column count, and value
 * and name lookups scan the entries for the matching number. The constructor installs the model on
 * the given table.
 */
package com.jalroria.TempretureControllerLog;

import com.jalroria.TempretureControllerLog.data.TemConLog;
import com.jalroria.gui.ItemColumnState;

import java.util.List;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

public class TableModelTemConLog extends AbstractTableModel {

	private static final long serialVersionUID = 0L;

	private ModelTemConLog model;

	private List<TemConLog> list = null;

	protected JTable table;

	public static String[] colNames = TemConLog.titles;
	/**
	 * Static, so the column states built by the latest constructor apply to every instance.
	 */
	public static ItemColumnState[] ics = null;

	public TableModelTemConLog(ModelTemConLog model, JTable table) {
		this.model = model;
		this.table = table;
		ics = new ItemColumnState[colNames.length];
		for (int i = 0; i < ics.length; i++) {
			ics[i] = new ItemColumnState(colNames[i], true, true, i);
		}
		ics[0].setEnabled(false);
		table.setModel(this);
	}

	public int getColumnCount() {
		int n = 0;
		for (ItemColumnState it : ics) {
			if (it.isVisible()) {
				n++;
			}
		}
		return n;
	}

	public int getRowCount() {
		return list == null ? 0 : list.size();
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		if (list == null || rowIndex < 0 || rowIndex >= list.size()) {
			return null;
		}
		TemConLog t = list.get(rowIndex);
		for (int i = 0; i < ics.length; i++) {
			// Maps a table column back to data column i through its number; e.g. if entry 4 has
			// number 2, table column 2 shows the data.
			if (ics[i].getNo() == columnIndex) {
				switch (i) {
				case 0:
					return t.getNo();
				case 1:
					return Integer.toHexString(t.getTemConAddrCode());
				case 2:
					return t.getTemConName();
				case 3:
					return t.getDirectiveName();
				case 4:
					return t.getData();
				case 5:
					return t.getResultName();
				case 6:
					return t.getUser();
				default:
					return t.getDirectiveTime();
				}
			}
		}
		// Reached when no entry carries this column number.
		return null;
	}

	public String getColumnName(int col) {
		for (int i = 0; i < ics.length; i++) {
			if (ics[i].getNo() == col)
				return colNames[i];
		}
		return null;
	}

	public void setList(List<TemConLog> list) {
		this.list = list;
	}
}
