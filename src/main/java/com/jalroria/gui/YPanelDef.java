package com.jalroria.gui;

import com.jalroria.gui.panel.ToolBarable;

import java.awt.Component;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The tab group of one menu; the tab titles are the menu labels. The group shown in the frame
 * keeps JFrameGuiSuper.currName on the label of its selected tab and shows that panel's tool bar.
 */
@SuppressWarnings("serial")
public class YPanelDef extends JTabbedPane {
	private JFrameGuiSuper frame;

	public YPanelDef(String name, JFrameGuiSuper frame) {
		setName(name);
		this.frame = frame;
		addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				select();
			}
		});
	}

	/** Shows this group in the frame with the tab of the label selected. */
	public void setCurrent(String label) {
		int index = indexOfTab(label);
		if (index < 0)
			return;
		frame.showGroup(this);
		setSelectedIndex(index);
		select();
	}

	private void select() {
		int index = getSelectedIndex();
		if (index < 0 || frame.current != this)
			return;
		JFrameGuiSuper.currName = getTitleAt(index);
		frame.activeCommand = JFrameGuiSuper.currName;
		Component panel = getComponentAt(index);
		frame.showToolBar(panel instanceof ToolBarable ? ((ToolBarable) panel)
				.getJToolBar() : null);
	}
}
