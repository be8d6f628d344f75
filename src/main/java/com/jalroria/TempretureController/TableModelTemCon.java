/*
 * Swing table model over a list of controllers that the caller supplies through setList. Column
 * visibility and numbering come from the static ics array, which every constructor call replaces,
 * so all instances share it. getValueAt builds a row's values into ss once per row and returns the
 * entry whose column number matches. setColor alternates a color flag between groups of adjacent
 * rows that share an address code.
 */
package com.jalroria.TempretureController;

import com.jalroria.TempretureController.data.TempretureController;
import com.jalroria.gui.ItemColumnState;
import com.jalroria.gui.RowColorRenderer;

import java.util.List;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

public class TableModelTemCon extends AbstractTableModel {

	private static final long serialVersionUID = 0L;

	private ModelTemCon model;

	List<TempretureController> list = null;

	private String cond = null;
	
	protected int columnNum;
	
	/**
	 * Holds the values of row number row only. setList resets row to -1, so a new list is never
	 * read from a stale cache.
	 */
	protected Object[] ss=new Object[TempretureController.titles.length];

	protected int row=-1;
	
	protected JTable table;

	
	public static String[] colNames = null;
	public static ItemColumnState[] ics = null;

	public TableModelTemCon(ModelTemCon model, JTable table) {
		this.model = model;
		this.table = table;

		try {
			colNames = TempretureController.titles;

			ics = new ItemColumnState[colNames.length];

			for (int i = 0; i < ics.length; i++) {

				ics[i] = new ItemColumnState(colNames[i], true, true, i);
			}
			// The first five column states are marked not enabled, while all columns start
			// visible.
			ics[0].setEnabled(false);
			ics[1].setEnabled(false);
			ics[2].setEnabled(false);
			ics[3].setEnabled(false);
			ics[4].setEnabled(false);
		} catch (Exception e) {

		}
		columnNum = ics.length;
	}

	/**
	 * Also stores the visible-column count in columnNum, which getValueAt compares with oldNum.
	 */
	public int getColumnCount() {
		columnNum = 0;
		for (ItemColumnState it : ics) {
			if (it.isVisible()) {
				columnNum++;
			}
		}
		return columnNum;
	}

	public int getRowCount() {

		return list == null ? 0 : list.size();
	}
	
	private int oldNum=-1;

	public Object getValueAt(int rowIndex, int columnIndex) {
		// The row colors are repainted only when cell (0,0) is fetched after the visible-column
		// count changed, e.g. hiding one of eleven columns.
		if(rowIndex==0 && columnIndex==0 && oldNum!=columnNum) {
			oldNum=columnNum;
			RowColorRenderer.paintColorRow(table);
		}
		
		if (rowIndex<0 || rowIndex>= list.size()) {
			return null;
		}

		TempretureController tc = list.get(rowIndex);
		if (columnIndex < 0) {
			return tc;
		}
		
		String doorNo=null;
		String floorNo=null;
		//从地址3中拆出“门牌号”“楼层号”两列
		if(tc.getTemConAddr3().length()==3){
			doorNo=tc.getTemConAddr3().substring(0,1);
			floorNo=tc.getTemConAddr3().substring(1,2);
		}else if(tc.getTemConAddr3().length()>3){
			String[] parts=tc.getTemConAddr3().split("-");
			doorNo=parts[0];
			if(parts.length>1)
				floorNo=parts[1];
		}

		if(row!=rowIndex){
			ss[0] = Integer.toHexString(tc.getTemConAddrCode());
			ss[1] = tc.getTemConName();
			ss[2] = tc.getTemConAddr1();
			ss[3] = tc.getTemConAddr2();
			ss[4] = tc.getTemConAddr3();
			ss[5] = doorNo;
			ss[6] = floorNo;
			ss[7] = tc.getSetAddr();
			ss[8] = tc.getPowers();
			
			ss[9] = tc.isState()?"正常":"异常";
			ss[10] = tc.getSerialPort()==null?"": tc.getSerialPort();
			
			row=rowIndex;
		}
		
		for(int i=0;i<ics.length;i++){
			// The column index is matched against each state's number, so ss is indexed by the
			// column's original position.
			if(ics[i].getNo()==columnIndex) return ss[i];
		}
		return null;
	}

	public String getColumnName(int col) {
		for(int i=0;i<ics.length;i++){
			if(ics[i].getNo()==col) return colNames[i];
		}
		return null;
	}

	public void setCondition(String cond) {
		this.cond = cond;
	}

	public void setList(List list) {
		this.list = list;
		setColor();
		row = -1;
	}
	
	public List<TempretureController> getList(){
		return list;
	}
	
	/**
	 * 用于显示界面时分隔开不同的户式控制器机户式温控器
	 */
	public void setColor(){
		// The flag starts at 1 for the first group of adjacent equal codes and then alternates 0,
		// 1, 0, so the order of the list decides the grouping.
		int n = list.size();
		TempretureController ht=null;
		TempretureController tem;
		byte color=0;
		for(int i=0;i<n;i++){
			tem=list.get(i);
			if(ht!=null && ht.getTemConAddrCode()==tem.getTemConAddrCode()){
				tem.setColorOption(color);
			}else{
				color++;
				color%=2;
				tem.setColorOption(color);
				ht=tem;
			}
		}
	}
}
