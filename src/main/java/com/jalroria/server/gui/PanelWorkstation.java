/*
 * Shows the workstation records in one table inside a scroll pane, with a separate toolbar of
 * refresh and export buttons that the host gets through getJToolBar. The constructor builds the
 * toolbar first, then the layout. Callers then bind the model and selection listener with
 * registerTable, bind button actions by position with register, and read the selected row with
 * getSelectedIndex.
 */
package com.jalroria.server.gui;

import com.jalroria.MvcProperties;
import com.jalroria.gui.panel.ToolBarable;
import com.jalroria.gui.panel.YButton;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

public class PanelWorkstation extends JPanel implements ToolBarable {
	private JTable jTableContent;
	private YButton jButtonSearch;
	private JTextField jTextFieldValue;
	private JComboBox jComboBoxMode;
	private YButton jButtonExport;
	private JToolBar jToolBar;
	private YButton jButtonRefresh;
	private JComboBox jComboBoxItem;

	/**
	 * Returned by getName and used by JFrameGuiServer as the menu label and the key for this panel
	 * in its maps.
	 */
	private String name = "工作站监控";

	public String getName() {
		return name;
	}

	/**
	 * Shows this panel alone in a frame that is disposed on close.
	 */
	public static void main(String[] args) {
		JFrame frame = new JFrame();
		PanelWorkstation inst = new PanelWorkstation();
		frame.getContentPane().add(inst);
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}

	public PanelWorkstation() {
		super();
		buildToolBar();
		initGUI();
	}
 
	private void initGUI() {
		try {
			GridBagLayout thisLayout = new GridBagLayout();
			this.setLayout(thisLayout);
			// A single grid cell with fill BOTH lets the scroll pane take the whole panel.
			this.setPreferredSize(new Dimension(893, 113));
			thisLayout.rowWeights = new double[] { 0.1 };
			thisLayout.rowHeights = new int[] { 15};
			thisLayout.columnWeights = new double[] { 0.1 };
			thisLayout.columnWidths = new int[] { 50 };

			{
				jTableContent = new JTable();
				JScrollPane scrollPane = new JScrollPane();
				scrollPane.getViewport().add(jTableContent, null);
				this.add(scrollPane, new GridBagConstraints(0, 0, 1, 1, 0.0,
						0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));
				jTableContent.getSelectionModel().setSelectionMode(
						ListSelectionModel.SINGLE_SELECTION);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setTableModelPrivilege(TableModel model) {
		jTableContent.setModel(model);
		jTableContent.getSelectionModel().setSelectionMode(
				ListSelectionModel.SINGLE_SELECTION);
	}

	public JToolBar getJToolBar() {
		return jToolBar;
	}

	public void buildToolBar() {
		jToolBar = new JToolBar();
		Color color = jToolBar.getBackground();
		jToolBar.addSeparator();
		// Each button's icon, size, tooltip and text are set before or just after it is added to
		// the toolbar; the order has no effect on the result.
		jButtonRefresh = new YButton();
		jButtonRefresh.setIcon(MvcProperties.imageIconRefresh);
		jButtonRefresh.setPreferredSize(new Dimension(60, 30));
		jButtonRefresh.setToolTipText("刷新");
		jButtonRefresh.setText("刷新");
 		jToolBar.add(jButtonRefresh);
 		
		jToolBar.addSeparator();

		jButtonExport = new YButton();
		jButtonExport.setIcon(MvcProperties.imageIconExport);
		jButtonExport.setPreferredSize(new Dimension(60, 30));
		jToolBar.add(jButtonExport);
		jButtonExport.setToolTipText("导出工作站记录项");
		jButtonExport.setText("导出");
	}

	public JTable getTable() {
		return jTableContent;
	}

	public void setContent() {
		// Skips the refresh while there is no table or model.
		if (jTableContent != null && jTableContent.getModel() != null) {
			jTableContent.updateUI();
		}
	}

	/**
	 * Listeners bind by position: index 0 goes to refresh and 1 to export. A third entry would
	 * fall outside the two-element array and throw.
	 */
	public void register(ActionListener[] actionListenerArray) {
		YButton[] buttonArray = new YButton[] {
				jButtonRefresh /** 刷新 **/, jButtonExport /** 导出 **/ };
		for (int i = 0; i < actionListenerArray.length; i++) {
			buttonArray[i].addActionListener(actionListenerArray[i]);
		}
	}

	/**
	 * Each call adds another listener to the same selection model, which setModel does not
	 * replace, so repeated calls stack listeners.
	 */
	public void registerTable(TableModel model, ListSelectionListener listener) {
		jTableContent.setModel(model);
		jTableContent.getSelectionModel().addListSelectionListener(listener);
		jTableContent.getSelectionModel().setSelectionMode(
				ListSelectionModel.SINGLE_SELECTION);
	}

	/**
	 * Returns the selected row in view order, or -1 when nothing is selected.
	 */
	public int getSelectedIndex() {
		return jTableContent.getSelectedRow();
	}
}
