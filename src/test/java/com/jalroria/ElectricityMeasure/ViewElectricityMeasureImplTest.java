/*
 * These are database-backed tests of the electricity-meter screen. Rows for a test address are
 * inserted with raw SQL, the real view and controller are built over the singleton model, toolbar
 * buttons are clicked, and the table contents are checked. They share the pooled database, the
 * AuthSession user and Main.gui. The user type is set first because it decides which columns the
 * table model exposes. After each test, clean deletes the readings of ADDR and ADDR+1 and the
 * TemConSet row of ADDR, so reruns start from the same rows.
 */
package com.jalroria.ElectricityMeasure;

import static org.junit.Assert.assertEquals;

import com.jalroria.ElectricityMeasure.data.ElectricityMeasure;
import com.jalroria.ElectricityMeasure.gui.PanelElectricityMeasure;
import com.jalroria.client.Main;
import com.jalroria.gui.JFrameGui;
import com.jalroria.user.AuthSession;
import com.jalroria.user.domObject.User;
import com.jy.db.ConnectionPool;

import java.awt.Component;
import java.sql.Connection;
import java.sql.ResultSet;
import java.text.DateFormat;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

/**
 * 电能表：刷新读出库中新的读数，同一户式控制器的各次读数各占一行；按字段搜索。
 */
public class ViewElectricityMeasureImplTest {
	/**
	 * This is the test controller address; 0x9911 is 39185 in decimal. ADDR+1 is used as a second
	 * controller that a community search must leave out.
	 */
	static final int ADDR = 0x9911;

	/**
	 * Runs one update statement on a pooled connection. The connection is released in finally,
	 * even when the statement throws.
	 */
	static void sql(String sql) throws Exception {
		Connection conn = ConnectionPool.getInstance().getConnection();
		try {
			conn.createStatement().executeUpdate(sql);
		} finally {
			ConnectionPool.getInstance().releaseConnection(conn);
		}
	}

	@After
	public void clean() throws Exception {
		sql("delete from ElectricityMeasure where addrCode in (" + ADDR + "," + (ADDR + 1) + ")");
		sql("delete from TemConSet where TemConAddrCode=" + ADDR);
	}

	/**
	 * Finds a toolbar button by its tooltip and returns null when none matches, so a wrong label
	 * fails later with a NullPointerException on doClick.
	 */
	static JButton button(PanelElectricityMeasure panel, String tip) {
		for (Component c : panel.getJToolBar().getComponents())
			if (c instanceof JButton && tip.equals(((JButton) c).getToolTipText()))
				return (JButton) c;
		return null;
	}

	/**
	 * Counts the rows of ADDR whose column 6 holds the given total. equals on the boxed cell
	 * values means the cells must be an Integer and a Float. For example, 1.5f only matches a
	 * Float 1.5 and never a Double 1.5.
	 */
	static int rows(JTable table, float total) {
		int n = 0;
		for (int r = 0; r < table.getRowCount(); r++)
			if (table.getValueAt(r, 0).equals(ADDR) && table.getValueAt(r, 6).equals(total))
				n++;
		return n;
	}

