package com.jalroria.client;

/**
 * Wrong user name or password. The server sends it back as the reply to a login.
 */
public class InvalidUserException extends Exception {
	private static final long serialVersionUID = 1L;

	public InvalidUserException() {
		super("用户名或口令错误");
	}

	public InvalidUserException(String message) {
		super(message);
	}
}
