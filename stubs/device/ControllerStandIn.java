/*
 * Stand-in for the temperature controllers (户式控制器 with their 温控器) on an RS-485 line: the
 * device itself is not available here. It opens the far end of a pty pair made by socat and
 * answers each request with one frame computed from the request and from the settings and
 * schedules it has been sent (see the README). Usage:
 * <pre>java device.ControllerStandIn /dev/ttyS91 101:2 102:1</pre>
 * Each further argument is a household controller address (hex) and its number of thermostats.
 */

package device;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class ControllerStandIn {
	/** settings: A-code → 8 data bytes, sched: 8 schedules of 48 bytes, per thermostat */
	static class Thermostat {
		Map<Integer, byte[]> settings = new HashMap<Integer, byte[]>();
		byte[][] sched = new byte[8][48];
		int lastCode, lastResult;

		Thermostat() {
			int[][] d = { { 0xa0, 1, 0, 0 }, { 0xa2, 0, 1, 0 }, { 0xa3, 2 }, { 0xa4, 1 },
					{ 0xa5, 0xfe, 0x28, 6, 5, 5, 0x28, 6 }, { 0xa6, 1 }, { 0xa7, 16 },
					{ 0xa9, 0x0c, 0x22 }, { 0xaa, 1, 0x1e }, { 0xab, 0x1e, 0x1e, 0x0a } };
			for (int[] row : d) {
				byte[] b = new byte[8];
				for (int i = 1; i < row.length; i++)
					b[i - 1] = (byte) row[i];
				settings.put(row[0], b);
			}
			for (byte[] s : sched)
				java.util.Arrays.fill(s, (byte) 20);
		}
	}

	final Map<Integer, Thermostat[]> controllers = new HashMap<Integer, Thermostat[]>();
	final OutputStream out;
	long lastReply;

	ControllerStandIn(OutputStream out) {
		this.out = out;
	}

	public static void main(String[] args) throws Exception {
		ControllerStandIn s = new ControllerStandIn(new FileOutputStream(args[0]));
		for (int i = 1; i < args.length; i++) {
			String[] a = args[i].split(":");
			Thermostat[] t = new Thermostat[Integer.parseInt(a[1])];
			for (int j = 0; j < t.length; j++)
				t[j] = new Thermostat();
			s.controllers.put(Integer.parseInt(a[0], 16), t);
		}
		System.out.println("ControllerStandIn on " + args[0] + " " + s.controllers.keySet());
		s.run(new FileInputStream(args[0]));
	}

	static int frameLength(int code) {
		return code >= 0xc0 && code <= 0xd9 ? 54 : 14;
	}

	static int sum(byte[] b, int n) {
		int s = 0;
		for (int i = 0; i < n; i++)
			s += b[i] & 0xff;
		return s & 0xff;
	}

	/** Reads frames, skipping to 0x3A and dropping a start byte whose frame fails the checksum. */
	void run(InputStream in) throws Exception {
		byte[] buf = new byte[256];
		int n = 0;
		while (true) {
			int r = in.read(buf, n, buf.length - n);
			if (r < 0)
				return;
			n += r;
			while (n > 0) {
				int start = 0;
				while (start < n && buf[start] != 0x3a)
					start++;
				System.arraycopy(buf, start, buf, 0, n - start);
				n -= start;
				if (n < 2 || n < frameLength(buf[1] & 0xff))
					break;
				int len = frameLength(buf[1] & 0xff);
				byte[] frame = new byte[len];
				System.arraycopy(buf, 0, frame, 0, len);
				if (sum(frame, len - 1) == (frame[len - 1] & 0xff)) {
					answer(frame);
					System.arraycopy(buf, len, buf, 0, n - len);
					n -= len;
				} else {
					System.out.println("checksum error, dropped");
					System.arraycopy(buf, 1, buf, 0, n - 1);
					n -= 1;
				}
			}
		}
	}

	void answer(byte[] f) throws Exception {
		int code = f[1] & 0xff, addr = (f[2] & 0xff) << 8 | (f[3] & 0xff), ch = f[4] & 0xff;
		Thermostat[] ts = controllers.get(addr);
		if (ts == null)
			return;
		if (code == 0xb4) {
			byte[] data = new byte[8 * ts.length];
			for (int i = 0; i < ts.length; i++) {
				int set = ts[i].settings.get(0xa7)[0] & 0xff;
				boolean heating = ts[i].settings.get(0xa2)[1] != 0;
				int room = set * 10 - 5 - 5 * i, floor = set * 10 + 50;
				data[8 * i] = (byte) set;
				data[8 * i + 1] = (byte) (room / 10);
				data[8 * i + 2] = (byte) (floor / 10);
				data[8 * i + 3] = (byte) ((room % 10) << 4 | floor % 10);
				data[8 * i + 5] = (byte) (heating ? 0x10 : 0);
			}
			reply(code, f, ts.length, data);
			return;
		}
		if (ch < 1 || ch > ts.length)
			return;
		Thermostat t = ts[ch - 1];
		byte[] data = new byte[code >= 0xc0 ? 48 : 8];
		if (code >= 0xa0 && code <= 0xab || code >= 0xc0 && code <= 0xc7) {
			System.arraycopy(f, 5, data, 0, data.length);
			if (code >= 0xc0)
				t.sched[code - 0xc0] = data;
			else
				t.settings.put(code, data);
			t.lastCode = code;
			t.lastResult = 1;
		} else if (code == 0xb2) {
			data[0] = (byte) t.lastCode;
			data[1] = (byte) t.lastResult;
			reply(code, f, ch, data);
		} else if (code >= 0xb0 && code <= 0xbb && t.settings.containsKey(code == 0xb1 ? 0xa4 : code - 0x10)) {
			reply(code, f, ch, t.settings.get(code == 0xb1 ? 0xa4 : code - 0x10));
		} else if (code >= 0xd0 && code <= 0xd7) {
			reply(code, f, ch, t.sched[code - 0xd0]);
		} else if (code == 0xd8 || code == 0xd9) {
			int day = (f[5] & 0xff) >> 4, half = f[5] & 1;
			for (int i = 0; i < 24; i++) {
				data[2 * i] = (byte) (code == 0xd8 ? (i % 2) << 7 | i : 18 + (i + 12 * half) % 5);
				data[2 * i + 1] = (byte) (code == 0xd8 ? 0 : (day + i) % 10);
			}
			reply(code, f, ch, data);
		}
	}

	/** One frame per write, 30 ms after the request and at least 50 ms after the last reply. */
	void reply(int code, byte[] req, int no, byte[] data) throws Exception {
		byte[] b = new byte[6 + data.length];
		b[0] = 0x3a;
		b[1] = (byte) code;
		b[2] = req[2];
		b[3] = req[3];
		b[4] = (byte) no;
		System.arraycopy(data, 0, b, 5, data.length);
		b[b.length - 1] = (byte) sum(b, b.length - 1);
		Thread.sleep(Math.max(30, 50 - (System.currentTimeMillis() - lastReply)));
		out.write(b);
		out.flush();
		lastReply = System.currentTimeMillis();
	}
}
