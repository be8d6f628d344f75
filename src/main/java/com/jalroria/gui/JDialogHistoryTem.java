package com.jalroria.gui;

import com.jalroria.TempretureController.data.TempretureController;
import com.jalroria.TempretureControllerLog.gui.PanelTemConfig;
import com.jalroria.TempretureControllerLog.gui.PanelTemConfigDay;
import com.jalroria.TempretureControllerLog.gui.PanelTemConfigSuper;
import com.jalroria.client.Main;
import com.jalroria.directive.Directive14;

import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Sets or inquires one controller's setting from the pop-up menu of 实时温度: a PanelTemConfig
 * for a Directive14 title, a PanelTemConfigDay for the daily or a weekly schedule. While it is
 * visible, echoes and replies go to getPanel().
 */
@SuppressWarnings("serial")
public class JDialogHistoryTem extends JDialog {
	/** the title of the setting being edited */
	public static String title;
	private PanelTemConfigSuper panel;

	public JDialogHistoryTem(String title) {
		super(Main.gui, title);
	}

	/** Puts in a fresh panel for the title, preset to the controller. */
	public void initData(String title, TempretureController tc) {
		JDialogHistoryTem.title = title;
		setTitle(title);
		Object[] row = Directive14.mapSetTitles.get(title);
		if (row != null) {
			int i = 0;
			while (!title.equals(Directive14.setTitles[i][0]))
				i++;
			panel = new PanelTemConfig(i, row, Directive14.mapSetTitles.get(title
					+ "Val"), Directive14.mapSetTitles.get(title + "Inq"));
		} else
			panel = new PanelTemConfigDay();
		panel.setTemConAddrCodes(new Object[] { Integer.toHexString(tc
				.getTemConAddrCode()) });
		panel.setTemConAddrCode(tc.getTemConAddrCode());
		panel.setJTextFieldTemConNo(tc.getTemConName());
		panel.setJTextFieldDetail(tc.toString());
		getContentPane().removeAll();
		getContentPane().add(panel);
		pack();
		setLocationRelativeTo(getOwner());
	}

	/** [0] 设置, [1] 查询; the panel is new for each initData, so older listeners are gone. */
	public void register(ActionListener[] als) {
		panel.register(als, null);
	}

	public JPanel getPanel() {
		return panel;
	}
}
