package com.jalroria;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.ImageIcon;

/**
 * The program's settings, loaded from {@code mvc.properties} in the working directory by the static initializer
 * (no GUI or session needed; every missing key falls back to a working default), written back by {@link #store()},
 * plus the log ({@link #write(Object...)}) and a few byte/date/money helpers.
 */
public class MvcProperties {
	public static final String FILE = "mvc.properties";

	public static String url, user, password, dbDriverName;
	/** address of the server; the workstation listens on port+1, the server on port */
	public static String host, hostName, hostIP;
	public static int port;
	/** serial fallback when a port has no entry in SerialPortSetting.mapPortSetting */
	public static int btSpeed, dataBits, stopBit, parity;
	public static String iconPath, imagePath, imageSplash;
	public static Color[] colors = new Color[2];
	public static int top, left, width, height;
	/** tariffs: [0] 谷, [1] 平, [2] 峰 */
	public static float[] fees = new float[3];
	public static String pathMySQL;
	/** province list: "province:city,city;province:city..." (see initParam) */
	public static String province;
	public static int refreshLapse, checkLapse, netRefreshLapse;
	public static String logFile;
	/** runtime state: days back for the D8/D9 queries (0..15) */
	public static int day = 0;
	/** outdoor temperature text shown in the status bar (set by the 室外温度设置 menu item) */
	public static String outDoor = "";
	public static final String outDoorTitle = "室外温度设置";

	public static ImageIcon imageIconRefresh, imageIconExport, imageIconSearch, imageIconSetting, imageIconCompute,
			imageIconInsert, imageIconDelete, imageIconUpdate, imageIconImport;

	private static final Properties props = new Properties();
	/** the settings' own values of imagePath/imageSplash, and what they resolved to */
	private static String rawImagePath, rawImageSplash, resolvedImagePath, resolvedImageSplash;

	static {
		try (InputStream in = new FileInputStream(FILE)) {
			props.load(new java.io.InputStreamReader(in, "UTF-8"));
		} catch (Exception e) {
			System.out.println("MvcProperties: " + FILE + " not read (" + e + "), using defaults");
		}
		url = get("url", "jdbc:mariadb://127.0.0.1:3306/temcon?characterEncoding=utf8");
		user = get("user", "heat");
		password = get("password", "heat");
		dbDriverName = get("dbDriverName", "org.mariadb.jdbc.Driver");
		host = get("host", "127.0.0.1");
		hostName = get("hostName", "服务器");
		hostIP = get("hostIP", host);
		port = getInt("port", 9700);
		btSpeed = getInt("btSpeed", 9600);
		dataBits = getInt("dataBits", 8);
		stopBit = getInt("stopBit", 1);
		parity = getInt("parity", 0);
		iconPath = get("iconPath", "images/icons");
		rawImagePath = get("imagePath", "images/login.png");
		rawImageSplash = get("imageSplash", "images/splash.png");
		imagePath = resolvedImagePath = resolve(rawImagePath, "images/login.png");
		imageSplash = resolvedImageSplash = resolve(rawImageSplash, "images/splash.png");
		colors[0] = getColor("color1", new Color(0xFFFFFF));
		colors[1] = getColor("color2", new Color(0xE8F0FF));
		top = getInt("top", 0);
		left = getInt("left", 0);
		width = getInt("width", 1024);
		height = getInt("height", 768);
		fees[0] = getFloat("fee0", 0.3f);
		fees[1] = getFloat("fee1", 0.5f);
		fees[2] = getFloat("fee2", 0.8f);
		pathMySQL = get("pathMySQL", "/usr/bin");
		province = get("province", "北京:北京;河北:石家庄,唐山,保定;辽宁:沈阳,大连;吉林:长春,吉林");
		refreshLapse = Math.max(100, getInt("refreshLapse", 5000));
		checkLapse = Math.max(100, getInt("checkLapse", 10000));
		netRefreshLapse = Math.max(100, getInt("netRefreshLapse", 5000));
		logFile = get("logFile", "mvc.log");
		imageIconRefresh = icon("refresh.png");
		imageIconExport = icon("export.png");
		imageIconSearch = icon("search.png");
		imageIconSetting = icon("setting.png");
		imageIconCompute = icon("compute.png");
		imageIconInsert = icon("insert.png");
		imageIconDelete = icon("delete.png");
		imageIconUpdate = icon("update.png");
		imageIconImport = icon("import.png");
	}

	private static String get(String key, String def) {
		String v = props.getProperty(key);
		return v == null || v.trim().isEmpty() ? def : v.trim();
	}

