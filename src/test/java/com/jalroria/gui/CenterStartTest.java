package com.jalroria.gui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertEquals;

import com.jalroria.MvcProperties;
import com.jalroria.TempretureController.ModelDBImplTemCon;
import com.jalroria.TempretureController.data.TempretureController;
import com.jalroria.TempretureControllerLog.gui.PanelTemConfigDay;
import com.jalroria.center.ClientCenter;
import com.jalroria.center.MainCenter;
import com.jalroria.center.ViewWk;
import com.jalroria.center.gui.JFrameGuiCenter;
import com.jalroria.center.gui.PanelWorkstationManaged;
import com.jalroria.client.BrokerServer;
import com.jalroria.client.Main;
import com.jalroria.client.Server;
import com.jalroria.directive.Directive54;
import com.jalroria.historyTem.ModelDBImplHistoryTem;
import com.jalroria.historyTem.ModelDBImplPayment;
import com.jalroria.server.ModelServer;
import com.jalroria.server.data.Workstation;
import com.jalroria.util.ToolKit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The command center (login type 3) started as the login window starts it, at a server in this JVM. */
public class CenterStartTest {
	static ModelServer server;
	static JFrameGuiSuper gui;

	@BeforeClass
	public static void start() throws Exception {
		server = ProgramStart.server();
		Workstation w = new Workstation();
		w.setPostCode(ProgramStart.registered = String.format("%010d", System.nanoTime() % 10000000000L));
		w.setHostId("C" + ProgramStart.registered);
		server.insert(w);
		gui = ProgramStart.start(3, new Runnable() {
			public void run() {
				MainCenter.initApplication();
			}
		});
	}

	@AfterClass
	public static void cleanUp() throws Exception {
		ProgramStart.cleanUp();
	}

	@Test(timeout = 120000)
	public void centerShowsItsPanelsAndListsTheWorkstations() throws Exception {
		assertSame(JFrameGuiCenter.getGui(), gui);
		ProgramStart.assertPanels(gui);
		assertEquals(server.get().size(), ((PanelWorkstationManaged) gui
				.getPanel("工作站监控")).getTable().getRowCount());
	}

	// 监控 a workstation (its listener on port+1 in this JVM): the 日程/周程 panels get its controllers too
	@Test(timeout = 60000)
	public void monitoredWorkstationsControllersReachTheSchedulePanels() throws Exception {
		int addr = 0x7c00 + (int) (System.nanoTime() % 0x400);
		Main.models.put("TempretureController", ModelDBImplTemCon.getInstance());
		Main.models.put("HistoryTem", ModelDBImplHistoryTem.getInstance());
		Main.models.put("Payment", ModelDBImplPayment.getInstance());
		new Server(new BrokerServer(new com.jalroria.client.ModelServer()));
		// installed on the workstation as 温控器安装设置 installs it
		ModelDBImplTemCon model = ModelDBImplTemCon.getInstance();
		TempretureController tc = new TempretureController();
		tc.setTemConAddrCode(addr);
		tc.setTemConName((short) 1);
		tc.setWorkstation("0");
		model.insert(tc);
		try {
			ClientCenter.getInstance(MvcProperties.host);
			ViewWk.init();
			for (int i = 0; i < Directive54.titles.length - 1; i++) {
				PanelTemConfigDay panel = (PanelTemConfigDay) gui.getPanel(Directive54.titles[i]);
				panel.setTemConAddrCode(addr);
				assertEquals(Directive54.titles[i], addr, panel.getTemConAddrCode());
			}
		} finally {
			model.delete(tc);
		}
	}

	// a 周一 查询's reply reaches the center with no port name, as InqueryDirThread parses it
	@Test(timeout = 30000)
	public void scheduleReplyWithoutPortFillsItsPanel() throws Exception {
		Directive54 reply = new Directive54();
		reply.setDirectiveCode((byte) 0xd1);
		reply.setAddrH(MvcProperties.getHiBYTE(0x101));
		reply.setAddrL(MvcProperties.getLowBYTE(0x101));
		reply.setNo((byte) 1);
		byte[] data = new byte[48];
		data[47] = 20;
		reply.setData(data);
		assertNotNull(ToolKit.getDirectiveFromBuffer(reply.toDirective(), reply.getName()));
		assertArrayEquals(data, ((PanelTemConfigDay) gui.getPanel("周一")).getByte());
	}
}
