/*
 * Login request run on the server: it checks the user against the user database, attaches the
 * user's groups, marks a workstation online or records which workstation a centre monitors, then
 * fills the workstation and monitoring lists that go back in the reply.
 */
package com.jalroria.server;

import com.jalroria.client.InvalidUserException;
import com.jalroria.server.data.MonitorLog;
import com.jalroria.server.data.Workstation;
import com.jalroria.user.UserGenerate;
import com.jalroria.user.db.ModelUserDBImpl;
import com.jalroria.user.domObject.User;
import com.jalroria.user.intf.ModelUser;
import com.jalroria.util.ToolKit;

import java.util.List;

/**
 * 工作站或控制指挥中心在服务器登录：服务器验证用户，标记工作站在线或登记中心的监控，
 * 返回带组权限的用户、工作站列表和监控列表。
 */
public class CommandCenterLogin extends Command {
	private static final long serialVersionUID = 1L;

	private User user;
	/**
	 * 中心所监控的工作站 postCode，null 表示不改变监控
	 */
	private String wksName;
	/**
	 * 本机标识，与 CommandUpload 的相同
	 */
	private String mac = ToolKit.getHexString(UserGenerate.getMac());
	private List<Workstation> list;
	private List<MonitorLog> listMon;

	public CommandCenterLogin(User user) {
		this.user = user;
	}

	public CommandCenterLogin(User user, String wksName) {
		this.user = user;
		this.wksName = wksName;
	}

	@Override
	public void execute() throws Exception {
		ModelUser modelUser = new ModelUserDBImpl();
		if (!modelUser.check(user))
			throw new InvalidUserException("用户名或口令错误");
		user.setGroups(modelUser.get(user));
		// Type 0 is a workstation; any other type touches monitoring only when wksName was given.
		if (user.getType() == 0)
			model.online(mac, skt, user.getName());
		else if (wksName != null)
			model.monitor(skt, wksName, user.getName());
		// Read after online, so a workstation just registered through the dialog is already in the
		// list.
		list = model.get();
		listMon = model.getCenter();
	}

	public User getUser() {
		return user;
	}

	public List<Workstation> getList() {
		return list;
	}

	public List<MonitorLog> getListMon() {
		return listMon;
	}
}
