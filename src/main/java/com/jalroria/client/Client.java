/*
 * Holds a socket link to the server carrying Java object streams and shares it through a static
 * instance. write and read are used as a request and reply pair guarded by a lock. Any I/O failure
 * in either of them sets state to 4.
 */
package com.jalroria.client;

import com.jalroria.MvcProperties;

import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.concurrent.locks.ReentrantLock;

public class Client{

	protected Socket skt;
	protected InputStream is;
	protected OutputStream os;
	protected ObjectInputStream ois;
	protected ObjectOutputStream oos;
	private byte state;
	// one request at a time: a write keeps the link until the same thread has read the reply
	private final ReentrantLock lock = new ReentrantLock();
	private static Client inst = null;
	// the link to the server; when it cannot be made the instance keeps state 4 and is reconnected later
	public static  Client getInstance() {
		if(inst == null) {
			inst = new Client();
			try{
				inst.connect();
			}
			catch(Exception e) {
				inst.state = 4;
				MvcProperties.write(e);
			}			
		} 
		return inst;
	}	
	
	public static  Client getInstance(String hostName,int port) {
		try{		
			// If the constructor throws, inst keeps its previous value, which may be null.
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

	private Client() {
	}

	// a workstation, listening on port+1
	protected Client(String host) throws Exception {
		connect(host, MvcProperties.port + 1);
	}

	// 0 reachable, 4 lost
	public static int ping(String ip) {
		try {
			return InetAddress.getByName(ip).isReachable(3000) ? 0 : 4;
		} catch (Exception e) {
			return 4;
		}
	}

	public byte getState() {
		return state;
	}

	public void setState(byte state) {
		this.state = state;
	}

	public void close() throws Exception {
		if (skt != null) skt.close();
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
		// Closing first replaces any older socket. Clearing ois makes the next read build a new
		// ObjectInputStream over the new socket, since that constructor blocks until the peer's
		// stream header arrives.
		close();
		ois = null;
		skt = new Socket(host, port);
		is = skt.getInputStream();
		os = skt.getOutputStream();
		oos = new ObjectOutputStream(os);
	}
	
	public Object read() throws Exception {
		try {
			if ( ois == null ) ois = new ObjectInputStream(is);
			return ois.readObject();
		} catch (java.io.IOException e) {
			state = 4;
			throw e;
		} finally {
			if (lock.isHeldByCurrentThread())
				lock.unlock();
		}
	}

	public void write(Object obj) throws Exception {
		// Locking only when the lock is not already held keeps the hold count at one. Back-to-back
		// writes followed by a single read therefore still leave the lock free.
		if (!lock.isHeldByCurrentThread())
			lock.lock();
		try {
			// reset clears the stream's record of objects already sent, so a command object sent
			// again is written with its current fields and not as a back-reference.
			oos.reset();
			oos.writeObject(obj);
		} catch (Exception e) {
			state = 4;
			lock.unlock();
			throw e;
		}
	}
}
