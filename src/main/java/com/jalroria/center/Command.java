/*
 * Serializable base for commands. setModel must supply the ModelServer before execute runs. The
 * model is transient and is lost on serialization, while the user travels with the command.
 */
package com.jalroria.center;

import com.jalroria.client.ModelServer;
import com.jalroria.user.domObject.User;

import java.io.Serializable;

public abstract class Command implements Serializable {
	protected transient ModelServer model;
	private User user;

	public abstract void execute() throws Exception;

	public void setModel(ModelServer model) {
		this.model = model;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}
}
