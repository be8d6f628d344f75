/*
 * Imports day-schedule data from an Excel file the user picks in an open dialog; the model parses
 * the file into byte arrays and the list goes back to the caller. Cancelling returns null
 * silently. An exception, or a null or empty result, shows a failure dialog and status text and
 * also returns null.
 */
package com.jalroria.TempretureControllerLog;

import com.jalroria.client.Main;

import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

public class ControllerTemConLogImpl implements ControllerTemConLog {
	private ModelTemConLog model;
	private ViewTemConLog view;

	public ControllerTemConLogImpl(ModelTemConLog model, ViewTemConLog view) {
		this.model = model;
		this.view = view;
		view.addControllerListener(this);
	}

	public List<byte[]> processImport() {
		JFileChooser jfc = new JFileChooser();
		jfc.setFileFilter(new FileNameExtensionFilter(".xls", "xls"));
		if (jfc.showOpenDialog(null) != JFileChooser.APPROVE_OPTION) {
			return null;
		}
		try {
			List<byte[]> ll = model.importExcel(jfc.getSelectedFile().getAbsolutePath());
			if (ll != null && ll.size() > 0) {
				return ll;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		JOptionPane.showMessageDialog(null, "Import failed");
		Main.gui.showStatus("Import failed");
		return null;
	}
}
