/*
 * Serializable record of one plan task: which controller and node it targets, its type, mode,
 * user, time and state, plus a transient timer and a display colour option. The static titles and
 * fields arrays pair each column heading with its property name by index, which the view uses to
 * turn a chosen heading into a field for searching. Equality depends only on time and type.
 */
package com.jalroria.planTask.data;

import java.io.Serializable;
import java.util.Objects;
import java.util.Timer;

public class PlanTask implements Serializable{
	private int ptNo;//序号
	private int ptTemConAddrCode;//户式控制器编号
	private int ptTemConName;//温控器节点编号
	private int ptType;//类型
	private int ptMode;//模式
	private String ptUserName;//操作用户
	private String ptTime;//时间
	private String ptState;//状态
	/**
	 * Transient, so a deserialized copy always has a null timer.
	 */
	transient Timer timer;
	private byte colorOption = 0;
	
	
	
	
	/**
	 * titles[i] labels fields[i]; both hold eight entries, e.g. index 1 labels "ptTemConAddrCode".
	 */
	public static String[] titles = {"序号","户式控制器号","温控器号","任务","执行模式","用户","执行时间","状态"};
	public static String[] fields = {"ptNo","ptTemConAddrCode","ptTemConName","ptType","ptMode","ptUserName","ptTime","ptState"};
	
	public static void main(String[] args) {
		
	}
	
	public boolean equals(Object obj) {
		if(obj instanceof PlanTask) {
			// Objects.equals lets two null times match; ptNo, controller and user are ignored, so
			// tasks differing only there are equal.
			if(Objects.equals(ptTime, ((PlanTask) obj).ptTime) && ptType == ((PlanTask) obj).ptType) {
				return true;
			}
			else return false;
		}
		else {
			return false;
		}
	}
	
	public String toString() {
		// For ptNo 3, address 12, node 1, type 2, mode 0 and user admin the text begins
		// "3:12,1,2,0,admin,".
		return 	ptNo+":"+
				ptTemConAddrCode+","+
				ptTemConName+","+ptType+","+ptMode+","+ptUserName+","+ptTime+","+ptState;
	}


	public int getPtNo() {
		return ptNo;
	}


	public void setPtNo(int ptNo) {
		this.ptNo = ptNo;
	}

	public int getPtMode() {
		return ptMode;
	}

	public void setPtMode(int ptMode) {
		this.ptMode = ptMode;
	}

	public String getPtTime() {
		return ptTime;
	}

	public void setPtTime(String ptTime) {
		this.ptTime = ptTime;
	}

	public String getPtUserName() {
		return ptUserName;
	}

	public void setPtUserName(String ptUserName) {
		this.ptUserName = ptUserName;
	}

	public static String[] getTitles() {
		return titles;
	}

	/**
	 * Replaces the array shared by every instance; the new array must stay index-aligned with
	 * fields for title lookups to work.
	 */
	public static void setTitles(String[] titles) {
		PlanTask.titles = titles;
	}

	public int getPtTemConAddrCode() {
		return ptTemConAddrCode;
	}

	public void setPtTemConAddrCode(int ptTemConAddrCode) {
		this.ptTemConAddrCode = ptTemConAddrCode;
	}

	public int getPtTemConName() {
		return ptTemConName;
	}

	public void setPtTemConName(int ptTemConName) {
		this.ptTemConName = ptTemConName;
	}

	public int getPtType() {
		return ptType;
	}

	public void setPtType(int ptType) {
		this.ptType = ptType;
	}

	public String getPtState() {
		return ptState;
	}

	public void setPtState(String ptState) {
		this.ptState = ptState;
	}

	public Timer getTimer() {
		return timer;
	}

	public void setTimer(Timer timer) {
		this.timer = timer;
	}

	public byte getColorOption() {
		return colorOption;
	}

	public void setColorOption(byte colorOption) {
		this.colorOption = colorOption;
	}

	
	


}
