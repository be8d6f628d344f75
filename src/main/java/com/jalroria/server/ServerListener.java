/*
 * Binds in the constructor, so a busy port fails there, then accepts on a background thread and
 * gives each connection its own thread, which reads commands in a loop until the stream fails.
 */
package com.jalroria.server;

import com.jalroria.MvcProperties;
import com.jalroria.client.BrokerServer;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * 服务器在 MvcProperties.port 上接受工作站和控制指挥中心的连接，每个连接一个线程，
 * 执行收到的 Command 并写回。
 */
public class ServerListener implements IoStrategy {
	private ServerSocket serverSocket;
	private ModelServer model;

	public ServerListener(ModelServer model) throws Exception {
		this.model = model;
		serverSocket = new ServerSocket(MvcProperties.port);
		new Thread() {
			public void run() {
				acceptConnection();
			}
		}.start();
	}

	// 接受连接
	public void acceptConnection() {
		// A failed accept is logged and the loop keeps accepting.
		while (true) {
			final Socket skt;
			try {
				skt = serverSocket.accept();
			} catch (IOException e) {
				MvcProperties.write("服务器接受连接时：", e);
				continue;
			}
			new Thread() {
				public void run() {
					ioService(skt);
				}
			}.start();
		}
	}

	public void ioService(Socket skt) {
		try {
			ObjectInputStream ois = BrokerServer.createCommandInputStream(skt.getInputStream());
			ObjectOutputStream oos = new ObjectOutputStream(skt.getOutputStream());
			while (true) {
				Object obj = ois.readObject();
				if (obj instanceof Command) {
					Command com = (Command) obj;
					com.setModel(model);
					com.setSocket(skt);
					try {
						com.execute();
					} catch (Exception e) {
						// The exception object is the reply; continue skips writing the command.
						oos.writeObject(e);
						continue;
					}
					// Clears the stream's table of written objects, so each reply is sent in full
					// with its current field values rather than as a back-reference to an earlier
					// write.
					oos.reset();
					oos.writeObject(com);
				} else {
					oos.writeObject("Illegal Command:" + obj);
				}
			}
		} catch (Exception e) {
			// Reached when any read fails, including the client closing its end; finally then
			// clears this socket's online and monitoring state.
			MvcProperties.write("连接断开 " + skt.getInetAddress(), e);
		} finally {
			model.close(skt);
			try {
				skt.close();
			} catch (IOException e) {
			}
		}
	}
}
