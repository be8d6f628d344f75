/*
 * Adapts a list of Fee rows to a Swing JTable, with columns that can be hidden through
 * ItemColumnState entries. Each visible column index is matched to a field through
 * ItemColumnState.getNo(). Values for the most recently read row are cached, and setList or
 * getList clears that cache. setList also marks alternating color groups by controller address.
 */
package com.jalroria.fee;

import com.jalroria.MvcProperties;
import com.jalroria.fee.data.Fee;
import com.jalroria.gui.ItemColumnState;
import com.jalroria.gui.RowColorRenderer;

import java.text.DateFormat;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

public class TableModelFee extends AbstractTableModel {
	private static final long serialVersionUID = 0L;
	private ModelFee model;
	List<Fee> list = null;
	private String cond = null;
	private int columnNum;
	/**
	 * Formatted values of the last row read, indexed by field. row records which row they belong
	 * to.
	 */
	private Object[] ss = new Object[Fee.titles.length];

	private int row = -1;
	private JTable table;
	public static String[] colNames = null;
	/**
	 * Static, so every TableModelFee instance shares the same column states.
	 */
	public static ItemColumnState[] ics = null;

	public TableModelFee(ModelFee model, JTable table) {
		this.model = model;
		this.table = table;
		try {
			colNames = Fee.titles;
			ics = new ItemColumnState[colNames.length];
			for (int i = 0; i < ics.length; i++) {
				ics[i] = new ItemColumnState(colNames[i], true, true, i);
			}
			ics[0].setEnabled(false);
			ics[1].setEnabled(false);
			ics[2].setEnabled(false);
			ics[3].setEnabled(false);
			ics[4].setEnabled(false);
			
		} catch (Exception e) {
		}
		columnNum = ics.length;
	}

	@Override
	public int getColumnCount() {
		columnNum = 0;
		for (ItemColumnState it : ics) {
			if (it.isVisible()) {
				columnNum++;
			}
		}
		return columnNum;
	}

	@Override
	public int getRowCount() {
		return list == null ? 0 : list.size();
	}
	
	private int oldNum = -1;
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// Row colors are repainted only when the cell at row 0, column 0 is read after the visible
		// column count has changed.
		if (rowIndex == 0 && columnIndex == 0 && oldNum != columnNum) { // 第一行触发
			oldNum = columnNum;
			RowColorRenderer.paintColorRow(table);
		}
		if (rowIndex < 0 || rowIndex >= list.size()) {
			return null;
		}
		
		Fee fee = list.get(rowIndex);
		
		// A negative column index returns the whole Fee instead of a single cell.
		if (columnIndex < 0) {
			return fee;
		}
		if (row != rowIndex) {
			ss[0] = Integer.toHexString(fee.getTemConAddrCode());
			ss[1] = DateFormat.getDateInstance().format(fee.getDate());
			ss[2] = fee.getTemConAddr1();
			ss[3] = fee.getTemConAddr2();
			ss[4] = fee.getTemConAddr3();
			ss[5] = fee.getMinute(0);
			ss[6] = MvcProperties.toStr(fee.getFee(0));
			ss[7] = fee.getMinute(1);
			ss[8] = MvcProperties.toStr(fee.getFee(1));
			ss[9] = fee.getMinute(2);
			ss[10] = MvcProperties.toStr(fee.getFee(2));
			ss[11] =  MvcProperties.toStr(fee.getTotal());
			row = rowIndex;
		}

		// Returns the cached field whose state's number equals the requested column, or null when
		// none matches.
		for (int i = 0; i < ics.length; i++) {
			if (ics[i].getNo() == columnIndex) {
				return ss[i];
			}
		}
		return null;
	}

	@Override
	public String getColumnName(int col) {
		for (int i = 0; i < ics.length; i++) {
			if (ics[i].getNo() == col) {
				return colNames[i];
			}
		}
		return null;
	}

	public void setCondition(String cond) {
		this.cond = cond;
	}

	public void setList(List<Fee> list) {
		this.list = list;
		row = -1;
		setColor();
	}
	public List<Fee> getList(){
		row = -1;
		return list;
	}

	/**
	 * Flips the color option each time the address code changes from the previous row. For
	 * example, codes 257, 257, 258 get colors 1, 1, 0. This relies on the list being sorted by
	 * address.
	 */
	public void setColor() {
		int n = list.size();
		Fee ht = null;
		byte color = 0;
		for (int i = 0; i < n; i++) {
			Fee tem = list.get(i);
			if (ht == null || ht.getTemConAddrCode() != tem.getTemConAddrCode()) {
				color++;
				color %= 2;
				tem.setColorOption(color);
				ht = tem;
			} else {
				tem.setColorOption(color);
			}
		}
	}
}
