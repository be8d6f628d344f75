/*
 * Builds a Swing panel that shows workstation rows in one scrollable table, plus a separate
 * toolbar with refresh, monitor and search controls. Callers fetch the toolbar through getJToolBar
 * and place it themselves. They supply table models, wire the two buttons and a row-selection
 * listener through register, and read the chosen row with getSelectedIndex.
 */
package com.jalroria.center.gui;

import com.jalroria.MvcProperties;
import com.jalroria.center.TableModelWk;
import com.jalroria.gui.panel.ToolBarable;
import com.jalroria.gui.panel.YButton;
import com.jalroria.server.data.Workstation;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.TableModel;

public class PanelWorkstationManaged extends javax.swing.JPanel implements
		ToolBarable {
	/**
	 * The only table. Every public method below reads or changes state through it, so initGUI must
	 * have created it before any of them is called.
	 */
	private JTable jTableContent;
	private TableModelWk tablemodel;

	/**
	 * Auto-generated main method to display this JPanel inside a new JFrame.
	 */
	public static void main(String[] args) {
		JFrame frame = new JFrame();
		frame.getContentPane().add(new PanelWorkstationManaged());
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}

	public PanelWorkstationManaged() {
		super();
		// The toolbar is built before the table. initGUI prints any exception it hits, and in that
		// case the panel is left without a table.
		this.buildToolBar();
		initGUI();
	}

	private void initGUI() {
		try {
			{
				GridBagLayout thisLayout = new GridBagLayout();
				this.setLayout(thisLayout);
				this.setPreferredSize(new java.awt.Dimension(893, 113));
				// The grid has a single cell. Its row and column get a weight of 0.1, so the cell
				// takes all extra space and the constraint weights of 0 below don't stop the
				// scroll pane from stretching.
				thisLayout.rowWeights = new double[] { 0.1 };
				thisLayout.rowHeights = new int[] { 15 };
				thisLayout.columnWeights = new double[] { 0.1 };
				thisLayout.columnWidths = new int[] { 50 };
				{
					jTableContent = new JTable();
					JScrollPane scrollPane = new JScrollPane();
					// The table sits in the scroll pane's viewport, so rows beyond the panel's
					// 113-pixel preferred height scroll.
					scrollPane.getViewport().add(jTableContent, null);
					this.add(scrollPane, new GridBagConstraints(0, 0, 1, 1,
							0.0, 0, GridBagConstraints.CENTER,
							GridBagConstraints.BOTH,
							new java.awt.Insets(0, 0, 0, 0), 0, 0));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces the model and also forces single-row selection. setTableModel only swaps the model.
	 */
	public void setTableModelPrivilege(TableModel model) {
		jTableContent.setModel(model);
		jTableContent.getSelectionModel().setSelectionMode(
				ListSelectionModel.SINGLE_SELECTION);
	}

	public JToolBar getJToolBar() {
		return jToolBar;
	}

	private JToolBar jToolBar;

	private YButton jButtonRefresh;

	private YButton jButtonMonitor;
	private JComboBox jComboBoxItem;
	private JComboBox jComboBoxMode;
	private JTextField jTextFieldValue;
	private YButton jButtonSearch;
	private YButton jButtonExport;

	/**
	 * Public, so it can be called again. Each call builds a new jToolBar and new controls, and
	 * listeners that register attached to the old buttons are not carried over.
	 */
	public void buildToolBar() {
		jToolBar = new JToolBar();
		// Every YButton is given the toolbar's own background colour.
		Color color = jToolBar.getBackground();
		{
			jToolBar.addSeparator();

			jButtonRefresh = new YButton(color);
			jToolBar.add(jButtonRefresh);
			jButtonRefresh.setIcon(MvcProperties.imageIconRefresh);
			jButtonRefresh.setPreferredSize(new java.awt.Dimension(60, 30));
			jButtonRefresh.setToolTipText("刷新");
			jButtonRefresh.setText("刷新");
		}
		jToolBar.addSeparator();

		jButtonMonitor = new YButton(color);
		jToolBar.add(jButtonMonitor);
		jButtonMonitor.setIcon(MvcProperties.imageIconSearch);
		jButtonMonitor.setPreferredSize(new java.awt.Dimension(60, 30));
		jButtonMonitor.setToolTipText("实时监控");
		jButtonMonitor.setText("监控");

		jToolBar.addSeparator();

		JLabel jLabel3 = new JLabel();
		jToolBar.add(jLabel3);
		jLabel3.setText("搜索");
		jLabel3.setHorizontalAlignment(SwingConstants.CENTER);

		// The search-field choices are the entries of Workstation.titles, in array order.
		ComboBoxModel jComboBoxItemModel = new DefaultComboBoxModel(
				Workstation.titles);

		{
			jComboBoxItem = new JComboBox();
			jComboBoxItem.setModel(jComboBoxItemModel);
			jToolBar.add(jComboBoxItem);
		}
		// Two fixed match modes: exact match and fuzzy match.
		ComboBoxModel jComboBoxModeModel = new DefaultComboBoxModel(
				new String[] { "精确匹配", "模糊匹配" });

		{
			jComboBoxMode = new JComboBox();
			jToolBar.add(jComboBoxMode);
			jComboBoxMode.setModel(jComboBoxModeModel);
		}
		{
			jTextFieldValue = new JTextField();
			jToolBar.add(jTextFieldValue);
		}
		{
			// Icon-only 30x30 button. register attaches no listener to it.
			jButtonSearch = new YButton(color);
			jToolBar.add(jButtonSearch);
			jButtonSearch.setIcon(MvcProperties.imageIconSearch);
			jButtonSearch.setPreferredSize(new java.awt.Dimension(30, 30));
			jButtonSearch.setToolTipText("搜索");
		}
	}

	/**
	 * Precondition: als.length must be at most 2. als[0] goes to the monitor button and als[1] to
	 * refresh. A third entry throws ArrayIndexOutOfBoundsException, and a single entry leaves
	 * refresh unwired.
	 */
	public void register(
			java.awt.event.ActionListener[] als,
			javax.swing.event.ListSelectionListener lsl) {// TODO 1 如果增加按钮，就修改buttonCount
		int buttonCount = 2;
		YButton[] btns = new YButton[buttonCount];

		btns[0] = jButtonMonitor;
		btns[1] = jButtonRefresh;
		for (int i = 0; i < als.length; i++) {
			btns[i].addActionListener(als[i]);
		}

		jTableContent.getSelectionModel().addListSelectionListener(lsl);
		jTableContent.getSelectionModel().setSelectionMode(
				ListSelectionModel.SINGLE_SELECTION);
	}

	public JTable getTable() {
		return jTableContent;
	}

	public void setContent() {
		// updateUI reinstalls the table's look-and-feel delegate, which repaints it from the
		// current model.
		jTableContent.updateUI();
	}

	public int getSelectedIndex() {
		// Returns -1 when no row is selected. The index is a view row, so it differs from the
		// model row once the table is sorted.
		return jTableContent.getSelectedRow();
	}
	
	public void setTableModel(TableModel model){
		jTableContent.setModel(model);
	}
}
