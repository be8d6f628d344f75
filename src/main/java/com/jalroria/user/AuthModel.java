package com.jalroria.user;

import com.jalroria.center.ClientCenter;
import com.jalroria.client.Client;
import com.jalroria.client.InvalidUserException;
import com.jalroria.server.CommandCenterLogin;
import com.jalroria.server.data.MonitorLog;
import com.jalroria.server.data.Workstation;
import com.jalroria.user.db.ModelUserDBImpl;
import com.jalroria.user.domObject.User;
import com.jalroria.user.intf.ModelUser;

import java.util.List;

import javax.swing.JOptionPane;

/**
 * Login and logout. Types 0 (工作站) and 3 (控制指挥中心) are checked at the server, type 1 (独立工作站)
 * with this machine's code ({@link UserGenerate#valid}) and type 2 (服务器) in this program's own database;
 * the local types take their groups from this program's own database.
 */
public class AuthModel {
	private static AuthModel model = new AuthModel();
	private AuthView view;
	/** workstations and centre sessions from the server's last login reply */
	private List<Workstation> list;
	private List<MonitorLog> listMon;

	public static AuthModel getInstance() {
		return model;
	}

	private AuthModel() {
	}

	public void addViewListener(AuthView view) {
		this.view = view;
	}

	public boolean isAreadyLoggedIn() {
		return AuthSession.getInstance().getUser() != null;
	}

	public User getUser() {
		return AuthSession.getInstance().getUser();
	}

	public void login(User user) throws Exception {
		try {
			if (isLocal(user)) {
				ModelUser modelUser = new ModelUserDBImpl();
				if (user.getType() == 1 ? !UserGenerate.valid(user.getName(), user.getPassword()) : !modelUser.check(user))
					throw new InvalidUserException();
				user.setGroups(modelUser.get(user));
			} else {
				Client client = Client.getInstance();
				if (client.getState() != 0) {
					client.connect();
					client.setState((byte) 0);
				}
				request(user, new CommandCenterLogin(user));
			}
		} catch (InvalidUserException e) {
			throw e;
		} catch (Exception e) {
			if (view != null)
				view.showMessageBox("登录失败：" + e, "登录错误", JOptionPane.ERROR_MESSAGE);
			throw e;
		}
		AuthSession.getInstance().setUser(user);
	}

	public void logout() {
		AuthSession.getInstance().setUser(null);
	}

	/**
	 * Logs the workstation in again at the server after a reconnect. A failure is an exception.
	 */
	public boolean isUserValid(User user) throws Exception {
		if (!isLocal(user))
			request(user, new CommandCenterLogin(user));
		return true;
	}

	/**
	 * Logs the centre in again at the server, with the workstation it monitors.
	 */
	public boolean isCenterUserValid(User user) throws Exception {
		ClientCenter clientCenter = ClientCenter.getInstance();
		request(user, clientCenter == null ? new CommandCenterLogin(user)
				: new CommandCenterLogin(user, clientCenter.getWksName()));
		return true;
	}

	private static boolean isLocal(User user) {
		return user.getType() == 1 || user.getType() == 2;
	}

	private void request(User user, CommandCenterLogin comLogin) throws Exception {
		Client client = Client.getInstance();
		client.write(comLogin);
		Object obj = client.read();
		if (obj instanceof InvalidUserException)
			throw (InvalidUserException) obj;
		if (!(obj instanceof CommandCenterLogin))
			throw new Exception("服务器应答错误：" + obj);
		comLogin = (CommandCenterLogin) obj;
		user.setGroups(comLogin.getUser().getGroups());
		setList(comLogin.getList());
		setListMon(comLogin.getListMon());
	}

	public List<Workstation> getList() {
		return list;
	}

	public void setList(List<Workstation> list) {
		this.list = list;
	}

	public List<MonitorLog> getListMon() {
		return listMon;
	}

	public void setListMon(List<MonitorLog> listMon) {
		this.listMon = listMon;
	}
}
