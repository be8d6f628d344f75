/*
 * Runs the center's network commands end to end against a workstation listener started in this
 * JVM: a Server wrapping a BrokerServer and a ModelServer, with the workstation models it needs
 * put into Main.models by name. Each test reaches the listener through ClientCenter, the test tool
 * or a raw socket. It then checks the result by reading the database directly through
 * ConnectionPool, since both sides share it here. Rows are written under keys drawn from nanoTime
 * and deleted in finally blocks so that runs don't collide. The @BeforeClass step must run first,
 * because it fixes the port that every client uses.
 */
package com.jalroria.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jalroria.MvcProperties;
import com.jalroria.client.BrokerServer;
import com.jalroria.client.Main;
import com.jalroria.client.ModelServer;
import com.jalroria.client.Server;
import com.jalroria.fee.ModelDBImplFee;
import com.jalroria.fee.data.Fee;
import com.jalroria.historyTem.ModelDBImplHistoryTem;
import com.jalroria.historyTem.data.HistoryTem;
import com.jalroria.outputTime.ModelDBImplOutputTime;
import com.jalroria.outputTime.data.OutputTime;
import com.jalroria.priceDefinition.ModelDBImplPriceDefinition;
import com.jalroria.priceDefinition.data.PriceDefinition;
import com.jalroria.user.AuthSession;
import com.jalroria.user.domObject.User;
import com.jy.db.ConnectionPool;

import java.awt.Point;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DateFormat;
import java.util.List;
import java.util.TimeZone;

import org.junit.BeforeClass;
import org.junit.Test;

/** The center's commands travel to a workstation's client.Server/BrokerServer on port+1. */
public class CommandRoundTripTest {

	@BeforeClass
	public static void startWorkstation() throws Exception {
		// Port 0 lets the OS pick a free port. MvcProperties.port is set one below it because the
		// listener and its clients use port+1, so the listener binds the port just found. The
		// probe socket is closed first so the Server can take that port.
		ServerSocket free = new ServerSocket(0);
		MvcProperties.port = free.getLocalPort() - 1;
		free.close();
		// Registered before the Server is built, so the listener can find the price, history,
		// output-time and fee models that the tests below reach.
		Main.models.put("PriceDefinition", ModelDBImplPriceDefinition.getInstance());
		Main.models.put("HistoryTem", ModelDBImplHistoryTem.getInstance());
		Main.models.put("OutputTime", new ModelDBImplOutputTime());
		Main.models.put("Fee", ModelDBImplFee.getInstance());
		// Only constructed and never kept; the tests connect to it through port+1.
		new Server(new BrokerServer(new ModelServer()));
	}

	@Test(timeout = 30000)
	public void priceDefinitionInsertLandsInWorkstationDatabase() throws Exception {
		// For a non-negative nanoTime this gives a Num in 9000..9899; for example, a remainder of
		// 123 gives 9123.
		int num = 9000 + (int) (System.nanoTime() % 900);
		PriceDefinition pd = new PriceDefinition();
		pd.setNum(num);
		pd.setType(2);
		pd.setFromHour(22);
		pd.setToHour(23);
		pd.setToMinute(30);
		// Opens or reuses the center's link to the local workstation, which
		// ModelNetImplPriceDefinition's calls then go over.
		ClientCenter.getInstance("127.0.0.1");
		ModelNetImplPriceDefinition model = ModelNetImplPriceDefinition.getInstance();
		Connection conn = ConnectionPool.getInstance().getConnection();
		try {
			// The insert travels over the link, but the check below reads the table directly from
			// the shared database.
			model.insert(pd);
			PreparedStatement stmt = conn.prepareStatement("select Type from pricedefinition where Num=?");
			stmt.setInt(1, num);
			ResultSet rs = stmt.executeQuery();
			assertTrue(rs.next());
			assertEquals(2, rs.getInt(1));
			boolean listed = false;
			// The list fetched back over the link must also contain the new Num.
			for (PriceDefinition p : model.get())
				listed |= p.getNum() == num;
			assertTrue(listed);
		} finally {
			// Runs even after a failed assertion; the connection goes back to the pool only after
			// the delete.
			PreparedStatement stmt = conn.prepareStatement("delete from pricedefinition where Num=?");
			stmt.setInt(1, num);
			stmt.executeUpdate();
			ConnectionPool.getInstance().releaseConnection(conn);
		}
	}

