/*
 * Chart tab: a white panel whose paint routine draws every chart in ViewHistoryTempImpl.listChart,
 * above a tool bar of filters for address, thermostat, date range, days shown and an overlay check
 * box. Callers attach the two button listeners by position and read the filters through the
 * getters; setContent only asks for a repaint. Nothing is drawn while TemChart.list is null,
 * whatever listChart holds.
 */
package com.jalroria.historyTem.gui;

import com.jalroria.MvcProperties;
import com.jalroria.gui.panel.ToolBarable;
import com.jalroria.gui.panel.YButton;
import com.jalroria.historyTem.TemChart;
import com.jalroria.historyTem.ViewHistoryTempImpl;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JToolBar;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;

import org.freixas.jcalendar.JCalendarCombo;

/**
 * 温度数据分析: draws the charts that the history view lays out in ViewHistoryTempImpl.listChart.
 */
public class PanelHistoryChart extends JPanel implements ToolBarable {
	public static String name = "温度数据分析";
	private JToolBar jToolBar;
	private YButton jButtonRefresh, jButtonShow;
	private JComboBox jComboBoxTemConAddr, jComboBoxTemConName;
	private JSpinner jSpinnerDays;
	private JCalendarCombo dateStart, dateEnd;
	private JCheckBox jCheckBoxAdd;

	public PanelHistoryChart() {
		buildToolBar();
		setBackground(Color.white);
	}

	@Override
	protected void paintComponent(Graphics g) {
		// Fills the white background first, wiping the previous drawing before the charts are
		// painted over it.
		super.paintComponent(g);
		if (TemChart.list == null)
			return;
		for (TemChart t : ViewHistoryTempImpl.listChart) {
			// Each chart paints its background and then its content, in list order.
			t.paintBackground(g);
			t.paint(g);
		}
	}

	/**
	 * Listeners go by position: 0 refresh (clear the charts), 1 show.
	 */
	public void register(ActionListener[] als) {
		// Same positional rule as in PanelD8D9: a third listener throws
		// ArrayIndexOutOfBoundsException, and a single one leaves the show button without a
		// listener.
		YButton[] buttons = { jButtonRefresh, jButtonShow };
		for (int i = 0; i < als.length; i++) {
			buttons[i].addActionListener(als[i]);
		}
	}

	public void setContent() {
		repaint();
	}

	public void setTemConAddrCodes(Object[] items) {
		// Replaces all items; no "全部" entry is added here, so every choice is an address code.
		jComboBoxTemConAddr.setModel(new DefaultComboBoxModel(items));
	}

	public int getTemConAddr() {
		try {
			// Parses the choice as hex, for example "1A" gives 26; no selection or an unparsable
			// item gives 0.
			return Integer.parseInt((String) jComboBoxTemConAddr.getSelectedItem(), 16);
		} catch (Exception e) {
			return 0;
		}
	}

	/** The thermostat number 1..8, 0 for all of the address. */
	public int getTemConName() {
		return jComboBoxTemConName.getSelectedIndex();
	}

	/** The days on the x axis. */
	public int getDays() {
		// The spinner model holds Integers only, so the unboxing cast holds for any value it
		// allows.
		return (Integer) jSpinnerDays.getValue();
	}

	/** 叠加: add the chart to those shown. */
	public boolean getJCheckBox() {
		return jCheckBoxAdd.isSelected();
	}

	public Date getDateStart() {
		return dateStart.getDate();
	}

	public Date getDateEnd() {
		return dateEnd.getDate();
	}

	public void buildToolBar() {
		jToolBar = new JToolBar();
		// Both buttons take this colour so they match the tool bar.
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
		jComboBoxTemConAddr = new JComboBox();
		jComboBoxTemConAddr.setPreferredSize(new Dimension(70, 30));
		addLabel("户式控制器：");
		jToolBar.add(jComboBoxTemConAddr);
		jComboBoxTemConName = new JComboBox(new DefaultComboBoxModel(
				new String[] { "全部", "1", "2", "3", "4", "5", "6", "7", "8" }));
		addLabel("温控器：");
		jToolBar.add(jComboBoxTemConName);
		addLabel(" 从");
		dateStart = new JCalendarCombo(1, true);
		// Both calendars start on the current date, so the default range starts and ends on the
		// same day.
		dateStart.setDate(new Date());
		jToolBar.add(dateStart);
		addLabel("到");
		dateEnd = new JCalendarCombo(1, false);
		dateEnd.setDate(new Date());
		jToolBar.add(dateEnd);
		addLabel(" 显示天数");
		// SpinnerNumberModel throws IllegalArgumentException if TemChart.daysToShow lies outside
		// 1..31 when this panel is built; otherwise the user can pick 1 to 31 in steps of 1.
		jSpinnerDays = new JSpinner(new SpinnerNumberModel(TemChart.daysToShow, 1, 31, 1));
		jToolBar.add(jSpinnerDays);
		jCheckBoxAdd = new JCheckBox("叠加");
		jToolBar.add(jCheckBoxAdd);
		{
			jButtonShow = new YButton(color);
			jToolBar.add(jButtonShow);
			jButtonShow.setIcon(MvcProperties.imageIconSearch);
			jButtonShow.setPreferredSize(new Dimension(80, 30));
			jButtonShow.setToolTipText("显示");
			jButtonShow.setText("显示");
		}
	}

	private void addLabel(String text) {
		JLabel jLabel = new JLabel();
		jToolBar.add(jLabel);
		jLabel.setText(text);
		jLabel.setHorizontalAlignment(SwingConstants.CENTER);
	}

	@Override
	public JToolBar getJToolBar() {
		return jToolBar;
	}
}
