/*
 * Shows a Swing login window and passes its OK and cancel actions to an AuthModel. The constructor
 * sets the system look and feel, registers this view with the model, then builds and shows the
 * Login form with two listeners. On OK, a User is built from the form and handed to model.login;
 * the model's logged-in state decides what happens next. Cancel asks for confirmation and ends the
 * JVM.
 */
package com.jalroria.user;

import com.jalroria.client.InvalidUserException;
import com.jalroria.user.domObject.User;
import com.jalroria.user.gui.Login;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class AuthView{

	public static final int MAX_TRIES = 3;
	private AuthModel model;
	private Login loginUI;

	private transient ActionListener loginOKListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent ae) {
			// A second login is refused while the model still reports a logged-in user.
			if (model.isAreadyLoggedIn()) {
				loginUI.showMessageBox("已经有用户登录，请先注销。", "登录错误", JOptionPane.ERROR_MESSAGE);
				return;
			}
			User user = new User();
			// getUser() is read as a pair: index 0 is the name and index 1 the password.
			user.setName(loginUI.getUser()[0]);
			user.setPassword(loginUI.getUser()[1]);
			user.setType((short)loginUI.getLoginMode());
			try {
				model.login(user);
			} catch (InvalidUserException iue) {
				// Any failed attempt logs out first, so the model holds no half-done login state;
				// only InvalidUserException asks the form to prompt again.
				model.logout();
				loginUI.setRepeat();
				return;
			} catch (Exception e) {
				model.logout();
				e.printStackTrace();
				return;
			}
			System.out.println("authview:login:"+ model.isAreadyLoggedIn());
			// The panel changes only if the model now reports a login; otherwise the window stays
			// as it is.
			if (model.isAreadyLoggedIn()) {
				loginUI.changePanel();
				return ;
			} 

		} // action
	};

	private transient ActionListener loginCancelListener = new ActionListener() {
		public void actionPerformed(ActionEvent ae) {
			if (JOptionPane.showOptionDialog(loginUI, "确定要退出吗？", "确定？",
					JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null,
					null, null) == JOptionPane.YES_OPTION) {
				// A YES answer ends the whole JVM, not just this window.
				System.exit(0);
			}
		}
	};

	/**
	 * Field initializers run in textual order, so this array must come after both listeners or it
	 * would hold nulls; OK comes first, cancel second.
	 */
	@SuppressWarnings({ "rawtypes" })
	private transient ActionListener[] loginListeners = { loginOKListener,
			loginCancelListener };

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public AuthView(AuthModel model) {
		try {
			// Set before the Login frame is created so the frame picks up the system look; a
			// failure is only printed and the default look stays.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (UnsupportedLookAndFeelException e) {
			e.printStackTrace();
		}
		this.model = model;
		model.addViewListener(this);
		loginUI = new Login();
		loginUI.register(loginListeners);
		loginUI.setVisible(true);
	}	

	public void showMessageBox(String message, String title, int messageType) {
		loginUI.showMessageBox(message, title, messageType);
	}
	

	public static void main(String[]args){
		AuthModel model = AuthModel.getInstance();
		new AuthView(model);
	}
}
