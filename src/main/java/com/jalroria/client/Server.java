/*
 * Listens on the port after MvcProperties.port (e.g. 9000 gives 9001) on a thread the constructor
 * starts, and hands each accepted socket to the IoStrategy on a fresh thread. A new connection
 * first stops the previous handler thread, so only the latest client is served.
 */
package com.jalroria.client;

import com.jalroria.MvcProperties;
import com.jalroria.server.IoStrategy;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

public class Server {
	private ServerSocket serverSocket;
	private IoStrategy brokerServer;
	public static Thread threadServer;
	private Socket skt;

	public Server(IoStrategy brokerServer) throws Exception {
		serverSocket = new ServerSocket(MvcProperties.port + 1);
		this.brokerServer = brokerServer;
		new Thread() {
			public void run() {
				acceptConnection();
			}
		}.start();
	}

	public static void main(String args[]) {
	}

	// 接受连接
	public void acceptConnection() {
		System.out.println("Server is ready...");
		while (true) {
			try {
				skt = serverSocket.accept();
				System.out.println(skt.getInetAddress() + " is welcome");

			} catch (IOException e) {
				e.printStackTrace();
				// A failed accept is logged and skipped; the loop keeps listening.
				continue;
			}
			if (threadServer != null) {
				try {
					threadServer.stop();
				} catch (Exception e1) {
					MvcProperties.write("线程停止时：", e1);
				}
				MvcProperties.write("原监控中心线程清除", threadServer);
			}
			threadServer = new Thread() {
				public void run() {
					brokerServer.ioService(skt);

				}
			};
			threadServer.start();
		}
	}

}
