package com.jalroria.planTaskLog;

import com.jalroria.TempretureController.data.TempretureController;
import com.jalroria.gui.RowColorRenderer;
import com.jalroria.planTaskLog.data.PlanTaskLog;

import java.text.DateFormat;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * Shows a PlanTaskLog list in a JTable, with one log per row and columns named by
 * PlanTaskLog.titles. toRow builds each row; it is public and static, so it needs no table
 * instance.
 */
public class TableModelPlanTaskLog extends AbstractTableModel {
	private List<PlanTaskLog> list;
	private JTable table;
	boolean first = true;

	public TableModelPlanTaskLog(JTable table) {
		this.table = table;
	}

	@Override
	public int getColumnCount() {
		return PlanTaskLog.titles.length;
	}

	@Override
	public int getRowCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// The row colouring is applied once, on the first cell drawn.
		if (first) {
			first = false;
			RowColorRenderer.paintColorRow(table);
		}
		// The whole row, including the controller lookup, is rebuilt for every cell.
		return toRow(list.get(rowIndex))[columnIndex];
	}

	/**
	 * 一条日志按PlanTaskLog.titles的列序排成的一行；小区号等取自已安装的温控器
	 */
	public static Object[] toRow(PlanTaskLog item) {
		// A log whose address and controller number match no installed controller gets null in the
		// four address columns.
		TempretureController tc = TempretureController.getTemCon(item.getTemConAddrCode(), item.getTemConName());
		// Result 1 reads 成功 and any other value 失败. types is indexed by the stored type byte, so
		// that value must lie within PlanTaskLog.types. A null time shows as an empty cell.
		return new Object[] { item.getNo(), Integer.toHexString(item.getTemConAddrCode()), item.getTemConName(),
				tc == null ? null : tc.getTemConAddr1(), tc == null ? null : tc.getTemConAddr2(),
				tc == null ? null : tc.getTemConAddr3(), tc == null ? null : tc.getSetAddr(),
				PlanTaskLog.types[item.getType()], item.getDirectiveResult() == 1 ? "成功" : "失败", item.getUser(),
				item.getDirectiveTime() == null ? null : DateFormat.getDateTimeInstance().format(item.getDirectiveTime()) };
	}

	@Override
	public String getColumnName(int i) {
		return PlanTaskLog.titles[i];
	}

	public void setList(List<PlanTaskLog> list) {
		this.list = list;
	}
}
