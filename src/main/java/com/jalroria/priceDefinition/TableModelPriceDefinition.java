/*
 * Shows a list of price definitions in a Swing JTable, with column names from
 * PriceDefinition.titles and one row per definition. setList supplies the list by reference, and
 * each cell is read from it on demand.
 */
package com.jalroria.priceDefinition;

import com.jalroria.gui.RowColorRenderer;
import com.jalroria.priceDefinition.data.PriceDefinition;

import java.util.Arrays;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

public class TableModelPriceDefinition extends AbstractTableModel {
	private ModelPriceDefinition model;
	private List<PriceDefinition> list;
	private JTable table;

	public TableModelPriceDefinition(JTable table) {
		this.table = table;
	}

	@Override
	public int getColumnCount() {

		return PriceDefinition.titles.length;
	}

	@Override
	public int getRowCount() {
		return list == null ? 0 : list.size();
	}

	boolean first = true;

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		PriceDefinition item = list.get(rowIndex);
		if (first) {
			first = false;
			// Applies row colouring to the table once, on the first cell request.
			RowColorRenderer.paintColorRow(table);
           }
		// Nine values per row, so columnIndex must be 0 to 8 and must follow the order of the
		// titles.
		Object[] obj = { item.getNum(), item.getType(), item.getFromTime(),
				item.getFromHour() , item.getFromMinute(),
				item.getToTime(), item.getToHour() , item.getToMinute(),item.getDay() };
		return obj[columnIndex];
	}

	@Override
	public String getColumnName(int i) {
		return PriceDefinition.titles[i];
	}
	public Integer[] getLeaveTimes(){
		// Collects each period's start and end hours into one array twice the list size, then
		// sorts it: periods 8–12 and 13–17 give [8, 12, 13, 17]. It needs setList to have been
		// called.
		Integer[] s = new Integer[list.size() * 2];
		for(int i=0;i<list.size();i++){
			s[i*2]= list.get(i).getFromHour();
			s[i*2+1]= list.get(i).getToHour();
		}
		Arrays.sort(s);
		return s;
	}

	public void setList(List<PriceDefinition>  list) {
		this.list = list;
	}
	public static void main(String[] args) {

	}

}
