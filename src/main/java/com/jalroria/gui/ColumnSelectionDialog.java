package com.jalroria.gui;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

/**
 * Modal column chooser: one check box per column; 确定 writes the visible flags, renumbers the
 * visible columns and rebuilds the tables of the model, 取消 changes nothing.
 */
@SuppressWarnings("serial")
public class ColumnSelectionDialog extends JDialog {

	public ColumnSelectionDialog(String title, final ItemColumnState[] ics,
			final AbstractTableModel model) {
		super((Frame) null, title, true);
		final JCheckBox[] boxes = new JCheckBox[ics.length];
		JPanel panel = new JPanel(new GridLayout(0, 3));
		for (int i = 0; i < ics.length; i++) {
			boxes[i] = new JCheckBox(ics[i].getName(), ics[i].isVisible());
			boxes[i].setEnabled(ics[i].isEnabled());
			panel.add(boxes[i]);
		}
		JButton ok = new JButton("确定");
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int no = 0;
				for (int i = 0; i < ics.length; i++) {
					ics[i].setVisible(boxes[i].isSelected());
					ics[i].setNo(boxes[i].isSelected() ? no++ : -1);
				}
				model.fireTableStructureChanged();
				// the tables rebuilt their columns, so their row colours go on again
				for (TableModelListener l : model.getTableModelListeners())
					if (l instanceof JTable)
						RowColorRenderer.paintColorRow((JTable) l);
				dispose();
			}
		});
		JButton cancel = new JButton("取消");
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JPanel south = new JPanel();
		south.add(ok);
		south.add(cancel);
		getContentPane().add(panel, BorderLayout.CENTER);
		getContentPane().add(south, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(null);
		setVisible(true);
	}
}
