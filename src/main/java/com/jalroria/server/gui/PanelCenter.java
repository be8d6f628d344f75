/*
 * Shows one table in a scroll pane, with a separate toolbar of refresh and export buttons that the
 * panel builds but does not add to itself; the host reaches the toolbar through getJToolBar. The
 * constructor builds the toolbar, then the layout. Callers then supply the table model, a
 * selection listener and button listeners through registerTable and register.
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

public class PanelCenter extends JPanel implements ToolBarable {
	private JTable jTableContent;
	private YButton jButtonSearch;
	private JTextField jTextFieldValue;
	private JComboBox jComboBoxMode;
	private YButton jButtonExport;
	private JToolBar jToolBar;
	private YButton jButtonRefresh;
	private JComboBox jComboBoxItem;

	/**
	 * getName returns this fixed string instead of the Component name, and JFrameGuiServer uses it
	 * as this panel's menu label and map key.
	 */
	private String name = "控制指挥中心";

	public String getName() {
		return name;
	}

	/**
	 * Opens a standalone frame holding a PanelWorkstation, disposed on close.
	 */
	public static void main(String[] args) {
		JFrame frame = new JFrame();
		PanelWorkstation inst = new PanelWorkstation();
		frame.getContentPane().add(inst);
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}

	public PanelCenter() {
		super();  
		buildToolBar(); 
		initGUI(); 
	}

	private void initGUI() {
		try {
			GridBagLayout thisLayout = new GridBagLayout();
			this.setLayout(thisLayout);  
			// A single grid cell with fill BOTH lets the scroll pane take the panel's full area.
			this.setPreferredSize(new Dimension(893, 113));
			thisLayout.rowWeights = new double[] { 0.1 };
			thisLayout.rowHeights = new int[] { 15  };
			thisLayout.columnWeights = new double[] { 0.1 };
			thisLayout.columnWidths = new int[] { 50  };

			{
				jTableContent = new JTable();
				JScrollPane scrollPane = new JScrollPane();
				scrollPane.getViewport().add(jTableContent, null); 
				this.add(scrollPane, new GridBagConstraints(0, 0, 1, 1, 0.0,
						0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));
				// Only one row can be selected at a time; registerTable and setTableModelPrivilege
				// set this again.
				jTableContent.getSelectionModel().setSelectionMode(
						ListSelectionModel.SINGLE_SELECTION);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces the table's model. JTable.setModel keeps the same selection model, so listeners
	 * added earlier through registerTable stay attached.
	 */
	public void setTableModelPrivilege(TableModel model) {
		jTableContent.setModel(model);
		jTableContent.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	public JToolBar getJToolBar() {
		return jToolBar;
	}

	public void buildToolBar() {
		jToolBar = new JToolBar(); 
		// The toolbar's own background colour is passed to each YButton constructor.
		Color color = jToolBar.getBackground(); 
			jToolBar.addSeparator();
			jButtonRefresh = new YButton( color);
			jToolBar.add(jButtonRefresh);
			jButtonRefresh.setIcon(MvcProperties.imageIconRefresh);
			jButtonRefresh.setPreferredSize(new Dimension(60, 30));
			jButtonRefresh.setToolTipText("刷新");
			jButtonRefresh.setText("刷新");
			jToolBar.addSeparator();
			jButtonExport = new YButton( color);
			jToolBar.add(jButtonExport);
			jButtonExport.setIcon(MvcProperties.imageIconExport);
			jButtonExport.setPreferredSize(new Dimension(60, 30));
			jButtonExport.setToolTipText("导出控制指挥中心记录项");
			jButtonExport.setText("导出"); 
	}
	public JTable getTable() {
		return jTableContent;
	}
	public void setContent() { 
		// updateUI reinstalls the table's look-and-feel delegate, which redraws it from the
		// current model.
		jTableContent.updateUI();
	}

	/**
	 * Listeners are matched by position: index 0 goes to refresh and 1 to export. jButtonSearch is
	 * never assigned here, so callers pass at most two.
	 */
	public void register(ActionListener[] actionListenerArray) {
		YButton[] buttonArray = new YButton[] { jButtonRefresh /**刷新**/,jButtonExport /**导出**/,jButtonSearch};
		for (int i = 0; i < actionListenerArray.length; i++) {
			buttonArray[i].addActionListener(actionListenerArray[i]);
		}
	}
	/**
	 * Each call adds another selection listener, so calling it twice delivers every selection
	 * event twice.
	 */
	public void registerTable(TableModel model, ListSelectionListener listener) {
		jTableContent.setModel(model);
		jTableContent.getSelectionModel().addListSelectionListener(listener);
		jTableContent.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}
}
