/*
 * Drives the command-centre panel, which it fetches from Main.gui by name. The constructor
 * registers with the model, hands the refresh and export listeners to the panel, attaches a
 * TableModelCenter and then loads data. processModelChange uses a List argument directly and
 * otherwise pulls the rows from model.getCenter(); it then calls panel.setContent. The export
 * listener asks for confirmation and a file, makes sure the path ends in .xls and calls
 * model.processExportCenter.
 */
package com.jalroria.server;

import com.jalroria.TempretureController.ControllerTemCon;
import com.jalroria.TempretureController.ViewTemCon;
import com.jalroria.client.Main;
import com.jalroria.server.data.MonitorLog;
import com.jalroria.server.gui.PanelCenter;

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

public class ViewCenterImpl implements ViewTemCon {
	private ModelServer model;
	private ControllerTemCon con;
	private String cond;
	PanelCenter panel;
	/**
	 * This string is the key used to look the panel up in Main.gui.
	 */
	String name = "控制指挥中心";
	TableModelCenter tableModel ;
	public ViewCenterImpl(ModelServer model) {
		super();
		this.model = model;
		// Field initialisers run before this body, so als and lsl are already set when
		// passed below.
		this.model.addViewListenerCenter(this);
		
		this. panel =(PanelCenter) Main.gui.getPanel(name);
		panel.register(als);
		tableModel = new TableModelCenter(panel.getTable());
		panel.registerTable(tableModel, lsl);
		// Passing null makes processModelChange fetch the rows from the model.
		processModelChange(null);
	}
	
	@Override
	public void addControllerListener(ControllerTemCon con) {
		this.con = con;
	}
	
	@Override
	public void processModelChange(Object obj) {
		// Any argument that is not a List, including null, causes a reload from the model.
		if(obj instanceof List)
			tableModel.setList((List<MonitorLog>) obj);
		else{
			List<MonitorLog> list = null;
			try {
				list = model.getCenter();
				tableModel.setList(list);
			} catch (Exception e) {
				e.printStackTrace();
				// When the fetch fails, setContent is skipped, so the panel keeps its previous
				// content.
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
			//导出表
			if(JOptionPane.showConfirmDialog(Main.gui, "确定导出吗？", "导出对话框", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
				return ;
			
			try {
				//选择路径
				JFileChooser jfc = new JFileChooser();
				FileFilter ff = new FileNameExtensionFilter(".xls", "xls");
				jfc.setFileFilter(ff );
				int result = jfc.showSaveDialog(null);
				if(result != JFileChooser.APPROVE_OPTION) return;
				File file = jfc.getSelectedFile();
				String path = file.getAbsolutePath();
				// A chosen path such as report becomes report.xls, while a.xls is passed
				// unchanged.
				model.processExportCenter(path.endsWith(".xls") ? path : path+".xls");
			} catch (Exception e2) {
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
	 * Declared after both listeners so that its initialiser sees them set; refresh is at index 0
	 * and export at index 1.
	 */
	transient ActionListener [] als = {alRefresh , alExport};
	
	
	
	/**
	 * Row selection changes are received but have no effect.
	 */
	transient ListSelectionListener lsl = new ListSelectionListener() {
		@Override
		public void valueChanged(ListSelectionEvent e) {

		}
	};
	
}
