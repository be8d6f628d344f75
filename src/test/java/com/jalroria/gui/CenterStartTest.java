package com.jalroria.gui;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertEquals;

import com.jalroria.center.MainCenter;
import com.jalroria.center.gui.JFrameGuiCenter;
import com.jalroria.center.gui.PanelWorkstationManaged;
import com.jalroria.server.ModelServer;
import com.jalroria.server.data.Workstation;

import org.junit.AfterClass;
import org.junit.Test;

/** The command center (login type 3) started as the login window starts it, at a server in this JVM. */
public class CenterStartTest {
	@AfterClass
	public static void cleanUp() throws Exception {
		ProgramStart.cleanUp();
	}

	@Test(timeout = 120000)
	public void centerShowsItsPanelsAndListsTheWorkstations() throws Exception {
		ModelServer server = ProgramStart.server();
		Workstation w = new Workstation();
		w.setPostCode(ProgramStart.registered = String.format("%010d", System.nanoTime() % 10000000000L));
		w.setHostId("C" + ProgramStart.registered);
		server.insert(w);
		JFrameGuiSuper gui = ProgramStart.start(3, new Runnable() {
			public void run() {
				MainCenter.initApplication();
			}
		});
		assertSame(JFrameGuiCenter.getGui(), gui);
		ProgramStart.assertPanels(gui);
		assertEquals(server.get().size(), ((PanelWorkstationManaged) gui
				.getPanel("工作站监控")).getTable().getRowCount());
	}
}
