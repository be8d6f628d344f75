/*
 * Links the history view to its model. The constructor registers this object with the view, and an
 * export asks the user for a save path in a Swing save dialog, then passes that path to the
 * model's Excel export.
 */
package com.jalroria.historyTem;

import com.jalroria.client.Main;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

public class ControllerHistoryTemImpl implements ControllerHistoryTem {
	private ModelHistoryTem model;
	private ViewHistoryTemp view;

	public ControllerHistoryTemImpl(ModelHistoryTem model, ViewHistoryTemp view) {
		super();
		this.model = model;
		this.view = view;
		this.view.addControllerListener(this);
	}

	@Override
	public void processExport(boolean live) {
		try {
			JFileChooser jfc = new JFileChooser();
			// 设置文件类型

			FileFilter ff = new FileNameExtensionFilter(".xls", "xls");
			jfc.setFileFilter(ff);

			// A cancelled or closed dialog returns here without exporting and without showing any
			// message.
			int result = jfc.showSaveDialog(null);
			if (result != JFileChooser.APPROVE_OPTION)
				return;
			File file = jfc.getSelectedFile();
			String path = file.getAbsolutePath();
			// Adds .xls only when it is missing, so "report" becomes "report.xls" and "report.xls"
			// stays unchanged. The live flag goes to the model unchanged.
			model.exportExcel(path.endsWith(".xls") ? path : path + ".xls", live);

		} catch (Exception e) {
			// Any exception from the dialog or the export is printed and reported, and the return
			// below skips the success messages.
			e.printStackTrace();
			JOptionPane.showConfirmDialog(null, "Export failed");
			Main.gui.showStatus("Export failed");
			return;
		}
		// Reached only when exportExcel returned normally.
		JOptionPane.showMessageDialog(null, "导出成功");
		Main.gui.showStatus("导出成功");
	}
}
