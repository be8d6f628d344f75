/*
 * Starts the server program: it sets the look and feel, creates the main window, and builds the
 * model for workstations and centres with its two views. It then loads the log, history
 * temperature and user privilege modules and finally listens for connections. Each module is set
 * up in its own try block, so a runtime failure in one is printed and the rest still load. The
 * models map gets "Server" for the ModelServer and "HistoryTem" for the history temperature model,
 * and Login.strDisplay is set before a stage as progress text.
 */
package com.jalroria.server;

import com.jalroria.MvcProperties;
import com.jalroria.TempretureControllerLog.ControllerTemConLogImpl;
import com.jalroria.TempretureControllerLog.ModelDBImplTemConLog;
import com.jalroria.TempretureControllerLog.ModelTemConLog;
import com.jalroria.TempretureControllerLog.ViewTemConLog;
import com.jalroria.TempretureControllerLog.ViewTemConLogImpl;
import com.jalroria.client.Main;
import com.jalroria.historyTem.ControllerHistoryTemImpl;
import com.jalroria.historyTem.ModelDBImplHistoryTem;
import com.jalroria.historyTem.ModelHistoryTem;
import com.jalroria.historyTem.ViewHistoryTemp;
import com.jalroria.historyTem.ViewHistoryTempImpl;
import com.jalroria.planTaskLog.ModelDBImplPlanTaskLog;
import com.jalroria.planTaskLog.ViewPlanTaskLogImpl;
import com.jalroria.server.gui.JFrameGuiServer;
import com.jalroria.user.ControllerPrivilegeImpl;
import com.jalroria.user.ViewPrivilegeImpl;
import com.jalroria.user.ViewUserImpl;
import com.jalroria.user.db.ModelPrivilegeDBImpl;
import com.jalroria.user.db.ModelUserDBImpl;
import com.jalroria.user.gui.Login;
import com.jalroria.user.intf.ModelPrivilege;
import com.jalroria.user.intf.ViewPrivilege;
import com.jalroria.userOperateLog.ModelDBImplUserOperateLog;
import com.jalroria.userOperateLog.ViewUserOperateLogImpl;

import java.util.HashMap;
import java.util.Map;

import javax.swing.UIManager;

public class MainServer {

	/**
	 * 工作站和控制指挥中心也读这个表（ViewHistoryTempImpl），所以类加载时只建表。
	 */
	public static Map models = new HashMap();

	private void init() throws Exception {
		UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		Login.strDisplay = "服务器建立...";

		try {
			// Must come before the views below, which fetch their panels from Main.gui.
			Main.gui = JFrameGuiServer.getGui();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}

		// 工作站监控、控制指挥中心
		ModelServer modelServer = new ModelServer();
		models.put("Server", modelServer);
		try {
			new ViewWorkstationImpl(modelServer);
			new ViewCenterImpl(modelServer);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}

		// 温控器操作日志
		Login.strDisplay = "加载TemConLog";
		try {
			ModelTemConLog modelTemConLog = ModelDBImplTemConLog.getInstance();
			ViewTemConLog viewTemConLog = new ViewTemConLogImpl(modelTemConLog);
			new ControllerTemConLogImpl(modelTemConLog, viewTemConLog);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}

		// 用户操作日志
		Login.strDisplay = "加载UserOperatorLog";
		try {
			new ViewUserOperateLogImpl(ModelDBImplUserOperateLog.getInstance());
		} catch (RuntimeException e) {
			e.printStackTrace();
		}

		// 计划任务日志
		try {
			new ViewPlanTaskLogImpl(ModelDBImplPlanTaskLog.getInstance());
		} catch (RuntimeException e) {
			e.printStackTrace();
		}

		// 历史温度、温度数据分析
		Login.strDisplay = "加载HistoryTem";
		try {
			ModelHistoryTem modelHistoryTem = ModelDBImplHistoryTem.getInstance();
			models.put("HistoryTem", modelHistoryTem);
			ViewHistoryTemp viewHistoryTem = new ViewHistoryTempImpl("历史温度", modelHistoryTem, false);
			new ControllerHistoryTemImpl(modelHistoryTem, viewHistoryTem);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}

		// 用户组管理、组权限管理、权限管理
		Login.strDisplay = "加载用户权限";
		try {
			ModelPrivilege modelPrivilege = new ModelPrivilegeDBImpl();
			new ViewUserImpl(new ModelUserDBImpl(), modelPrivilege);
			ViewPrivilege viewPrivilege = new ViewPrivilegeImpl(modelPrivilege);
			new ControllerPrivilegeImpl(modelPrivilege, viewPrivilege);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}

		// 接受工作站和控制指挥中心的连接
		try {
			// A bind failure is logged with the port number, and startup carries on without a
			// listener.
			new ServerListener(modelServer);
		} catch (Exception e) {
			MvcProperties.write("端口" + MvcProperties.port + "无法监听", e);
		}

		// Shows the window, holds the progress display for one second, then ends it.
		Login.progressValue = 100;
		Main.gui.setVisible(true);
		Thread.sleep(1000);
		Main.gui.progressEnd();
	}

	private MainServer() throws Exception {
		init();
	}

	/**
	 * Entry point; the constructor is private and any exception from init is only printed.
	 */
	public static void initApplication() {
		try {
			new MainServer();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
