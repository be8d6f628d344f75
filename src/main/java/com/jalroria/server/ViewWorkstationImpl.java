package com.jalroria.server;

import com.jalroria.TempretureController.ControllerTemCon;
import com.jalroria.TempretureController.ViewTemCon;
import com.jalroria.client.Main;
import com.jalroria.server.data.Workstation;
import com.jalroria.server.gui.PanelWorkstation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * WORKSTATION view(GUI)
 */
public class ViewWorkstationImpl implements ViewTemCon{
	 // create a reference to the model
	 private ModelServer model;
	 private ControllerTemCon con;
	 private String cond;
	 PanelWorkstation panel;
	 String name = "工作站监控";
	 TableModelWorkstation tableModel;
	 
	 /**
	  * Constructor.
	  * @param model the model for this view
	  */
	 public ViewWorkstationImpl(ModelServer model) {
		this.model = model;
		// The view is registered with the model before tableModel exists, so a change notice can
		// arrive while tableModel is still null.
		model.addViewListener(this);
		// Field initializers run before this body, so als and lsl are already built when
		// passed to the panel below.
		this.panel = (PanelWorkstation) Main.gui.getPanel(name);
		this.panel.register(als);
		this.tableModel = new TableModelWorkstation(panel.getTable());
		this.panel.registerTable(tableModel, lsl);	
		processModelChange(null); //display
		
	 }

	 //Allows the controller to add itself as a listener.
	 @Override
	 public void addControllerListener(ControllerTemCon con) {
		 this.con = con;
	 }

	 // If the model data changes, processModelChange will be called and the view updated.
	 @Override
	 public void processModelChange(Object obj) {
			// A List argument replaces the table rows directly. Anything else, null included,
			// makes the view reload the rows from the model.
			if(obj instanceof List){
				// This skips list updates that arrive before the constructor has created the table
				// model.
				if(tableModel != null){
					tableModel.setList((List<Workstation>)obj);
				 }
			}else{
				List<Workstation> list = null;
				try {
					// no list was passed in, so reload it from the model
					list = model.get(); 
					tableModel.setList(list);
				} 
				catch (Exception e) {
					e.printStackTrace();
					// If the reload fails, the table keeps its old rows and panel.setContent() is
					// skipped.
					return;
				}
			}
			panel.setContent();
	}

	 public static void main(String[] args) throws Exception {
			
	}
	 
	 transient ActionListener alRefresh = new ActionListener() {	
			@Override
			public void actionPerformed(ActionEvent e) {
				processModelChange(null);
			}
		};
		
    transient ActionListener alExport = new ActionListener() {	
			@Override
			public void actionPerformed(ActionEvent e) {
				// No or closing the dialog aborts the export.
				if(JOptionPane.showConfirmDialog(Main.gui,
					"确定导出吗？","导出对话框",JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION){
	  				return;
	  			}
				try {
					JFileChooser jfc=new JFileChooser();
					FileFilter ff = new  FileNameExtensionFilter(".xls","xls");
					jfc.setFileFilter(ff);
					int result = jfc.showSaveDialog(null);
					if(!( result == JFileChooser.APPROVE_OPTION)){
						return;
					}
					File file = jfc.getSelectedFile();		
					// A chosen name "report" is exported as "report.xls".
					String path = file.getAbsolutePath();
					model.processExportWorkstation(path.endsWith(".xls") ? path : path + ".xls");
				}catch (Exception e2) {
					e2.printStackTrace();
					JOptionPane.showMessageDialog(null, "Export failed");
					Main.gui.showStatus("Export failed");
					return;
				}
				JOptionPane.showMessageDialog(null, "导出成功");
				Main.gui.showStatus("导出成功");
			}
		};
		/**
		 * The order is the order handed to panel.register: refresh first, then export.
		 */
		transient ActionListener[] als = {alRefresh, alExport};
		
		transient ListSelectionListener lsl = new ListSelectionListener() {		
			@Override
			public void valueChanged(ListSelectionEvent e) {
			}
		};
}
