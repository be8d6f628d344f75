/*
 * Starts the networked workstation (login type 0) against a server running in this JVM, while a
 * background thread answers the server's registration dialog for the unknown workstation. After
 * start the test checks that the window is the workstation's frame, that menus and panels resolve,
 * that 实时温度 shows, that the workstation accepts connections on the port after the server's, and
 * that the server lists a workstation whose host id is this machine's MAC in hex and whose IP is
 * set.
 */
package com.jalroria.gui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jalroria.MvcProperties;
import com.jalroria.client.Main;
import com.jalroria.server.ModelServer;
import com.jalroria.server.data.Workstation;
import com.jalroria.server.gui.DialogInsertWks;
import com.jalroria.user.UserGenerate;
import com.jalroria.util.ToolKit;

import java.awt.Component;
import java.awt.Window;
import java.net.Socket;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.junit.AfterClass;
import org.junit.Test;

/**
 * The networked workstation (login type 0) started as the login window starts it, with a server
 * listening in this JVM. No serial port is present.
 */
public class WorkstationStartTest {
	@AfterClass
	public static void cleanUp() throws Exception {
		ProgramStart.cleanUp();
	}

	@Test(timeout = 120000)
	public void workstationShowsItsPanelsListensAndIsOnline() throws Exception {
		// The serial-port library is pointed at a path inside a new empty temp directory, so no
		// serial device is found.
		System.setProperty("gnu.io.rxtx.SerialPorts",
				Files.createTempDirectory("serial") + "/ttyS90");
		// server() picks a port whose next port is free as well, because the workstation listens
		// on port + 1.
		ModelServer server = ProgramStart.server();
		// the server registers an unknown workstation through its dialog on first login
		Thread answer = new Thread() {
			public void run() {
				try {
					while (true) {
						for (Window d : Window.getWindows())
							if (d instanceof DialogInsertWks && d.isShowing()) {
								// A ten-digit postCode: nanoTime modulo 10^10, zero-padded; a
								// remainder of 12345 becomes 0000012345. It is stored before the
								// dialog is answered, so cleanUp drops its table even if a later
								// assertion fails.
								ProgramStart.registered = String.format("%010d", System.nanoTime() % 10000000000L);
								JFrameGuiSuperTest.find(d, JTextField.class).get(0).setText(ProgramStart.registered);
								for (Component c : ((DialogInsertWks) d).getContentPane().getComponents())
									if (c instanceof JButton) {
										((JButton) c).doClick();
										// Only the first button of the dialog is clicked, and the
										// thread ends after one registration.
										return;
									}
							}
						sleep(100);
					}
				} catch (InterruptedException e) {
				}
			}
		};
		answer.start();
		JFrameGuiSuper gui = ProgramStart.start(0, new Runnable() {
			public void run() {
				Main.initApplication();
			}
		});
		// If the thread has already returned, this has no effect; otherwise it ends the 100 ms
		// polling loop.
		answer.interrupt();
		assertSame(JFrameGui.getGui(), gui);
		ProgramStart.assertPanels(gui);
		assertTrue(gui.getPanel("实时温度").isShowing());
		new Socket(MvcProperties.host, MvcProperties.port + 1).close();
		// The server is matched by hostId, the hex string of this host's MAC.
		String mac = ToolKit.getHexString(UserGenerate.getMac());
		Workstation online = null;
		for (Workstation w : server.get())
			if (w.getHostId().equals(mac) && w.getIp() != null)
				online = w;
		assertNotNull("online on the server", online);
	}
}
