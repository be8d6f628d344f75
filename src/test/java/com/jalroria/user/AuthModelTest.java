package com.jalroria.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jalroria.MvcProperties;
import com.jalroria.client.InvalidUserException;
import com.jalroria.server.ModelServer;
import com.jalroria.server.ServerListener;
import com.jalroria.user.domObject.User;
import com.jalroria.user.gui.Login;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.ServerSocket;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

public class AuthModelTest {
	private AuthModel model = AuthModel.getInstance();

	private static User user(String password, int type) {
		User user = new User();
		user.setName("admin");
		user.setPassword(password);
		user.setType((short) type);
		return user;
	}

	/** a wrong password is refused and leaves no user, the seeded administrator gets in with his groups */
	private void login(int type) throws Exception {
		try {
			model.login(user("wrong", type));
			fail("logged in with a wrong password");
		} catch (InvalidUserException e) {
			assertFalse(model.isAreadyLoggedIn());
		}
		model.login(user("admin", type));
		assertEquals(type, AuthSession.getInstance().getUser().getType());
		assertTrue(model.getUser().hasPrivilege("DBRestorePrivilege"));
		model.logout();
	}

	@After
	public void logout() {
		model.logout();
	}

	/** the stand-alone workstation takes only a password made from this machine's code, not the database's */
	@Test(timeout = 60000)
	public void standAloneLoginRefusesTheDatabasePassword() throws Exception {
		for (String password : new String[] { "wrong", "admin" })
			try {
				model.login(user(password, 1));
				fail("stand-alone login with " + password);
			} catch (InvalidUserException e) {
				assertFalse(model.isAreadyLoggedIn());
			}
	}

	@Test(timeout = 60000)
	public void serverLoginInOwnDatabase() throws Exception {
		login(2);
	}

	@Test(timeout = 60000)
	public void centreLoginAtServer() throws Exception {
		ServerSocket free = new ServerSocket(0);
		MvcProperties.port = free.getLocalPort();
		free.close();
		new ServerListener(new ModelServer());
		login(3);
		assertNotNull(model.getList());
	}

	/** a login background or splash that is no image leaves the window drawn without it */
	@Test(timeout = 30000)
	public void loginWindowIsDrawnWhenItsImagesCannotBeRead() throws Exception {
		File broken = File.createTempFile("image", ".png");
		broken.deleteOnExit();
		MvcProperties.imagePath = MvcProperties.imageSplash = broken.getPath();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				Login login = new Login();
				BufferedImage image = new BufferedImage(550, 330, BufferedImage.TYPE_INT_RGB);
				login.getContentPane().paint(image.getGraphics());
				login.jPanelSplash.paint(image.getGraphics());
				login.dispose();
			}
		});
	}
}
