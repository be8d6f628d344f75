/*
 * Starts the server program as the login window does (login type 2) and checks that the window is
 * the server's own frame, that each menu item resolves to a panel or action, that the 工作站监控 panel
 * shows, and that the port chosen before start accepts a connection.
 */
package com.jalroria.gui;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jalroria.MvcProperties;
import com.jalroria.server.MainServer;
import com.jalroria.server.gui.JFrameGuiServer;

import java.net.Socket;

import org.junit.AfterClass;
import org.junit.Test;

/** The server (login type 2) started as the login window starts it. */
public class ServerStartTest {
	@AfterClass
	public static void cleanUp() throws Exception {
		ProgramStart.cleanUp();
	}

	@Test(timeout = 120000)
	public void serverShowsItsPanelsAndListens() throws Exception {
		// The port is chosen before start, so the connection below shows the server listens on
		// MvcProperties.port.
		ProgramStart.freePort();
		JFrameGuiSuper gui = ProgramStart.start(2, new Runnable() {
			public void run() {
				MainServer.initApplication();
			}
		});
		assertSame(JFrameGuiServer.getGui(), gui);
		ProgramStart.assertPanels(gui);
		assertTrue(gui.getPanel("工作站监控").isShowing());
		new Socket(MvcProperties.host, MvcProperties.port).close();
	}
}
