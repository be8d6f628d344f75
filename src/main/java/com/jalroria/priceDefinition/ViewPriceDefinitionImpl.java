/*
 * Drives the Swing panel for editing price-definition time segments, backed by a
 * ModelPriceDefinition and a ControllerPriceDefinition. The constructor looks up the panel in
 * Main.gui, hands it the six action listeners and the table selection listener, then fills the
 * table and the start-time fields from the model. Insert, delete and update read the form, check
 * the times, pass the change to the controller, then reload the start time and leave-time list
 * from the model. addControllerListener must be called before those three listeners fire, since
 * they call con directly. Search builds a condition string kept in cond and passes it to
 * model.get.
 */
package com.jalroria.priceDefinition;

import com.jalroria.client.Main;
import com.jalroria.priceDefinition.data.PriceDefinition;
import com.jalroria.priceDefinition.gui.PanelPriceDefinition;
import com.jalroria.util.ToolKit;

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

public class ViewPriceDefinitionImpl implements ViewPriceDefinition {
	private ModelPriceDefinition model;
	private ControllerPriceDefinition con;
	private PanelPriceDefinition panel;
	private String name = "峰谷平时间段设置";
	private TableModelPriceDefinition tableModel;
	private String cond;

	/**
	 * Each field initializer, including the listeners and als, runs before this body, so als is
	 * complete when panel.register receives it. tableModel must exist before processModelChange,
	 * which calls tableModel.setList.
	 */
	public ViewPriceDefinitionImpl(ModelPriceDefinition model) {
		this.model = model;
		model.addViewListener(this);
		panel = (PanelPriceDefinition) Main.gui.getPanel(name);
		panel.register(als);

		tableModel = new TableModelPriceDefinition(panel.getTable());
		panel.registerTable(tableModel, lsl);

		processModelChange(null);
		panel.setSpinnerFromHourModel();
		panel.setSpinnerFromMinuteModel();
		panel.setFromTime(model.getFromHour(), model.getFromMinute());

		panel.setLeaveTimeModel(model.getLeaveTimes());
	}

	@Override
	public void addControllerListener(ControllerPriceDefinition con) {
		this.con = con;
	}

	@Override
	public void processModelChange(Object obj) {
		List<PriceDefinition> list;
		if (obj instanceof List)
			list = (List<PriceDefinition>) obj;
		else
			try {
				list = model.get();
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}

		tableModel.setList(list);
		panel.setContent();
	}

	transient ActionListener alInsert = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			PriceDefinition pd = panel.get();

			// Packing hour*100+minute gives integers that order like clock times, for example 8:30
			// gives 830 and 17:05 gives 1705.
			int toTime = pd.getToHour() * 100 + pd.getToMinute();
			int fromTime = pd.getFromHour() * 100 + pd.getFromMinute();

			if (toTime <= fromTime) {
				JOptionPane.showMessageDialog(panel, "您输入的时间必须大于"
						+ pd.getFromHour() + ":" + pd.getFromMinute(), " 注意 ",
						JOptionPane.WARNING_MESSAGE);
				return;
			}

			// 24:00 is accepted as an end time, but 24:15 gives 2415 and passes the check above,
			// so it is rejected here.
			if (pd.getToHour() == 24 && pd.getToMinute() != 0) {
				JOptionPane.showMessageDialog(panel, "您输入的时间必须小于等于24:00",
						" 注意 ", JOptionPane.WARNING_MESSAGE);
				return;
			}

			con.processInsert(pd);

			int index = model.getIndex(pd);

			panel.setSelectedIndex(index);

			// After the controller changes the model, the form's start time and leave-time list
			// are refreshed from the model rather than from pd.
			int hour = model.getFromHour();
			int minute = model.getFromMinute();
			panel.setFromTime(hour, minute);

