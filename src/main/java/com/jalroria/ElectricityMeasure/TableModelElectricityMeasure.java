/*
 * Adapts a list of electricity readings to a Swing table whose columns can be hidden. Each reading
 * is spread into one slot per title in the obj buffer, and ics maps each slot to a displayed
 * column number through getNo, where -1 hides a slot; getColumnCount, getColumnName and getValueAt
 * all go through this mapping. Only the most recently requested row is cached, and setList resets
 * that cache. setColor marks alternating groups of readings with a colour option.
 */
package com.jalroria.ElectricityMeasure;

import com.jalroria.ElectricityMeasure.data.ElectricityMeasure;
import com.jalroria.TempretureController.data.TempretureController;
import com.jalroria.gui.ItemColumnState;
import com.jalroria.gui.RowColorRenderer;
import com.jalroria.user.AuthSession;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

public class TableModelElectricityMeasure extends AbstractTableModel{
	
	
	
	
 
private List<ElectricityMeasure> list;
public static String [] colNames= ElectricityMeasure.titles;

public ItemColumnState []ics=new ItemColumnState[colNames.length];
private JTable table;

private boolean setColor=true;
private int columnNum;
private int oldNum;

public TableModelElectricityMeasure(JTable table) {
	for(int i=0;i<ics.length;i++){
		ics[i]=new ItemColumnState(colNames[i],true,true,i);
	}
	// The first two slots and the second-to-last are marked not enabled; for a user of type 2 the
	// second-to-last slot is hidden and the last slot takes over its column number, so the column
	// numbers stay contiguous.
	ics[0].setEnabled(false);
	ics[1].setEnabled(false);
	ics[ics.length-2].setEnabled(false);
	if(AuthSession.getInstance().getUser().getType()==2){
		ics[ics.length-2].setVisible(false);
		ics[ics.length-2].setNo(-1);
		ics[ics.length-1].setNo(ics.length-2);
	}
	
	obj=new Object[ElectricityMeasure.titles.length];
	row=-1;
	this.table=table;
}

	@Override
	public int getColumnCount() {
		// The count is also kept in columnNum, which getValueAt compares with oldNum to notice a
		// change in visibility.
		columnNum=0;
		for(ItemColumnState it:ics){
			if(it.isVisible())
				columnNum++;
		}
		return columnNum;
	}
	@Override
	
	public int getRowCount() {
		return list==null?0:list.size();
	}
	
	Object[]  obj;
	int row;
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		//if the number column visible attribute changed
		if(rowIndex==0&&columnIndex==0&&oldNum!=columnNum){
			oldNum=columnNum;
			RowColorRenderer.paintColorRow(table);
		}
		
		// Consecutive cells of one row reuse obj, so a row is rebuilt only when the row index
		// changes; row is -1 after construction and after setList.
		if(row!=rowIndex){
			ElectricityMeasure item=list.get(rowIndex);
			obj[0]=item.getAddrCode();
			// Controller address fields come from the first controller registered for the
			// reading's address code; without one, those slots are blank.
			List<TempretureController> list=TempretureController.map.get(item.getAddrCode());
			if(list==null||list.size()==0){
				obj[1]="";
				obj[2]="";
				obj[3]="";
				obj[4]="";
				obj[5]="";
			}else{
				TempretureController tc=list.get(0);
				obj[1]=tc.getTemConAddr1();
				obj[2]=tc.getTemConAddr2();
				obj[3]=tc.getTemConAddr3();
			}
			// The last five slots are indexed from the end of the array, so they follow the order
			// of the titles counted from the back.
			obj[obj.length-5]=item.getTotal();
			obj[obj.length-4]=item.getMeasure1();
			obj[obj.length-3]=item.getMeasure2();
			obj[obj.length-2]=item.getMeasure3();
			// Formatted in the default locale's date style; a missing date shows as an empty
			// string.
			obj[obj.length-1]=item.getDate()==null?"":DateFormat.getDateInstance().format(item.getDate());
			
			this.row=rowIndex;
		}
		
		// Returns the slot whose column number matches, or null when none has it.
		for(int i=0;i<ics.length;i++){
			if(ics[i].getNo()==columnIndex) return obj[i];
		}
		return null;
	}
@Override
	public String getColumnName(int col) {
		for(int i=0;i<ics.length;i++){
			if(ics[i].getNo()==col) return ElectricityMeasure.titles[i];
		}
		return null;
	}
	
public void setList(List<ElectricityMeasure> list) {
		this.list = list;
		row=-1;
	}

public static void main(String args[]){
		
		
}

/**
 * Gives each run of consecutive readings with the same address code one colour, alternating
 * between runs: codes 5, 5, 7, 9 get 1, 1, 0, 1, because the counter is incremented before it is
 * taken modulo 2.
 */
public static synchronized void setColor(List<ElectricityMeasure> list){
	if(list==null)
		return;
	int n=list.size();
	ElectricityMeasure ht=null;
	byte color=0;
	for(int i=0;i<n;i++){
		ElectricityMeasure tem=list.get(i);
		if(ht==null||ht.getAddrCode()!=tem.getAddrCode()){
			color++;
			color=(byte)(color%2);
			tem.setColorOption(color);
			ht=tem;
		}else
			tem.setColorOption(color);
		
	}
}

}
