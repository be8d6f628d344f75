/*
 * Serializable record returned in login replies and listed in the server's centre table and
 * export.
 */
package com.jalroria.server.data;

import java.io.Serializable;
import java.util.Date;

//控制指挥中心的监控记录：哪个中心（IP、用户）从何时起监控哪个工作站
public class MonitorLog implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Column headings, in the same order as the getters used by TableModelCenter and ModelServer's
	 * export.
	 */
	public static String[] titles = { "指挥中心IP", "用户", "监控工作站", "开始时间" };

	private String centerIp;
	private String userName;
	/**
	 * 被监控工作站的 postCode
	 */
	private String wksName;
	private Date date;

	public MonitorLog(String centerIp, String userName, String wksName, Date date) {
		this.centerIp = centerIp;
		this.userName = userName;
		this.wksName = wksName;
		this.date = date;
	}

	public String getCenterIp() {
		return centerIp;
	}

	public String getUserName() {
		return userName;
	}

	public String getWksName() {
		return wksName;
	}

	public Date getDate() {
		return date;
	}
}