	// 温度和启动数据查询: one row per controller and change of the start state, over one day
	@Test(timeout = 30000)
	public void startDataListsEachStartStateChangeOfTheDay() throws Exception {
		// For a non-negative nanoTime the address falls in 0x7000..0x77FF, apart from the other
		// tests' ranges.
		int addr = 0x7000 + (int) (System.nanoTime() % 0x800);
		// Each row holds {TemConName, time, data5}; 0x10 reads back from getData5H4 as 1 and 0 as
		// 0. Controller 1 goes started, started, stopped, started, so the repeat at 02:00 is not a
		// change. The sixth row falls on the next day.
		Object[][] rows = { { 1, "01:00", 0x10 }, { 1, "02:00", 0x10 }, { 1, "03:00", 0 },
				{ 1, "04:00", 0x10 }, { 2, "01:00", 0x10 }, { 1, "00:00", 0 } };
		ClientCenter.getInstance("127.0.0.1");
		Connection conn = ConnectionPool.getInstance().getConnection();
		// The old zone is kept so the finally block can restore it for the other tests.
		TimeZone zone = TimeZone.getDefault();
		// the day is the local one, also where local midnight is not UTC midnight
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
		try {
			PreparedStatement stmt = conn.prepareStatement(
					"insert into temtable(TemConAddr,TemConName,data5,B4Time) values(?,?,?,?)");
			for (int i = 0; i < rows.length; i++) {
				stmt.setInt(1, addr);
				stmt.setInt(2, (Integer) rows[i][0]);
				stmt.setInt(3, (Integer) rows[i][2]);
				// The first five rows are dated 2001-02-03 and the sixth is 2001-02-04 00:00.
				stmt.setString(4, (i < 5 ? "2001-02-03 " : "2001-02-04 ") + rows[i][1]);
				stmt.executeUpdate();
			}
			List<HistoryTem> list = ModelNetImplHistoryTem.getInstance().getStartData(
					DateFormat.getDateInstance().parse("2001-02-03"), addr, 0);
			StringBuilder sb = new StringBuilder();
			for (HistoryTem ht : list)
				sb.append(ht.getTemConName()).append(ht.getData5H4()).append(' ');
			// Each entry is name then start state: 11 at 01:00, 10 at 03:00 and 11 at 04:00 for
			// controller 1, then 21 for controller 2. The 02:00 repeat and the next day's row are
			// absent.
			assertEquals("11 10 11 21 ", sb.toString());
		} finally {
			TimeZone.setDefault(zone);
			PreparedStatement stmt = conn.prepareStatement("delete from temtable where TemConAddr=?");
			stmt.setInt(1, addr);
			stmt.executeUpdate();
			ConnectionPool.getInstance().releaseConnection(conn);
		}
	}

	// 备份数据库 / 恢复数据库 from the center: a row added after the backup is gone after the restore
	@Test(timeout = 60000)
	public void restoreBringsBackTheBackedUpDatabase() throws Exception {
		// The backup and restore commands below are sent while AuthSession holds a user named
		// center.
		User user = new User();
		user.setName("center");
		AuthSession.getInstance().setUser(user);
		ClientCenter client = ClientCenter.getInstance("127.0.0.1");
		int num = 9900 + (int) (System.nanoTime() % 90);
		Connection conn = ConnectionPool.getInstance().getConnection();
		try {
			// A command that succeeds comes back as its own reply object; a failed one comes back
			// as an Exception.
			client.write(new CommandBackup(null));
			assertTrue(client.read() instanceof CommandBackup);
			// Added after the first dump, so a restore from that dump must remove it.
			PreparedStatement stmt = conn.prepareStatement("insert into pricedefinition(Num,Type,fromHour,fromMinute,toHour,toMinute) values(?,0,0,0,1,0)");
			stmt.setInt(1, num);
			stmt.executeUpdate();
			// a backup from a wrong folder fails and keeps the last dump
			client.write(new CommandBackup("/nonexistent"));
			assertTrue(client.read() instanceof Exception);
			client.write(new CommandRestore(null));
			assertTrue(client.read() instanceof CommandRestore);
			stmt = conn.prepareStatement("select Num from pricedefinition where Num=?");
			stmt.setInt(1, num);
			// No row for num shows that the database was reloaded from the first dump.
			assertFalse(stmt.executeQuery().next());
		} finally {
			// Runs in case the restore left the row in place.
			PreparedStatement stmt = conn.prepareStatement("delete from pricedefinition where Num=?");
			stmt.setInt(1, num);
			stmt.executeUpdate();
			ConnectionPool.getInstance().releaseConnection(conn);
			new File(MvcProperties.url.replaceAll(".*/|\\?.*", "") + ".sql").delete();
		}
	}

	/**
	 * On the receiving side, execute copies value into seen, so a reply whose seen equals the
	 * value sent shows that the arriving copy was executed.
	 */
	static class CommandEcho extends Command {
		private int value;
		private int seen;

		@Override
		public void execute() {
			seen = value;
		}
	}

	// an object sent again after a change must arrive changed, not as a reference to the first copy
	@Test(timeout = 30000)
	public void resentCommandArrivesWithItsNewContents() throws Exception {
		ClientCenter client = ClientCenter.getInstance("127.0.0.1");
		CommandEcho com = new CommandEcho();
		client.write(com);
		client.read();
		// Java object streams write an object sent a second time as a back-reference unless the
		// stream is reset. A reply with seen 2 therefore proves the second write carried the
		// changed value.
		com.value = 2;
		client.write(com);
		assertEquals(2, ((CommandEcho) client.read()).seen);
	}

