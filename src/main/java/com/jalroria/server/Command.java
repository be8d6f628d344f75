/*
 * Base of every request sent to the server; ServerListener sets the model and source socket, calls
 * execute, then writes the command back, or the exception it threw.
 */
package com.jalroria.server;

import java.io.Serializable;
import java.net.Socket;

/**
 * 发往服务器的命令：在服务器上执行后原样写回。
 */
public abstract class Command implements Serializable {
	private static final long serialVersionUID = 1L;

	protected transient ModelServer model;
	/**
	 * 命令所来自的连接
	 */
	protected transient Socket skt;

	public void setModel(ModelServer model) {
		this.model = model;
	}

	public void setSocket(Socket skt) {
		this.skt = skt;
	}

	public abstract void execute() throws Exception;
}
