/*
 * Holds one thermostat reading as a serializable, cloneable row keyed by controller address code
 * and thermostat number, together with static column titles, field names and nibble description
 * tables that share one column index. One copy overload fills the measured part from another
 * reading and the other fills the installation part from a controller record. reset clears a row
 * for reuse as a search template. Equality and hashing use only the two key fields, while
 * compareTo also orders by time, so a sorted collection can hold several readings of one
 * thermostat that a hash set would treat as one.
 */
package com.jalroria.historyTem.data;

import com.jalroria.TempretureController.data.TempretureController;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.Date;

/**
 * One reading of one thermostat: controller address code plus thermostat number. Status bytes
 * data4..7 are read by nibbles.
 */
public class HistoryTem implements Serializable, Cloneable, Comparable<HistoryTem> {
	/**
	 * Key part one; also printed in hex by toString.
	 */
	private int temConAddrCode; // 温控器地址
	private int temConName; // 温控器编号
	private String temConAddr1 = ""; // 物理地址
	private String temConAddr2 = ""; // 逻辑地址
	private String temConAddr3 = ""; // 区域定义
	private String setAddr = ""; // 操作对象编号
	/**
	 * Filled only from a controller record by copy(TempretureController).
	 */
	private short powers;
	private float temSet; // 设定温度
	private float temRoom; // 室内温度
	private float temfloor; // 采集温度
	/**
	 * data4..data7 keep a status byte each, two nibbles read separately by the H4 and L4 getters
	 * below.
	 */
	private int data4;
	private int data5;
	private int data6;
	private int data7;
	private Date date;
	/**
	 * Not touched by either copy overload or by reset, so a row keeps its colour option across
	 * updates.
	 */
	private byte colorOption;

	/**
	 * 19 titles, one per column; fields and desc use the same column index.
	 */
	public static String[] titles = { "温控器地址", "温控器编号", "物理地址", "逻辑地址",
			"区域定义", "操作对象编号", "设定温度", "室内温度", "采集温度", "运行状态", "设备状态",
			"操作对象状态", "设备模式", "报警状态", "设置状态", "开机状态", "控制类型", "缴费状态", "时间" };

	/**
	 * Column names for the 19 columns; null marks a column with no named field, and only columns
	 * 0, 1, 6, 7, 8 and 18 have one.
	 */
	public static String[] fields = { "TemConAddr", "TemConName", null, null, null,
			null, "Temperature0", "Temperature1", "Temperature2", null, null, null,
			null, null, null, null, null, null, "B4Time" };

	/**
	 * Rows 9..16 name the nibble values of the status columns, each padded to 16 entries.
	 */
	public static String[][] desc = { null, null, null, null, null, null, null,
			null, null,
			pad("", "定程", "非程", "日程", "周程", "防冻"), // 运行状态 data4 H4
			pad("关机", "开机", "关屏"), // 设备状态 data4 L4
			pad("启动", "未启", "过热"), // 操作对象状态 data5 H4
			pad("键开放", "键锁定", "调试", "复位"), // 设备模式 data6 H4
			pad("正常", "内探头短", "内探头开", "外探头短", "外探头开"), // 报警状态 data5 L4
			pad("键无操作", "一般操作", "后台设定"), // 设置状态 data6 L4
			pad("允许启动", "不允许启动"), // 开机状态 data7 H4
			pad("单机", "联网") }; // 控制类型 data7 L4

	/**
	 * Indexed by the price period type: 0 谷, 1 平, 2 峰, 3 none.
	 */
	public static String[] timeDef = { "谷时", "平时", "峰时", "非规定时段" };

	/**
	 * Always returns 16 entries so any nibble value 0..15 is a valid index, and unused slots hold
	 * "" rather than null. For example, pad("单机", "联网") gives "单机" at 0, "联网" at 1, and "" at
	 * 2..15.
	 */
	private static String[] pad(String... s) {
		String[] r = new String[16];
		for (int i = 0; i < r.length; i++)
			r[i] = i < s.length ? s[i] : "";
		return r;
	}

	public HistoryTem() {
	}

	/**
	 * Copies the measured part of a reading onto this row.
	 */
	public void copy(HistoryTem src) {
		// Leaves the key fields, the installation strings, powers and colorOption as they are; the
		// Date reference is shared, not copied.
		temSet = src.temSet;
		temRoom = src.temRoom;
		temfloor = src.temfloor;
		data4 = src.data4;
		data5 = src.data5;
		data6 = src.data6;
		data7 = src.data7;
		date = src.date;
	}

	/**
	 * Copies the installation data of a controller onto this row.
	 */
	public void copy(TempretureController tc) {
		// Takes the four address strings and powers from the controller record; the key fields and
		// the measured values stay unchanged.
		temConAddr1 = tc.getTemConAddr1();
		temConAddr2 = tc.getTemConAddr2();
		temConAddr3 = tc.getTemConAddr3();
		setAddr = tc.getSetAddr();
		powers = tc.getPowers();
	}

	/**
	 * Clears the search template.
	 */
	public void reset() {
		temConAddrCode = temConName = 0;
		temConAddr1 = temConAddr2 = temConAddr3 = setAddr = "";
		powers = 0;
		temSet = temRoom = temfloor = 0;
		data4 = data5 = data6 = data7 = 0;
		// colorOption is left as it was.
		date = null;
	}

