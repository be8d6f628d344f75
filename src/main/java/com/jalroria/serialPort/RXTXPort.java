/*
 * Drives one named serial port through the RXTX library, along with the temperature controllers
 * attached to it. setPort opens the port, applies settings from SerialPortSetting.mapPortSetting,
 * registers this object for data events and starts a WriteThread. Incoming bytes pass through a
 * Queue into frames, which process hands to ToolKit.getDirectiveFromBuffer. Once init() has set
 * initEnd, the write thread sends queued directives first and otherwise polls the controllers in
 * list in turn. WaitAuditDir and pendingLog track what was sent until processByRead gets a reply
 * or the next write closes it out.
 */
package com.jalroria.serialPort;

import com.jalroria.MvcProperties;
import com.jalroria.TempretureController.data.TempretureController;
import com.jalroria.TempretureControllerLog.ModelDBImplTemConLog;
import com.jalroria.TempretureControllerLog.ModelTemConLog;
import com.jalroria.TempretureControllerLog.data.TemConLog;
import com.jalroria.TempretureControllerLog.gui.PanelTemConfig;
import com.jalroria.TempretureControllerLog.gui.PanelTemConfigDay;
import com.jalroria.client.BrokerServer;
import com.jalroria.client.Main;
import com.jalroria.directive.Directive;
import com.jalroria.directive.Directive70;
import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.historyTem.ViewHistoryTempImpl;
import com.jalroria.serialPort.data.SerialPortSetting;
import com.jalroria.util.ToolKit;

import gnu.io.CommPortIdentifier;
import gnu.io.PortInUseException;
import gnu.io.SerialPort;
import gnu.io.SerialPortEvent;
import gnu.io.SerialPortEventListener;
import gnu.io.UnsupportedCommOperationException;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TooManyListenersException;

import javax.swing.JPanel;

public class RXTXPort implements SerialPortEventListener {
	public Directive70 directive70 = new Directive70();
	Queue queue = new Queue();
	CommPortIdentifier portId;
	/**
	 * Directives waiting to be sent. WriteThread takes the head and removes it only after the
	 * write succeeds, so a failing directive is tried again on the next pass.
	 */
	List<Directive> writeQueue = Collections.synchronizedList(new ArrayList<Directive>());
	public WaitAuditDir waitAudit = new WaitAuditDir();
	/**
	 * Log entry for the last directive written with a code other than 0xb2 or 0xb4. It stays open
	 * until a reply reaches processByRead or the next write or poll saves or drops it.
	 */
	TemConLog pendingLog;
	/**
	 * The write loop runs only while this still refers to it, so close() or a new WriteThread ends
	 * the old loop after its current pass.
	 */
	volatile Thread writeThread;
	String name;
	boolean initEnd = false;
	private int state;

	/**
	 * Serial ports found by the last checkPort call; SerialPortPoolManager matches port names
	 * against it.
	 */
	static List<CommPortIdentifier> portList = new ArrayList<CommPortIdentifier>();

	InputStream inputStream;
	OutputStream outputStream;
	SerialPort serialPort;
	FileOutputStream fos;
	private boolean idle = true;

	public static final int STOP = 1;

	/**
	 * Rebuilds portList from the identifiers RXTX reports and keeps only serial ports.
	 */
	public static void checkPort() {
		portList = new ArrayList<CommPortIdentifier>();
		CommPortIdentifier portId;
		Enumeration portEnum = CommPortIdentifier.getPortIdentifiers();
		while (portEnum.hasMoreElements()) {
			portId = (CommPortIdentifier) portEnum.nextElement();
			if (portId.getPortType() == CommPortIdentifier.PORT_SERIAL) {
				System.out.println("RXTXPort:checkPort:" + portId.getName());
				portList.add(portId);

			}
		}

	}

	public String toString() {
		return name + list;
	}

