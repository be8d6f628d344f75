package com.jalroria.center;

import com.jalroria.MvcProperties;
import com.jalroria.server.data.Workstation;
import com.jalroria.user.AuthModel;

import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.List;

public class Client{

	private Socket skt;
	private InputStream is;
	private OutputStream os;
	private ObjectInputStream ois;
	private ObjectOutputStream oos;
	private static List<Workstation> listWk;
	private static Client inst = null;
	static{
		listWk = AuthModel.getInstance().getList();		
	}
	public static  Client getInstance() {
		if(inst == null) {
			try{
				String ip = listWk.get(0).getIp();
				inst = new Client(ip, MvcProperties.port+1);
			}
			catch(Exception e) {
				e.printStackTrace();
				MvcProperties.write(e);
			}			
		} 
		return inst;
	}	
	
	public static  Client getInstance(String hostName,int port) {
		try{		
			inst = new Client(hostName, port);
		}
		catch(Exception e) {
			e.printStackTrace();
		}			
		return inst;
	}
	

	private Client(String host, int port) throws Exception {
		connect(host, port);
	}
	public static void main(String[] s) {
	}

	public InetAddress getServerIP() {
		return skt.getInetAddress();
	}

	public void connect() throws Exception {
		connect(MvcProperties.host, MvcProperties.port);
	}

	public void connect(String host, int port) throws Exception {
		skt = new Socket(host, port);
		is = skt.getInputStream();
		os = skt.getOutputStream();
		oos = new ObjectOutputStream(os);
	}
	
	public Object read() throws Exception {
		if ( ois == null ) ois = new ObjectInputStream(is);
		return ois.readObject();
	}

	public void write(Object obj) throws Exception {
		oos.writeObject(obj);
	}
}
