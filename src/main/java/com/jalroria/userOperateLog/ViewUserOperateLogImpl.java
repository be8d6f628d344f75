/*
 * Swing view for the operation log. It registers itself with the model, takes its panel from the
 * main window by name and hands the panel four action listeners plus a table model and selection
 * listener. The search actions build a SQL condition from panel input and load rows with
 * model.get(cond). A model change reloads through get(true), which reuses the model's last
 * condition. Every action first checks the LogPrivilege privilege.
 */
package com.jalroria.userOperateLog;

import com.jalroria.MvcProperties;
import com.jalroria.TempretureController.ControllerTemConImpl;
import com.jalroria.TempretureController.ModelDBImplTemCon;
import com.jalroria.TempretureController.ModelTemCon;
import com.jalroria.TempretureController.ViewTemCon;
import com.jalroria.TempretureController.ViewTemConImpl;
import com.jalroria.client.Main;
import com.jalroria.gui.JFrameGui;
import com.jalroria.user.AuthSession;
import com.jalroria.userOperateLog.data.UserOperateLog;
import com.jalroria.userOperateLog.gui.PanelUserOperateLog;
import com.jalroria.util.ToolKit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

public class ViewUserOperateLogImpl implements ViewUserOperateLog {
	private ModelUserOperateLog model;
	/**
	 * Set only by the date search; the text search uses its own local variable.
	 */
	private String cond;
	PanelUserOperateLog panel;
	/**
	 * Key used to fetch this view's panel from the main window.
	 */
	String name = "用户操作日志";

	private TableModelUserOperateLog tableModel;

	public ViewUserOperateLogImpl(ModelUserOperateLog model) {
		this.model = model;
		this.model.addViewListener(this);
		// Main.gui must exist before construction, since the panel is used right after.
		if (Main.gui != null)
			panel = (PanelUserOperateLog) Main.gui.getPanel(name);
		// Field initializers run before this constructor body, so als and lsl are already built
		// here.
		panel.register(als);

		tableModel = new TableModelUserOperateLog(panel.getTable());
		panel.registerTable(tableModel, lsl);

	}

	/**
	 * Ignores obj. On failure it prints the trace and leaves the table unchanged.
	 */
	public void processModelChange(Object obj) {
		List<UserOperateLog> list = null;
		try {
			list = model.get(true);
			tableModel.setList(list);

		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		panel.setContent();
	}

	/**
	 * Starts the temperature-controller model, view and controller, not this log view.
	 */
	public static void main(String args[]) throws Exception {
		ModelTemCon model = ModelDBImplTemCon.getInstance();
		ViewTemCon view = new ViewTemConImpl(model);
		new ControllerTemConImpl(model, view);

	}

	transient ActionListener alSearch = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			if (!AuthSession.getInstance().getUser().hasPrivilege("LogPrivilege")) {
				JOptionPane.showMessageDialog(JFrameGui.getGui(), "无设置权限！");
				return;
			}
			String item, value, cond = null;
			value = panel.getValue();
			if (value == null || value.equals("")) {
				cond = null;
			} else {
				item = panel.getItem();
				// 转义单引号，防止拼接进SQL时被注入
				value = value.replace("'", "''");

				// Maps the displayed title to its column name; an unknown title yields null,
				// meaning no filter, so every row loads.
				item = ToolKit.getCorresponding(item, UserOperateLog.titles, UserOperateLog.fields);
				if (item == null) {
					cond = null;
				} else if (panel.getMode() == 0) {
					cond = item + "='" + value + "'";
				} else {
					cond = item + " like '%" + value + "%'";
				}
			}

			try {
				tableModel.setList(model.get(cond));
				panel.setContent();
			} catch (Exception e1) {
				Main.gui.showStatus(e1);
			}
		}
	};

	transient ListSelectionListener lsl = new ListSelectionListener() {
		public void valueChanged(ListSelectionEvent e) {
			// 获得选择项索引值
			int index = panel.getSelectedIndex();
			// A negative index means nothing is selected.
			if (index < 0)
				return;

			try {
				model.get(false);
			} catch (Exception e1) {
				// Reload errors are dropped silently.
				return;
			}
		}
	};

	transient ActionListener alRefresh = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			if (!AuthSession.getInstance().getUser().hasPrivilege("LogPrivilege")) {
				JOptionPane.showMessageDialog(JFrameGui.getGui(), "无设置权限！");
				return;
			}
			Main.gui.showStatus("数据更新");
			// Reloads with the last condition, so an active filter stays in place.
			processModelChange(null);
		}
	};

	transient ActionListener alSearch3 = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			if (!AuthSession.getInstance().getUser().hasPrivilege("LogPrivilege")) {
				JOptionPane.showMessageDialog(JFrameGui.getGui(), "无设置权限！");
				return;
			}
			Date startDate = panel.getDateStart();
			Date endDate = panel.getDateEnd();

			// Moves the end to the next day's start so that <= takes in the whole chosen end day;
			// choosing day D gives the start of D+1.
			endDate = MvcProperties.getNextDayBegin(endDate);

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			cond = "uolNotesTime >='" + sdf.format(startDate) + "' and uolNotesTime<='" + sdf.format(endDate) + "'";

			System.out.println("ViewHistoryTem:cond=" + cond);
			try {
				tableModel.setList(model.get(cond));
				panel.setContent();
			} catch (Exception e1) {
				Main.gui.showStatus(e1);
			}
		}
	};

	transient ActionListener alExport = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			if (!AuthSession.getInstance().getUser().hasPrivilege("LogPrivilege")) {
				JOptionPane.showMessageDialog(JFrameGui.getGui(), "无导出权限！");
				return;
			}
			try {
				JFileChooser jfc = new JFileChooser();
				FileFilter ff = new FileNameExtensionFilter(".xls", "xls");
				jfc.setFileFilter(ff);
				int result = jfc.showSaveDialog(null);
				if (result != JFileChooser.APPROVE_OPTION) {
					return;
				}
				File file = jfc.getSelectedFile();

				String path = file.getAbsolutePath();
				// Appends .xls unless present, so log becomes log.xls.
				model.exportExcel(path.endsWith(".xls") ? path : path + ".xls");
			} catch (Exception ex) {
				ex.printStackTrace();
				JOptionPane.showConfirmDialog(null, "Export failed");
				Main.gui.showStatus("Export failed");
				// Returns before the success message is shown.
				return;
			}
			JOptionPane.showMessageDialog(null, "导出成功");
			Main.gui.showStatus("导出成功");
		}
	};

	/**
	 * Declared after the listeners it lists, so they are already built; panel.register receives
	 * them in this order.
	 */
	transient ActionListener[] als = { alRefresh, alExport, alSearch, alSearch3 };

}
