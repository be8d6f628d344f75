/*
 * Connects the electricity-reading panel to the model: it registers itself with the model,
 * installs a table model on the panel's table and shows a first load at once. Search, refresh and
 * export buttons act through listeners. Search builds an SQL condition kept in cond, refresh
 * forces the model to reread, and export is handed to the controller. Whenever the model reports a
 * change, processModelChange either shows the list it was given or reloads with the current
 * condition, then refreshes the panel.
 */
package com.jalroria.ElectricityMeasure;

import com.jalroria.ElectricityMeasure.data.ElectricityMeasure;
import com.jalroria.ElectricityMeasure.gui.PanelElectricityMeasure;
import com.jalroria.TempretureController.data.TempretureController;
import com.jalroria.client.Main;
import com.jalroria.util.ToolKit;

import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ViewElectricityMeasureImpl implements ViewElectricityMeasure {
	
	private ModelElectricityMeasure model;
	private ControllerElectricityMeasure con;
	private String cond;
	PanelElectricityMeasure panel;

	TableModelElectricityMeasure  tableModel;
	/**
	 * The listener fields are already set here, because field initializers run before the rest of
	 * the constructor body, so als can be passed to register.
	 */
	public ViewElectricityMeasureImpl(ModelElectricityMeasure model){
		this.model=model;
		model.addViewListener(this);
		panel=(PanelElectricityMeasure)Main.gui.getPanel(PanelElectricityMeasure.name);
		panel.register(als);
		
		tableModel=new TableModelElectricityMeasure(panel.getTable());
		panel.registerTable(tableModel,null);
		processModelChange(null);
	}
	
	@Override
	public void addControllerListener(ControllerElectricityMeasure con) {
		this.con=con;
		
	}

	@Override
	/*
	 * A list given as obj becomes the table content,
	 * otherwise the data is reloaded with the current condition.
	 */
	public void processModelChange(Object obj) {
		// A single reading sent as a notification is ignored; a reload failure leaves the table as
		// it was and skips setContent.
		if(obj instanceof ElectricityMeasure)
			return;
		List<ElectricityMeasure> list;
		
		if(obj instanceof java.util.List){
			
			tableModel.setList((List)obj);
		}else{
			try {
				
				list=model.get(cond);
				tableModel.setList(list);
			} catch (Exception e) {
				e.printStackTrace();
				return ;
			}
			
		}
		
		panel.setContent();
	}

	public static void main(String[] args) throws Exception {
	}
	transient ActionListener alSearch=new ActionListener(){

		@Override
		public void actionPerformed(java.awt.event.ActionEvent e) {
			String value=panel.getValue();
			if(value!=null&&!value.equals("")){
				String item=panel.getItem();
				// a column of the controller (小区名称, 楼号, 房间号) is searched in TemConSet
				String temConField=ToolKit.getCorresponding(item, TempretureController.titles, TempretureController.fields);
				// The chosen title is looked up first among the reading fields; the controller
				// field is used only when the title is not one of them.
				item=ToolKit.getCorresponding(item, ElectricityMeasure.titles, ElectricityMeasure.fields);
				boolean inTemCon=item==null;
				if(inTemCon)
					item=temConField;
				// A title found in neither table leaves cond unchanged and nothing is reloaded.
				if(item==null)
					return;
				// quotes are doubled so the value stays inside the SQL literal
				value=value.replace("'", "''");
				// Mode 0 compares exactly and any other mode matches a substring; e.g. field f
				// with value a'b in substring mode gives f like '%a''b%'.
				if(panel.getJComboBoxMode()==0)
					cond=item+"= '"+value+"'";
				else
					cond=item+" like '%"+value+"%'";
				// Controller fields belong to TemConSet, so the condition selects readings whose
				// address code appears in the matching TemConSet rows.
				if(inTemCon)
					cond="addrCode in (select TemConAddrCode from TemConSet where "+cond+")";
			}else
				cond=null;
				System.out.println("ViewElectricityMeasureImpl:"+cond);
				// model.get(cond) returns its cached list only if cond equals the last condition
				// and nothing has changed since.
				processModelChange(null);
			
		}
		
	};
	transient ActionListener alRefresh=new ActionListener(){

		@Override
		public void actionPerformed(java.awt.event.ActionEvent e) {
			try {
				// get(true) rereads with the model's last condition, and the result is passed as a
				// list, so it is shown without a second query.
				processModelChange(model.get(true));// 重新读库
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		
	};

	transient ActionListener alExport=new ActionListener(){

		@Override
		public void actionPerformed(java.awt.event.ActionEvent e) {
			if(JOptionPane.showConfirmDialog(Main.gui, "确定导出吗？","导出对话框",
				JOptionPane.YES_NO_OPTION ) != JOptionPane.YES_OPTION){
					return;
				} 
				// Relies on addControllerListener having been called; nothing is exported unless
				// the user confirms the dialog.
				con.processExport();
			
		}
		
	};
	
	transient ActionListener[] als=new ActionListener[]{alRefresh,alExport,alSearch};
	
	transient ListSelectionListener lslElectricityMeasure= new ListSelectionListener() {

		
		@Override
		public void valueChanged(ListSelectionEvent e) {
			int index = panel.getSelectedIndex();
			ElectricityMeasure  item=null;
			List<ElectricityMeasure>	list;
			// A negative index means nothing is selected.
			if(index<0)
				return;
			try {
				list=model.get();
				item=list.get(index);
				} catch (Exception e1) {
					return;
				}
			
			
		}
	};
}
