/*
 * Holds one serial port's line settings (speed, data bits, stop bit, parity, user and timing
 * limits) and, in a static map keyed by port name, the whole table of settings shared by the
 * program. The table is filled once when the class loads, either from the server or from an Excel
 * import, chosen by the logged-in user's type. So the session user must exist before this class is
 * first used. Label arrays turn stored codes into display text and back, and getSerialPorts lists
 * the table's keys.
 */
package com.jalroria.serialPort.data;

import com.jalroria.center.ClientCenter;
import com.jalroria.center.CommandMapPortSetting;
import com.jalroria.excel.ExcelSerialPort;
import com.jalroria.user.AuthSession;
import com.jalroria.user.domObject.User;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedMap;

public class SerialPortSetting implements Serializable {

	private String name;// 名称
	private int speed = 9600;// 波特率
	private int stopBit = 1;// 停止位

	private int dataBits = 8;// 数据位，一般为8
	/**
	 * The value is an index into parities.
	 */
	private int parity = 0;// 校验方式 0 NONE
	// 1 ODD
	// 2 EVEN
	private int userConCount = 1;// 用户连接上限，默认为1
	private int writeLapse = 1000;// 写指令时间间隔,单位 毫秒
	private int writeLapseSet = 0;// 可配置时间间隔
	/**
	 * The value is an index into states.
	 */
	private int state;// 0 使用中 1 未连接
	private int priority = 255;// 优先级
	public static String states[] = { "使用中", "未连接" };
	public static String parities[] = { "无", "奇校验", "偶校验" };
	public static String stopBits[] = { "1", "0" };

	// 静态成员 串口设置表
	static public SortedMap<String, SerialPortSetting> mapPortSetting;
	static {

		// This runs when the class loads, so the session user has to be set by then.
		User user = AuthSession.getInstance().getUser();
		// 类型 3 的用户从服务器读取串口设置，其余从 Excel 导入
		if (user.getType() == 3) {
			CommandMapPortSetting comMap = new CommandMapPortSetting();
			Object obj;
			try {
				// Sends a request and reads the reply. If the reply is of another type or either
				// call throws, mapPortSetting stays null.
				ClientCenter.getInstance().write(comMap);
				obj = ClientCenter.getInstance().read();
				if (obj instanceof CommandMapPortSetting) {
					comMap = (CommandMapPortSetting) obj;
					mapPortSetting = comMap.getMap();
					System.out
							.println("SerialPortSetting:static:mapPortSetting:"
									+ mapPortSetting.toString());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {

			mapPortSetting = ExcelSerialPort.importSerialPortSetting();
			System.out.println("SerialPortSetting:static:" + mapPortSetting);
		}

	}

	public SerialPortSetting(String name) {
		this.name = name;
	}

	/**
	 * Gives the name, then speed, data bits, stop bit and parity code. With the defaults, a port
	 * named COM1 gives "COM1:9600,8,1,0".
	 */
	public String toString() {
		return name + ":" + speed + "," + dataBits + "," + stopBit + ","
				+ parity;
	}

	/**
	 * Two settings are equal when their names match, whatever their other values.
	 */
	public boolean equals(Object obj) {
		if (obj instanceof SerialPortSetting) {
			return this.name.equals(((SerialPortSetting) obj).name);
		} else
			return false;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getSpeed() {
		return speed;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public int getStopBit() {
		return stopBit;
	}

	public void setStopBit(int stopBit) {
		this.stopBit = stopBit;
	}

	public int getDataBits() {
		return dataBits;
	}

	public void setDataBits(int dataBits) {
		this.dataBits = dataBits;
	}

	public int getParity() {
		return parity;
	}

	public void setParity(int parity) {
		this.parity = parity;
	}

	/**
	 * Maps a parity label back to its code by its position in parities. Any label not found, null
	 * included, yields 0: "奇校验" gives 1 and "xyz" gives 0.
	 */
	public static int getParity(String s) {
		int p = 0;
		for (int i = 0; i < parities.length; i++) {
			if (parities[i].equals(s)) {
				p = i;
				break;
			}
		}
		return p;
	}

	public int getWriteLapse() {
		return writeLapse;
	}

	public void setWriteLapse(int writeLapse) {
		this.writeLapse = writeLapse;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public static String[] getStates() {
		return states;
	}

	public static void setStates(String[] states) {
		SerialPortSetting.states = states;
	}

	public static String[] getParities() {
		return parities;
	}

	public static void setParities(String[] parities) {
		SerialPortSetting.parities = parities;
	}

	public static String[] getStopBits() {
		return stopBits;
	}

	public static void setStopBits(String[] stopBits) {
		SerialPortSetting.stopBits = stopBits;
	}

	public int getWriteLapseSet() {
		return writeLapseSet;
	}

	public void setWriteLapseSet(int writeLapseSet) {
		this.writeLapseSet = writeLapseSet;
	}

	public int getUserConCount() {
		return userConCount;
	}

	public void setUserConCount(int userConCount) {
		this.userConCount = userConCount;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	/**
	 * Copies the table's keys into an array in the sorted map's key order, so keys COM2 and COM1
	 * come back as COM1, COM2.
	 */
	public static String[] getSerialPorts() {
		Set set = SerialPortSetting.mapPortSetting.keySet();
		String[] tName = new String[set.size()];
		Iterator it = set.iterator();
		int i = 0;
		while (it.hasNext()) {
			String key = (String) it.next();
			tName[i++] = key;
		}
		System.out.println("SerialPortSetting:getSerialPorts:"
				+ SerialPortSetting.mapPortSetting);
		return tName;
	}

}
