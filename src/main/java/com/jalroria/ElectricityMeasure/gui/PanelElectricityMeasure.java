/*
 * Swing panel that shows electricity readings in a single-selection table and exposes a toolbar
 * with refresh, export and search controls. Outside code supplies the table model and selection
 * listener through registerTable and attaches button handlers through register. It then reads the
 * search criteria back through getItem, getJComboBoxMode and getValue. The searchable items come
 * from ElectricityMeasure.titles.
 */
package com.jalroria.ElectricityMeasure.gui;

import com.jalroria.ElectricityMeasure.data.ElectricityMeasure;
import com.jalroria.MvcProperties;
import com.jalroria.gui.panel.ToolBarable;
import com.jalroria.gui.panel.YButton;
import com.jalroria.planTask.gui.PanelPlanTask;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

public class PanelElectricityMeasure extends JPanel implements ToolBarable {

	private JLabel jLabelPtNo;
	private JComboBox jComboBoxTemConAddrCode = new JComboBox();
	private JLabel jLabelTemConAddrCode;
	private JTable jTableContent;
	private JComboBox jComboBoxPtMode;
	private JLabel jLabelPtMode;
	private JComboBox jComboBoxPtType;
	private JTextField jTextFieldPtNo;
	private YButton jButtonSearch;
	private JComboBox jComboBoxItem;
	private JTextField jTextFieldValue;
	private JComboBox jComboBoxMode;
	private JLabel jLabel3;
	private YButton jButtonRefresh;
	private JToolBar jToolBar;
	private YButton jButtotExport;
	public static String name = "电能表";

	/**
	* Shows a PanelPlanTask inside a new JFrame.
	*/
	public static void main(String[] args) {
		JFrame frame = new JFrame();
		frame.getContentPane().add(new PanelPlanTask());
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}
	
	public PanelElectricityMeasure() {
		// buildToolBar creates the buttons that register later uses. initGUI creates the table
		// that registerTable and the selection methods use.
		buildToolBar();
		initGUI();
	}

	private void initGUI() {
		try {
			GridBagLayout thisLayout = new GridBagLayout();
			// Five rows and twelve columns. Only rows 2-4 and the last column carry weight, so
			// extra height goes to those rows and extra width to the last column.
			thisLayout.rowWeights = new double[] {0.0, 0.0, 0.1, 0.1, 0.1};
			thisLayout.rowHeights = new int[] {15, 15, 7, 7, 7};
			thisLayout.columnWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.1};
			thisLayout.columnWidths = new int[] {50, 50, 88, 45, 56, 68, 95, 66, 79, 76, 97, 20};
			this.setLayout(thisLayout);
			{
				jTableContent = new JTable();
				JScrollPane scrollPane = new JScrollPane();
				scrollPane.getViewport().add(jTableContent, null);
				// The scroll pane starts at (0,0) and spans all 12 columns and 5 rows, so the
				// table fills the whole grid.
				this.add(scrollPane, new GridBagConstraints(0, 0, 12, 5, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void register(ActionListener[] als) {
		// Listeners map by position: als[0] to refresh, als[1] to export, als[2] to search. An
		// array longer than three throws ArrayIndexOutOfBoundsException. A shorter one leaves the
		// remaining buttons without a handler.
		YButton[] buttons = {jButtonRefresh, jButtotExport, jButtonSearch};
		for (int i = 0; i < als.length; i++) {
			buttons[i].addActionListener(als[i]);
		}
	}

	public void registerTable(TableModel model, ListSelectionListener lsl) {
		jTableContent.setModel(model);
		// A null listener is allowed; the model is still set and single selection is still
		// applied.
		if (lsl != null)
			jTableContent.getSelectionModel().addListSelectionListener(lsl);
		jTableContent.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	public int getSelectedIndex() {
		// Returns -1 when no row is selected.
		return jTableContent.getSelectedRow();
	}

	public void setSelectedIndex(int i) {
		// With toggle true and extend false, JTable flips the selection of row i, so calling this
		// on the row that is already selected deselects it.
		jTableContent.changeSelection(i, -1, true, false);
	}

	public void setTemConAddrCodes(Object[] ss) {
		ComboBoxModel model = new DefaultComboBoxModel(ss);
		jComboBoxTemConAddrCode.setModel(model);
	}
	
	public void setContent() {
		// Re-creates the table's UI delegate, which repaints the rows after the model's data
		// changes.
		jTableContent.updateUI();
	}

	public JTable getTable() {
		return jTableContent;
	}
	
	public String getValue() {
		return jTextFieldValue.getText();
	}

	public String getItem() {
		// The model holds the String entries of ElectricityMeasure.titles, so the result is one of
		// those headers, e.g. the seventh entry for the total column.
		return (String)jComboBoxItem.getSelectedItem();
	}

	public int getJComboBoxMode() {
		// 0 means exact match and 1 means fuzzy match, following the order of the mode model built
		// in buildToolBar.
		return jComboBoxMode.getSelectedIndex();
	}
	
	public void buildToolBar() {
		jToolBar = new JToolBar();
		// Each YButton is given the toolbar's background color.
		Color color = jToolBar.getBackground();
		{
			jButtonRefresh = new YButton(color);
			jToolBar.add(jButtonRefresh);
			jButtonRefresh.setIcon(MvcProperties.imageIconRefresh);
			jButtonRefresh.setPreferredSize(new Dimension(60, 30));
			jButtonRefresh.setToolTipText("刷新");
			jButtonRefresh.setText("刷新");
		}

		jToolBar.addSeparator();
		{
			jButtotExport = new YButton(color);
			jToolBar.add(jButtotExport);
			jButtotExport.setIcon(MvcProperties.imageIconExport);
			jButtotExport.setPreferredSize(new Dimension(60, 30));
			jButtotExport.setToolTipText("导出");
			jButtotExport.setText("导出");
		}

		jToolBar.addSeparator();
		{
			jLabel3 = new JLabel();
			jToolBar.add(jLabel3);
			jLabel3.setText("搜索");
			jLabel3.setHorizontalAlignment(SwingConstants.CENTER);
		}
		{
			ComboBoxModel jComboBoxItemModel = new DefaultComboBoxModel(ElectricityMeasure.titles);
			jComboBoxItem = new JComboBox();
			jComboBoxItem.setModel(jComboBoxItemModel);
			jToolBar.add(jComboBoxItem);
		}
		{
			ComboBoxModel jComboBoxModeModel = new DefaultComboBoxModel(new String[] { "精确匹配", "模糊匹配" });
			jComboBoxMode = new JComboBox();
			jToolBar.add(jComboBoxMode);
			jComboBoxMode.setModel(jComboBoxModeModel);
		}

		{
			jTextFieldValue = new JTextField();
			jToolBar.add(jTextFieldValue);
		}

		{
			jButtonSearch = new YButton(color);
			jToolBar.add(jButtonSearch);
			jButtonSearch.setIcon(MvcProperties.imageIconSearch);
			jButtonSearch.setPreferredSize(new Dimension(30, 30));
			jButtonSearch.setToolTipText("搜索");
		}

	}

	@Override
	public JToolBar getJToolBar() {
		return jToolBar;
	}
}
