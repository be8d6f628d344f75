/*
 * Tests the thermostat installation screen. One test logs in the standalone user and puts a fresh
 * panel into a minimal frame. It then inserts two thermostats through the view's listeners,
 * searches by the hex controller address, changes one power value and checks that no thermostat is
 * duplicated. A second test lays out the panel for a type 2 user and checks that no two components
 * overlap. cleanUp removes both thermostats, the cached map entry, the login and Main.gui, so that
 * each test starts bare.
 */
package com.jalroria.TempretureController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.jalroria.TempretureController.data.TempretureController;
import com.jalroria.TempretureController.gui.PanelTemCon;
import com.jalroria.client.Main;
import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.user.AuthModel;
import com.jalroria.user.AuthSession;
import com.jalroria.user.StandAloneUser;
import com.jalroria.user.domObject.User;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

/** 温控器安装设置：新增两个温控器，按表中所示的十六进制户式控制器号搜索，更改功率。 */
public class ViewTemConImplTest {
	static final int ADDR = 0x9801;

	@After
	public void cleanUp() throws Exception {
		// Only thermostats that are still registered are deleted, so a test that failed before
		// inserting does not make cleanup throw.
		for (int no = 1; no <= 2; no++)
			if (TempretureController.getTemCon(ADDR, no) != null)
				ModelDBImplTemCon.getInstance().delete(TempretureController.getTemCon(ADDR, no));
		// The address entry is also dropped from the static map, or later lookups would still find
		// the deleted thermostats.
		TempretureController.map.remove(ADDR);
		AuthModel.getInstance().logout();
		Main.gui = null;
	}

	@Test(timeout = 30000)
	public void installedThermostatsAreFoundByTheirHexAddressAndChanged() throws Exception {
		StandAloneUser.login();
		final PanelTemCon panel = new PanelTemCon();
		// The instance initializer puts the panel into mapPanel under the name the view uses to
		// find it.
		Main.gui = new JFrameGuiSuper() {
			{
				mapPanel.put("温控器安装设置", panel);
			}
		};
		ModelTemCon model = ModelDBImplTemCon.getInstance();
		ViewTemConImpl view = new ViewTemConImpl(model);
		new ControllerTemConImpl(model, view);
		// A refresh runs before the inserts so that the model list is loaded first.
		view.alRefresh.actionPerformed(null);
		for (int no = 1; no <= 2; no++) {
			panel.setCommunity("测试小区");
			panel.setAddrCode(ADDR);
			panel.setTemConNo(no);
			panel.setPower(1000);
			view.alInsert.actionPerformed(null);
		}
		// Every text field gets the hex address "9801". Every combo box is asked for 户式控制器, and a
		// non-editable JComboBox keeps its current selection when the item is not in its list.
		for (Component c : panel.getJToolBar().getComponents())
			if (c instanceof JTextField)
				((JTextField) c).setText(Integer.toHexString(ADDR));
			else if (c instanceof JComboBox)
				((JComboBox) c).setSelectedItem("户式控制器");
		panel.setJComboBoxMode(0);
		view.alSearch.actionPerformed(null);
		JTable table = panel.getTable();
		assertEquals(2, table.getRowCount());
		// Column 0 shows the controller address in hex, not in decimal.
		assertEquals(Integer.toHexString(ADDR), table.getValueAt(1, 0));

		panel.setSelectedIndex(1);
		panel.setPower(900);
		view.alUpdate.actionPerformed(null);
		view.alSearch.actionPerformed(null);
		// The power is read back from column 8 as a Short.
		assertEquals((short) 900, table.getValueAt(1, 8));

		// the whole list back, then another search: each thermostat once
		model.restore();
		assertEquals(2, model.get("TemConAddrCode=" + ADDR).size());
	}

	// a user of type 2 also gets the workstation field, in cells of its own
	@Test(timeout = 30000)
	public void workstationFieldCoversNoOtherField() throws Exception {
		User user = new User();
		user.setType((short) 2);
		AuthSession.getInstance().setUser(user);
		PanelTemCon panel = new PanelTemCon();
		// A fixed size and an explicit doLayout give the components real bounds without showing a
		// window. Every pair is then checked for overlap.
		panel.setSize(1200, 400);
		panel.doLayout();
		Component[] c = panel.getComponents();
		for (int i = 0; i < c.length; i++)
			for (int j = i + 1; j < c.length; j++)
				assertFalse(c[i] + " / " + c[j], c[i].getBounds().intersects(c[j].getBounds()));
	}
}
