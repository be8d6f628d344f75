/*
 * Table model for the privilege list, with headings from Privilege.titles.
 */
package com.jalroria.user;

import com.jalroria.user.domObject.Privilege;

import java.util.List;

import javax.swing.table.AbstractTableModel;

public class TableModelPrivilege extends AbstractTableModel {
	private List<Privilege> list;

	public int getColumnCount() {
		return Privilege.titles.length;
	}

	public int getRowCount() {
		return list == null ? 0 : list.size();
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		Privilege priv = list.get(rowIndex);
		// Column 0 is the name and every other column the description.
		return columnIndex == 0 ? priv.getName() : priv.getDescription();
	}

	public String getColumnName(int col) {
		return Privilege.titles[col];
	}

	public List<Privilege> getList() {
		return list;
	}

	/**
	 * Only replaces the list; callers refresh the view themselves, as ViewPrivilegeImpl does with
	 * panel.setContent.
	 */
	public void setList(List<Privilege> list) {
		this.list = list;
	}
}
