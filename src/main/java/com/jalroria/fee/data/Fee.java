/*
 * Keeps one fee summary for a single controller address code and a single date, built from
 * FeeDetails records. Each add call appends a record and sums its minutes and fee into the slot at
 * the record's type (0 to 2) and into the running total. Two summaries are equal when their code
 * and date match, whatever their amounts. Setting the code also copies three address parts from
 * the matching controller record.
 */
package com.jalroria.fee.data;

import com.jalroria.TempretureController.data.TempretureController;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Fee implements Serializable{
	private int temConAddrCode;
	private String temConAddr1;
	private String temConAddr2;
	private String temConAddr3;
	private Date date;
	/**
	 * Both arrays have three slots, indexed by FeeDetails.getType(), so only types 0, 1 and 2 can
	 * be added.
	 */
	private int minutes[]=new int[3];
	private float fees[]=new float[3];
	private float total;
	private List<FeeDetails> details=new ArrayList<FeeDetails>();
	/**
	 * Twelve column headers for a summary row; fields below also has twelve entries, in a
	 * different order.
	 */
	public static String titles[]={"户式控制器","日期","小区名称","楼号","房间号","谷时长(分钟)","费用","平时长(分钟)","费用","峰时长(分钟)","费用","总价"};
	public static short FEEHIGH=2;
	public static short FEENORMAL=1;
	public static short FEELOW=0;
	public short colorOption;
	/**
	 * Property keys, with null at positions 2 to 4.
	 */
	public static String fields[]={"date",
		"TemConAddr",null,null,null,"Money0","TimeLong0",
		"Money1","TimeLong1", "Money2","TimeLong2","total"
		};
	/**
	 * Prints the code in hex and the date in the default locale's date format, so date must be set
	 * first.
	 */
	public String toString(){
		return Integer.toHexString(temConAddrCode)+":"+
		DateFormat.getDateInstance().format(date)	+":"+
		total+":"+details;
	}
	/**
	 * Example: code 0x12 gives 18*256 = 4608 plus the date's hash; it uses the same two fields as
	 * equals, so equal objects hash alike.
	 */
	public int hashCode(){
		return temConAddrCode*256+date.hashCode();
	}
	public boolean equals(Object o){
		if(o instanceof Fee){
			if(date.equals(((Fee)o).date)&&
					temConAddrCode==((Fee)o).temConAddrCode){
				return true;
			}
			else{
				return false;
			}
		}
		else{
			return false;
		}
	}
	public int getTemConAddrCode() {
		return temConAddrCode;
	}
	/**
	 * Takes the address parts from the first controller the lookup returns; on a null or empty
	 * result the old address strings stay as they were.
	 */
	public void setTemConAddrCode(int temConAddr) {
		this.temConAddrCode = temConAddr;
		List<TempretureController> lt=TempretureController.getTemCon(temConAddr);
		if(lt!=null&&lt.size()>0){
			TempretureController tc=lt.get(0);
			temConAddr1=tc.getTemConAddr1();
			temConAddr2=tc.getTemConAddr2();
			temConAddr3=tc.getTemConAddr3();
		}
	}
	public Date getDate() {
		return date;
	}
	public void setDate(Date date) {
		this.date = date;
	}
	public int[] getMinutes() {
		return minutes;
	}
	public int getMinute(int i) {
		return minutes[i];
	}
	/**
	 * Stores the given array itself, so later add and setMinute calls write into it; it needs at
	 * least three slots.
	 */
	public void setMinutes(int[] minutes) {
		this.minutes = minutes;
	}
	public void setMinute(int idx,int minute) {
		minutes[idx] = minute;
	}
	public float[] getFees() {
		return fees;
	}
	public float getFee(int i) {
		return fees[i];
	}
	/**
	 * Stores the given array itself; add writes into it by type, so it needs at least three slots.
	 */
	public void setFees(float[] fee) {
		this.fees = fee;
	}
	public void setFee(int idx,float fee) {
		fees[idx] = fee;
	}
	public float getTotal() {
		return total;
	}
	public void setTotal(float total) {
		this.total = total;
	}
	public List<FeeDetails> getDetails() {
		return details;
	}
	public void setDetails(List<FeeDetails> details) {
		this.details = details;
	}
	/**
	 * The fee added comes from getFee, which recomputes it at this moment. Example: 90 minutes at
	 * price 0.5 and power 2000 adds 1.5 to fees[type] and to total. A type outside 0 to 2 throws
	 * ArrayIndexOutOfBoundsException after the detail is already in the list.
	 */
	public void add(FeeDetails fd){
		details.add(fd);
		minutes[fd.getType()]+=fd.getMinutes();
		fees[fd.getType()]+=fd.getFee();
		total+=fd.getFee();
	}
	public String getTemConAddr1() {
		return temConAddr1;
	}
	public void setTemConAddr1(String temConAddr1) {
		this.temConAddr1 = temConAddr1;
	}
	public String getTemConAddr2() {
		return temConAddr2;
	}
	public void setTemConAddr2(String temConAddr2) {
		this.temConAddr2 = temConAddr2;
	}
	public String getTemConAddr3() {
		return temConAddr3;
	}
	public void setTemConAddr3(String temConAddr3) {
		this.temConAddr3 = temConAddr3;
	}
	public int getColorOption() {
		return colorOption;
	}
	/**
	 * The field is public, so it can also be set directly; the getter widens it to int.
	 */
	public void setColorOption(short colorOption) {
		this.colorOption = colorOption;
	}
}
