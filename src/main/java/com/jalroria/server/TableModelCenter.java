/*
 * Table model for the centre monitoring records, one row per MonitorLog, with columns and headings
 * from MonitorLog.titles.
 */
package com.jalroria.server;

import com.jalroria.gui.RowColorRenderer;
import com.jalroria.server.data.MonitorLog;

import java.text.DateFormat;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

public class TableModelCenter extends AbstractTableModel {
	private List<MonitorLog> list;
	private JTable table;

	public TableModelCenter(JTable table) {
		this.table = table;
	}

	@Override
	public int getColumnCount() {
		return MonitorLog.titles.length;
	}

	@Override
	public int getRowCount() {
		return list == null ? 0 : list.size();
	}

	/**
	 * Row colouring is applied once, on the first cell request.
	 */
	boolean first = true;

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		if (first) {
			first = false;
			RowColorRenderer.paintColorRow(table);
		}
		MonitorLog item = list.get(rowIndex);
		// A missing date gives a null cell.
		Object[] obj = { item.getCenterIp(), item.getUserName(), item.getWksName(),
				item.getDate() != null ? DateFormat.getDateTimeInstance().format(item.getDate()) : null };
		return obj[columnIndex];
	}

	@Override
	public String getColumnName(int i) {
		return MonitorLog.titles[i];
	}

	/**
	 * Only swaps the reference; no table event is fired here.
	 */
	public void setList(List<MonitorLog> list) {
		this.list = list;
	}
}
