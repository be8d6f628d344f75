/*
 * Edits privileges through a two-field form above a table whose model and row listener a
 * controller supplies. get builds a new Privilege from the fields and set fills them, while
 * register wires the four toolbar buttons by position. buildButtons also builds the toolbars of
 * PanelGroupPrivilege and PanelUser.
 */
package com.jalroria.user.gui;

import com.jalroria.MvcProperties;
import com.jalroria.gui.panel.ToolBarable;
import com.jalroria.gui.panel.YButton;
import com.jalroria.user.domObject.Privilege;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

/**
 * 权限管理: the privileges in a table, and a form for one of them.
 */
public class PanelPrivilege extends JPanel implements ToolBarable {
	private JTable jTableContent;
	private JTextField jTextFieldPrivilege;
	private JTextField jTextFieldDesc;
	private JToolBar jToolBar;
	private YButton[] buttons;

	public PanelPrivilege() {
		super();
		buildToolBar();
		initGUI();
	}

	private void initGUI() {
		setLayout(new BorderLayout());
		JPanel form = new JPanel(new FlowLayout(FlowLayout.LEFT));
		form.add(new JLabel("权限"));
		jTextFieldPrivilege = new JTextField(16);
		form.add(jTextFieldPrivilege);
		form.add(new JLabel("描述"));
		jTextFieldDesc = new JTextField(24);
		form.add(jTextFieldDesc);
		add(form, BorderLayout.NORTH);
		jTableContent = new JTable();
		add(new JScrollPane(jTableContent), BorderLayout.CENTER);
	}

	public Privilege get() {
		Privilege priv = new Privilege();
		// JTextField gives an empty string, not null, for empty input, so the name here is never
		// null.
		priv.setName(jTextFieldPrivilege.getText());
		priv.setDescription(jTextFieldDesc.getText());
		return priv;
	}

	public void set(Privilege priv) {
		jTextFieldPrivilege.setText(priv.getName());
		jTextFieldDesc.setText(priv.getDescription());
	}

	public int getSelectedIndex() {
		// Returns -1 when no row is selected.
		return jTableContent.getSelectedRow();
	}

	/** listeners by position: 增加, 删除, 修改, 刷新 */
	public void register(ActionListener[] als) {
		for (int i = 0; i < als.length; i++) {
			buttons[i].addActionListener(als[i]);
		}
	}

	public void registerTable(TableModel model, ListSelectionListener lsl) {
		// Sets the model first, then the listener and single selection; each call adds one more
		// listener to the same selection model.
		jTableContent.setModel(model);
		jTableContent.getSelectionModel().addListSelectionListener(lsl);
		jTableContent.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	/** 刷新表格 */
	public void setContent() {
		// Redraws by reinstalling the table's UI delegate rather than through a model event; call
		// it after the model's data has changed.
		jTableContent.updateUI();
	}

	@Override
	public JToolBar getJToolBar() {
		return jToolBar;
	}

	public void buildToolBar() {
		jToolBar = new JToolBar();
		buttons = buildButtons(jToolBar, new String[] { "增加", "删除", "修改", "刷新" });
	}

	/** one text button per label, the last one with the refresh icon */
	static YButton[] buildButtons(JToolBar jToolBar, String[] labels) {
		Color color = jToolBar.getBackground();
		// labels must not be empty, because the last button is reached through labels.length - 1
		// to get the refresh icon.
		YButton[] yb = new YButton[labels.length];
		for (int i = 0; i < labels.length; i++) {
			yb[i] = new YButton(color);
			jToolBar.add(yb[i]);
			yb[i].setText(labels[i]);
			yb[i].setToolTipText(labels[i]);
			// A separator follows every button, the last one included.
			jToolBar.addSeparator();
		}
		yb[labels.length - 1].setIcon(MvcProperties.imageIconRefresh);
		return yb;
	}
}
