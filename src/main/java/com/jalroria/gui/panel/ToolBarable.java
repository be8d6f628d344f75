package com.jalroria.gui.panel;

import javax.swing.JToolBar;

/**
 * A panel whose tool bar the main window shows above it while the panel is the current tab.
 */
public interface ToolBarable {
	JToolBar getJToolBar();
}
