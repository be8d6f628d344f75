package com.jalroria.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.jalroria.MvcProperties;
import com.jalroria.client.Main;
import com.jalroria.server.ModelServer;
import com.jalroria.server.ServerListener;
import com.jalroria.user.AuthModel;
import com.jalroria.user.domObject.User;
import com.jalroria.user.gui.Login;
import com.jy.db.ConnectionPool;

import java.io.IOException;
import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.PreparedStatement;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

/** Starts a program as the login window does once the user is accepted (helper of the *StartTest classes). */
class ProgramStart {
	/** a free port for the server whose next port, a workstation's, is free too */
	static void freePort() {
		while (true)
			try (ServerSocket server = new ServerSocket(0);
					ServerSocket wks = new ServerSocket(server.getLocalPort() + 1)) {
				MvcProperties.port = server.getLocalPort();
				return;
			} catch (IOException e) {
			}
	}

	/** AuthView's login of the seeded administrator, then Login.changePanel and its progress thread */
	static JFrameGuiSuper start(int type, Runnable initApplication) throws Exception {
		User user = new User();
		user.setName("admin");
		user.setPassword("admin");
		user.setType((short) type);
		AuthModel.getInstance().login(user);
		Login.progressValue = 0;
		SwingUtilities.invokeAndWait(initApplication);
		assertEquals("the splash closes", 100, Login.progressValue);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				Main.gui.setVisible(true);
				Main.gui.initPanel();
			}
		});
		return Main.gui;
	}

	/** every item of the menus opens a panel of the window or is bound to an action */
	static void assertPanels(JFrameGuiSuper gui) {
		assertMenus(gui, gui.getJMenuBar());
		for (String label : gui.mapTabbedPanel.keySet())
			assertNotNull(label, gui.getPanel(label));
		for (String label : gui.mapPanel.keySet())
			assertNotNull(label, gui.getPanel(label));
	}

	private static void assertMenus(JFrameGuiSuper gui, MenuElement menu) {
		for (MenuElement e : menu.getSubElements())
			if (e instanceof JMenuItem && !(e instanceof JMenu)) {
				String label = ((JMenuItem) e).getText();
				assertTrue(label, gui.mapMenu.containsKey(label) || gui.getPanel(label) != null);
			} else
				assertMenus(gui, e);
	}

	/** a server listening in this JVM, on a free port */
	static ModelServer server() throws Exception {
		freePort();
		ModelServer server = new ModelServer();
		new ServerListener(server);
		return server;
	}

	/** the postCode of a workstation the test registered */
	static String registered;

	/** logs out and removes the workstation the test registered, with its history table */
	static void cleanUp() throws Exception {
		AuthModel.getInstance().logout();
		if (registered == null)
			return;
		String postCode = registered;
		registered = null;
		Connection conn = ConnectionPool.getInstance().getConnection();
		try {
			conn.createStatement().executeUpdate("drop table if exists tem" + postCode);
			PreparedStatement pStmt = conn.prepareStatement("delete from Workstation where postCode=?");
			pStmt.setString(1, postCode);
			pStmt.executeUpdate();
		} finally {
			ConnectionPool.getInstance().releaseConnection(conn);
		}
	}
}