	private static int getInt(String key, int def) {
		try {
			return Integer.parseInt(get(key, "" + def));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	private static float getFloat(String key, float def) {
		try {
			return Float.parseFloat(get(key, "" + def));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	private static Color getColor(String key, Color def) {
		try {
			String v = get(key, null);
			return v == null ? def : Color.decode(v);
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** An existing file path for an image: the setting if that file exists, else the bundled resource copied out. */
	private static String resolve(String path, String resource) {
		if (new File(path).isFile())
			return path;
		try (InputStream in = MvcProperties.class.getClassLoader().getResourceAsStream(resource)) {
			if (in == null)
				return path;
			File f = File.createTempFile("mvc", resource.substring(resource.lastIndexOf('.')));
			f.deleteOnExit();
			Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
			return f.getAbsolutePath();
		} catch (Exception e) {
			write("image " + path, e);
			return path;
		}
	}

	/** iconPath/name if that file exists, else the bundled images/icons/name. */
	private static ImageIcon icon(String name) {
		File f = new File(iconPath, name);
		if (f.isFile())
			return new ImageIcon(f.getPath());
		URL u = MvcProperties.class.getClassLoader().getResource("images/icons/" + name);
		return u != null ? new ImageIcon(u) : new ImageIcon(f.getPath());
	}

	/** Writes the file-backed settings back to {@code mvc.properties} in the working directory. */
	public static void store() throws Exception {
		props.setProperty("url", url);
		props.setProperty("user", user);
		props.setProperty("password", password);
		props.setProperty("dbDriverName", dbDriverName);
		props.setProperty("host", host);
		props.setProperty("hostName", hostName);
		props.setProperty("hostIP", hostIP);
		props.setProperty("port", "" + port);
		props.setProperty("btSpeed", "" + btSpeed);
		props.setProperty("dataBits", "" + dataBits);
		props.setProperty("stopBit", "" + stopBit);
		props.setProperty("parity", "" + parity);
		props.setProperty("iconPath", iconPath);
		props.setProperty("imagePath", imagePath.equals(resolvedImagePath) ? rawImagePath : imagePath);
		props.setProperty("imageSplash", imageSplash.equals(resolvedImageSplash) ? rawImageSplash : imageSplash);
		for (int i = 0; i < colors.length; i++)
			if (colors[i] != null)
				props.setProperty("color" + (i + 1), String.format("#%06X", colors[i].getRGB() & 0xFFFFFF));
		props.setProperty("top", "" + top);
		props.setProperty("left", "" + left);
		props.setProperty("width", "" + width);
		props.setProperty("height", "" + height);
		for (int i = 0; i < fees.length; i++)
			props.setProperty("fee" + i, "" + fees[i]);
		props.setProperty("pathMySQL", pathMySQL);
		props.setProperty("province", province);
		props.setProperty("refreshLapse", "" + refreshLapse);
		props.setProperty("checkLapse", "" + checkLapse);
		props.setProperty("netRefreshLapse", "" + netRefreshLapse);
		props.setProperty("logFile", logFile);
		try (OutputStream out = new FileOutputStream(FILE)) {
			props.store(new java.io.OutputStreamWriter(out, "UTF-8"), "heating control settings");
		}
	}

	/**
	 * Appends one timestamped line (the parts separated by blanks, stack traces of Throwables after it) to the log
	 * file and prints it to stdout. Covers every write(...) shape of the code. Never throws.
	 */
	public static void write(Object... parts) {
		try {
			StringBuilder sb = new StringBuilder(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()));
			List<Throwable> traces = new ArrayList<Throwable>();
			for (Object o : parts == null ? new Object[] { null } : parts) {
				sb.append(' ').append(o instanceof Object[] ? Arrays.deepToString((Object[]) o) : String.valueOf(o));
				if (o instanceof Throwable)
					traces.add((Throwable) o);
			}
			for (Throwable t : traces) {
				StringWriter sw = new StringWriter();
				t.printStackTrace(new PrintWriter(sw));
				sb.append(System.lineSeparator()).append(sw.toString().trim());
			}
			String line = sb.toString();
			System.out.println(line);
			synchronized (MvcProperties.class) {
				try (FileWriter fw = new FileWriter(logFile == null ? "mvc.log" : logFile, true)) {
					fw.write(line + System.lineSeparator());
				}
			}
		} catch (Throwable t) {
			// logging must never disturb the caller
		}
	}

	/** The serial-port log: the same as {@link #write(Object...)}. */
	public static void toLog(Object... parts) {
		write(parts);
	}

	public static byte getHiBYTE(int x) {
		return (byte) ((x >> 8) & 0xff);
	}

	public static byte getLowBYTE(int x) {
		return (byte) (x & 0xff);
	}

	public static int getIntFromBytes(byte h, byte l) {
		return ((h & 0xff) << 8) | (l & 0xff);
	}

	/** 00:00:00.000 of the day after d, so that an end day is included in a range. */
	public static Date getNextDayBegin(Date d) {
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		c.add(Calendar.DAY_OF_MONTH, 1);
		return c.getTime();
	}

	/** Money with two decimals. */
	public static String toStr(float f) {
		return new DecimalFormat("0.00").format(f);
	}

	public static String getOutDoor() {
		return outDoor;
	}

	/** Province → cities from "province:city,city;province:city..." (never empty). */
	public static Map<String, List<String>> initParam(String s) {
		Map<String, List<String>> map = new LinkedHashMap<String, List<String>>();
		for (String entry : (s == null ? "" : s).split(";")) {
			String[] pc = entry.split(":", 2);
			if (pc[0].trim().isEmpty())
				continue;
			List<String> cities = new ArrayList<String>();
			for (String c : (pc.length > 1 ? pc[1] : pc[0]).split(","))
				if (!c.trim().isEmpty())
					cities.add(c.trim());
			map.put(pc[0].trim(), cities);
		}
		if (map.isEmpty())
			map.put("北京", new ArrayList<String>(Arrays.asList("北京")));
		return map;
	}
}
