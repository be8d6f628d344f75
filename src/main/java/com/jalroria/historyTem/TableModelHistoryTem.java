/*
 * Adapts a list of HistoryTem records to a JTable whose columns can be hidden or renumbered
 * through ItemColumnState entries. Each row is formatted once into the shared ss array, and row
 * remembers which index ss holds. Each cell is then found by matching an entry's display number
 * against the column index. Controller details come from TempretureController lookups, and the
 * payment column comes from one of two payment models chosen by user type and session. setList and
 * setColor give each run of consecutive records with the same address an alternating color option.
 */
package com.jalroria.historyTem;

import com.jalroria.TempretureController.data.TempretureController;
import com.jalroria.center.ModelNetImplPayment;
import com.jalroria.gui.ItemColumnState;
import com.jalroria.gui.RowColorRenderer;
import com.jalroria.historyTem.data.HistoryTem;
import com.jalroria.historyTem.data.Payment;
import com.jalroria.user.AuthModel;
import com.jalroria.user.AuthSession;

import java.text.DateFormat;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

public class TableModelHistoryTem extends AbstractTableModel {

	private static final long serialVersionUID = 0L;

	ModelHistoryTem model;
	private JTable table;
	List<HistoryTem> list = null;

	private String cond = null;
	private Object[] ss;
	private HistoryTem item;
	public static String[] colNames = HistoryTem.titles;
	public ItemColumnState[] ics = new ItemColumnState[colNames.length];

	private boolean dirty = true;
	
	
	private boolean first=true;
	private boolean setColor=true;

	private int columnNum;
	private int oldNum;

	public TableModelHistoryTem() {

		// The first two columns and the second-to-last column cannot be toggled.
		for (int i = 0; i < ics.length; i++) {
			ics[i] = new ItemColumnState(colNames[i], true, true, i);
		}
		ics[0].setEnabled(false);
		ics[1].setEnabled(false);
		ics[ics.length - 2].setEnabled(false);

		// For user type 2 the second-to-last column is hidden with number -1, and the last column
		// takes its display number so the numbers stay contiguous. With n titles, column n-1 moves
		// to display index n-2.
		if (AuthSession.getInstance().getUser().getType() == 2) {
			ics[ics.length - 2].setVisible(false);
			ics[ics.length - 2].setNo(-1);
			ics[ics.length - 1].setNo(ics.length - 2);
		}
		ss = new Object[HistoryTem.titles.length];

		// A row of -1 means ss holds no formatted row, so the first getValueAt formats one.
		row = -1;
		tc = null;
		columnNum = ics.length;

	}

	String workstation;
	HistoryTem historyTem;
	TempretureController tc;

	public TableModelHistoryTem(ModelHistoryTem model, JTable table) {

		for (int i = 0; i < ics.length; i++) {
			ics[i] = new ItemColumnState(colNames[i], true, true, i);
		}
		ics[0].setEnabled(false);
		ics[1].setEnabled(false);
		ics[ics.length - 2].setEnabled(false);

		if (AuthSession.getInstance().getUser().getType() == 2) {
			ics[ics.length - 2].setVisible(false);
			ics[ics.length - 2].setNo(-1);
			ics[ics.length - 1].setNo(ics.length - 2);
		}
		ss = new Object[HistoryTem.titles.length];

		row = -1;
		tc = null;
		this.model = model;

		columnNum = ics.length;

		this.table = table;

	}

	public int getColumnCount() {
		// The count is also kept in columnNum, which getValueAt compares with oldNum to decide
		// when to repaint row colors.
		columnNum = 0;
		for (ItemColumnState it : ics)
			if (it.isVisible())
				columnNum++;
		return columnNum;
	}

