/*
 * Adapts a PlanTask list, given through setList, to a JTable, with one row per task and columns
 * named by PlanTask.titles. Address codes are shown in hex, and type and mode are shown as labels
 * from PanelPlanTask.
 */
package com.jalroria.planTask;

import com.jalroria.gui.RowColorRenderer;
import com.jalroria.planTask.data.PlanTask;
import com.jalroria.planTask.gui.PanelPlanTask;

import java.util.List;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

public class TableModelPlanTask extends AbstractTableModel {
	private List<PlanTask> list;
	private JTable table;
	/**
	 * The first cell request applies the row colouring to the table once.
	 */
	boolean first = true;

	public TableModelPlanTask(JTable table) {
		this.table = table;
	}

	@Override
	public int getColumnCount() {
		return PlanTask.titles.length;
	}

	@Override
	public int getRowCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		PlanTask item = list.get(rowIndex);
		if (first) {
			first = false;
			RowColorRenderer.paintColorRow(table);
		}
		// Indexes PanelPlanTask.types and modes, so ptType and ptMode must be 0 or 1 or the cell
		// throws. Example: address code 6699 shows as "1a2b".
		Object[] obj = { item.getPtNo(), Integer.toHexString(item.getPtTemConAddrCode()), item.getPtTemConName(),
				PanelPlanTask.types[item.getPtType()], PanelPlanTask.modes[item.getPtMode()], item.getPtUserName(),
				item.getPtTime(), item.getPtState() };
		return obj[columnIndex];
	}

	@Override
	public String getColumnName(int i) {
		return PlanTask.titles[i];
	}

	public void setList(List<PlanTask> list) {
		this.list = list;
	}
}
