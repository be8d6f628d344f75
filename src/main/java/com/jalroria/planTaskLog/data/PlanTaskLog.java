/*
 * Holds one record of a stop or start operation sent to a household temperature controller: the
 * controller address code and number it targeted, the operation, its result, who ran it and when.
 * The Directive constructor packs the directive's high and low address bytes into one code and
 * stamps the current time. Static arrays give the column titles and field names used to show these
 * records in tables and searches.
 */
package com.jalroria.planTaskLog.data;

import com.jalroria.directive.Directive;

import java.io.Serializable;
import java.util.Date;

public class PlanTaskLog implements Serializable {
	public PlanTaskLog(Directive dir) {
		super();
		// Packs the two address bytes high byte first: addrH 0x01 and addrL 0x2C give (1 << 8) |
		// 44 = 300; the 0xff masks stop a negative value from spreading into the higher bits.
		this.temConAddrCode = ((dir.getAddrH() & 0xff) << 8)
		| (dir.getAddrL() & 0xff);
		this.temConName = dir.getNo();
		this.directiveTime = new Date();
	}
	public PlanTaskLog() {
	}
	private int no;
	/**
	 * 供热分户温度采集终端机组地址代码
	 */
	private int temConAddrCode;
	/**
	 * 分户温控器编号
	 */
	private int temConName;
	private static short directive = 186;
	/**
	 * 操作类型 { "停止", "启动" };
	 */
	private byte type;
	/**
	 * 操作指令结果
	 */
	private byte directiveResult;
	/**
	 * 管理员执行分户温度采集装置的操作时间
	 */
	private Date directiveTime;
	/**
	 * 执行控制操作者
	 */
	private String user;
	private byte colorOption;
	/**
	 * Indexed by type, so 0 means stop and 1 means start; toString reads types[type], so any other
	 * type value throws ArrayIndexOutOfBoundsException there.
	 */
	public static String[] types = { "停止", "启动" };

	

	public static String[] titles = new String[] { "序号", "户式控制器", "温控器编号",
			"小区号", "楼号", "房间号", "安装位置", "操作", "结果", "用户", "时间" };
	public static String[] titlesSearch = new String[] { "序号", "户式控制器", "温控器编号" ,"操作", "结果", "用户", "时间" };
	
	/**
	 * Seven names, one for each column of titlesSearch and in the same order, not for the eleven
	 * entries of titles.
	 */
	public static String[] fields = new String[] { "ptlNo",
			"ptlTemConAddrCode", "ptlTemConName", "ptlType", "ptlResult",
			"ptlUserName", "ptlTime" };
	

	public int hashCode() {
		// Needs directiveTime to be set: a record built with the no-argument constructor throws
		// NullPointerException here until setDirectiveTime is called.
		return (temConAddrCode << 8 | (no & 0xff)) * directiveTime.hashCode();
	}

	public boolean equals(Object obj) {
		
		if (obj instanceof PlanTaskLog) {
			PlanTaskLog ptl = (PlanTaskLog) obj;
			// Two records are equal when address code, controller number and time all match; no,
			// type, result and user are not compared.
			if (temConAddrCode == ptl.temConAddrCode
					&& temConName == ptl.temConName
					&& directiveTime.equals(ptl.directiveTime))
				return true;
			else
				return false;
		} else {
			return false;
		}
	}

	public String toString() {
		return "PlanTaskLog: " 
		+ no + ":" + temConAddrCode
	 + "," + temConName + "," + types[type];
	}

	public int getNo() {
		return no;
	}

	public void setNo(int no) {
		this.no = no;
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

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public byte getDirectiveResult() {
		return directiveResult;
	}

	public void setDirectiveResult(byte directiveResult) {
		this.directiveResult = directiveResult;
	}

	public Date getDirectiveTime() {
		return directiveTime;
	}

	public void setDirectiveTime(Date directiveTime) {
		this.directiveTime = directiveTime;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public byte getColorOption() {
		return colorOption;
	}

	public void setColorOption(byte colorOption) {
		this.colorOption = colorOption;
	}
}
