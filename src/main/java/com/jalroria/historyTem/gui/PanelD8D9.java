/*
 * Tab panel with a tool bar of buttons and three filter combo boxes above a single-selection
 * table. Callers attach button listeners by position through register, set the table model through
 * registerTable, and then read the filters with the getters. The constructor builds the tool bar
 * before the table, so every combo box exists before any setter runs. The address combo holds hex
 * strings followed by "全部", and getTemConAddrCode turns the choice back into a number, with 0
 * standing for all.
 */
package com.jalroria.historyTem.gui;

import com.jalroria.MvcProperties;
import com.jalroria.gui.panel.ToolBarable;
import com.jalroria.gui.panel.YButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

/**
 * 温度和启动数据查询: start and temperature data of one controller, thermostat and day.
 */
public class PanelD8D9 extends JPanel implements ToolBarable {
	private JToolBar jToolBar;
	private YButton jButtonRefresh, jButtonD8, jButtonD9, jButtonSave, jButtonHSKZQ;
	private JComboBox jComboBoxTemConAddr, jComboBoxTemConName, jComboBoxDay;
	private JTable jTableContent;
	private int temConCount;

	public PanelD8D9() {
		buildToolBar();
		initGUI();
	}

	private void initGUI() {
		setLayout(new BorderLayout());
		jTableContent = new JTable();
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.getViewport().add(jTableContent, null);
		this.add(scrollPane, BorderLayout.CENTER);
	}

	/**
	 * Listeners go by position: 0 refresh, 1 start data (D8), 2 temperature data (D9), 3 save,
	 * 4 all controllers.
	 */
	public void register(ActionListener[] als) {
		// This array's order fixes which listener goes to which button. More than five listeners
		// throws ArrayIndexOutOfBoundsException; fewer leaves the remaining buttons without one.
		YButton[] buttons = { jButtonRefresh, jButtonD8, jButtonD9, jButtonSave, jButtonHSKZQ };
		for (int i = 0; i < als.length; i++) {
			buttons[i].addActionListener(als[i]);
		}
	}

	public void registerTable(TableModel model, ListSelectionListener lsl) {
		jTableContent.setModel(model);
		// A null listener skips only the listener; the model and selection mode are still set.
		// Each call adds a further listener to the same selection model.
		if (lsl != null)
			jTableContent.getSelectionModel().addListSelectionListener(lsl);
		jTableContent.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	public JTable getTable() {
		return jTableContent;
	}

	public void setContent() {
		// Re-installing the UI delegate makes the table lay out and repaint with the model's
		// current rows.
		jTableContent.updateUI();
	}

	/**
	 * Loads the hex address codes; "全部" follows them.
	 */
	public void setTemConAddrCodes(Object[] items) {
		// The count is taken before "全部" is appended, so combo indices 0..temConCount-1 are
		// address codes and index temConCount is "全部". The new model replaces any earlier items.
		temConCount = items.length;
		jComboBoxTemConAddr.setModel(new DefaultComboBoxModel(items));
		jComboBoxTemConAddr.addItem("全部");
	}

	/**
	 * The selected address code, 0 for "全部" or none.
	 */
	public int getTemConAddrCode() {
		try {
			// Parses the choice as hex, for example "1A" gives 26. "全部" fails to parse and a null
			// selection throws too, so both return 0, the same as a real address code 0.
			return Integer.parseInt((String) jComboBoxTemConAddr.getSelectedItem(), 16);
		} catch (Exception e) {
			return 0;
		}
	}

	/** The number of hex address codes, without "全部". */
	public int getTemConCount() {
		return temConCount;
	}

	public Object getTemConAddrAt(int i) {
		// For 0..getTemConCount()-1 this returns an address string; an index beyond the list gives
		// null.
		return jComboBoxTemConAddr.getItemAt(i);
	}

	/** The thermostat number 1..8, 0 for all. */
	public int getTemConName() {
		// The index is the number because "全部" sits at 0 and "1".."8" at 1..8; it is -1 when
		// nothing is selected.
		return jComboBoxTemConName.getSelectedIndex();
	}

	/** 0 today, 1 yesterday. */
	public int getDay() {
		return jComboBoxDay.getSelectedIndex();
	}

	public void buildToolBar() {
		jToolBar = new JToolBar();
		Color color = jToolBar.getBackground();
		// Every button takes the tool bar's own background, and items appear left to right in the
		// order they are added.
		jButtonRefresh = addButton(color, "刷新", MvcProperties.imageIconRefresh, 60);
		jToolBar.addSeparator();
		jComboBoxTemConAddr = addCombo("户式控制器：", new String[] { "全部" });
		jComboBoxTemConName = addCombo("温控器：",
				new String[] { "全部", "1", "2", "3", "4", "5", "6", "7", "8" });
		jComboBoxDay = addCombo("日期：", new String[] { "今天", "昨天" });
		jToolBar.addSeparator();
		jButtonD8 = addButton(color, "启动数据", MvcProperties.imageIconSearch, 90);
		jButtonD9 = addButton(color, "温度数据", MvcProperties.imageIconSearch, 90);
		jButtonSave = addButton(color, "保存", MvcProperties.imageIconExport, 60);
		jToolBar.addSeparator();
		jButtonHSKZQ = addButton(color, "全部户式控制器", MvcProperties.imageIconSearch, 120);
	}

	private JComboBox addCombo(String label, String[] items) {
		JLabel jLabel = new JLabel();
		jToolBar.add(jLabel);
		jLabel.setText(label);
		jLabel.setHorizontalAlignment(SwingConstants.CENTER);
		// A non-empty DefaultComboBoxModel selects its first item, so the address and thermostat
		// filters start on "全部" and the day filter on "今天".
		JComboBox combo = new JComboBox(new DefaultComboBoxModel(items));
		combo.setPreferredSize(new Dimension(70, 30));
		jToolBar.add(combo);
		return combo;
	}

	private YButton addButton(Color color, String text, javax.swing.Icon icon, int width) {
		// The text serves as both tooltip and label; only the width differs between buttons, and
		// the height is always 30.
		YButton button = new YButton(color);
		jToolBar.add(button);
		button.setIcon(icon);
		button.setPreferredSize(new Dimension(width, 30));
		button.setToolTipText(text);
		button.setText(text);
		return button;
	}

	@Override
	public JToolBar getJToolBar() {
		return jToolBar;
	}
}
