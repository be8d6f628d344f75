/*
 * Serializable workstation record passed between server and clients; ModelServer fills the five
 * registration fields from the database and the login fields when the workstation connects.
 */
package com.jalroria.server.data;

import java.io.Serializable;
import java.util.Date;

//工作站实体类：注册信息来自服务器的 Workstation 表，ip、name、date 为当前登录状态
public class Workstation implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Nine columns: the five registration fields, then state, IP, user and login time; export rows
	 * follow this order.
	 */
	public static String[] titles = { "工作站编码", "工作站标识", "省份", "城市", "小区", "状态", "IP地址", "登录用户", "登录时间" };

	/**
	 * 6位邮编加4位区分码，即 wksName；历史温度表为 "tem"+postCode
	 */
	private String postCode;
	/**
	 * 机器标识（MAC 的十六进制串）
	 */
	private String hostId;
	private String province;
	private String city;
	private String addr;
	/**
	 * 在线时的 IP，null 表示离线
	 */
	private String ip;
	private String name;
	private Date date;
	private byte color;

	public String getStateString() {
		// No IP, null or empty, means offline and shows 故障; any other IP shows 正常.
		return ip == null || ip.equals("") ? "故障" : "正常";
	}

	/**
	 * The postCode stands for the workstation wherever it is turned into text.
	 */
	public String toString() {
		return postCode;
	}

	public String getPostCode() {
		return postCode;
	}

	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}

	public String getHostId() {
		return hostId;
	}

	public void setHostId(String hostId) {
		this.hostId = hostId;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public void setColor(byte color) {
		this.color = color;
	}
}
