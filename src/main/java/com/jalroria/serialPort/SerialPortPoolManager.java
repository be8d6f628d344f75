package com.jalroria.serialPort;

import com.jalroria.MvcProperties;
import com.jalroria.TempretureController.data.TempretureController;

import gnu.io.CommPortIdentifier;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Single shared pool holding at most MAX ports, keyed by port name.
 */
public class SerialPortPoolManager {
	private List<RXTXPort> threads = new ArrayList<RXTXPort>(8);

	public static final int MAX = 20;
	public static final int MIN = 1;
	public SortedMap<String,RXTXPort> map = new TreeMap<String,RXTXPort>(); 
	private  static SerialPortPoolManager inst = new SerialPortPoolManager();
	public static SerialPortPoolManager getInstance(){
		return inst;
	}
	private SerialPortPoolManager(){
		reset();
	}
	public static void main(String[] args) {
		SerialPortPoolManager threadPool = new SerialPortPoolManager();
		threadPool.reset();
	}
	public void reset(){
		RXTXPort.checkPort();
	}
	
	/**
	 * Binds the controller to its port's RXTXPort, creating one even when no identifier matches,
	 * in which case the port stays unopened. Returns true only when an identifier was found. Names
	 * match ignoring case here, but the map key is the name as given.
	 */
	public boolean checkPort(TempretureController tc) {
		String portName = tc.getSerialPort();
		int n = RXTXPort.portList.size();
		CommPortIdentifier pid1 = null, pid = null;
		for(int i=0;i<n;i++) {  //是否存在对应的com口
			pid1 = RXTXPort.portList.get(i);
			if(pid1.getName().equalsIgnoreCase(portName)) {
				System.out.println("RXTXPort:checkPort:"+tc+"---"+pid1.getName());
				pid = pid1;
				break;
			}
		}
		RXTXPort th = map.get(portName);
		if(th==null) {
			th = this.createNewThreadPort(portName, pid);
		}
		if(th!=null) {
			th.addToTemConList(tc);
			if(pid==null){
					return false;
			}
			
			return true;
		}
		return false;
		
	}

	/**
	 * Returns null once MAX ports exist or if the constructor throws.
	 */
	public synchronized RXTXPort createNewThreadPort(String portName,CommPortIdentifier portId) {
		if (threads.size() >= MAX) {
			return null;
		}
		RXTXPort th = null;
		try {
			th = new RXTXPort(portName,portId);
			threads.add(th);
			map.put(portName, th);
			return th;
		} catch (Exception e) {
			MvcProperties.write(e);
			return th;
		}
	}

	
	public void close() {  //关闭全部
		for(RXTXPort p:threads){
			p.close();
		}
		threads.removeAll(threads);
		map = new TreeMap<String,RXTXPort>();
	}


	/**
	 * Each port is initialised on its own thread, since init() sleeps the write lapse per
	 * controller.
	 */
	public void init() {
		for (int i = 0;i<threads.size();i++) {
			final RXTXPort th = threads.get(i);
			new Thread() {
				public void run() {
					th.init();
				}
			}.start();
		}
	}



	public RXTXPort get(String com) {
		System.out.println("SerialPortManager:get:map="+map);
		System.out.println("SerialPortManager:get:com="+com);
		return map.get(com);
	}
	
	
		public void remove(RXTXPort portThread)	{
			threads.remove(portThread);
			
			System.out.println(threads);
		}


	
	

}