	public int getRowCount() {
		// Refreshes workstation on every row count, so the controller lookups in getValueAt use
		// the latest value.
		workstation = model.getWorkstation();
		return list == null ? 0 : list.size();
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		// repaint row colors when the number of visible columns changed
		if ((rowIndex == 0 && columnIndex == 0)) {
			if (oldNum != columnNum) {
				oldNum = columnNum;
				RowColorRenderer.paintColorRow(table);

			}
		}

		// Cells in the same row reuse ss. setList resets row to -1, which forces the row to be
		// formatted again.
		if (row != rowIndex) {
			historyTem = list.get(rowIndex);
			tc = TempretureController.getTemCon(workstation,
					Integer.valueOf(historyTem.getTemConAddrCode()),
					historyTem.getTemConName());
			ss[0] = Integer.toHexString(historyTem.getTemConAddrCode());
			ss[1] = historyTem.getTemConName();
			ss[2] = tc!=null?tc.getTemConAddr1():"";
			ss[3] = tc!=null?tc.getTemConAddr2():"";
			ss[4] = tc!=null?tc.getTemConAddr3():"";
			ss[5] = tc!=null?tc.getSetAddr():"";

			// While live, a controller still marked as working is marked again from this record:
			// it stays working only if room, floor or any of data4 to data7 is non-zero. Once it
			// is false, this branch no longer runs for it.
			if (live && tc != null && tc.isState()) {
				tc.setState(historyTem.getTemRoom() != 0 || historyTem.getTemfloor() != 0
						|| historyTem.getData4() != 0 || historyTem.getData5() != 0
						|| historyTem.getData6() != 0 || historyTem.getData7() != 0);
			}
			// In live mode, a controller that is missing or not working shows the fault text in
			// column 6 and blanks in columns 7 to 16.
			if (live && (tc == null || !tc.isState())) {
				ss[6] = "故障";
				ss[7] = ss[8] = ss[9] = ss[10] = ss[11] = ss[12] = ss[13] = ss[14] = ss[15] = ss[16] = "";
			} else {
				ss[6] = historyTem.getTemSet();
				ss[7] = historyTem.getTemRoom();
				ss[8] = historyTem.getTemfloor();

				ss[9] = HistoryTem.desc[9][historyTem.getData4H4()];
				ss[10] = HistoryTem.desc[10][historyTem.getData4L4()];
				ss[11] = HistoryTem.desc[11][historyTem.getData5H4()];
				ss[12] = HistoryTem.desc[12][historyTem.getData6H4()];
				ss[13] = HistoryTem.desc[13][historyTem.getData5L4()];
				ss[14] = HistoryTem.desc[14][historyTem.getData6L4()];
				ss[15] = HistoryTem.desc[15][historyTem.getData7H4()];
				ss[16] = HistoryTem.desc[16][historyTem.getData7L4()];
			}
			try {
				Payment p = null;
				// User type 3 on a non-remote session reads the network payment model with a
				// forced fetch. Everyone else reads the database singleton's cached map. A missing
				// entry or any exception falls back to payStates[0].
				if ((AuthModel.getInstance().getUser().getType() == 3)&& !AuthSession.getInstance().isRemote()) {
					p = ModelNetImplPayment.getInstance().get(true).get(historyTem.getTemConAddrCode());
				} else {
					p = ModelDBImplPayment.getInstance().get().get(historyTem.getTemConAddrCode());
				}
				if (p == null)
					ss[17] = Payment.payStates[0];
				else
					ss[17] = Payment.payStates[p.getState()];
			} catch (Exception e) {
				ss[17] = Payment.payStates[0];
			}
			ss[18] = DateFormat.getDateTimeInstance().format(historyTem.getDate());

			row = rowIndex;
		}
		// Maps the table column to its ss slot by display number. A hidden column numbered -1
		// never matches, and an unmatched column shows "".
		for (int i = 0; i < ics.length; i++) {
			if (ics[i].getNo() == columnIndex) {
				return ss[i] == null ? "" : ss[i];
			}
		}
		return "";

	}

	public String getColumnName(int col) {

		// Uses the same display-number mapping as getValueAt and returns null when no entry has
		// that number.
		for (int i = 0; i < ics.length; i++) {
			if (ics[i].getNo() == col) {
				return colNames[i];
			}
		}
		return null;
	}

	public void setCondition(String cond) {
		this.cond = cond;

	}

	public synchronized void setList(List list) {
		// Recolors when coloring is on and any of these hold: not live, first call, a null list,
		// or a size change. In live mode a list of the same size keeps its earlier color options.
		if (setColor && (!live || first || list == null || (this.list != null && this.list.size() != list
				.size()))) {
			this.list = list;
			setColor(list);
			dirty = false;
		} else {
			this.list = list;
		}
		first = false;
		// Clears the row cache so the new list is formatted from scratch.
		row = -1;

	}

	public List<HistoryTem> getList() {
		return list;
	}

	public void setList() {
		// If the model call fails, the previous list is kept and still recolored.
		try {
			if (model != null)
				list = model.get(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		setColor(list);
		row = -1;

	}

	public ItemColumnState[] getICS() {
		return ics;
	}

	public HistoryTem getItem() {
		return item;
	}

	public void setItem(HistoryTem item) {
		this.item = item;
	}

	// alternate the color option each time the controller address changes
	static public synchronized void setColor(List<HistoryTem> list) {
		if (list == null)
			return;
		int n = list.size();
		HistoryTem ht = null;
		byte color = 0;
		for (int i = 0; i < n; i++) {
			HistoryTem tem = list.get(i);
			// Only neighbouring records are compared. Addresses 3,3,7,7,3 get options 1,1,0,0,1
			// because the color starts at 0 and flips at every change.
			if (ht == null || ht.getTemConAddrCode() != tem.getTemConAddrCode()) {
				color = (byte) (color + 1);
				color = (byte) (color % 2);
				tem.setColorOption(color);
				ht = tem;
			} else {
				tem.setColorOption(color);
			}
		}
	}

	public boolean isLive() {
		return live;
	}

	public void setLive(boolean live) {
		this.live = live;
	}

	/**
	 * Switches getValueAt between showing the fault text and showing raw values, and enables the
	 * controller state updates.
	 */
	private boolean live;
	private int row;

	public boolean isSetColor() {
		return setColor;
	}

	public void setSetColor(boolean setColor) {
		this.setColor = setColor;
	}
}
