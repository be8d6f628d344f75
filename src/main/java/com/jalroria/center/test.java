/*
 * Sends one output-time insert command for 9:30 over a socket to a host and port typed into
 * dialogs. It then prints the reply whenever that reply is not a CommandInsertOutputTime.
 */
package com.jalroria.center;

import com.jalroria.outputTime.data.OutputTime;

import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.Socket;

import javax.swing.JOptionPane;

public class test {
	private Socket skt;

	private InputStream is;
	private OutputStream os;
	private ObjectInputStream ois;
	private ObjectOutputStream oos;

	public static void main(String[] args) {
		
		String host=JOptionPane.showInputDialog("输入主机名");
		String s=JOptionPane.showInputDialog("输入端口号");
		// A non-numeric port throws NumberFormatException here, before the try, which ends main.
		int port=Integer.parseInt(s);
		try {
			test test=new test();
			test.connect(host,port);

			OutputTime opt = new OutputTime();
			opt.setHour(9);
			opt.setMin(30);
			CommandInsertOutputTime comTemCon = new CommandInsertOutputTime(
					opt);

			test.write(comTemCon);
			Object obj = test.read();
			// An echoed command prints nothing. Any other reply, such as an exception object or a
			// message string, is printed.
			if (!(obj instanceof CommandInsertOutputTime)) {
				System.out.println(obj);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void connect(String host, int port) throws Exception { // 服务器的IP地址和端口号
		skt = new Socket(host, port);

		is = skt.getInputStream();
		os = skt.getOutputStream();
		// The object output stream is created at connect, which sends its stream header at once.
		// The input stream is made lazily in read, because the ObjectInputStream constructor
		// blocks until the peer's header arrives.
		oos = new ObjectOutputStream(os);
	}

	public Object read() throws Exception {
		if (ois == null) {
			ois = new ObjectInputStream(is);
		}
		return ois.readObject();
	}

	public void write(Object obj) throws Exception {
		oos.writeObject(obj);
	}
}
