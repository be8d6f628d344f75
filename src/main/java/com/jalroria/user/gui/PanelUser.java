/*
 * Edits users and groups in one panel: a form with a field per User.titles entry plus group name
 * and description, a user table, a list of all groups and a list of the selected user's groups.
 * get and set move a User between the object and the form by the index order of User.titles, with
 * the state held as a combo box index. Selecting in either group list copies that group into the
 * group fields, which getGroup reads. register wires the nine toolbar buttons by position.
 */
package com.jalroria.user.gui;

import com.jalroria.gui.panel.ToolBarable;
import com.jalroria.gui.panel.YButton;
import com.jalroria.user.domObject.Group;
import com.jalroria.user.domObject.User;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

/**
 * 用户组管理: the users in a table with a form for one user, the groups with a form for one
 * group, and the groups of the selected user. Selecting a group in either list fills the group
 * form, which the group buttons act on.
 */
public class PanelUser extends JPanel implements ToolBarable {
	private JTable jTableContent;
	/** one per User.titles, the state (index 7) excepted */
	private JTextField[] jTextFields = new JTextField[User.titles.length];
	private JComboBox<String> jComboBoxState = new JComboBox<String>(User.codesString);
	private JTextField jTextFieldGroup = new JTextField();
	private JTextField jTextFieldGroupDesc = new JTextField();
	private JList<Group> jListGroup = new JList<Group>();
	private JList<Group> jListUserGroup = new JList<Group>();
	private JToolBar jToolBar;
	private YButton[] buttons;
	/**
	 * initGUI places jComboBoxState at this position, so jTextFields[7] stays null and get and set
	 * never touch it.
	 */
	private static final int STATE = 7;

	public PanelUser() {
		super();
		buildToolBar();
		initGUI();
	}

	private void initGUI() {
		setLayout(new BorderLayout());
		// Two rows with columns as needed: 11 label-field pairs make 22 components, 11 per row, so
		// the first row ends with the label of the sixth pair and its field opens the second row.
		JPanel form = new JPanel(new GridLayout(2, 0));
		for (int i = 0; i < User.titles.length; i++) {
			addField(form, User.titles[i], i == STATE ? jComboBoxState : (jTextFields[i] = new JTextField()));
		}
		addField(form, "组名", jTextFieldGroup);
		addField(form, "组描述", jTextFieldGroupDesc);
		add(form, BorderLayout.NORTH);
		jTableContent = new JTable();
		JPanel groups = new JPanel(new GridLayout(1, 2));
		groups.add(PanelGroupPrivilege.titled(jListGroup, "用户组"));
		groups.add(PanelGroupPrivilege.titled(jListUserGroup, "所属组"));
		// The table goes on the left and the two group lists on the right.
		add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(jTableContent), groups), BorderLayout.CENTER);
		ListSelectionListener lsl = new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// One listener serves both lists, so the event source decides which list's
				// selection is read.
				Group group = ((JList<Group>) e.getSource()).getSelectedValue();
				// A cleared selection, as after setListData, arrives as null and leaves the group
				// fields as they were.
				if (group == null)
					return;
				jTextFieldGroup.setText(group.getName());
				jTextFieldGroupDesc.setText(group.getDescription());
			}
		};
		jListGroup.addListSelectionListener(lsl);
		jListUserGroup.addListSelectionListener(lsl);
	}

	private static void addField(JPanel form, String title, java.awt.Component field) {
		form.add(new JLabel(title, SwingConstants.RIGHT));
		form.add(field);
	}

	public User get() {
		User user = new User();
		user.setName(jTextFields[0].getText());
		user.setPostCode(jTextFields[1].getText());
		user.setTel(jTextFields[2].getText());
		user.setMobile(jTextFields[3].getText());
		user.setProvince(jTextFields[4].getText());
		user.setCity(jTextFields[5].getText());
		user.setAddr(jTextFields[6].getText());
		// Index 0 or 1 of codesString becomes the state, or -1 if nothing is selected.
		user.setState(jComboBoxState.getSelectedIndex());
		user.setPassword(jTextFields[8].getText());
		return user;
	}

	public void set(User user) {
		jTextFields[0].setText(user.getName());
		jTextFields[1].setText(user.getPostCode());
		jTextFields[2].setText(user.getTel());
		jTextFields[3].setText(user.getMobile());
		jTextFields[4].setText(user.getProvince());
		jTextFields[5].setText(user.getCity());
		jTextFields[6].setText(user.getAddr());
		// The state must be a valid index of codesString, because JComboBox throws
		// IllegalArgumentException for other values.
		jComboBoxState.setSelectedIndex(user.getState());
		jTextFields[8].setText(user.getPassword());
	}

	public Group getGroup() {
		Group group = new Group();
		// Builds a new Group from the fields, with an empty privilege list; the selected list item
		// itself is not returned.
		group.setName(jTextFieldGroup.getText());
		group.setDescription(jTextFieldGroupDesc.getText());
		return group;
	}

	public void setGroups(List<Group> list) {
		PanelGroupPrivilege.setItems(jListGroup, list, jListGroup.getSelectedValue());
	}

	public void setUserGroups(List<Group> list) {
		// The selection is not carried over for the user's groups.
		PanelGroupPrivilege.setItems(jListUserGroup, list, null);
	}

	public int getSelectedIndex() {
		return jTableContent.getSelectedRow();
	}

	/** listeners by position: 增加用户, 删除用户, 修改用户, 增加组, 删除组, 修改组, 加入组, 移出组, 刷新 */
	public void register(ActionListener[] als) {
		// als may hold at most nine listeners, one per button.
		for (int i = 0; i < als.length; i++) {
			buttons[i].addActionListener(als[i]);
		}
	}

	public void registerTable(TableModel model, ListSelectionListener lsl) {
		jTableContent.setModel(model);
		jTableContent.getSelectionModel().addListSelectionListener(lsl);
		jTableContent.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	/** 刷新表格 */
	public void setContent() {
		jTableContent.updateUI();
	}

	@Override
	public JToolBar getJToolBar() {
		return jToolBar;
	}

	public void buildToolBar() {
		jToolBar = new JToolBar();
		buttons = PanelPrivilege.buildButtons(jToolBar,
				new String[] { "增加用户", "删除用户", "修改用户", "增加组", "删除组", "修改组", "加入组", "移出组", "刷新" });
	}
}
