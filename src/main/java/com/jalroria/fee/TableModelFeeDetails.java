/*
 * Shows a list of FeeDetails rows as a Swing table, with each view column mapped to a data slot
 * through the static ItemColumnState array (index i pairs with colNames[i], and getNo() gives the
 * view column it answers). getValueAt formats one row into the cells buffer and reuses that buffer
 * while the same row is asked for. setList replaces the rows, empties the buffer and assigns
 * alternating color options. When getColumnCount reports a new visible count, the next request for
 * cell (0,0) repaints row colors through RowColorRenderer, but only if a table was given.
 */
package com.jalroria.fee;

import com.jalroria.MvcProperties;
import com.jalroria.TempretureController.ModelTemCon;
import com.jalroria.TempretureController.data.TempretureController;
import com.jalroria.fee.data.FeeDetails;
import com.jalroria.gui.ItemColumnState;
import com.jalroria.gui.RowColorRenderer;

import java.text.DateFormat;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

public class TableModelFeeDetails extends AbstractTableModel {
	private static final long serialVersionUID = 0L;
	@SuppressWarnings("unused")
	private ModelTemCon model;
    List<FeeDetails> list = null;
    private String cond = null;
    private int columnNum;//total column Number
    private Object[] cells = new Object[TempretureController.titles.length];	// buffer
    /**
     * -1 means nothing is buffered, so the next getValueAt call refills cells.
     */
    private int row = -1;	// which row buffered
    private JTable table;	// used for paint color row

	/**
	 * column informatoin which is visible or not
	 */

	public static String[] colNames = null;
	/**
	 * Static, so every instance shares colNames and ics, and constructing a new model replaces
	 * them for all instances.
	 */
	public static ItemColumnState[] ics = null;

    /**
     * Initiate the Model
     * @param table the table to paint color rows, may be null
     */
    public TableModelFeeDetails(JTable table) {
		this.table = table;
    	try {
			colNames = FeeDetails.titles;
			ics = new ItemColumnState[colNames.length];
			for (int i=0; i<ics.length; i++) {	// value, visible, enable
				// Every column starts visible and enabled, numbered in title order, so view column
				// i first maps to slot i.
				ics[i] = new ItemColumnState(colNames[i], true, true, i);
			}
			// can not hidden
			ics[0].setEnabled(false);
			ics[1].setEnabled(false);
			ics[2].setEnabled(false);
			ics[3].setEnabled(false);
			ics[4].setEnabled(false);
    	} catch (Exception e) {
    	}
    	// Starts as the full column count; getColumnCount later overwrites it with the visible
    	// count only.
    	this.columnNum = ics.length;
    }

    /**
     * get column count
     */
    @Override
    public int getColumnCount() {
    	// Recounts on every call and stores the result so getValueAt can notice a change, e.g. 9
    	// columns with 2 hidden gives 7.
    	columnNum = 0;
        for (ItemColumnState column : ics) {
			if(column.isVisible())
				columnNum++;
        }

        return columnNum;
    }

    /**
     * get row count
     */
    @Override
    public int getRowCount() {
        return list == null ? 0 : list.size();
    }

    private int oldNum = -1;	// last call number
    /**
     * get cell value
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
    	// Checked only at cell (0,0), so a change in the visible count triggers at most one
    	// row-color repaint per pass over the cells.
    	if (rowIndex == 0 && columnIndex == 0
    			&& oldNum != columnNum
    			&& table != null) {	// columnNum changed
    		oldNum = columnNum;
    		RowColorRenderer.paintColorRow(table);
    	}
        if (rowIndex < 0 || rowIndex >= list.size()) {
            return null;
        }
        FeeDetails detail = list.get(rowIndex);
        // A negative column index is a way to fetch the whole FeeDetails object instead of one
        // cell.
        if (columnIndex < 0)
        	return detail;

    	// Consecutive column requests for the same row reuse the formatted values instead of
    	// formatting the row again for each cell.
    	if(row != rowIndex) {
    		// The address code is shown in hexadecimal, e.g. 253 becomes "fd".
    		cells[0] = Integer.toHexString(detail.getTemConAddrCode());
    		cells[1] = detail.getTemConName();
    		cells[2] = detail.getSetAddr();
    		// From and to use the default locale's date-time style.
    		DateFormat df = DateFormat.getDateTimeInstance();
    		cells[3] = df.format(detail.getFrom());
    		cells[4] = df.format(detail.getTo());
    		cells[5] = detail.getMinutes();
    		cells[6] = detail.getPower();
    		cells[7] = detail.getUnitPrice();
    		cells[8] = MvcProperties.toStr(detail.getFee());

			row = rowIndex;
    	}

		// Searches for the slot whose getNo matches the view column; if no slot matches, the
		// method returns null.
		for (int i=0; i<ics.length; i++)
			if (ics[i].getNo() == columnIndex)
				return cells[i];

    	return null;
    }

    /**
     * get column name
     */
    @Override
    public String getColumnName(int col) {
		for (int i=0; i<ics.length; i++)
			if (ics[i].getNo() == col)
				return colNames[i];

    	return null;
    }

    /**
     * set condition
     * @param cond
     */
    public void setCondition(String cond) {
    	this.cond = cond;
    }

    /**
	 * @param list the list to set
	 */
	public void setList(List<FeeDetails> list) {
		this.list = list;
		row = -1;	// 用于使列表在刷新时重绘
		// Colors must be recomputed whenever the rows change, because they depend on neighbouring
		// rows.
		setColor();
	}

	/**
	 * @return the list
	 */
	public List<FeeDetails> getList() {
		return list;
	}
	
	public void setColor() {
		// 相同地址码的连续行使用同一颜色，不同地址码交替着色
		if (list == null)
    		return;
		
		int n = list.size();
		FeeDetails previous = null;
		byte color = 0;
		// Only the first row of each group is kept as previous. With codes A, A, B, A: the first
		// row flips color to 1, the second keeps 1, B flips to 0, and the last A flips back to 1.
		for (int i = 0; i < n; i++) {
			FeeDetails detail = list.get(i);
			if (previous != null && previous.getTemConAddrCode() == detail.getTemConAddrCode()) {
				detail.setColorOption(color);
			} else {
				color++;
				color %= 2;
				detail.setColorOption(color);
				previous = detail;
			}
		}
	}
}