	@Override
	public HistoryTem clone() {
		try {
			// Object.clone gives a shallow copy: the strings and the Date object are shared with
			// the original. The class implements Cloneable, so the catch is not reached.
			return (HistoryTem) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e);
		}
	}

	public boolean equals(Object o) {
		// Only address code and thermostat number count, so two readings of one thermostat at
		// different times are equal here.
		return o instanceof HistoryTem
				&& temConAddrCode == ((HistoryTem) o).temConAddrCode
				&& temConName == ((HistoryTem) o).temConName;
	}

	public int hashCode() {
		// Built from the same two fields as equals, so equal rows hash alike. For example, code
		// 0x12 and number 3 give 18 * 256 + 3 = 4611.
		return temConAddrCode * 256 + temConName;
	}

	/**
	 * Orders by address code, thermostat number, then time (a missing time first).
	 */
	public int compareTo(HistoryTem o) {
		// Explicit comparisons rather than subtraction avoid int overflow on large or negative
		// codes.
		if (temConAddrCode != o.temConAddrCode)
			return temConAddrCode < o.temConAddrCode ? -1 : 1;
		if (temConName != o.temConName)
			return temConName < o.temConName ? -1 : 1;
		// Both null gives 0, and a null date sorts before any set date. Two readings of one
		// thermostat with different times compare unequal here even though equals calls them
		// equal.
		if (date == null || o.date == null)
			return date == o.date ? 0 : (date == null ? -1 : 1);
		return date.compareTo(o.date);
	}

	public String toString() {
		// For example, address 0x1A and thermostat 3 start the text as "1a:3,". The time is
		// formatted with the default locale, or left empty when no date is set.
		return Integer.toHexString(temConAddrCode) + ":" + temConName + ","
				+ temSet + "," + temRoom + "," + temfloor + "," + data4 + ","
				+ data5 + "," + data6 + "," + data7 + ","
				+ (date == null ? "" : DateFormat.getDateTimeInstance().format(date));
	}

	public int getTemConAddrCode() {
		return temConAddrCode;
	}

	public void setTemConAddrCode(int temConAddrCode) {
		this.temConAddrCode = temConAddrCode;
	}

	public int getTemConName() {
		return temConName;
	}

	public void setTemConName(int temConName) {
		this.temConName = temConName;
	}

	public String getTemConAddr1() {
		return temConAddr1;
	}

	public void setTemConAddr1(String temConAddr1) {
		this.temConAddr1 = temConAddr1;
	}

	public String getTemConAddr2() {
		return temConAddr2;
	}

	public void setTemConAddr2(String temConAddr2) {
		this.temConAddr2 = temConAddr2;
	}

	public String getTemConAddr3() {
		return temConAddr3;
	}

	public void setTemConAddr3(String temConAddr3) {
		this.temConAddr3 = temConAddr3;
	}

	public String getSetAddr() {
		return setAddr;
	}

	public void setSetAddr(String setAddr) {
		this.setAddr = setAddr;
	}

	public short getPowers() {
		return powers;
	}

	public void setPowers(short powers) {
		this.powers = powers;
	}

	public float getTemSet() {
		return temSet;
	}

	public void setTemSet(float temSet) {
		this.temSet = temSet;
	}

	public float getTemRoom() {
		return temRoom;
	}

	public void setTemRoom(float temRoom) {
		this.temRoom = temRoom;
	}

	public float getTemfloor() {
		return temfloor;
	}

	public void setTemfloor(float temfloor) {
		this.temfloor = temfloor;
	}

	public int getData4() {
		return data4;
	}

	public void setData4(int data4) {
		this.data4 = data4;
	}

	public int getData5() {
		return data5;
	}

	public void setData5(int data5) {
		this.data5 = data5;
	}

	public int getData6() {
		return data6;
	}

	public void setData6(int data6) {
		this.data6 = data6;
	}

	public int getData7() {
		return data7;
	}

	public void setData7(int data7) {
		this.data7 = data7;
	}

	/**
	 * Sets only the high nibble of data5 (the start flag).
	 */
	public void setData5H(int h) {
		// Keeps only the low nibble of data5 and puts the low four bits of h above it; any bits
		// above 8 are cleared. For example, data5 0x2B and h 1 give 0x0B | 0x10 = 0x1B.
		data5 = (data5 & 0x0F) | ((h & 0x0F) << 4);
	}

	/**
	 * Only bits 4..7 count. For example, data4 0x21 gives 2, which desc[9] names "非程", and
	 * getData4L4 gives 1, which desc[10] names "开机".
	 */
	public int getData4H4() {
		return (data4 & 0xF0) >> 4;
	}

	public int getData4L4() {
		return data4 & 0x0F;
	}

	public int getData5H4() {
		return (data5 & 0xF0) >> 4;
	}

	public int getData5L4() {
		return data5 & 0x0F;
	}

	public int getData6H4() {
		return (data6 & 0xF0) >> 4;
	}

	public int getData6L4() {
		return data6 & 0x0F;
	}

	public int getData7H4() {
		return (data7 & 0xF0) >> 4;
	}

	public int getData7L4() {
		return data7 & 0x0F;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public byte getColorOption() {
		return colorOption;
	}

	public void setColorOption(byte colorOption) {
		this.colorOption = colorOption;
	}
}
