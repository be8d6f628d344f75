/*
 * Connects the user and group panels to the user and privilege models. The users table drives the
 * user form and the list of that user's groups. Both panels share one group list, and the group
 * panel also shows all privileges and the selected group's own privileges. Every button runs one
 * model change through Change, which reports failures on the status bar.
 */
package com.jalroria.user;

import com.jalroria.client.Main;
import com.jalroria.user.domObject.Group;
import com.jalroria.user.domObject.User;
import com.jalroria.user.gui.PanelGroupPrivilege;
import com.jalroria.user.gui.PanelUser;
import com.jalroria.user.intf.ModelPrivilege;
import com.jalroria.user.intf.ModelUser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Users and groups: drives 用户组管理 (PanelUser) and 组权限管理 (PanelGroupPrivilege).
 */
public class ViewUserImpl implements UserView {
	private ModelUser model;
	private ModelPrivilege modelPrivilege;
	private PanelUser panel;
	private PanelGroupPrivilege panelGroup;
	private TableModelUser tableModel;

	public ViewUserImpl(ModelUser model, ModelPrivilege modelPrivilege) {
		this.model = model;
		this.modelPrivilege = modelPrivilege;
		model.addViewListener(this);
		panel = (PanelUser) Main.gui.getPanel("用户组管理");
		panelGroup = (PanelGroupPrivilege) Main.gui.getPanel("组权限管理");
		panel.register(als);
		panelGroup.register(alsGroup);
		tableModel = new TableModelUser(model);
		panel.registerTable(tableModel, lsl);
		panelGroup.registerGroupList(lslGroup);
		// Users are loaded before groups; both end by refreshing the selected user's groups.
		processModelChange(null);
		processModelChangeGroups(null);
	}

	@Override
	public void processModelChange(Object obj) {
		// On failure the panel is still refreshed, with whatever list it held before.
		try {
			tableModel.setList(model.getUser());
		} catch (Exception e) {
			Main.gui.showStatus(e);
		}
		panel.setContent();
		showUserGroups();
	}

	@Override
	public void processModelChangeGroups(Object obj) {
		try {
			List<Group> list = model.getGroup();
			// The same group list feeds both panels; if loading it fails, the privilege list is
			// not reloaded either.
			panel.setGroups(list);
			panelGroup.setGroups(list);
			panelGroup.setPrivileges(modelPrivilege.get());
		} catch (Exception e) {
			Main.gui.showStatus(e);
		}
		showUserGroups();
	}

	/** the groups of the selected user */
	private void showUserGroups() {
		int index = panel.getSelectedIndex();
		try {
			// An index outside the table, such as 5 left over after the list shrank to 3 rows,
			// shows no groups.
			panel.setUserGroups(index < 0 || index >= tableModel.getRowCount() ? new ArrayList<Group>()
					: model.get(tableModel.getList().get(index)));
		} catch (Exception e) {
			Main.gui.showStatus(e);
		}
	}

	/** runs one change of the model and shows its failure */
	private abstract class Change implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			// Errors from run are printed and shown on the status bar instead of reaching Swing.
			try {
				run();
			} catch (Exception ex) {
				ex.printStackTrace();
				Main.gui.showStatus(ex);
			}
		}

		abstract void run() throws Exception;
	}

	/**
	 * Order passed to panel.register: user insert, delete and update; group insert, delete and
	 * update; add the user to the group, remove the user from the group; then refresh both lists.
	 */
	transient ActionListener als[] = { new Change() {
		void run() throws Exception {
			model.insert(panel.get());
		}
	}, new Change() {
		void run() throws Exception {
			model.delete(panel.get());
		}
	}, new Change() {
		void run() throws Exception {
			model.update(panel.get());
		}
	}, new Change() {
		void run() throws Exception {
			model.insert(panel.getGroup());
		}
	}, new Change() {
		void run() throws Exception {
			model.delete(panel.getGroup());
		}
	}, new Change() {
		void run() throws Exception {
			model.update(panel.getGroup());
		}
	}, new Change() {
		void run() throws Exception {
			model.insert(panel.get(), panel.getGroup());
		}
	}, new Change() {
		void run() throws Exception {
			model.delete(panel.get(), panel.getGroup());
		}
	}, new Change() {
		void run() throws Exception {
			processModelChange(null);
			processModelChangeGroups(null);
		}
	} };

	/**
	 * Grant and revoke act only when both a group and a privilege are selected; the third entry
	 * reloads groups and privileges.
	 */
	transient ActionListener alsGroup[] = { new Change() {
		void run() throws Exception {
			if (panelGroup.getSelectedGroup() != null && panelGroup.getSelectedPrivilege() != null)
				model.insert(panelGroup.getSelectedGroup(), panelGroup.getSelectedPrivilege());
		}
	}, new Change() {
		void run() throws Exception {
			if (panelGroup.getSelectedGroup() != null && panelGroup.getSelectedGroupPrivilege() != null)
				model.delete(panelGroup.getSelectedGroup(), panelGroup.getSelectedGroupPrivilege());
		}
	}, new Change() {
		void run() throws Exception {
			processModelChangeGroups(null);
		}
	} };

	transient ListSelectionListener lsl = new ListSelectionListener() {
		@Override
		public void valueChanged(ListSelectionEvent e) {
			int index = panel.getSelectedIndex();
			if (index < 0)
				return;
			User user = tableModel.getList().get(index);
			panel.set(user);
			showUserGroups();
		}
	};

	transient ListSelectionListener lslGroup = new ListSelectionListener() {
		@Override
		public void valueChanged(ListSelectionEvent e) {
			Group group = panelGroup.getSelectedGroup();
			// Shows the privileges held in the Group object itself, without asking the model.
			if (group != null)
				panelGroup.setGroupPrivileges(group.getPrivileges());
		}
	};
}
