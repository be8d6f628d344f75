package com.jalroria.ElectricityMeasure;

import static org.junit.Assert.assertEquals;

import com.jalroria.ElectricityMeasure.gui.PanelElectricityMeasure;
import com.jalroria.client.Main;
import com.jalroria.gui.JFrameGui;
import com.jalroria.user.AuthSession;
import com.jalroria.user.domObject.User;
import com.jy.db.ConnectionPool;

import java.awt.Component;
import java.sql.Connection;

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
	static final int ADDR = 0x9911;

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
		sql("delete from ElectricityMeasure where addrCode=" + ADDR);
	}

	static JButton button(PanelElectricityMeasure panel, String tip) {
		for (Component c : panel.getJToolBar().getComponents())
			if (c instanceof JButton && tip.equals(((JButton) c).getToolTipText()))
				return (JButton) c;
		return null;
	}

	static int rows(JTable table, float total) {
		int n = 0;
		for (int r = 0; r < table.getRowCount(); r++)
			if (table.getValueAt(r, 0).equals(ADDR) && table.getValueAt(r, 6).equals(total))
				n++;
		return n;
	}

	@Test(timeout = 60000)
	public void refreshShowsNewReadingsAndSearchFilters() throws Exception {
		User user = new User();
		user.setName("admin");
		user.setType((short) 1);
		AuthSession.getInstance().setUser(user);
		Main.gui = JFrameGui.getGui();
		ModelElectricityMeasure model = ModelElectricityMeasureDBImpl.getInstance();
		new ControllerElectricityMeasureImpl(model, new ViewElectricityMeasureImpl(model));
		PanelElectricityMeasure panel = (PanelElectricityMeasure) Main.gui
				.getPanel(PanelElectricityMeasure.name);
		JTable table = panel.getTable();

		sql("insert into ElectricityMeasure values (" + ADDR + ",1.5,1,0.5,0,'2026-1-5')");
		sql("insert into ElectricityMeasure values (" + ADDR + ",2.5,1,1,0.5,'2026-1-6')");
		button(panel, "刷新").doClick();
		assertEquals(1, rows(table, 1.5f));
		assertEquals(1, rows(table, 2.5f));

		// 户式控制器 = 地址码
		((JComboBox) panel.getJToolBar().getComponent(5)).setSelectedIndex(0);
		((JTextField) panel.getJToolBar().getComponent(7)).setText(Integer.toString(ADDR));
		button(panel, "搜索").doClick();
		assertEquals(2, table.getRowCount());
		AuthSession.getInstance().setUser(null);
	}
}
