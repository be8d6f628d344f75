/*
 * A 14-byte controller frame with eight data bytes, plus static tables describing each
 * configurable setting. The tables are parallel, one row per setting: name, set code and field
 * labels; field widths; defaults; query code. parse verifies a received frame's checksum and then
 * either routes a 0xb2 reply to the serial port's audit and BrokerServer or writes queried values
 * into the matching settings panel. valid range-checks set frames by code.
 */
package com.jalroria.directive;

import com.jalroria.MvcProperties;
import com.jalroria.TempretureController.ModelDBImplTemCon;
import com.jalroria.TempretureControllerLog.data.TemConLog;
import com.jalroria.TempretureControllerLog.gui.PanelTemConfig;
import com.jalroria.client.BrokerServer;
import com.jalroria.client.Main;
import com.jalroria.historyTem.ViewHistoryTempImpl;
import com.jalroria.serialPort.RXTXPort;
import com.jalroria.serialPort.SerialPortPoolManager;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class Directive14 extends Directive {

	// 二进制码对应指令名的映射表
	public static Object[][] setTitles = {
			{ "输出时长", 0xa0, "小时数(0-9999)", "分钟(0-59)" },
			{
					"校准时间",
					0xa1,
					new String[] { "7:周日", "1:周一", "2:周二", "3:周三", "4:周四",
							"5:周五", "6:周六" }, "小时(0-23)", "分钟(0-59)",
					"年(0-9999)", "月(1-12)", "日(1-31)", "秒(0-59)" },
			{ "按键状态", 0xa2, new String[] { "0:解锁", "1:上锁" },
					new String[] { "0:关机", "1:开机", "2:关屏" },
					new String[] { "0:无清键操作标志", "1:清键操作标志" } },
			{ "优先级", 0xa3, "优先级(0-200)" },
			{ "运行模式", 0xa4, new String[] { "0:联网", "1:单机" } },
			{ "温配值", 0xa5, "温校[-9,9]", "温度上限(≤85)", "温度下限(≥2)",
					"温控容差[0,10]", "防冻温设[4,15]", "过热温度[5,85]", "过热容差[0,10]" },
			{ "工作模式", 0xa6, new String[] { "1:定程", "2:非程", "3:日程", "4:周程",
					"5:防冻" } }, { "非程温度", 0xa7, "非程温设" },
			{ "权限密码", 0xa9, "密码(0-9999)" }, { "强制启动", 0xaa, new String[] {
					"0:停止", "1:启动" }, "启动时间(1-250)" }, { "保护电缆", 0xab,
					"最大启动时长(1-200分钟)", "停止时长(1-200)", "半波时长(1-30)" } };

	// 各项设置中每个字段所占的字节数
	public static Integer[][] byteLen = { { 2, 1 },
			{ 1, 1, 1, 2, 1, 1, 1 }, { 1, 1, 1 }, { 1 }, { 1 },
			{ 1, 1, 1, 1, 1, 1, 1 }, { 1 }, { 1 }, { 2 }, { 1, 1 },
			{ 1, 1, 1 } };

	// 各项设置的设置方式标志
	public static boolean[] settingMode = { false, false, false, true, true,
			false, false, false, true, true, true };

	// 各项设置对应的初始默认值
	public static Object[][] defaultValues = new Object[][] { { "0100", "00" },
			{ 0, "0", "0", "2010", "1", "1", "0" }, { 0, 1, 0 }, { 2 }, { 1 },
			{ -2, 40, 6, 5, 5, 40, 6 }, { 1 }, { 16 }, { "1234" }, { 1, 30 },
			{ 30, 30, 10 } };
	// 各项设置查询对应的值，其中第一个值是0x指令码
	public static Object[][] inqDirective = new Object[][] {
			{ 0xb0 }, { 0 }, { 0 }, { 0xb3 }, { 0xb1 },
			{ 0xb5 }, { 0 }, { 0xb7 },
			{ 0xb9 }, { 0xba }, { 0xbb } };

	/**
	 * Keys are the setting name (its setTitles row) and the name plus Val, Inq and ByteNum; rows
	 * are stored by reference, so later changes to defaultValues show through.
	 */
	public static Map<String, Object[]> mapSetTitles;
	static {
		mapSetTitles = new HashMap<String, Object[]>();
		// The tables read here must keep the same row order and at least as many rows as
		// setTitles.
		for (int i = 0; i < Directive14.setTitles.length; i++) {
			mapSetTitles.put((String) Directive14.setTitles[i][0],
					Directive14.setTitles[i]);
			mapSetTitles.put(Directive14.setTitles[i][0] + "Val",
					Directive14.defaultValues[i]);
			mapSetTitles.put(Directive14.setTitles[i][0] + "Inq",
					Directive14.inqDirective[i]);
			mapSetTitles.put(Directive14.setTitles[i][0] + "ByteNum",
					Directive14.byteLen[i]);

		}
	}

	public static int getByteNum(String name) {
		int sum = 0;
		// An unknown name gives null here, and the loop then throws NullPointerException.
		Integer[] ii = (Integer[]) mapSetTitles.get(name + "ByteNum");
		// Adds the field widths; e.g. the 0xa1 row 1,1,1,2,1,1,1 gives 8, the whole data area.
		for (int i = 0; i < ii.length; i++) {
			sum += ii[i];
		}
		return sum;
	}

	public static int getByteNum(int no) {
		int sum = 0;
		Integer[] ii = Directive14.byteLen[no];
		for (int i = 0; i < ii.length; i++) {
			sum += ii[i];
		}
		return sum;
	}

	public static void initPanel() {
		// Gives each setting's panel the controller address list from ModelDBImplTemCon.
		for (int i = 0; i < setTitles.length; i++) {
			PanelTemConfig panel = (PanelTemConfig) Main.gui
					.getPanel((String) setTitles[i][0]);
			panel.setTemConAddrCodes(ModelDBImplTemCon.getInstance()
					.toTemConString().toArray());
		}
	}

	public static void correctDefaultValues() {
		Calendar cal = Calendar.getInstance();
		// DAY_OF_WEEK counts Sunday as 1, so Sunday becomes 0 and Saturday 6; MONTH is zero-based,
		// hence the +1.
		defaultValues[1][0] = (cal.get(Calendar.DAY_OF_WEEK) - 1) % 7;
		defaultValues[1][1] = cal.get(Calendar.HOUR_OF_DAY);
		defaultValues[1][2] = cal.get(Calendar.MINUTE);
		defaultValues[1][3] = cal.get(Calendar.YEAR);
		defaultValues[1][4] = cal.get(Calendar.MONTH) + 1;
		defaultValues[1][5] = cal.get(Calendar.DATE);
		defaultValues[1][6] = cal.get(Calendar.SECOND);
	}

	@Override
	public String getName() {
		for (Object[] obj : Directive14.setTitles) {
			// Only set codes are in the table, so query and 0xb2 frames return null.
			if ((Integer) obj[1] == (super.directiveCode & 0xff)) {
				return (String) obj[0];
			}
		}
		return null;
	}

	public Directive14() {
		super();
		// 14 bytes minus the six header and checksum bytes leaves eight data bytes.
		this.len = 14;
		this.data = new byte[this.len - 6];
	}

	public Directive14(String port) {
		super(port);
		this.len = 14;
		this.data = new byte[this.len - 6];
	}

	@Override
	public Object parse(byte[] buf) throws Exception {
		int i = 0;
		// beginCode is static, so this also changes the start byte that every Directive writes.
		beginCode = buf[i];
		directiveCode = buf[i + 1];
		addrH = buf[i + 2];
		addrL = buf[i + 3];
		no = buf[i + 4];
		this.paritySum = buf[i + this.len - 1];
		for (int j = 5; j < this.len - 1; j++) {
			data[j - 5] = buf[j];
		}
		System.out.println("Directive14:parse:Received Directive14:"
				+ this.toString());
		// A bad checksum yields null and leaves panels untouched.
		if (!check()) {
			return null;
		}
		// 查询数据
		String title = null;
		switch (this.directiveCode & 0xff) {
		case 0xb0:
			title = "输出时长";
			break;
		case 0xb1:
			title = "运行模式";
			break;
		case 0xb2:
			// data[1] indexes TemConLog.results; the frame goes to the port's audit if that port
			// is registered, then to BrokerServer, and the method returns before any panel is
			// touched.
			Main.gui.showStatus(this.toString() + TemConLog.results[data[1]]);
			RXTXPort port = SerialPortPoolManager.getInstance().get(this.port);

			if (port != null) {
				port.waitAudit.processByRead(this);
			}
			BrokerServer.continueServer(this);
			return this;
		case 0xbb:
			title = "保护电缆";
			break;
		case 0xb5:
			title = "温配值";
			break;
		case 0xb3:
			title = "优先级";
			break;
		case 0xb7:
			title = "非程温度";
			break;
		case 0xb9:
			title = "权限密码";
			break;
		case 0xba:
			title = "强制启动";
			break;
		}
		if (title != null) {
			Main.gui.showStatus("" + title + "查询"
					+ TemConLog.results[1]);
		}
		PanelTemConfig panel = null;
		// A visible history dialog receives the values instead of the panel named by title.
		if (ViewHistoryTempImpl.dialog != null
				&& ViewHistoryTempImpl.dialog.isVisible()) {// 更改历史参数
			panel = (PanelTemConfig) ViewHistoryTempImpl.dialog.getPanel();
		} else {
			try {
				panel = (PanelTemConfig) Main.gui.getPanel(title);
			} catch (Exception e) {
				MvcProperties.write("Directive14:parse:", e);
			}
		}
		// The panel's number selects its byteLen row, so each field is read at its own offset.
		Integer[] len = Directive14.byteLen[panel.getNo()];
		for (int k = 0; k < len.length; k++) {
			panel.setByte(k, getObjectByIndex(k, this.data, len));
		}
		BrokerServer.continueServer(this);
		Main.gui.progressEnd();
		return this;
	}

	public static int getObjectByIndex(int j, byte[] data, Integer[] byteLen) {
		int i = 0;
		int num = 0;
		// Adds the widths of the fields before j to get field j's offset; an index at or past the
		// row length leaves the offset at 0.
		while (j < byteLen.length && i < j) {
			num += byteLen[i];
			i++;
		}
		// Two-byte fields hold two base-100 digits; e.g. bytes 20 and 10 decode to 2010.
		if (i < byteLen.length && byteLen[i] == 2) {
			return (data[num] & 0xff) * 100 + (data[num + 1] & 0xff);
		} else {
			return data[num] & 0xff;
		}
	}

	@Override
	public boolean valid() {
		// The cases compare signed bytes: where no & 0xff is applied, a byte of 0x80 or more is
		// negative and fails a >= 0 test. Two-byte fields are checked one byte at a time, each
		// 0–99.
		switch (this.directiveCode) {
		case (byte) 0xa0:
			if (this.data[0] >= 0 && this.data[0] <= 99 && this.data[1] >= 0
					&& this.data[1] <= 99 && this.data[2] >= 0
					&& this.data[2] <= 59) {
				return true;
			} else {
				return false;
			}
		case (byte) 0xa1:
			// data[3] and data[4] are the two halves of the year; data[0] is not checked.
			if ((this.data[1]) >= 0 && (this.data[1]) <= 23
					&& (this.data[2]) >= 0 && (this.data[2]) <= 59
					&& (this.data[3]) >= 0 && (this.data[3]) <= 99
					&& (this.data[4]) >= 0 && (this.data[4]) <= 99
					&& (this.data[5]) >= 1 && (this.data[5]) <= 12
					&& (this.data[6]) >= 1 && (this.data[6]) <= 31
					&& (this.data[7]) >= 0 && (this.data[7]) <= 59) {
				return true;
			} else {
				return false;
			}
		case (byte) 0xa3:
			// After masking the lower bound always holds, so only the upper limit of 200 matters.
			if ((this.data[0] & 0xff) >= 0 && (this.data[0] & 0xff) <= 200) {
				return true;
			} else {
				return false;
			}
		case (byte) 0xa5:
			// data[0] may be negative, from -9 to 9; data[1] and data[2] have only one bound each.
			if (this.data[0] >= -9 && this.data[0] <= 9 && this.data[1] <= 85
					&& this.data[2] >= 2 && this.data[3] <= 10
					&& this.data[3] >= 0 && this.data[4] >= 4
					&& this.data[4] <= 15 && this.data[5] <= 85
					&& this.data[5] >= 5 && this.data[6] >= 0
					&& this.data[6] <= 10) {
				return true;
			} else {
				return false;
			}
		case (byte) 0xa9:
			if (this.data[0] >= 0 && this.data[0] <= 99 && this.data[1] >= 0
					&& this.data[1] <= 99) {
				return true;
			} else {
				return false;
			}
		case (byte) 0xaa:
			if ((this.data[1] & 0xff) >= 0 && (this.data[1] & 0xff) <= 250) {
				return true;
			} else {
				return false;
			}
		case (byte) 0xab:
			if (((this.data[0] & 0xff) >= 1)
					& (this.data[0] & 0xff) <= 200 & (this.data[1] & 0xff) >= 1
					& (this.data[1] & 0xff) <= 200 & this.data[2] >= 1
					& this.data[2] <= 30) {
				return true;
			} else {
				return false;
			}

		// Codes without a case, including 0xa2, 0xa4, 0xa6 and 0xa7, are always accepted.
		default:
			return true;
		}
	}
}
