package com.jalroria.user;

import com.jalroria.user.domObject.User;

/**
 * The logged-in user of this program, and the centre user of the command being executed.
 */
public class AuthSession {
	/** the login types; the index is User.type */
	public static String[] loginType = { "工作站", "独立工作站", "服务器", "控制指挥中心" };
	private static AuthSession session = new AuthSession();
	private User user;
	private User userRemote;

	public static AuthSession getInstance() {
		return session;
	}

	/** the local user, also while a centre command runs */
	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public void setUserRemote(User userRemote) {
		this.userRemote = userRemote;
	}

	public boolean isRemote() {
		return userRemote != null;
	}
}
