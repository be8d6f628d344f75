/*
 * Connects the 权限管理 panel to the privilege model. It fills the panel's table from the model, and
 * the insert, delete and update buttons send the panel's current record to the controller.
 * Selecting a row copies that record into the panel's fields.
 */
package com.jalroria.user;

import com.jalroria.client.Main;
import com.jalroria.user.domObject.Privilege;
import com.jalroria.user.gui.PanelPrivilege;
import com.jalroria.user.intf.ControllerPrivilege;
import com.jalroria.user.intf.ModelPrivilege;
import com.jalroria.user.intf.ViewPrivilege;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 权限管理 view; changes go through the ControllerPrivilege.
 */
public class ViewPrivilegeImpl implements ViewPrivilege {
	private ModelPrivilege model;
	private ControllerPrivilege con;
	private PanelPrivilege panel;
	private String name = "权限管理";
	private TableModelPrivilege tableModel;

	public ViewPrivilegeImpl(ModelPrivilege model) {
		this.model = model;
		model.addViewListener(this);
		// The panel is fetched by name from the main window, so Main.gui has to exist before this
		// view is built.
		panel = (PanelPrivilege) Main.gui.getPanel(name);
		panel.register(als);
		tableModel = new TableModelPrivilege();
		panel.registerTable(tableModel, lsl);
		processModelChange(null);
	}

	@Override
	public void addControllerListener(ControllerPrivilege con) {
		this.con = con;
	}

	@Override
	public void processModelChange(Object obj) {
		try {
			// A List passed with the change is shown as is; anything else makes it query the model
			// again. On failure the status bar shows the error and the panel keeps its content.
			tableModel.setList(obj instanceof List ? (List<Privilege>) obj : model.get());
		} catch (Exception e) {
			Main.gui.showStatus(e);
			return;
		}
		panel.setContent();
	}

	/**
	 * The button handlers send to con, which addControllerListener sets after construction.
	 */
	transient ActionListener alInsert = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			con.processInsert(panel.get());
		}
	};

	transient ActionListener alDelete = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			con.processDelete(panel.get());
		}
	};

	transient ActionListener alUpdate = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			con.processUpdate(panel.get());
		}
	};

	transient ActionListener alRefresh = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			processModelChange(null);
		}
	};

	/**
	 * Handed to panel.register in this order: insert, delete, update, refresh.
	 */
	transient ActionListener als[] = { alInsert, alDelete, alUpdate, alRefresh };

	transient ListSelectionListener lsl = new ListSelectionListener() {
		@Override
		public void valueChanged(ListSelectionEvent e) {
			int index = panel.getSelectedIndex();
			// A negative index means no row is selected.
			if (index >= 0)
				panel.set(tableModel.getList().get(index));
		}
	};
}