	@Test(timeout = 60000)
	public void refreshShowsNewReadingsAndSearchFilters() throws Exception {
		user(1);
		Main.gui = JFrameGui.getGui();
		ModelElectricityMeasure model = ModelElectricityMeasureDBImpl.getInstance();
		new ControllerElectricityMeasureImpl(model, new ViewElectricityMeasureImpl(model));
		PanelElectricityMeasure panel = (PanelElectricityMeasure) Main.gui
				.getPanel(PanelElectricityMeasure.name);
		JTable table = panel.getTable();

		// There are two readings of one address on different dates. After a refresh, each must
		// appear as its own row.
		sql("insert into ElectricityMeasure values (" + ADDR + ",1.5,1,0.5,0,'2026-1-5')");
		sql("insert into ElectricityMeasure values (" + ADDR + ",2.5,1,1,0.5,'2026-1-6')");
		button(panel, "刷新").doClick();
		assertEquals(1, rows(table, 1.5f));
		assertEquals(1, rows(table, 2.5f));

		// 小区名称 of the controller, from TemConSet: the readings of another address are left out
		sql("insert into TemConSet (TemConAddrCode,TemConName,TemConAddr1) values (" + ADDR + ",1,'电能表小区')");
		// ADDR+1 has no TemConSet row, so it has no community name and must not appear in the 小区名称
		// search.
		sql("insert into ElectricityMeasure values (" + (ADDR + 1) + ",3.5,1,1,1.5,'2026-1-5')");
		((JComboBox) panel.getJToolBar().getComponent(5)).setSelectedItem("小区名称");
		((JTextField) panel.getJToolBar().getComponent(7)).setText("电能表小区");
		button(panel, "搜索").doClick();
		// Only the two readings of ADDR match the community, so the table holds exactly those two
		// rows.
		assertEquals(2, table.getRowCount());
		assertEquals(2, rows(table, 1.5f) + rows(table, 2.5f));

		// 户式控制器 = 地址码
		((JComboBox) panel.getJToolBar().getComponent(5)).setSelectedIndex(0);
		((JTextField) panel.getJToolBar().getComponent(7)).setText(Integer.toString(ADDR));
		// Search field 0 is the controller address, entered in decimal (39185). Both readings of
		// ADDR are found again.
		button(panel, "搜索").doClick();
		assertEquals(2, table.getRowCount());
		panel.setTemConAddrCodes(new Object[] { Integer.toHexString(ADDR) });
		// The session user is cleared so that the next test sets its own type.
		AuthSession.getInstance().setUser(null);
	}

	/**
	 * Installs an "admin" user of the given type as the session user before any panel or table
	 * model is built.
	 */
	static User user(int type) {
		User user = new User();
		user.setName("admin");
		user.setType((short) type);
		AuthSession.getInstance().setUser(user);
		return user;
	}

	// a user of type 2 does not see 有用功平数: the columns after it move up, 时间 stays last
	@Test(timeout = 60000)
	public void hiddenColumnLeavesTheTimeLast() throws Exception {
		user(2);
		sql("insert into ElectricityMeasure values (" + ADDR + ",1.5,1,0.25,0.25,'2026-1-5')");
		List<ElectricityMeasure> list = ModelElectricityMeasureDBImpl.getInstance().get("addrCode=" + ADDR);
		TableModelElectricityMeasure model = new TableModelElectricityMeasure(new JTable());
		model.setList(list);
		// For a type 2 user, one column is hidden, which leaves 10 columns. 有用功谷数 moves up to
		// index 8 and 时间 stays at index 9.
		assertEquals(10, model.getColumnCount());
		assertEquals("有用功谷数", model.getColumnName(8));
		assertEquals("时间", model.getColumnName(9));
		// The time cell holds the reading's date as a String in the default-locale date format.
		assertEquals(DateFormat.getDateInstance().format(list.get(0).getDate()), model.getValueAt(0, 9));
	}

	// 更改 of one reading leaves the other readings of its address
	@Test(timeout = 60000)
	public void updateChangesOnlyTheReadingOfItsDate() throws Exception {
		user(1);
		sql("insert into ElectricityMeasure values (" + ADDR + ",1.5,1,0.5,0,'2026-1-5')");
		sql("insert into ElectricityMeasure values (" + ADDR + ",2.5,1,1,0.5,'2026-1-6')");
		ModelElectricityMeasure model = ModelElectricityMeasureDBImpl.getInstance();
		// This loads the two readings of ADDR into the model. get(true).get(1) is then taken as
		// the second reading.
		model.get("addrCode=" + ADDR);
		ElectricityMeasure second = model.get(true).get(1).copy();
		second.setTotal(9);
		// After the update, the rows read back in date order must show the first total untouched
		// at 1.5 and the second changed to 9. This shows the update is keyed by address and date,
		// not by address alone.
		model.update(second);
		Connection conn = ConnectionPool.getInstance().getConnection();
		try {
			ResultSet rs = conn.createStatement().executeQuery(
					"select total from ElectricityMeasure where addrCode=" + ADDR + " order by date");
			rs.next();
			assertEquals(1.5f, rs.getFloat(1), 0);
			rs.next();
			assertEquals(9f, rs.getFloat(1), 0);
		} finally {
			ConnectionPool.getInstance().releaseConnection(conn);
		}
	}
}
