/*
 * Holds one temperature controller's address code, number, location, power and status, and keeps
 * static registries for looking controllers up by address code and controller number. Identity is
 * the pair of address code and number: equals, hashCode and compareTo use only those two fields.
 * putMap files an instance under its workstation, with "0" meaning the shared map and any other id
 * a per-workstation map. It replaces an equal entry rather than adding a second, and the getTemCon
 * overloads search the same layout. The static titles and fields arrays pair display column names
 * with stored field names by position.
 */
package com.jalroria.TempretureController.data;

import com.jalroria.MvcProperties;
import com.jalroria.historyTem.data.HistoryTem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//实体类
public class TempretureController implements Serializable,Comparable<TempretureController>{

	/**
	 * Column headings in display order; titlesWKS adds a workstation column. fields lines up with
	 * titlesWKS by position, and an empty entry gives that column (unit, floor, status, current
	 * port) no field name.
	 */
	public static String[] titles = { "户式控制器", "温控器", "小区名称", "楼号", "房间号", "单元号", "楼层", "安装位置","功率","状态","当前端口"};
	public static String[] titlesWKS = { "户式控制器", "温控器", "小区名称", "楼号", "房间号", "单元号", "楼层", "安装位置","功率","状态","当前端口","工作站" };
	public static String[] fields = { "TemConAddrCode", "TemConName", "TemConAddr1", "TemConAddr2", "TemConAddr3", "", "", "SetAddr","power","","","Workstation"};
	public static transient TempretureController currTC;
	/**
	 * Registry for workstation "0": address code to the controllers registered at that code.
	 */
	public static transient Map<Integer,List<TempretureController>> map = new HashMap<Integer,List<TempretureController>>();
	/**
	 * Registry for every other workstation: workstation id, then address code, then controllers.
	 */
	public static transient Map<String,Map<Integer,List<TempretureController>>> mapWKS = new HashMap<String,Map<Integer,List<TempretureController>>>();
	
	private String TemConAddr1;
	private String TemConAddr2;
	private String TemConAddr3;
	private String SetAddr;
	private int TemConAddrCode;
	private short TemConName;
	private short Powers;
	/**
	 * New controllers start as usable, which toString shows as normal.
	 */
	private boolean state = true;
	private String serialPort;
	private short total;
	/**
	 * The default "0" files the controller in the shared map rather than a per-workstation one.
	 */
	private String workstation = "0";			//各个工作站编号
	private byte colorOption;
	private byte count ;
	
	/**
	 * Linear scan of the list at the given address code for a matching controller number; returns
	 * null when either the code or the number is not registered.
	 */
	public static TempretureController getTemCon(Integer temAddr,int no) {
		List<TempretureController> list = map.get(temAddr);
		if(list == null)
			return null;
		TempretureController tc = null;
		for(int i = 0; i< list.size();i++){
			tc = list.get(i);
			if(tc.getTemConName() == no)
				return tc;
		}
		return null;
	}
	/**
	 * Workstation "0" is served from map and any other id from mapWKS; a null workstation throws
	 * NullPointerException at the equals call.
	 */
	public static TempretureController getTemCon(String workstation,Integer temAddr,int no) {
		if(workstation.equals("0"))
		{
			return getTemCon(temAddr,no);
		}
		Map<Integer,List<TempretureController>> m = mapWKS.get(workstation);
		if(m==null)
			return null;
		List<TempretureController> l = m.get(temAddr);
		if(l==null)
			return null;
		TempretureController tc = null;
		for(int i=0;i<l.size();i++){
			tc = l.get(i);
			if(tc.getTemConName() == no)
				return tc;
		}
		return null;
	}
	/**
	 * Removing an equal entry before adding swaps an older instance for this one and moves it to
	 * the end of the list; lists and inner maps are created on first use. Changing the address
	 * code, number or workstation after registering does not move the existing entry.
	 */
	public void putMap()
	{
		if(workstation.equals("0"))
		{
			List<TempretureController> l = map.get(TemConAddrCode);
			if(l==null){
				l = new ArrayList<TempretureController>();
				map.put(TemConAddrCode, l);
			}
			if(l.contains(this))
				l.remove(this);
			l.add(this);
			return;
		}
		Map<Integer,List<TempretureController>> m = mapWKS.get(workstation);
		if(m==null){
			m = new HashMap<Integer, List<TempretureController>>();
			mapWKS.put(workstation, m);
		}
		List<TempretureController> l = m.get(TemConAddrCode);
		if(l==null){
			l = new ArrayList<TempretureController>();
			m.put(TemConAddrCode, l);
		}
		if(l.contains(this))
			l.remove(this);
		l.add(this);
	}
	/**
	 * Only the workstation "0" registry is consulted; returns the live list, or null for an
	 * unknown code.
	 */
	public static List<TempretureController> getTemCon(Integer temAddr) {
		return map.get(temAddr);
	}
	public short getTotal() {
		return total;
	}
	public void setTotal(short total) {
		this.total = total;
	}
	
