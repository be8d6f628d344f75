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
	private Object[] ss = new Object[Fee.titles.length];

	private int row = -1;
	private JTable table;
	public static String[] colNames = null;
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
		if (rowIndex == 0 && columnIndex == 0 && oldNum != columnNum) { // 第一行触发
			oldNum = columnNum;
			RowColorRenderer.paintColorRow(table);
		}
		if (rowIndex < 0 || rowIndex >= list.size()) {
			return null;
		}
		
		Fee con = list.get(rowIndex);
		
		if (columnIndex < 0) {
			return con;
		}
		if (row != rowIndex) {
			ss[0] = Integer.toHexString(con.getTemConAddrCode());
			ss[1] = DateFormat.getDateInstance().format(con.getDate());
			ss[2] = con.getTemConAddr1();
			ss[3] = con.getTemConAddr2();
			ss[4] = con.getTemConAddr3();
			ss[5] = con.getMinute(0);
			ss[6] = MvcProperties.toStr(con.getFee(0));
			ss[7] = con.getMinute(1);
			ss[8] = MvcProperties.toStr(con.getFee(1));
			ss[9] = con.getMinute(2);
			ss[10] = MvcProperties.toStr(con.getFee(2));
			ss[11] =  MvcProperties.toStr(con.getTotal());
			row = rowIndex;
		}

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
