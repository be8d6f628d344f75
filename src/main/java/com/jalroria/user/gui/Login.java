/*
 * A borderless login window collects a user name, password and login mode over a stretched
 * background image, then serves as a startup splash screen. Callers attach OK and Cancel handlers
 * through register, read the input with getUser and getLoginMode, and can change the prompt or
 * show a message box. Once a login is accepted, changePanel swaps in the splash panel, opens a
 * progress strip below it, starts a background thread and launches the application for the session
 * user's type. The thread and outside startup code share the static progressValue and strDisplay;
 * when progressValue reaches the bar maximum, the window closes and the main GUI is shown.
 */
package com.jalroria.user.gui;

import com.jalroria.MvcProperties;
import com.jalroria.center.MainCenter;
import com.jalroria.client.Main;
import com.jalroria.server.MainServer;
import com.jalroria.user.AuthSession;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

public class Login extends JFrame {
	/**
	 * Background for the login panel, stretched to the panel's current size on every repaint.
	 */
	Image img = new ImageIcon(MvcProperties.imagePath).getImage();

	BufferedImage bImg;

	private static final long serialVersionUID = 1L;
	private JLabel jLabel1 = new JLabel();
	private JTextField user = new JTextField();
	private JLabel jLabel2 = new JLabel();
	private JButton okButton = new JButton();
	private JButton cancelButton = new JButton();
	private JPanel jPanel1;
	private JLabel jLabel3 = new JLabel();
	private JPasswordField password = new JPasswordField();

	/**
	 * Only stores the given parts and skips jbInit, so nothing is placed, sized or shown; the
	 * field initializers for these members still run first and are then replaced.
	 */
	public Login(Image img, BufferedImage bImg, JLabel jLabel1, JTextField user, JLabel jLabel2, JButton okButton, JButton cancelButton, JPanel jPanel1, JLabel jLabel3,
			JPasswordField password, Toolkit tk, Border bevelBorder) throws HeadlessException {
		super();
		this.img = img;
		this.bImg = bImg;
		this.jLabel1 = jLabel1;
		this.user = user;
		this.jLabel2 = jLabel2;
		this.okButton = okButton;
		this.cancelButton = cancelButton;
		this.jPanel1 = jPanel1;
		this.jLabel3 = jLabel3;
		this.password = password;
		this.tk = tk;
		this.bevelBorder = bevelBorder;
	}

