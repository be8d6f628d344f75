/*
 * Keeps one RXTXPort per port name in a single shared instance and creates ports as controllers
 * are assigned. Building the instance scans the system's serial ports into RXTXPort.portList.
 * checkPort then matches a controller's port name against that list and attaches the controller to
 * an existing or newly created port. init runs each port's init on its own thread, and close shuts
 * every listed port.
 */
package com.jalroria.serialPort;

import com.jalroria.MvcProperties;
import com.jalroria.TempretureController.data.TempretureController;

import gnu.io.CommPortIdentifier;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public class SerialPortPoolManager {
	private List<RXTXPort> ports = new ArrayList<RXTXPort>(8);

	public static final int MAX = 20;
	public static final int MIN = 1;
	/**
	 * Ports by name, looked up by get and checkPort.
	 */
	public SortedMap<String,RXTXPort> map = new TreeMap<String,RXTXPort>(); 
	private  static SerialPortPoolManager inst = new SerialPortPoolManager();
	public static SerialPortPoolManager getInstance(){
		return inst;
	}
	private SerialPortPoolManager(){
		reset();
	}
	public static void main(String[] args) {
		SerialPortPoolManager manager = new SerialPortPoolManager();
		manager.reset();
	}
	public void reset(){
		RXTXPort.checkPort();
	}
	
	/**
	 * The device is matched ignoring case, but the pooled port by exact name. The result is true
	 * only when a device was found. For example, a controller whose port name has no device still
	 * gets a port object without an open serial port, and the call returns false.
	 */
	public boolean checkPort(TempretureController tc) {
		String portName = tc.getSerialPort();
		int n = RXTXPort.portList.size();
		CommPortIdentifier candidate = null, pid = null;
		for(int i=0;i<n;i++) {  //是否存在对应的com口
			candidate = RXTXPort.portList.get(i);
			if(candidate.getName().equalsIgnoreCase(portName)) {
				System.out.println("RXTXPort:checkPort:"+tc+"---"+candidate.getName());
				pid = candidate;
				break;
			}
		}
		RXTXPort port = map.get(portName);
		if(port==null) {
			port = this.createNewPort(portName, pid);
		}
		if(port!=null) {
			port.addToTemConList(tc);
			if(pid==null){
					return false;
			}
			
			return true;
		}
		return false;
		
	}

	/**
	 * Returns null once MAX ports exist. If the constructor throws, the error is logged and null
	 * is returned with nothing registered.
	 */
	public synchronized RXTXPort createNewPort(String portName,CommPortIdentifier portId) {
		if (ports.size() >= MAX) {
			return null;
		}
		RXTXPort port = null;
		try {
			port = new RXTXPort(portName,portId);
			ports.add(port);
			map.put(portName, port);
			return port;
		} catch (Exception e) {
			MvcProperties.write(e);
			return port;
		}
	}

	
	public void close() {  //关闭全部
		for(RXTXPort p:ports){
			p.close();
		}
		ports.removeAll(ports);
		map = new TreeMap<String,RXTXPort>();
	}


	/**
	 * Each port's init runs on its own thread, so one port's write-lapse pauses do not delay the
	 * others.
	 */
	public void init() {
		for (int i = 0;i<ports.size();i++) {
			final RXTXPort port = ports.get(i);
			new Thread() {
				public void run() {
					port.init();
				}
			}.start();
		}
	}



	public RXTXPort get(String com) {
		System.out.println("SerialPortManager:get:map="+map);
		System.out.println("SerialPortManager:get:com="+com);
		return map.get(com);
	}
	
	
		/**
		 * Takes the port off the list used by close and init; map is left unchanged.
		 */
		public void remove(RXTXPort port)	{
			ports.remove(port);
			
			System.out.println(ports);
		}


	
	

}
