package com.jalroria.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalroria.MvcProperties;
import com.jalroria.client.InvalidUserException;
import com.jalroria.historyTem.ModelDBImplHistoryTem;
import com.jalroria.historyTem.data.HistoryTem;
import com.jalroria.server.data.Workstation;
import com.jalroria.user.UserGenerate;
import com.jalroria.user.domObject.User;
import com.jalroria.util.ToolKit;
import com.jy.db.ConnectionPool;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The server's listener with its ModelServer, as MainServer joins them, against the settings' database. */
public class ServerListenerTest {
	static ModelServer model;
	static List<Workstation> registered = new ArrayList<Workstation>();
	Socket skt;
	ObjectOutputStream oos;
	ObjectInputStream ois;

	@BeforeClass
	public static void start() throws Exception {
		ServerSocket free = new ServerSocket(0);
		MvcProperties.port = free.getLocalPort();
		free.close();
		model = new ModelServer();
		MainServer.models.put("Server", model);
		MainServer.models.put("HistoryTem", ModelDBImplHistoryTem.getInstance());
		new ServerListener(model);
	}

	/** registers a workstation with a fresh postCode, or finds the one that has this mac */
	static Workstation register(String mac) throws Exception {
		for (Workstation w : model.get())
			if (w.getHostId().equals(mac))
				return w;
		Workstation w = new Workstation();
		w.setPostCode(String.format("%010d", System.nanoTime() % 10000000000L));
		w.setHostId(mac);
		model.insert(w);
		registered.add(w);
		return w;
	}

	Object send(Object com) throws Exception {
		if (skt == null) {
			skt = new Socket(MvcProperties.host, MvcProperties.port);
			oos = new ObjectOutputStream(skt.getOutputStream());
		}
		oos.writeObject(com);
		oos.flush();
		if (ois == null)
			ois = new ObjectInputStream(skt.getInputStream());
		return ois.readObject();
	}

	static User user(String password, int type) {
		User u = new User();
		u.setName("admin");
		u.setPassword(password);
		u.setType((short) type);
		return u;
	}

	@After
	public void close() throws Exception {
		if (skt != null)
			skt.close();
	}

	@AfterClass
	public static void drop() throws Exception {
		Connection conn = ConnectionPool.getInstance().getConnection();
		for (Workstation w : registered) {
			conn.createStatement().executeUpdate("drop table tem" + w.getPostCode());
			PreparedStatement pStmt = conn.prepareStatement("delete from Workstation where postCode=?");
			pStmt.setString(1, w.getPostCode());
			pStmt.executeUpdate();
		}
		ConnectionPool.getInstance().releaseConnection(conn);
	}

	@Test(timeout = 20000)
	public void centerLoginAnswersListOrInvalidUserAndEndsMonitoringOnClose() throws Exception {
		Workstation w = register("T" + System.nanoTime());
		CommandCenterLogin reply = (CommandCenterLogin) send(new CommandCenterLogin(user("admin", 3), w.getPostCode()));
		assertTrue(reply.getList().toString().contains(w.getPostCode()));
		assertTrue(reply.getUser().hasPrivilege("LogPrivilege"));
		assertEquals(w.getPostCode(), reply.getListMon().get(reply.getListMon().size() - 1).getWksName());

		assertTrue(send(new CommandCenterLogin(user("wrong", 3))) instanceof InvalidUserException);

		int before = model.getCenter().size();
		skt.close();
		while (model.getCenter().size() == before)
			Thread.sleep(50);
	}

	@Test(timeout = 20000)
	public void uploadLandsInTheWorkstationsTable() throws Exception {
		Workstation w = register("U" + System.nanoTime());
		HistoryTem h = new HistoryTem();
		h.setTemConAddrCode(7);
		h.setTemConName(1);
		h.setTemRoom(21.5f);
		h.setDate(new Date());
		assertTrue(send(new CommandUpload(new ArrayList<HistoryTem>(Arrays.asList(h)), w.getHostId())) instanceof CommandUpload);

		Connection conn = ConnectionPool.getInstance().getConnection();
		ResultSet rs = conn.createStatement().executeQuery("select Temperature1 from tem" + w.getPostCode() + " where TemConAddr=7");
		assertTrue(rs.next());
		assertEquals(21.5f, rs.getFloat(1), 0.01);
		ConnectionPool.getInstance().releaseConnection(conn);
	}

	@Test(timeout = 20000)
	public void closedConnectionMarksTheWorkstationOffline() throws Exception {
		String postCode = register(ToolKit.getHexString(UserGenerate.getMac())).getPostCode();
		send(new CommandCenterLogin(user("admin", 0)));
		assertNotNull(find(postCode).getIp());
		skt.close();
		while (find(postCode).getIp() != null)
			Thread.sleep(50);
		assertNull(find(postCode).getIp());
	}

	static Workstation find(String postCode) throws Exception {
		for (Workstation w : model.get())
			if (w.getPostCode().equals(postCode))
				return w;
		return null;
	}
}
