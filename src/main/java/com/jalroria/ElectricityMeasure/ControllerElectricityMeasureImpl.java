/*
 * Passes the view's insert, delete and update requests for ElectricityMeasure items on to the
 * model. Any exception is turned into a printed stack trace plus a status message on Main.gui. The
 * constructor registers this object with the view, which becomes its only caller. processExport
 * asks for a save path, makes sure it ends in .xls and lets the model write the file, then reports
 * success or failure in a dialog and in the status bar.
 */
package com.jalroria.ElectricityMeasure;

import com.jalroria.ElectricityMeasure.data.ElectricityMeasure;
import com.jalroria.client.Main;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

public class ControllerElectricityMeasureImpl implements ControllerElectricityMeasure {
	private ModelElectricityMeasure model;

	public ControllerElectricityMeasureImpl(ModelElectricityMeasure model,
			ViewElectricityMeasure view) {
		this.model = model;
		view.addControllerListener(this);
	}

	@Override
	public void insert(ElectricityMeasure item) {
		try {
			model.insert(item);
		} catch (Exception e) {
			e.printStackTrace();
			Main.gui.showStatus(e);
		}
	}

	@Override
	public void delete(ElectricityMeasure item) {
		try {
			model.delete(item);
		} catch (Exception e) {
			e.printStackTrace();
			Main.gui.showStatus(e);
		}
	}

	@Override
	public void update(ElectricityMeasure item) {
		try {
			model.update(item);
		} catch (Exception e) {
			e.printStackTrace();
			Main.gui.showStatus(e);
		}
	}

	@Override
	public void processExport() {
		try {
			JFileChooser jfc = new JFileChooser();
			jfc.setFileFilter(new FileNameExtensionFilter(".xls", "xls"));
			// Cancelling the dialog returns quietly, with no message shown.
			if (jfc.showSaveDialog(null) != JFileChooser.APPROVE_OPTION)
				return;
			File file = jfc.getSelectedFile();
			String path = file.getAbsolutePath();
			// The extension is added only if missing: a chosen "report" becomes "report.xls",
			// while "report.xls" is kept as it is.
			model.exportExcel(path.endsWith(".xls") ? path : path + ".xls");
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showConfirmDialog(null, "Export failed");
			Main.gui.showStatus("Export failed");
			// Returning here keeps the success messages below from appearing after a failure.
			return;
		}
		JOptionPane.showMessageDialog(null, "导出成功");
		Main.gui.showStatus("导出成功");
	}
}
