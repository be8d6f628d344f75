/*
 * Swing table model for workstation rows. Each column slot has an ItemColumnState; getColumnCount
 * counts only the visible ones, and getValueAt and getColumnName find the slot whose getNo equals
 * the requested column. Cell values for one row are built into the shared ss array and reused
 * while the same row is asked for. setList replaces the rows, recolours them by hostId groups and
 * clears that row cache.
 */
package com.jalroria.server;

import com.jalroria.gui.ItemColumnState;
import com.jalroria.gui.RowColorRenderer;
import com.jalroria.server.data.Workstation;

import java.text.DateFormat;
import java.util.List;
import java.util.Objects;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

public class TableModelWorkstation extends AbstractTableModel {
	private List<Workstation> list;
	private int columnNum;
	/**
	 * getValueAt fills slots 0 to 8, so Workstation.titles needs at least nine entries.
	 */
	private Object[] ss=new Object[Workstation.titles.length];
	private int row=-1;

	private JTable table;
	
	public static String[] colNames=null;
	public static ItemColumnState[] ics=null;
	
	public TableModelWorkstation(JTable table){
		this.table=table;
		try {
			colNames= Workstation.titles;
			ics=new ItemColumnState [colNames.length];
			for (int i = 0; i < ics.length; i++) 
				ics[i]=new ItemColumnState(colNames[i], true,true,i);
			//设置某列处于未选状态;
			ics[0].setEnabled(false);
			// The first five columns start disabled.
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
		// Recounted on every call, so with nine columns and two hidden it returns 7.
		columnNum=0;
		for (ItemColumnState it : ics) {
			if(it.isVisible())
				columnNum++;
		}
		return columnNum;
	}

	@Override
	public int getRowCount() {
		return list==null?0: list.size();
	}
	private int oldNum=-1;

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		//一旦显示项被编辑，则重设行的前后景颜色；
		if(rowIndex==0&&columnIndex==0 && oldNum!=columnNum){
			oldNum=columnNum;
			RowColorRenderer.paintColorRow(table);
		}
		if(rowIndex<0 || rowIndex>=list.size())
			return null;
		Workstation wks=list.get(rowIndex);
		// A negative column index returns the whole Workstation instead of a cell value.
		if(columnIndex<0)
			return wks;
		
		// row records which row ss holds; setList resets it to -1 so a new list never reuses old
		// values.
		if(row!=rowIndex){
			ss[0]=wks.getPostCode();
			ss[1]=wks.getHostId()==null? "" : wks.getHostId();
			ss[2]=wks.getProvince()==null? "": wks.getProvince();
			ss[3]=wks.getCity()==null? "" : wks.getCity();
			ss[4]=wks.getAddr()==null? "" : wks.getAddr();
			// Status is derived from the IP: a null or empty IP gives 故障, and anything else gives
			// 正常.
			ss[5]=wks.getIp()==null|| wks.getIp().equals("")? "故障" : "正常";
			ss[6]=wks.getIp()==null?"" : wks.getIp();
			ss[7]=wks.getName()==null?"" :wks.getName();
			ss[8]=wks.getDate()!=null?DateFormat.getDateTimeInstance().format(wks.getDate()):null;	
			row=rowIndex;	
		}
		for (int i = 0; i < ics.length; i++)
			if(ics[i].getNo()==columnIndex)
				return ss[i];
		
		// A column number that no slot's getNo matches yields null.
		return null;
	}
	
	@Override
	public String getColumnName(int col) {
		for (int i = 0; i < ics.length; i++)
			if(ics[i].getNo()==col)
				return colNames[i];
		return null;
	}
	
	public void setList(List list) {
		this.list =list;
		setColor();
		row=-1;
	}
	
	public List<Workstation> getList() {
		return list;
	}

	public void setColor(){
		// The colour is stored in each Workstation itself, so it travels with the objects in the
		// list.
		if(list==null)
			return;
		int n = list.size();
		Workstation groupStart=null;
		byte color=0;
		for (int i = 0; i < n; i++) {
			Workstation wks=list.get(i);
			// Consecutive rows with equal hostId share a colour, which flips 1/0 per group; hosts
			// A,A,B,A give 1,1,0,1. Rows with no hostId count as equal to each other.
			if(groupStart!=null&& Objects.equals(wks.getHostId(), groupStart.getHostId()))
				wks.setColor(color);
			else{
				color++;
				color%=2;
				wks.setColor(color);
				groupStart = wks;
			}
		}
	}
}
