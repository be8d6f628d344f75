/*
 * Serves one accepted connection; ServerListener runs it on its own thread.
 */
package com.jalroria.server;

import java.net.Socket;

//一个连接的服务方式
public interface IoStrategy {
	public void ioService(Socket skt);
}
