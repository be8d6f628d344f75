/*
 * A named group that holds a live, mutable list of its privileges, with identity by name only.
 */
package com.jalroria.user.domObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A user group with its privileges, so that rights can be checked without a database.
 */
public class Group implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private String description;
	/**
	 * getPrivileges returns this list itself, and queryGroup fills it in place.
	 */
	private List<Privilege> privileges = new ArrayList<Privilege>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List<Privilege> getPrivileges() {
		return privileges;
	}

	public void setPrivileges(List<Privilege> privileges) {
		this.privileges = privileges;
	}

	@Override
	public boolean equals(Object obj) {
		// A group with a null name equals nothing, not even itself; description and privileges are
		// not compared.
		return obj instanceof Group && name != null && name.equals(((Group) obj).name);
	}

	@Override
	public int hashCode() {
		return name == null ? 0 : name.hashCode();
	}

	@Override
	public String toString() {
		// JList shows each group by this name.
		return name;
	}
}
