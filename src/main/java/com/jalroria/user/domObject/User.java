/*
 * A login user with contact fields, a numeric state and its groups. hasPrivilege checks rights
 * through those groups' privileges, with no database access. Identity is by name only, so lists
 * still find a user by name after a reload.
 */
package com.jalroria.user.domObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A login user. type is the login type, the index of AuthSession.loginType.
 */
public class User implements Serializable {
	private static final long serialVersionUID = 1L;
	/** TableModelUser's columns, in the order it fills them */
	public static String[] titles = { "用户名", "邮编", "电话", "手机", "省份", "城市", "地址", "状态", "密码" };
	/** labels of state */
	public static String[] codesString = { "正常", "停用" };
	private String name;
	private String password;
	private short type;
	private String postCode;
	private String tel;
	private String mobile;
	private String province;
	private String city;
	private String addr;
	/**
	 * This value is read from and written to the state column, and PanelUser requires it to be a
	 * valid index of codesString.
	 */
	private int state;
	private List<Group> groups = new ArrayList<Group>();

	/**
	 * Walks each group's privileges and stops at the first name equal to the argument, case
	 * included; returns false when no group holds it or groups is empty.
	 */
	public boolean hasPrivilege(String privilege) {
		for (Group group : groups) {
			for (Privilege p : group.getPrivileges()) {
				if (p.getName().equals(privilege))
					return true;
			}
		}
		return false;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public short getType() {
		return type;
	}

	public void setType(short type) {
		this.type = type;
	}

	public String getPostCode() {
		return postCode;
	}

	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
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

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public List<Group> getGroups() {
		return groups;
	}

	public void setGroups(List<Group> groups) {
		this.groups = groups;
	}

	@Override
	public boolean equals(Object obj) {
		// Null names never match, not even on the same object.
		return obj instanceof User && name != null && name.equals(((User) obj).name);
	}

	@Override
	public int hashCode() {
		return name == null ? 0 : name.hashCode();
	}

	@Override
	public String toString() {
		return name;
	}
}