	/**
	 * The address code is printed in hex, so code 26 with number 3 starts "1a-3:". Power and
	 * status appear only for a nonzero number, and the workstation id is appended with no
	 * separator.
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(Integer.toHexString(TemConAddrCode)); sb.append('-');
		sb.append(TemConName);					sb.append(':');
		sb.append(TemConAddr1);		 sb.append('-');
		sb.append(TemConAddr2);		sb.append('-');
		sb.append(TemConAddr3);
		sb.append(getTemConName()==0? "":(" 功率：" + Powers +(TemConName==0?"":(state?" 正常":" 不可用"))));
		sb.append(workstation);
		return sb.toString();
	}
	public static void main(String[] args) {
		
	}
	public static String[] getTitles() {
		return titles;
	}
	/**
	 * Replaces the array shared by every instance and by code that reads titles directly.
	 */
	public static void setTitles(String[] titles) {
		TempretureController.titles = titles;
	}
	public static String[] getFields() {
		return fields;
	}
	public static void setFields(String[] fields) {
		TempretureController.fields = fields;
	}
	public String getTemConAddr1() {
		return TemConAddr1;
	}
	public void setTemConAddr1(String temConAddr1) {
		TemConAddr1 = temConAddr1;
	}
	public String getTemConAddr2() {
		return TemConAddr2;
	}
	public void setTemConAddr2(String temConAddr2) {
		TemConAddr2 = temConAddr2;
	}
	public String getTemConAddr3() {
		return TemConAddr3;
	}
	public void setTemConAddr3(String temConAddr3) {
		TemConAddr3 = temConAddr3;
	}
	public int getTemConAddrCode() {
		return TemConAddrCode;
	}
	public void setTemConAddrCode(int temConAddrCode) {
		TemConAddrCode = temConAddrCode;
	}
	public short getTemConName() {
		return TemConName;
	}
	
	public void setTemConName(short temConName) {
		TemConName = temConName;
	}
	
	public short getPowers() {
		return Powers;
	}
	public void setPowers(short powers) {
		Powers = powers;
	}
	public String getSerialPort() {
		return serialPort;
	}
	public void setSerialPort(String serialPort) {
		this.serialPort = serialPort;
	}
	public byte getAddrH8() {
		return MvcProperties.getHiBYTE(TemConAddrCode);
	}
	public byte getAddrL8() {
		return MvcProperties.getLowBYTE(TemConAddrCode);
	}
	@Override
	public int hashCode() {
		// Address code shifted left 8 bits plus the number: code 0x12 with number 3 gives 0x1203.
		return (TemConAddrCode<<8)+TemConName;
	}
	@Override
	public boolean equals(Object obj) {
		if(obj instanceof TempretureController)
		{
			if(this.TemConAddrCode == ((TempretureController)obj).TemConAddrCode && this.TemConName == ((TempretureController)obj).TemConName)
				return true;
			else
				return false;
		}else
			return false;
	}
	public boolean isState() {
		return state;
	}
	public void setState(boolean state) {
		this.state = state;
	}
	/**
	 * Copies addressing, location, power, port and workstation. In the copy, state, total, colour
	 * option and count keep their defaults of true, 0, 0 and 0.
	 */
	public TempretureController copy() {
		TempretureController tc = new TempretureController();
		tc.SetAddr = this.SetAddr;
		tc.Powers = this.Powers;
		tc.serialPort = this.serialPort;
		tc.TemConAddr1 = this.TemConAddr1;
		tc.TemConAddr2 = this.TemConAddr2;
		tc.TemConAddr3 = this.TemConAddr3;
		tc.TemConAddrCode = this.TemConAddrCode;
		tc.TemConName = this.TemConName;
		tc.workstation = this.workstation;
		return tc;
	}
	public int getColorOption() {
		return colorOption;
	}
	public void setColorOption(byte colorOption) {
		this.colorOption = colorOption;
	}
	/**
	 * History snapshot stamped with the current time; power, port, state and workstation are not
	 * carried over.
	 */
	public HistoryTem getHistoryTem() {
		HistoryTem ht = new HistoryTem();
		ht.setTemConName(TemConName);
		ht.setTemConAddr1(TemConAddr1);
		ht.setTemConAddr2(TemConAddr2);
		ht.setTemConAddr3(TemConAddr3);
		ht.setSetAddr(SetAddr);
		ht.setTemConAddrCode(TemConAddrCode);
		ht.setColorOption(colorOption);
		ht.setDate(new Date());
		return ht;
	}
	public byte getCount() {
		return count;
	}
	public void setCount(byte count) {
		this.count = count;
	}
	public String getSetAddr() {
		return SetAddr;
	}
	public void setSetAddr(String setAddr) {
		SetAddr = setAddr;
	}
	@Override
	public int compareTo(TempretureController tc) {
		// Orders by address code, then by number: code 5 number 2 against code 5 number 7 yields
		// -5, so the first sorts earlier.
		return TemConAddrCode == tc.TemConAddrCode ? TemConName - tc.TemConName : TemConAddrCode - tc.TemConAddrCode;
	}
	public String getWorkstation() {
		return workstation;
	}
	public void setWorkstation(String workstation) {
		this.workstation = workstation;
	}
}
