/*
 * A named right with a description, compared and hashed by name alone.
 */
package com.jalroria.user.domObject;

import java.io.Serializable;

/**
 * A right, named by the code that User.hasPrivilege tests, e.g. "TCSetPrivilege".
 */
public class Privilege implements Serializable {
	private static final long serialVersionUID = 1L;
	public static String[] titles = { "权限", "描述" };
	private String name;
	private String description;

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

	@Override
	public boolean equals(Object obj) {
		// Because only names are compared, reloaded privileges whose descriptions changed still
		// match the old ones in indexOf and list selection.
		return obj instanceof Privilege && name != null && name.equals(((Privilege) obj).name);
	}

	@Override
	public int hashCode() {
		return name == null ? 0 : name.hashCode();
	}

	@Override
	public String toString() {
		// Example: a privilege named a with description b shows as "a b"; without a description it
		// shows just the name.
		return description == null ? name : name + " " + description;
	}
}