			panel.setLeaveTimeModel(model.getLeaveTimes());
		}
	};

	transient ActionListener alDelete = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			PriceDefinition pd = panel.get();

			con.processDelete(pd);

			int hour = model.getFromHour();
			int minute = model.getFromMinute();
			panel.setFromTime(hour, minute);

			panel.setLeaveTimeModel(model.getLeaveTimes());
		}
	};

	transient ActionListener alUpdate = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			PriceDefinition pd = panel.get();

			int toTime = pd.getToHour() * 100 + pd.getToMinute();

			// No selected row gives -1, and the update is dropped.
			int index = panel.getSelectedIndex();

			if (index < 0)
				return;

			PriceDefinition data = model.get(index);
			int fromTime = data.getFromHour() * 100 + data.getFromMinute();

			// The stored row's start time replaces whatever the form held, so an update changes
			// only the end time, and the check below uses that stored start.
			pd.setFromHour(data.getFromHour());
			pd.setFromMinute(data.getFromMinute());

			if (toTime <= fromTime) {
				JOptionPane.showMessageDialog(panel, "您输入的时间必须大于"
						+ pd.getFromHour() + ":" + pd.getFromMinute(), " 注意 ",
						JOptionPane.WARNING_MESSAGE);
				return;
			}

			con.processUpdate(pd, index);

			int hour = model.getFromHour();
			int minute = model.getFromMinute();
			panel.setFromTime(hour, minute);

			panel.setLeaveTimeModel(model.getLeaveTimes());
		}
	};

	transient ActionListener alRefresh = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			processModelChange(null);
		}
	};

	transient ActionListener alSearch = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			String value = panel.getValue();
			// An empty or null value sets cond to null, so the search that follows passes null to
			// model.get.
			if (value == null || value.equals("")) {
				cond = null;

			} else {

				String item = panel.getItem();
				// Turns the chosen column title into its field name through the parallel
				// PriceDefinition arrays. A title that is not in the list stops the search.
				item = ToolKit.getCorresponding(item, PriceDefinition.titles,
						PriceDefinition.fields);
				if (item == null) {
					System.out.println("item=null");
					return;
				}
				// escape quotes so the value stays inside the SQL literal
				String escaped = value.replace("'", "''");
				// Mode 0 builds an exact-match condition. Any other mode builds a substring like
				// match.
				if (panel.getJComboBoxMode() == 0) {
					cond = item + "= '" + escaped + "'";
				} else {
					cond = item + " like '%" + escaped + "%'";
				}
			}

			try {
				tableModel.setList(model.get(cond));
				panel.setContent();
			} catch (Exception e1) {

				Main.gui.showStatus(e1);
			}
			System.out.println("ViewTemconImplo:" + cond);

		}
	};
	transient ActionListener alExport = new ActionListener() {

		@Override
		public void actionPerformed(ActionEvent e) {
			// Any answer other than yes, including closing the dialog, cancels the export.
			int i = JOptionPane.showConfirmDialog(Main.gui, "确定导出吗？",
					"导出对话框", JOptionPane.YES_NO_OPTION);
			if (i != JOptionPane.YES_OPTION)
				return;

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
				// Appends the extension when it is missing, so "report" becomes "report.xls" and
				// "report.xls" stays the same.
				model.exportExcel(path.endsWith(".xls") ? path : path + ".xls");

			} catch (Exception exception) {
				exception.printStackTrace();
				JOptionPane.showConfirmDialog(null, "Export failed");
				Main.gui.showStatus("Export failed");
				return;
			}

			JOptionPane.showMessageDialog(null, "导出成功");
			Main.gui.showStatus("导出成功");
		}
	};

	/**
	 * This must be declared after the six listeners it lists. Field initializers run in order, so
	 * an earlier position would store nulls.
	 */
	transient ActionListener als[] = { alInsert, alDelete, alUpdate,
			alRefresh, alSearch, alExport };
	/**
	 * Copies the newly selected row into the form. It does nothing when there is no selection or
	 * model.get returns null.
	 */
	transient ListSelectionListener lsl = new ListSelectionListener() {
		@Override
		public void valueChanged(ListSelectionEvent e) {
			int index = panel.getSelectedIndex();
			if (index < 0)
				return;
			PriceDefinition data = model.get(index);
			if (data == null)
				return;
			panel.set(data);
		}
	};

	public static void main(String arg[]) {
		ModelPriceDefinition model = ModelDBImplPriceDefinition.getInstance();
		new ViewPriceDefinitionImpl(model);
	}
}
