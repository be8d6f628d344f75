/*
 * Builds and shows a small always-on-top notice with one message label and one button that
 * disposes it. All the work happens in the constructor, so creating an instance is enough to
 * display it.
 */
package com.jalroria.gui.panel;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Non-modal notice that shows itself on top; the caller's thread goes on at once.
 */
@SuppressWarnings("serial")
public class ShowMessageDialog extends JDialog {

	public ShowMessageDialog(String title, String message) {
		// A null owner and false for modal give a dialog with no parent window whose setVisible
		// call below does not block the caller.
		super((Frame) null, title, false);
		setAlwaysOnTop(true);
		JLabel label = new JLabel(message);
		label.setBorder(BorderFactory.createEmptyBorder(15, 20, 15, 20));
		getContentPane().add(label, BorderLayout.CENTER);
		JButton ok = new JButton("确定");
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JPanel south = new JPanel();
		south.add(ok);
		getContentPane().add(south, BorderLayout.SOUTH);
		pack();
		// With null the dialog is centred on the screen; pack must run first so its size is known.
		setLocationRelativeTo(null);
		setVisible(true);
	}
}