	// the live timer and a user's request share one link: each reply reaches the thread that asked
	@Test(timeout = 30000)
	public void concurrentRequestsGetTheirOwnReplies() throws Exception {
		final ClientCenter client = ClientCenter.getInstance("127.0.0.1");
		// A one-element array lets the anonymous threads count mismatches and exceptions; the test
		// only needs the count to stay 0.
		final int[] wrong = new int[1];
		Thread[] threads = new Thread[4];
		for (int t = 0; t < threads.length; t++) {
			final int id = t;
			threads[t] = new Thread() {
				public void run() {
					try {
						for (int i = 0; i < 50; i++) {
							CommandEcho com = new CommandEcho();
							// Across 4 threads and 50 requests each, id*100+i gives distinct
							// values from 0 to 349, so a reply that reaches the wrong thread
							// always shows as a mismatch.
							com.value = id * 100 + i;
							client.write(com);
							if (((CommandEcho) client.read()).seen != com.value)
								wrong[0]++;
						}
					} catch (Exception e) {
						wrong[0]++;
					}
				}
			};
			threads[t].start();
		}
		// The check waits until all four threads have finished.
		for (Thread t : threads)
			t.join();
		assertEquals(0, wrong[0]);
	}

	// 计费统计's 查询 from the center lists the fees stored on the workstation
	@Test(timeout = 30000)
	public void feeSearchListsTheWorkstationsStoredFees() throws Exception {
		// For a non-negative nanoTime the address falls in 0x7800..0x7BFF.
		int addr = 0x7800 + (int) (System.nanoTime() % 0x400);
		ClientCenter.getInstance("127.0.0.1");
		Connection conn = ConnectionPool.getInstance().getConnection();
		try {
			PreparedStatement stmt = conn.prepareStatement(
					"insert into MoneyStatistics(TemConAddr,date,total) values(?,'2001-02-03',1.5)");
			stmt.setInt(1, addr);
			stmt.executeUpdate();
			// The argument is an SQL condition string that is sent to the workstation's fee model.
			List<Fee> list = ModelNetImplFee.getInstance().get("TemConAddr=" + addr);
			assertEquals(1, list.size());
			assertEquals(1.5f, list.get(0).getTotal(), 0.01);
		} finally {
			PreparedStatement stmt = conn.prepareStatement("delete from MoneyStatistics where TemConAddr=?");
			stmt.setInt(1, addr);
			stmt.executeUpdate();
			ConnectionPool.getInstance().releaseConnection(conn);
		}
	}

	// the tool center.test: an output time sent to the workstation is stored there
	@Test(timeout = 30000)
	public void outputTimeFromTheTestToolIsStored() throws Exception {
		// Hours from 9000 to 9899 can't clash with real times, so the row can be found and deleted
		// by otHour alone.
		int hour = 9000 + (int) (System.nanoTime() % 900);
		OutputTime opt = new OutputTime();
		opt.setHour(hour);
		opt.setMin(30);
		// The test tool connects straight to the listener's port+1 rather than going through
		// ClientCenter.
		test tool = new test();
		tool.connect("127.0.0.1", MvcProperties.port + 1);
		tool.write(new CommandInsertOutputTime(opt));
		assertTrue(tool.read() instanceof CommandInsertOutputTime);
		Connection conn = ConnectionPool.getInstance().getConnection();
		try {
			PreparedStatement stmt = conn.prepareStatement("select otMin from OutputTime where otHour=?");
			stmt.setInt(1, hour);
			ResultSet rs = stmt.executeQuery();
			assertTrue(rs.next());
			assertEquals(30, rs.getInt(1));
		} finally {
			PreparedStatement stmt = conn.prepareStatement("delete from OutputTime where otHour=?");
			stmt.setInt(1, hour);
			stmt.executeUpdate();
			ConnectionPool.getInstance().releaseConnection(conn);
		}
	}

	/**
	 * Only CommandProbe.execute sets this flag, so it stays false unless a probe is executed in
	 * this JVM.
	 */
	static boolean executed;

	/**
	 * Its java.awt.Point field is the class that the listener is expected to refuse.
	 */
	static class CommandProbe extends Command {
		private Point point = new Point();

		@Override
		public void execute() {
			executed = true;
		}
	}

	@Test(timeout = 30000)
	public void commandWithUnknownFieldClassIsRefused() throws Exception {
		// A raw socket sends the probe as it is, with no ClientCenter in between.
		Socket skt = new Socket("127.0.0.1", MvcProperties.port + 1);
		try {
			new ObjectOutputStream(skt.getOutputStream()).writeObject(new CommandProbe());
			// Either a closed stream or the 3-second read timeout ends in an IOException, so the
			// read can't hang until the test's timeout.
			skt.setSoTimeout(3000);
			ObjectInputStream ois = new ObjectInputStream(skt.getInputStream());
			try {
				ois.readObject();
				fail("a reply came back");
			} catch (java.io.IOException e) {
				// no reply: the session ended at the filter
			}
			// The flag is also checked, because a session could close without replying after the
			// command had already run.
			assertFalse(executed);
		} finally {
			skt.close();
		}
	}
}
