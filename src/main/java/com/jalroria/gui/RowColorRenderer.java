package com.jalroria.gui;

import com.jalroria.MvcProperties;

import java.awt.Color;
import java.awt.Component;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * Paints each row in MvcProperties.colors[option], the option being the row object's colour
 * option (getColorOption, or getColor for a workstation), which the table models toggle whenever
 * the controller changes; rows without one alternate.
 */
@SuppressWarnings("serial")
public class RowColorRenderer extends DefaultTableCellRenderer {

	/** Installs the renderer on every column; called again after the table rebuilt its columns. */
	public static void paintColorRow(JTable table) {
		if (table == null)
			return;
		RowColorRenderer renderer = new RowColorRenderer();
		Enumeration<TableColumn> columns = table.getColumnModel().getColumns();
		while (columns.hasMoreElements())
			columns.nextElement().setCellRenderer(renderer);
		table.repaint();
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		Component c = super.getTableCellRendererComponent(table, value,
				isSelected, hasFocus, row, column);
		if (!isSelected) {
			Color color = MvcProperties.colors[getOption(table.getModel(),
					table.convertRowIndexToModel(row)) & 1];
			c.setBackground(color == null ? Color.white : color);
		}
		return c;
	}

	static int getOption(TableModel model, int row) {
		Object obj;
		try {
			obj = ((List<?>) model.getClass().getMethod("getList").invoke(model)).get(row);
		} catch (Exception e) {
			try {
				obj = model.getValueAt(row, -1);
			} catch (Exception e1) {
				obj = null;
			}
		}
		for (String getter : new String[] { "getColorOption", "getColor" }) {
			try {
				return ((Number) obj.getClass().getMethod(getter).invoke(obj)).intValue();
			} catch (Exception e) {
			}
		}
		return row % 2;
	}
}
