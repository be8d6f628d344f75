/*
 * Controller that turns view requests into model calls for temperature-controller records. Insert,
 * update and delete delegate to the model and report through the main GUI status line. Export and
 * import pick an .xls file with a chooser before handing its path to the model. The constructor
 * registers itself with the view, so the view's actions reach these methods.
 */
package com.jalroria.TempretureController;

import com.jalroria.TempretureController.data.TempretureController;
import com.jalroria.client.Main;
import com.jalroria.user.AuthModel;

import java.io.File;
import java.sql.SQLException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

public class ControllerTemConImpl implements ControllerTemCon {

	ModelTemCon model;
	ViewTemCon view;

	public ControllerTemConImpl(ModelTemCon model, ViewTemCon view) {
		this.model = model;
		this.view = view;
		this.view.addControllerListener(this);
	}

	@Override
	public void delete(TempretureController item) {
		AuthModel.getInstance();
		// 弹出对话框确定是否删除
		if (JOptionPane.showConfirmDialog(null, "确定删除" + item + "吗？") != JOptionPane.OK_OPTION)
			return;
		try {

			model.delete(item);
			Main.gui.showStatus("delete " + item);
		} catch (SQLException se) {
			Main.gui.prompt("此客户在其他表中被关联\n"+"再删除其他表中与此客户有关的信息之前不能删除此客户");

		} catch (Exception e) {
			Main.gui.showStatus(e);
		}
	}

	@Override
	public void insert(TempretureController item) {
		AuthModel.getInstance();
		try {
			model.insert(item);
			Main.gui.showStatus("insert " + item);
		} catch (Exception e) {
			Main.gui.showStatus(e);
		}
	}

	@Override
	public void update(TempretureController item) {
		AuthModel.getInstance();
		try {
			model.update(item);
			Main.gui.showStatus("update " + item);
		} catch (Exception e) {
			Main.gui.showStatus(e);
		}
	}

	@Override
	public void processExport() {
		try {
			JFileChooser jfc = new JFileChooser();
			FileFilter ff = new FileNameExtensionFilter(".xls", "xls");
			jfc.setFileFilter(ff);
			int result = jfc.showSaveDialog(null);
			// Cancelling the chooser returns before any success or failure message.
			if (result != JFileChooser.APPROVE_OPTION)
				return;
			File file = jfc.getSelectedFile();
			String path = file.getAbsolutePath();
			// Appends the extension only when it is missing: "report" becomes "report.xls", while
			// "report.xls" is kept as it is.
			model.exportExcel(path.endsWith(".xls") ? path : path + ".xls");

		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showConfirmDialog(null, "Export failed");
			Main.gui.showStatus("Export failed");
			return;
		}
		// Reached only when the export call completed without an exception.
		JOptionPane.showMessageDialog(null, "导出成功");
		Main.gui.showStatus("导出成功");
	}

	@Override
	public void processImport() {
		try {
			JFileChooser jfc = new JFileChooser();
			FileFilter ff = new FileNameExtensionFilter(".xls", "xls");
			jfc.setFileFilter(ff);
			int result = jfc.showOpenDialog(null);
			if (result != JFileChooser.APPROVE_OPTION)
				return;
			File file = jfc.getSelectedFile();
			model.importExcel(file.getAbsolutePath());
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showConfirmDialog(null, "Import failed");
			Main.gui.showStatus("Import failed");
			return;
		}
		JOptionPane.showMessageDialog(null, "导入成功");
		Main.gui.showStatus("导入成功");
	}
}