	/**
	 * jbInit lays out and shows the frame itself; any exception it throws is printed and
	 * swallowed, which can leave a partly built window.
	 */
	public Login() throws HeadlessException {
		super();
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void main(String[] args) throws HeadlessException {
		new Login().setVisible(true);
	}

	/**
	 * Field initializers run in source order before the constructor body, so tk and bevelBorder
	 * are set before jbInit reads bevelBorder for the text fields.
	 */
	private Toolkit tk = this.getToolkit();
	private Border bevelBorder = BorderFactory.createBevelBorder(BevelBorder.LOWERED);

	private void jbInit() throws Exception {
		this.setSize(480, 250);
		this.setResizable(false);

		jPanel1 = new JPanel() {

			@Override
			protected void paintChildren(Graphics g) {
				// The image was loaded in full (or failed) when the frame was made, so the children
				// are never painted over a partial background and a missing image is left out.
				g.drawImage(img, 0, 0, getWidth(), getHeight(), this);
				super.paintChildren(g);
			}

		};

		this.getContentPane().add(jPanel1);
		// With no layout manager, each child is placed only by its setBounds call, all within the
		// 480x250 frame.
		jPanel1.setLayout(null);
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel1.setText("用  户");
		jLabel1.setBounds(287, 70, 49, 35);
		jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel2.setText("口  令");
		jLabel2.setBounds(287, 105, 49, 35);
		user.setBorder(bevelBorder);
		user.setText("");
		user.setBounds(343, 77, 112, 21);
		okButton.setBounds(294, 189, 70, 21);
		okButton.setForeground(Color.white);
		okButton.setDebugGraphicsOptions(0);
		okButton.setDoubleBuffered(false);
		okButton.setOpaque(false);
		okButton.setContentAreaFilled(false);
		okButton.setText("确定");
		okButton.setBorder(BorderFactory.createLineBorder(Color.white));
		cancelButton.setBounds(378, 189, 70, 21);
		cancelButton.setText("取消");
		cancelButton.setOpaque(false);
		cancelButton.setForeground(Color.white);
		cancelButton.setContentAreaFilled(false);
		cancelButton.setBorder(BorderFactory.createLineBorder(Color.white));
		jLabel3.setFont(new Font("Dialog", 0, 15));
		jLabel3.setForeground(new Color(255, 255, 255));
		jLabel3.setText("请输入用户名和口令");
		jLabel3.setBounds(224, 35, 238, 28);
		password.setBorder(bevelBorder);
		password.setText("");
		password.setBounds(343, 112, 112, 21);
		jPanel1.add(okButton, null);
		okButton.setOpaque(false);
		okButton.setBorder(BorderFactory.createTitledBorder(""));
		jPanel1.add(cancelButton, null);
		cancelButton.setForeground(new Color(255, 255, 255));
		cancelButton.setBorder(BorderFactory.createTitledBorder(""));
		jPanel1.add(jLabel3, null);
		jPanel1.add(password, null);
		password.setForeground(new Color(255, 255, 255));
		password.setBackground(new Color(0, 0, 0));
		password.setCaretColor(new Color(255, 255, 255));
		jPanel1.add(jLabel1, null);
		jLabel1.setForeground(new Color(255, 255, 255));
		jPanel1.add(user, null);
		user.setForeground(new Color(255, 255, 255));
		user.setBackground(new Color(0, 0, 0));
		user.setCaretColor(new Color(255, 255, 255));
		jPanel1.add(jLabel2, null);
		jLabel2.setForeground(new Color(255, 255, 255));
		jLabel4 = new JLabel();
		jPanel1.add(jLabel4);
		jLabel4.setText("登录方式");
		jLabel4.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel4.setForeground(new Color(255, 255, 255));
		jLabel4.setBounds(280, 140, 56, 35);
		// The mode list comes from AuthSession.loginType, so the index from getLoginMode follows
		// that list's order.
		ComboBoxModel jComboBoxModeModel = new DefaultComboBoxModel<>(AuthSession.loginType);
		jComboBoxMode = new JComboBox<String>();
		jPanel1.add(jComboBoxMode);
		jComboBoxMode.setModel(jComboBoxModeModel);
		jComboBoxMode.setBounds(343, 147, 112, 21);
		jComboBoxMode.setForeground(new Color(255, 255, 255));
		jComboBoxMode.setBackground(new Color(0, 0, 0));

		this.setLocationRelativeTo(null);

		// 设置无边框。
		this.setAlwaysOnTop(true);
		// setUndecorated is only allowed while the frame is not displayable, so it must come
		// before the setVisible(true) at the end.
		this.setUndecorated(true);

		// Pressing Enter in either field fires the OK button's listeners.
		getRootPane().setDefaultButton(okButton);
		jPanel1.paintImmediately(0, 0, jPanel1.getWidth(), jPanel1.getHeight());

		this.setVisible(true);
	}

	/**
	 * listeners needs at least two entries: index 0 goes to OK and index 1 to Cancel, and any
	 * further entries are ignored.
	 */
	public void register(ActionListener[] listeners) {
		okButton.addActionListener(listeners[0]);
		cancelButton.addActionListener(listeners[1]);
	}

	/**
	 * Returns {user name, password}, with the password copied from the field's char array into a
	 * String.
	 */
	public String[] getUser() {
		String[] s = new String[2];
		s[0] = user.getText();
		s[1] = String.copyValueOf(password.getPassword());
		return s;
	}

	/**
	 * Default failure prompt; the overload below shows any other text in the same label.
	 */
	public void setRepeat() {
		jLabel3.setText("用户名或口令错误,请再试一下");
	}

	public void setRepeat(String s) {
		jLabel3.setText(s);
	}

	public void showMessageBox(String message, String title, int messageType) {
		JOptionPane.showMessageDialog(this, message, title, messageType);
	}

	public void setLoginName(String name) {
		user.setText(name);
	}

	public void setPassword(String pwd) {
		password.setText(pwd);
	}

	/**
	 * Must run at most once per window, because it starts progressThread and a Java thread cannot
	 * be started twice.
	 */
	public void changePanel() {

		System.out.println("Login:changePanel");

		// The login panel is removed before the splash panel is added so only one fills the
		// content pane; the frame then grows to 550x330 to fit the splash image.
		getContentPane().remove(jPanel1);
		getContentPane().validate();
		jPanel1.setVisible(false);
		getContentPane().add(jPanelSplash);
		getContentPane().validate();
		this.setSize(width, height);
		setVisible(true);
		jPanelSplash.paintImmediately(0, 0, width, height);

		jProgressBar = new JProgressBar(0, 0, 100);
		jProgressBar.setForeground(new Color(0, 255, 0));
		jDialogProgress = new JDialog(this);
		jDialogProgress.getContentPane().add(jProgressBar);
		// The progress dialog sits directly under the frame: same x, y plus 330, the same 550
		// width, and 15 pixels tall.
		jDialogProgress.setBounds(getX(), getY() + height, width, hProgressBar);
		jDialogProgress.setAlwaysOnTop(true);
		jDialogProgress.setUndecorated(true);
		jDialogProgress.setVisible(true);

		jProgressBar.paintImmediately(0, 0, width, hProgressBar);
		// Spins, repainting the bar, until both the bar and its dialog report visible, and only
		// then lets the progress thread start.
		while (true) {
			if (jProgressBar.isVisible() && jDialogProgress.isVisible())
				break;
			jProgressBar.paintImmediately(0, 0, width, hProgressBar);
		}

		strDisplay = "系统启动...";
		MvcProperties.write(strDisplay);
		MvcProperties.write("progressThread start");
		progressThread.start();

		// User types 0 and 1 start the client, 2 the server and 3 the center; any other type
		// launches nothing, and the progress thread keeps waiting.
		switch (AuthSession.getInstance().getUser().getType()) {
		case 0:
		case 1:
			Main.initApplication();
			break;
		case 2:
			MainServer.initApplication();
			break;
		case 3:
			MainCenter.initApplication();
			break;
		}

	}

	/**
	 * Size of the splash image and of the frame after changePanel; hProgressBar is the height of
	 * the bar's dialog below the frame.
	 */
	private int width = 550;
	private int height = 330;
	private int hProgressBar = 15;

	private Image image = new ImageIcon(MvcProperties.imageSplash).getImage();

	private JProgressBar jProgressBar;
	private JLabel jLabel4;
	private JComboBox jComboBoxMode;
	private JDialog jDialogProgress;

	/**
	 * Shared with startup code: strDisplay is the status line drawn on the splash, and
	 * progressValue is the bar value the thread below waits on.
	 */
	public static String strDisplay = "";
	public static int progressValue;

	public JPanel jPanelSplash = new JPanel() {

		@Override
		public void paint(Graphics g) {
			// With the panel at y 0 in the content pane, the status text lands at x 50, y 330 + 0
			// - 30 = 300, near the bottom of the image.
			g.drawImage(image, 0, 0, width, height, this);
			setForeground(Color.white);
			Font font = g.getFont();
			g.setFont(new Font(font.getFontName(), Font.PLAIN, 12));
			g.drawString(strDisplay, 50, height + getY() - 30);
		}
	};

	transient Thread progressThread = new Thread() {
		@Override
		public void run() {
			int v = 0;
			int m = 0;
			progressValue = 0;
			while (progressValue < (m = jProgressBar.getMaximum())) {
				try {
					sleep(200);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Adds 5 every 200 ms only while below max - 5: from 0 it reaches 95 after 19
				// steps, about 3.8 s, then holds there until some other writer of progressValue
				// pushes it to 100 and ends the loop.
				if (progressValue < m - 5)
					progressValue += 5;

				jProgressBar.setValue(progressValue);
				jProgressBar.paintImmediately(0, 0, width, hProgressBar);
			}
			// Once the bar is full, the dialog and this frame are hidden and disposed, then
			// Main.gui is shown and initialised whatever the user type was.
			jDialogProgress.setVisible(false);
			jDialogProgress.dispose();
			setVisible(false);
			dispose();
			Main.gui.setVisible(true);
			Main.gui.initPanel();
		}
	};

	/**
	 * Index of the chosen entry in AuthSession.loginType, or -1 if no entry is selected.
	 */
	public int getLoginMode() {
		return jComboBoxMode.getSelectedIndex();

	}
}
