package com.jalroria.gui.panel;

import java.awt.Color;

import javax.swing.JButton;

/**
 * Flat tool bar button that takes the tool bar's background.
 */
@SuppressWarnings("serial")
public class YButton extends JButton {

	public YButton() {
		this(null);
	}

	public YButton(Color background) {
		if (background != null)
			setBackground(background);
		setFocusPainted(false);
		setRolloverEnabled(true);
	}
}
