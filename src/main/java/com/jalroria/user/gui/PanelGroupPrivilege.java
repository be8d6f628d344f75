/*
 * Shows three single-selection lists side by side (groups, one group's privileges and all
 * privileges) above a three-button toolbar. A controller attaches button listeners by position and
 * adds a group-list listener, then pushes data through the three setters and reads the current
 * selections. Reloading the group list or the full privilege list keeps the selected item when an
 * equal one, by name, is in the new data; the group's privilege list starts unselected each time.
 */
package com.jalroria.user.gui;

import com.jalroria.gui.panel.ToolBarable;
import com.jalroria.gui.panel.YButton;
import com.jalroria.user.domObject.Group;
import com.jalroria.user.domObject.Privilege;

import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;

/**
 * 组权限管理: the groups, the privileges of the selected group, and all privileges.
 */
public class PanelGroupPrivilege extends JPanel implements ToolBarable {
	private JList<Group> jListGroup = new JList<Group>();
	private JList<Privilege> jListGroupPrivilege = new JList<Privilege>();
	private JList<Privilege> jListPrivilege = new JList<Privilege>();
	private JToolBar jToolBar;
	private YButton[] buttons;

	public PanelGroupPrivilege() {
		super();
		// The toolbar must exist before register is called, since register indexes buttons.
		buildToolBar();
		initGUI();
	}

	private void initGUI() {
		setLayout(new GridLayout(1, 3));
		add(titled(jListGroup, "用户组"));
		add(titled(jListGroupPrivilege, "组的权限"));
		add(titled(jListPrivilege, "全部权限"));
	}

	static JScrollPane titled(JList<?> list, String title) {
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JScrollPane scrollPane = new JScrollPane(list);
		scrollPane.setBorder(BorderFactory.createTitledBorder(title));
		return scrollPane;
	}

	/** sets the items and selects the one that was selected before */
	static <T> void setItems(JList<T> list, List<T> items, T selected) {
		// The Vector copies items, and setListData clears the selection, which is why callers read
		// the old selection before this call.
		list.setListData(new java.util.Vector<T>(items));
		// Matching uses equals, so a reloaded group with the same name is reselected; if none
		// matches, the list stays unselected.
		if (selected != null)
			list.setSelectedValue(selected, true);
	}

	/** listeners by position: 授予权限, 收回权限, 刷新 */
	public void register(ActionListener[] als) {
		// als may hold at most as many listeners as there are buttons (three here); a shorter
		// array leaves the last buttons without listeners.
		for (int i = 0; i < als.length; i++) {
			buttons[i].addActionListener(als[i]);
		}
	}

	public void registerGroupList(ListSelectionListener lsl) {
		jListGroup.addListSelectionListener(lsl);
	}

	public void setGroups(List<Group> list) {
		setItems(jListGroup, list, jListGroup.getSelectedValue());
	}

	public Group getSelectedGroup() {
		return jListGroup.getSelectedValue();
	}

	public void setGroupPrivileges(List<Privilege> list) {
		setItems(jListGroupPrivilege, list, null);
	}

	public Privilege getSelectedGroupPrivilege() {
		return jListGroupPrivilege.getSelectedValue();
	}

	public void setPrivileges(List<Privilege> list) {
		setItems(jListPrivilege, list, jListPrivilege.getSelectedValue());
	}

	public Privilege getSelectedPrivilege() {
		return jListPrivilege.getSelectedValue();
	}

	@Override
	public JToolBar getJToolBar() {
		return jToolBar;
	}

	public void buildToolBar() {
		// Calling this again replaces the toolbar and its buttons; listeners registered earlier
		// stay on the old buttons.
		jToolBar = new JToolBar();
		buttons = PanelPrivilege.buildButtons(jToolBar, new String[] { "授予权限", "收回权限", "刷新" });
	}
}
