/*
 * Drives the temperature-controller setup screen by binding a panel, fetched from the main window
 * by name, to the model. Button presses become controller calls, and model change notices become
 * table refreshes. Each edit listener reads the form through the panel and calls the controller.
 * It then asks the model for the row's index under the current filter and selects that row. The
 * filter string cond is shared by every query, so a search changes what insert, delete, update and
 * row selection see.
 */
package com.jalroria.TempretureController;

import com.jalroria.TempretureController.data.TempretureController;
import com.jalroria.TempretureController.gui.PanelTemCon;
import com.jalroria.client.Main;
import com.jalroria.util.ToolKit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ViewTemConImpl implements ViewTemCon{
	
	private ModelTemCon model;
	private ControllerTemCon con;
	/**
	 * Query condition passed to every model lookup; null means no filter, otherwise it holds the
	 * clause built by the search listener.
	 */
	private String cond;
	PanelTemCon panel;
	String name = "温控器安装设置";
	TableModelTemCon tableModel;
	public ViewTemConImpl(ModelTemCon model) {
		this.model = model;
		this.model.addViewListener(this);
		
		panel = (PanelTemCon)Main.gui.getPanel(name);
		// The listener fields are instance initializers, which run before this constructor body,
		// so als is already filled when it is handed to the panel.
		panel.register(als);
		
		tableModel = new TableModelTemCon(model,panel.getTable());
		panel.registerTable(tableModel,lslTemCon);
	}

	public void addControllerListener(ControllerTemCon con) {
		this.con = con;
	}
	
	/**
	 * A single controller is ignored without repainting, and a list replaces the table rows as
	 * given. Anything else, including null, re-reads the model under cond; if that query throws,
	 * the trace is printed and setContent is skipped.
	 */
	public void processModelChange(Object obj)
	{
		if(obj instanceof TempretureController)
		{
			return;
		}else if(obj instanceof List){
			tableModel.setList((List)obj);
		}
		else{
			List<TempretureController> list = null;
			try{
				list = model.get(cond);
				tableModel.setList(list);
			}catch(Exception e){
				e.printStackTrace();
				return;
			}
		}
		
		panel.setContent();
	}
	
	public static void main(String[] args) throws Exception {
		// Standalone entry that wires the model singleton, this view and a controller together.
		ModelTemCon model = ModelDBImplTemCon.getInstance();
		ViewTemCon view = new ViewTemConImpl(model);
		new ControllerTemConImpl(model, view);
	}

	transient ActionListener alInsert = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			TempretureController tc = panel.get();
			if(tc == null)
				return;
			con.insert(tc);
			// The position is looked up after the insert so it reflects the new row's place under
			// the current filter.
			int index = model.getIndex(tc,cond);
			panel.setSelectedIndex(index);
			if(panel.getSelectedIndex()<0){
				panel.setSelectedIndex(index);
			}
		}
	};
	
	transient ActionListener alDelete = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			TempretureController tc = panel.get();
			// The index is taken before deleting, while the entry can still be found; a negative
			// index means it is not in the filtered list.
			int index = model.getIndex(tc,cond);
			if(index < 0)
			{
				JOptionPane.showMessageDialog(Main.gui, "不存在："+tc);
				return;
			}
			con.delete(tc);
			// If the last row was removed, the old index equals the new count, so selection moves
			// up one. With 5 rows, deleting index 4 leaves count 4 and selects 3; deleting the
			// only row leaves nothing selected.
			if(index == model.getCount()){
				index = index - 1;
				if(index < 0)
					return;
			}
			panel.setSelectedIndex(index);
			if(panel.getSelectedIndex()<0){
				panel.setSelectedIndex(index);
			}
		}
	};
	
	transient ActionListener alUpdate = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			TempretureController tc = panel.get();
			con.update(tc);
			int index = model.getIndex(tc, cond);
			panel.setSelectedIndex(index);
			if(panel.getSelectedIndex()<0){
				panel.setSelectedIndex(index);
			}
		}
	};

	transient ActionListener alSearch = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			String value = panel.getValue();
			// An empty search box clears the filter instead of building a clause.
			if(value == null || value.equals(""))
			{
				cond = null;
			}
			else{
				String t = panel.getItem();
				// Maps the chosen column title to its field name; with no match the search is
				// abandoned and the old filter stays.
				t = ToolKit.getCorresponding(t, TempretureController.titles, TempretureController.fields);
				if(t==null)
					return;
				// The address code is typed in hex but compared as decimal text, so "1A" becomes
				// "26"; input that is not hex throws NumberFormatException out of the listener.
				if(t.equals("TemConAddrCode"))
					value = Integer.toString(Integer.parseInt(value, 16));
				// quote the search text as an SQL string literal
				value = value.replace("'", "''");
				// Mode 0 builds an exact match such as TemConName= '3'; any other mode builds a
				// substring match such as TemConName like '%3%'.
				if(panel.getJComboBoxMode()==0)
					cond = t + "= '" + value + "'";
				else
					cond = t+ " like '%" + value + "%'";
			}
			System.out.println("ViewTemconImplo:" + cond);
			// Passing null makes processModelChange re-query with the new filter.
			processModelChange(null); 
		}
	};
	
	transient ActionListener alRefresh = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			processModelChange(null); 

		}
	};
	transient ActionListener alExport = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			// Export runs only after the user confirms.
			if (JOptionPane.showConfirmDialog(Main.gui, "确定导出吗？", "导出对话框",
					JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
				return;
			con.processExport();
		}
	};
	transient ActionListener alImport = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			if (JOptionPane.showConfirmDialog(Main.gui, "确定导入吗？", "导入对话框",
					JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
				return;
			con.processImport();
		}
	};
	transient ActionListener[] als = {alInsert,alDelete,alUpdate,alSearch,alRefresh,alImport,alExport};
	transient ListSelectionListener lslTemCon = new ListSelectionListener(){
		
		public void valueChanged(ListSelectionEvent e) {
			// The index is resolved against a fresh query under cond, so it must line up with the
			// table contents. A failed query or an out-of-range index leaves the form unchanged.
			int index = panel.getSelectedIndex();
			if(index < 0)
				return;
			TempretureController tc = null;
			try{
				List<TempretureController> list = model.get(cond);
				tc = list.get(index);
			}catch(Exception e1){
				return;
			}
			panel.set(tc);
		}
		
	};
}
