/*
 * Swing table model that shows a list of User objects, one row per user, with column titles taken
 * from User.titles. The list is set from outside and may be null, in which case the table is
 * empty.
 */
package com.jalroria.user;

import com.jalroria.user.domObject.User;
import com.jalroria.user.intf.ModelUser;

import java.util.List;

import javax.swing.table.AbstractTableModel;

public class TableModelUser extends AbstractTableModel{
	ModelUser model;

	public TableModelUser(ModelUser model){
		this.model = model;
	}
	public int getColumnCount() {
		return colNames.length;
	}

	public int getRowCount() {
		// A null list counts as zero rows.
		return list==null?0:list.size();
	}
	Object []obj = new Object[colNames.length];
	int row = -1;
	/**
	 * Copies the row's fields into the shared obj array in column order, then returns the
	 * requested column; this order must match User.titles. The state column turns the user's state
	 * code into text through User.codesString.
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		int col = 0;
		User user = list.get(rowIndex);
		if(row != rowIndex){
			obj[col++] = user.getName();
			obj[col++] = user.getPostCode();//obj[1]
			obj[col++] = user.getTel();
			obj[col++] = user.getMobile();//obj[3]
			obj[col++] = user.getProvince();
			obj[col++] = user.getCity();
			obj[col++] = user.getAddr();//obj[6]
			obj[col++] = User.codesString[user.getState()];
			obj[col++] = user.getPassword();
		}
		return obj[columnIndex];			
   	}
	
	public String getColumnName(int col) {  
		return colNames[col];  
	}  
	
	List<User> list;
	public List<User> getList() {
		return list;
	}

	public void setList(List<User> list) {
		this.list = list ;
	}
	
	public static String[]colNames = User.titles;
	
}
