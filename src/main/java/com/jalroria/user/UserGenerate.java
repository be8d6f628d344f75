/*
 * Builds a password tied to a machine's MAC address, a user name and the current day. The main
 * method shows this machine's MAC to send to an administrator. generatePassword() takes that MAC
 * and a name and writes and shows the result, and valid checks a password against the local MAC.
 */
package com.jalroria.user;

import com.jalroria.MvcProperties;
import com.jalroria.user.domObject.User;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.NetworkInterface;
import java.util.Date;
import java.util.Enumeration;

import javax.swing.JOptionPane;

public class  UserGenerate{
	
	public static void main(String[]args){
		String mac = getMacOnWindow();
		JOptionPane.showMessageDialog(null,"请将以下机器码交给管理员，生成用户和密码：\n\t"+mac);
	}
	
	/**
	 * Prompts for the machine code and user name; a null result, meaning an empty or missing code,
	 * is shown as a parameter error.
	 */
	public static void generatePassword(){
		String mac = JOptionPane.showInputDialog("输入机器码");
		String userName = JOptionPane.showInputDialog("输入用户名");
		User user = generatePassword(userName,mac);
		if(user != null){
			String ss = "用户名："+user.getName()+"\n密码："+user.getPassword();
			MvcProperties.write(ss);
			JOptionPane.showMessageDialog(null, ss);
		}else
			JOptionPane.showMessageDialog(null, "参数错误："+mac);
	}
	static String hexByte(byte b){
		return String.format("%02x", b);
	}
	
	public static boolean valid(String userName,String password){
		String mac = UserGenerate.getMacOnWindow();
		User user = generatePassword(userName,mac);
		// Recomputes the password for this machine and the current day, so a password matches only
		// on the UTC day it was made.
		if(user != null &&user.getPassword().equals(password))
			return true;
		return false;
	}
	/**
	 * 获得windows系统下mac
	 */
	public static String getMacOnWindow(){
	     // Scans ipconfig /all output: lines are printed until one names the wireless or local
	     // connection adapter, then the first later Physical Address line supplies the MAC.
	     // Returns null if none is found or anything throws.
	     try {
	         String mac = null;
	         //获取网卡，获取地址
	         int index = -1;
	         Process process = Runtime.getRuntime().exec("ipconfig /all");
	         BufferedReader buffer = new BufferedReader(new InputStreamReader(process.getInputStream()));
	         String line = buffer.readLine();
	         while (line!= null) {
	        	 if(index < 0){
	        		 System.out.println(line);
		        	 index = line.indexOf("无线网络连接");
		        	 if(index < 0){
		        		 index = line.indexOf("本地连接");
		        	 }
	        	 }else{
		        	 int indexMAC = line.indexOf("Physical Address");
		        	 if(indexMAC >= 0){
		        		// Takes everything from 36 characters past the label's start to the end of
		        		// the line.
		        		mac = line.substring(indexMAC+36);
		        		break ;
		        	 }
	        	 }
	        	 line = buffer.readLine();
	         }
	         buffer.close();
	         process.waitFor();//保证运行完毕
	         return mac;
	     } catch (final Exception exception){
	    	 exception.printStackTrace();
	     }
	     return null;
	}
	
	public static byte[] getMac(){
		try {
			Enumeration<NetworkInterface> el = NetworkInterface.getNetworkInterfaces();
			while (el.hasMoreElements()) {
				NetworkInterface inter = el.nextElement();
				byte[]mac = inter.getHardwareAddress();
				// Returns the first interface that is not loopback or virtual and has a hardware
				// address, or null.
				if(!inter.isLoopback()&&!inter.isVirtual()&&mac!=null)
					return mac;
			}
		}catch (Exception exception) {
			exception.printStackTrace();
		}
		return null;
	}
	
	public static User generatePassword(String userName,String mac){
		if(mac == null || mac.length() < 1)
			return null;
		if(userName == null ||userName.equals("")){
			userName = "examplecorp";
		}
		int[] buf=  new int[6];
		// The MAC must be hex pairs separated by dashes; buf holds six of them.
		String[]ss=  mac.split("-");
		for(int i=0;i<ss.length;i++){
			buf[i] = Integer.parseInt(ss[i], 16);
		}
		int mid = buf.length/2;
		// Swaps the middle byte (index 3) with the last (index 5).
		int b = buf[mid];
		buf[mid] = buf[buf.length-1];
		buf[buf.length-1] = b;
		StringBuilder sb=  new StringBuilder();
		Date d = new Date();
		// Whole days since the epoch in UTC, so the output changes once per day.
		long p=  d.getTime()/(24*3600*1000);
		// Each of the six characters sums step consecutive name characters, wrapping around the
		// name; a five-letter name gives step 1.
		int step = userName.length()/6+1;
		for(int i=0;i<6;i++){
			long c = 0;
			for(int j=i*step;j<(i*step+step);j++){
				int ii= j %userName.length();
				c += userName.charAt(ii);
			}
			// Example with name alice, i 0 and buf[0] 0x10: c = 0 + 256 + 1*97 = 353, k = 353 % 3
			// = 2, so the digit '0' + 353 % 10, which is '3'.
			c= p*i+(buf[i] & 0xFF)*(buf[i] & 0xFF)+(userName != null && userName.length()>i?(i+1)*c:(i+1)*(i+1));
			int k = (int)((c+i) % 3);
			// k picks lowercase, uppercase or a digit; the modulus below keeps the character
			// inside that range.
			int base = k == 0? (int)'a':(k==1?(int)'A':(int)'0');
			sb.append((char)((int)(base+c%(k==0||k==1?26:10))));
 		}
		User user = new User();
		user.setName(userName);
		user.setPassword(sb.toString());
		return user;
	}
}
