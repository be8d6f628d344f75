package com.jalroria.planTaskLog;

import com.jalroria.client.Main;
import com.jalroria.planTaskLog.gui.PanelPlanTaskLog;
import com.jalroria.user.AuthSession;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * 计划任务日志的视图：把PlanTaskLog表显示在PanelPlanTaskLog中。
 */
public class ViewPlanTaskLogImpl {
	private ModelPlanTaskLog model;
	private PanelPlanTaskLog panel;
	private String name = "计划任务日志";
	private TableModelPlanTaskLog tableModel;

	public ViewPlanTaskLogImpl(ModelPlanTaskLog model) {
		this.model = model;
		// The cast requires the panel registered as 计划任务日志 to be a PanelPlanTaskLog.
		panel = (PanelPlanTaskLog) Main.gui.getPanel(name);
		// als is a field initialiser, so it is already built when the constructor body runs.
		panel.register(als);
		tableModel = new TableModelPlanTaskLog(panel.getTable());
		panel.registerTable(tableModel);
		processModelChange(null);
	}

	public void processModelChange(Object obj) {
		try {
			// A failed read keeps the old list and skips the redraw.
			tableModel.setList(model.get(null));
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		panel.setContent();
	}

	transient ActionListener alRefresh = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			if (!AuthSession.getInstance().getUser().hasPrivilege("LogPrivilege")) {
				JOptionPane.showMessageDialog(Main.gui, "无设置权限！");
				return;
			}
			processModelChange(null);
		}
	};

	transient ActionListener alExport = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			if (!AuthSession.getInstance().getUser().hasPrivilege("LogPrivilege")) {
				JOptionPane.showMessageDialog(Main.gui, "无导出权限！");
				return;
			}
			JFileChooser jfc = new JFileChooser();
			jfc.setFileFilter(new FileNameExtensionFilter(".xls", "xls"));
			if (jfc.showSaveDialog(null) != JFileChooser.APPROVE_OPTION)
				return;
			File file = jfc.getSelectedFile();
			try {
				String path = file.getAbsolutePath();
				// A name without .xls gets the extension appended, so "log" becomes "log.xls".
				model.exportExcel(path.endsWith(".xls") ? path : path + ".xls");
			} catch (Exception ex) {
				Main.gui.showStatus(ex);
				return;
			}
			Main.gui.showStatus("导出成功");
		}
	};

	/**
	 * The order matches PanelPlanTaskLog.register: refresh first, then export.
	 */
	transient ActionListener[] als = { alRefresh, alExport };
}
