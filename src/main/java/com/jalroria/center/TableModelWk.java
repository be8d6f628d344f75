/*
 * Swing table model showing one row per workstation, with columns named by Workstation.titles and
 * values taken from the list given to setList.
 */
package com.jalroria.center;

import com.jalroria.server.data.Workstation;

import java.text.DateFormat;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class TableModelWk extends AbstractTableModel
{
	private List<Workstation> list;
	private ModelWk model;

	public TableModelWk()
	{
		model = ModelWk.getInstance();
	}

	public int getColumnCount()
	{
		return Workstation.titles.length;
	}

	public int getRowCount()
	{
		return list == null ? 0 : list.size();
	}
	/**
	 * Row cache: the first request for a row fills all nine cells, and later requests for the same
	 * row reuse them. setList resets row to -1 so a new list is never read from the old cache.
	 */
	Object[] obj = new Object[Workstation.titles.length];
	int row =-1;
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		Workstation wk = list.get(rowIndex);		
			if(row!=rowIndex){	
				obj[0] =wk.getPostCode();
				obj[1] = wk.getHostId();
				obj[2] = wk.getProvince();
				obj[3] =wk.getCity();
				obj[4] = wk.getAddr();
				obj[5] = wk.getStateString();
				obj[6] = wk.getIp();
				obj[7] = wk.getName();
				obj[8] = wk.getDate() != null ? DateFormat.getDateTimeInstance().format(wk.getDate()) : null;
				row =rowIndex;
			}
			return obj[columnIndex];
	}
	public String getColumnName(int i)
	{
		return Workstation.titles[i];
	}

	public void setList(List list)
	{
		this.list = list;
		row =-1;
	}
}
