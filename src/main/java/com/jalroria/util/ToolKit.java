package com.jalroria.util;

import com.jalroria.MvcProperties;
import com.jalroria.directive.Directive;
import com.jalroria.directive.Directive14;
import com.jalroria.directive.Directive54;
import com.jalroria.directive.Directive70;

/** Search-field lookup and the byte-level helpers of the controller protocol (notes/serial.md §2). */
public class ToolKit {
	private static final int SLOT = 70;

	/** The field that runs parallel to the title item, or null when there is none (unknown, missing or ""). */
	public static String getCorresponding(String item, String[] titles, String[] fields) {
		if (item == null || titles == null || fields == null)
			return null;
		for (int i = 0; i < titles.length && i < fields.length; i++)
			if (item.equals(titles[i]))
				return fields[i] == null || fields[i].isEmpty() ? null : fields[i];
		return null;
	}

	/** Two hex digits per byte, upper case, no separator; "" for null. */
	public static String getHexString(byte[] b) {
		if (b == null)
			return "";
		StringBuilder sb = new StringBuilder(b.length * 2);
		for (byte x : b)
			sb.append(String.format("%02X", x & 0xff));
		return sb.toString();
	}

	/** Low byte of the sum of the first len bytes. */
	public static byte getParitySum(byte[] buf, int len) {
		int sum = 0;
		for (int i = 0; i < len && i < buf.length; i++)
			sum += buf[i] & 0xff;
		return (byte) sum;
	}

	/** Expected length of the frame whose header is in buf: B4 reply 6+8n (at most 70), C0..D9 54, else 14. */
	public static int getDueLen(byte[] buf) {
		if (buf == null || buf.length < 5)
			return 14;
		int code = buf[1] & 0xff;
		if (code == 0xb4)
			return Math.max(14, Math.min(SLOT, 6 + 8 * (buf[4] & 0xff)));
		if (code >= 0xc0 && code <= 0xd9)
			return 0x36;
		return 14;
	}

	/**
	 * Decodes the frame at the start of buf (a whole receive slot or one frame) for the port portName: 0xB4 →
	 * Directive70, 0xA0..0xBB → Directive14, 0xC0..0xD9 → Directive54. Null when the frame is not recognised or
	 * its parse failed.
	 */
	public static Directive getDirectiveFromBuffer(byte[] buf, String portName) {
		if (buf == null || buf.length < 6 || buf[0] != 0x3a)
			return null;
		int code = buf[1] & 0xff;
		try {
			Directive d;
			if (code == 0xb4)
				d = new Directive70(portName);
			else if (code >= 0xa0 && code <= 0xbb)
				d = new Directive14(portName);
			else if (code >= 0xc0 && code <= 0xd9)
				d = new Directive54(portName);
			else {
				MvcProperties.write("ToolKit: unknown directive code", Integer.toHexString(code));
				return null;
			}
			return d.parse(buf) == null ? null : d;
		} catch (Exception e) {
			MvcProperties.write("ToolKit: parse failed " + portName, e);
			return null;
		}
	}
}