	/**
	 * Each pass sleeps for the port's write lapse and then writes at most one frame. That frame is
	 * the head of writeQueue if there is one, otherwise a poll to the next controller in list.
	 */
	class WriteThread extends Thread {
		public void run() {
			currentThread().setName(portId.getName() + "_WriteThread");
			System.out.println(currentThread().getName() + " started.");
			int currPosi = 0;
			// Any nonzero state ends this loop, and so does a newer write thread or close().
			while (state == 0 && writeThread == this) {
				// Until init() finishes sending its own frames, the loop only sleeps in one-second
				// steps and writes nothing.
				if (!initEnd) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					continue;

				}
				try {
					// Needs a setting stored under name; setPort adds one when none exists.
					Thread.sleep(SerialPortSetting.mapPortSetting.get(name).getWriteLapse());

				} catch (InterruptedException e) {
					MvcProperties.write("WriteThread:" + name + ":" + e);

				}
				if (writeQueue.size() > 0) {
					Directive dir = writeQueue.get(0);
					try {
						// Masking turns the signed byte into a value from 0 to 255; for example,
						// (byte) 0xb4 is -76 and becomes 180.
						int re = dir.getDirectiveCode() & 0xff;
						// Codes 0xb2 and 0xb4 are written without updating the panel or being
						// tracked in pendingLog and waitAudit.
						if (re != 0xb2 && re != 0xb4) {
							// The directive text goes to the history dialog's panel when that
							// dialog is visible, otherwise to the frame's current panel. Only the
							// two config panel types show it.
							JPanel panel;
							if (ViewHistoryTempImpl.dialog != null && ViewHistoryTempImpl.dialog.isVisible()) {
								panel = ViewHistoryTempImpl.dialog.getPanel();
							}
							else {
								String namePanel = JFrameGuiSuper.currName;
								panel = Main.gui.getPanel(namePanel);
							}
							if (panel instanceof PanelTemConfig) {
								((PanelTemConfig) panel).setDirective(dir.toString());
							} else if (panel instanceof PanelTemConfigDay) {
								((PanelTemConfigDay) panel).setDirective(dir.toString());
							}

							// A previous directive still without a reply is closed out here. Codes
							// 0xa0 to 0xab and 0xc0 to 0xcb are saved with result 0 and handed to
							// BrokerServer.continueServer, then the log is replaced by one for
							// dir.
							if (pendingLog != null) {
								Main.gui.progressEnd();
								Main.gui.showStatus(pendingLog);
								int w = pendingLog.getDirective() & 0xff;
								if ((w >= 0xa0 && w <= 0xab) || (w >= 0xc0 && w <= 0xcb)) {
									save(pendingLog, 0);
									BrokerServer.continueServer(pendingLog.getDir());
								}
								pendingLog = null;
							}
							pendingLog = new TemConLog(dir);
							waitAudit.add(dir);
						}
						write(dir.toDirective());
						Main.gui.progressStart();
						// Removal comes only after write and progressStart succeed, so an
						// exception leaves the directive at the head for the next pass.
						writeQueue.remove(0);
						continue;
					} catch (Exception e) {
							MvcProperties.write("WriteThread:", name, ":", e);
							e.printStackTrace();
					}
					

				} else if (list.size() > 0) {
					// Reaching a poll means no directive is queued, so an open pendingLog is
					// closed out the same way as before a new directive.
					if (pendingLog != null) {
						int re = pendingLog.getDirective() & 0xff;
						if ((re >= 0xa0 && re <= 0xab) || (re >= 0xc0 && re <= 0xcb)) {
							save(pendingLog, 0);
							BrokerServer.continueServer(pendingLog.getDir());
						}
						pendingLog = null;
						Main.gui.progressEnd();
					}

					// poll the controllers in turn
					int i = currPosi;
					// The modulo keeps the index in range even if list has shrunk. With 3
					// controllers and currPosi 3, i becomes 0 and the poll goes to the first
					// controller.
					i %= list.size();

					TempretureController tc = list.get(i);

					// buf14 is reused by every poll. Bytes 0 and 1 are set once by the
					// initializer, bytes 2, 3 and 5 are set per controller, byte 13 is the
					// checksum over bytes 0 to 12, and the rest stay zero.
					buf14[2] = tc.getAddrH8();
					buf14[3] = tc.getAddrL8();
					buf14[5] = (byte) (SerialPortSetting.mapPortSetting.get(name).getPriority());
					buf14[13] = ToolKit.getParitySum(buf14, 13);
					try {
						write(buf14);
						// Counts one more unanswered poll for tc; a 0xb4 reply with its address
						// clears the count in processByRead.
						waitAudit.add(tc);
					} catch (IOException e) {
						MvcProperties.write("WriteThread:", name, ":", e);

					}

					// The position advances even when the write failed, so one failing controller
					// does not hold up the others.
					currPosi = i + 1;
				} else {

					continue;
				}

			}
		}
	}

	/**
	 * Poll frame shared by WriteThread passes; the initializer fixes its first two bytes.
	 */
	byte[] buf14 = new byte[14];
	{
		buf14[0] = Directive.getDirective(0x3a);
		buf14[1] = Directive.getDirective(0xb4);
	}
	/**
	 * Controllers served by this port, each held at most once, as added by addToTemConList.
	 */
	private List<TempretureController> list = new ArrayList<TempretureController>();
	int cc = 0;
	/**
	 * Lets the first serialEvent name the thread that delivers events.
	 */
	boolean begin = true;

	/**
	 * With a null portId no port is opened and isValid stays false, but the object can still hold
	 * controllers.
	 */
	public RXTXPort(String portName, CommPortIdentifier portId) throws Exception {
		this.name = portName;
		this.portId = portId;
		if (portId != null) {
			set(portId);
		}
	}

	/**
	 * The argument is not used; the port stored in portId is opened.
	 */
	public void set(CommPortIdentifier pid) throws Exception {
		setPort(portId);
	}

	/**
	 * setPort returns early while serialPort is set, so the port is closed first for the reopen to
	 * take effect.
	 */
	public void reset() throws Exception {
		if (serialPort != null) {
			close();
		}

		set(portId);
	}

	/**
	 * Steps run in order: open, apply parameters, get the streams, register for events, start the
	 * write thread. A failure is logged and returns before the later steps.
	 */
	public void setPort(CommPortIdentifier portId) throws Exception {
		if (portId == null) {

			return;
		}

		if (serialPort != null) {
			System.out.println("RXTXPort:" + portId.getName() + " already opened");
			return;
		}

		this.portId = portId;
		Object obj;
		try {

			// Waits up to 2000 ms for the port. If the port is in use, serialPort stays null and
			// nothing else is set up.
			obj = portId.open("Sunder", 2000);

			if (obj == null) {
				MvcProperties.write(portId + " open failed");
				return;

			} else if (obj instanceof SerialPort) {
				System.out.println("RXTXPort:" + portId.getName() + " opend first time");
				serialPort = (SerialPort) obj;

			} else {

				serialPort = null;

				MvcProperties.toLog("无法打开" + portId.getName());
				return;

			}

		} catch (PortInUseException e) {
			serialPort = null;
			MvcProperties.toLog(e);
			return;
		}

		try {
			// Settings are looked up by name; without them MvcProperties defaults apply and are
			// kept under that name.
			SerialPortSetting serialPortSetting = SerialPortSetting.mapPortSetting
					.get(name);
			if (serialPortSetting != null) {
				setParams(serialPortSetting.getSpeed(), serialPortSetting.getDataBits(),
						serialPortSetting.getStopBit(), serialPortSetting.getParity());
			} else {
				// The new setting is stored before setParams, because setParams reads it back from
				// mapPortSetting.
				SerialPortSetting.mapPortSetting.put(name, new SerialPortSetting(name));
				setParams(MvcProperties.btSpeed, MvcProperties.dataBits, MvcProperties.stopBit,
						MvcProperties.parity);
			}
		} catch (Exception e) {
			e.printStackTrace();
			MvcProperties.write(name, "设置参数时", e);
			return;
		}

		try {
			inputStream = serialPort.getInputStream();
			outputStream = serialPort.getOutputStream();

		} catch (Exception e) {
			MvcProperties.write(e);
			return;
		}

		try {
			serialPort.addEventListener(this);
			serialPort.notifyOnDataAvailable(true);
		} catch (TooManyListenersException e) {
			// If a listener is already registered, all listeners are removed and data notification
			// stays off.
			serialPort.removeEventListener();
		}

		// Any previous write thread exits on its next check, because writeThread no longer refers
		// to it.
		writeThread = new WriteThread();
		writeThread.start();

	}

	/**
	 * Values are stored in the port's setting before they are applied. The setting keeps them even
	 * when the port rejects them, in which case the error is only logged.
	 */
	public void setParams(int speed, int dataBits, int stopBit, int parity) {
		SerialPortSetting sps = SerialPortSetting.mapPortSetting.get(name);
		sps.setSpeed(speed);
		sps.setDataBits(dataBits);
		sps.setParity(parity);
		sps.setStopBit(stopBit);
		try {
			serialPort.setSerialPortParams(speed, dataBits, stopBit, parity);
		} catch (UnsupportedCommOperationException e) {

			MvcProperties.toLog(e);
		} catch (Exception e) {

			MvcProperties.toLog(e);
		}
	}

	/**
	 * Called by RXTX for port events; only DATA_AVAILABLE is handled.
	 */
	public void serialEvent(SerialPortEvent event) {
		if (begin) {
			Thread.currentThread().setName(portId.getName() + "_ListenThread");
			begin = false;
		}
		if (serialPort == null) {
			return;
		}
		switch (event.getEventType()) {
			case SerialPortEvent.DATA_AVAILABLE :
				try {
					while (inputStream.available() > 0) {
						// Each put adds at most one read to the queue, and complete frames are
						// drained right away. A full queue throws, which is logged and ends
						// reading for this event.
						queue.put(inputStream);

						while (!queue.isEmpty()) {
							byte buf[]=  queue.get();
							if(buf==null){
								break;
							}
							process(buf);
						}

					}

				} catch (Exception e) {
					MvcProperties.toLog(e);
				}

				break;

			default : ;
		}

	}

	public void write(byte[] buf) throws IOException {
		outputStream.write(buf);
		// Frames with 0xb4 in byte 1 are not logged; buf needs at least two bytes.
		if (!((buf[1] & 0xff) == 0xb4)) {

			MvcProperties.write(portId.getName() + " writing:", ToolKit.getHexString(buf));
		}

	}

	/**
	 * Clearing writeThread stops the write loop; a second close only prints a message.
	 */
	public void close() {

		if (serialPort != null) {

			serialPort.removeEventListener();
			serialPort.close();

			System.out.println("成功关闭" + portId.getName());
			serialPort = null;
			writeThread = null;
		} else {
			System.out.println(name + "未打开，无需关闭！");
		}
	}

	/**
	 * Parsing uses this port's name. A null result puts a failure message in the status bar and
	 * stops the progress indicator.
	 */
	public void process(byte[] buf) {
		try {
			Directive d = ToolKit.getDirectiveFromBuffer(buf, name);
			if (d != null) {
				return;
			} else {
				Main.gui.showStatus("处理失败，请看系统日志！");
				Main.gui.progressEnd();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void main(String ss[]) {
		checkPort();
	}

	public CommPortIdentifier getPortId() {
		return portId;
	}

	public void setPortId(CommPortIdentifier portId) {
		this.portId = portId;
	}

	public boolean isValid() {
		if (serialPort != null) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Sends one 14-byte frame with 0xb4 in byte 1 to each controller in list, pausing for the
	 * write lapse before each, then sets initEnd so WriteThread starts writing. On an unopened
	 * port it returns without changing initEnd. Write errors are printed and the next controller
	 * is tried.
	 */
	public void init() {
		System.out.println("RXTXPort:init:" + list);
		if (!isValid()) {
			return;
		}
		initEnd = false;

		Thread.currentThread().setName(name + "_initThread");

		for (TempretureController tc : list) {

			int x = tc.getTemConAddrCode();
			byte[] buf = new byte[14];
			buf[0] = 0x3a;

			buf[1] = (byte) 0xb4;

			buf[2] = MvcProperties.getHiBYTE(x);

			buf[3] = MvcProperties.getLowBYTE(x);

			for (int i = 4; i < 13; i++) {
				buf[i] = (byte) 0x00;
			}

			buf[13] = ToolKit.getParitySum(buf, 13);
			try {
				Thread.sleep(SerialPortSetting.mapPortSetting.get(name).getWriteLapse());
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			try {
				write(buf);
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

		initEnd = true;
	}

	/**
	 * Closes the port when the object is garbage collected.
	 */
	protected void finalize() {
		close();
	}

	public void addWriteDirective(Directive dir) {
		writeQueue.add(dir);
	}

	public boolean isInitEnd() {
		return initEnd;
	}

	public void setInitEnd(boolean initEnd) {
		this.initEnd = initEnd;
	}

	public static List<CommPortIdentifier> getPortList() {
		return portList;
	}

	public static void setPortList(List<CommPortIdentifier> portList) {
		RXTXPort.portList = portList;
	}

	/**
	 * Holds sent directives and polled controllers awaiting a reply, each stored under itself, so
	 * lookups follow the equals and hashCode of those types.
	 */
	public class WaitAuditDir {
		private Map map = new HashMap();

		public void add(Directive dir) {
			map.put(dir, dir);
		}

		/**
		 * Counts consecutive unanswered polls in the controller. Traced with no replies: polls one
		 * to three set the count to 1, 2 and 3. The fourth finds 3, marks tc and each controller
		 * sharing its address offline, resets the count and drops the entry, so a fifth poll
		 * starts again at 1.
		 */
		public void add(TempretureController tc) {
			Object obj = map.get(tc);

			if (obj == null) {
				tc.setCount((byte) 1);
				map.put(tc, tc);
			} else if (obj instanceof TempretureController) {

				if (tc.getCount() >= 3) {
					if (tc.isState()) {
						tc.setState(false);
						List<TempretureController> l = TempretureController.map
								.get(tc.getTemConAddrCode());
						if (l != null) {
							for (TempretureController t : l) {
								if (t.isState()) {
									t.setState(false);
								}
							}
						}
					}
					tc.setCount((byte) 0);
					map.remove(tc);

				} else {
					tc.setCount((byte) (tc.getCount() + 1));

				}

			}
		}

		/**
		 * Only Directive objects are handled, and of those only codes 0xb2 and 0xb4.
		 */
		public void processByRead(Object obj) {
			if (obj instanceof Directive) {
				Directive dir = (Directive) obj;
				int dCode = dir.getDirectiveCode() & 0xff;
				int temAddr = MvcProperties.getIntFromBytes(dir.getAddrH(), dir.getAddrL());
				switch (dCode) {
					case 0xb2 :
						// A 0xb2 reply is ignored unless an equal sent directive is waiting.
						Object o = map.get(dir);
						if (o != null) {
							Directive d = (Directive) o;

							dir.setListSetAll(d.getListSetAll());
							// Reply byte 0 retries once by re-queuing d and its B2 follow-up. A
							// second byte 0 logs result 0. Bytes 1 or 2 are logged as that result
							// only when the reply matches pendingLog.
							if (dir.getData()[1] == 0) {
								// The directive's state counts retries. From 0 it becomes 1 and
								// the directive is queued again; a later byte-0 reply then saves
								// result 0.
								if (d.getState() < 1) {
									d.setState((byte) (d.getState() + 1));

									addWriteDirective(d);
									addWriteDirective(d.getB2());

								} else {

									int re = d.getDirectiveCode() & 0xff;
									if ((re >= 0xa0 && re <= 0xab) || (re >= 0xc0 && re <= 0xcb)) {
										save(pendingLog, 0);
										if (d.getListSetAll() != null) {
											List<TemConLog> l = d.getListSetAll();

											(ModelDBImplTemConLog.getInstance()).setSetAllResult(
													l,
													d,
													(byte) 0);

										}
									}
								}

							} else if (dir.getData()[1] == 1 || dir.getData()[1] == 2) {

								if (pendingLog.equals(dir)) {
									int re = d.getDirectiveCode() & 0xff;
									if ((re >= 0xa0 && re <= 0xab) || (re >= 0xc0 && re <= 0xcb)) {
										save(pendingLog, dir.getData()[1]);
									}

								} else {
									// On a mismatch, pendingLog's entry is dropped and both values
									// are written to the log.
									map.remove(pendingLog);
									MvcProperties.write("回码与指令不符：" + pendingLog + "!=" + dir);

								}
							}

							// After a matched 0xb2 reply, whatever its result byte, the entry is
							// removed, pendingLog is cleared and progress ends.
							map.remove(dir);
							System.out.println("RXTXPort:waitAuditDir:" + map);
							pendingLog = null;
							Main.gui.progressEnd();

						}
						break;

					case 0xb4 :
						// A 0xb4 reply with a controller's address clears that controller's miss
						// count and entry. If it was offline, it and each controller sharing the
						// address go back online.
						int n = list.size();
						for (int i = 0; i < n; i++) {
							TempretureController tc = list.get(i);
							if (tc.getTemConAddrCode() == temAddr) {
								map.remove(tc);
								tc.setCount((byte) 0);
								if (!tc.isState()) {
									tc.setState(true);
									List<TempretureController> l = TempretureController.map.get(tc
											.getTemConAddrCode());
									for (TempretureController t : l) {
										if (!t.isState()) {
											t.setState(true);
										}
									}
								}

							}
						}
						break;
				}
			}
		}

	}

	public TemConLog getTemConLog() {
		return pendingLog;
	}

	/**
	 * The waiting entry is removed and the result set before the insert, so both hold even when
	 * the insert fails. re indexes TemConLog.results, as 0, 1 or 2 do from processByRead. Errors
	 * are printed, and the status text is then skipped.
	 */
	public void save(TemConLog tcl, int re) {
		waitAudit.map.remove(tcl.getDir());
		tcl.setDirectiveResult((byte) re);
		ModelTemConLog model = ModelDBImplTemConLog.getInstance();
		try {
			model.insert(tcl);
			Directive d;
			if ((d = tcl.getDir()).getListSetAll() != null) {
				List<TemConLog> l = d.getListSetAll();

				(ModelDBImplTemConLog.getInstance()).setSetAllResult(l, d, (byte) re);
			}

			Main.gui.showStatus(TemConLog.results[re]);

		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * The state is stored first so WriteThread sees it. STOP only ends the write loop; any other
	 * value also closes the port and removes it from the pool's list.
	 */
	public void setState(int state) {
		this.state = state;
		if (state != STOP) {
			close();
			SerialPortPoolManager.getInstance().remove(this);
		}
	}

	/**
	 * Routes dir to the pooled port named by the controller with this address. A missing
	 * controller, port name or pooled port throws a RuntimeException.
	 */
	public static void addDirective(int addrCode, Directive dir) {
		TempretureController tc = TempretureController.getTemCon(addrCode, 1);
		if (tc != null && tc.getSerialPort() != null) {
			RXTXPort rxtxPort = SerialPortPoolManager.getInstance().get(tc.getSerialPort());
			if (rxtxPort != null) {
				rxtxPort.addDirective(dir);
				return;
			}
		}
		throw new RuntimeException("户式控制器" + Integer.toHexString(addrCode) + "不存在");
	}

	public void addDirective(Directive dir) {
		writeQueue.add(dir);

	}

	public boolean inList(TempretureController tc) {

		return list.contains(tc);

	}

	/**
	 * Adds tc once and binds it to this port. Each controller registered under the same address
	 * then gets this port name and is marked online only if the port is open.
	 */
	public void addToTemConList(TempretureController tc) {
		if (list == null) {
			list = new ArrayList<TempretureController>();
		}
		if (!list.contains(tc)) {
			list.add(tc);
			tc.setSerialPort(name);

		}
		List<TempretureController> l = TempretureController.map.get(tc.getTemConAddrCode());
		for (TempretureController t : l) {
			t.setSerialPort(name);
			t.setState(serialPort != null);

		}

	}

	public List<TempretureController> getList() {
		return list;
	}

}
