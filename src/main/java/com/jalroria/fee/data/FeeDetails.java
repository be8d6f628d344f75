/*
 * Describes one metered interval for one controller channel: start and end time, minutes, rate
 * type, power and unit price. The fee is derived from these values each time it is read, not set
 * from outside. setTemConAddrCode also copies power and install location from the matching
 * controller.
 */
package com.jalroria.fee.data;

import com.jalroria.MvcProperties;
import com.jalroria.TempretureController.data.TempretureController;

import java.io.Serializable;
import java.util.Date;

public class FeeDetails implements Serializable{
	private int temConAddrCode;
	private int temConName;
	private Date from;
	private Date to;
	private int Minutes;
	private short type;//[0]:谷时 [1]平时 [2]峰时
	private float fee;
	private int power;
	private String setAddr;
	private float unitPrice;
	private int colorOption=0;
	public static String titles[]={"户式控制器","温控器","安装位置","开始时间","结束时间","时长(分钟)","功率","单价","费用"};
	public String toString(){
		// Shows the rate from MvcProperties.fees for this type, the hours (minutes/60), the power
		// and the freshly computed fee.
		return temConAddrCode+"-"+temConName+":"+from+":"+MvcProperties.fees[type]+"*"+((float)Minutes)/60+"*"+power+"="+getFee();
	}
	public int getTemConAddrCode() {
		return temConAddrCode;
	}
	/**
	 * Code and name are set together because the lookup needs both. If no controller matches,
	 * power and setAddr keep their current values (0 and null on a new object).
	 */
	public void setTemConAddrCode(int temConAddrCode,int temConName) {
		this.temConAddrCode = temConAddrCode;
		this.temConName=temConName;
		TempretureController tc=TempretureController.getTemCon(temConAddrCode,temConName);
		if(tc!=null){
			this.power=tc.getPowers();
			this.setAddr=tc.getSetAddr();
		}
	}
	public int getTemConName() {
		return temConName;
	}
	public Date getFrom() {
		return from;
	}
	public void setFrom(Date from) {
		this.from = from;
	}
	public Date getTo() {
		return to;
	}
	public void setTo(Date to) {
		this.to = to;
	}
	public int getMinutes() {
		return Minutes;
	}
	public void setMinutes(int minutes) {
		Minutes = minutes;
	}
	public short getType() {
		return type;
	}
	public void setType(short type) {
		this.type = type;
	}
	public float getFee() {
		// Hours × unit price × power / 1000, stored back into fee. Example: 120 minutes, price
		// 0.6, power 1500 gives 2 × 0.6 × 1500 / 1000 = 1.8. The fee field only holds the result
		// of the last call.
		fee=(((float)Minutes)/60)*unitPrice*power/1000;
		return fee;
	}
	public int getPower() {
		return power;
	}
	public void setPower(int power) {
		this.power = power;
	}
	public String getSetAddr() {
		return setAddr;
	}
	public void setSetAddr(String setAddr) {
		this.setAddr = setAddr;
	}
	public float getUnitPrice() {
		return unitPrice;
	}
	public void setUnitPrice(float unitPrice) {
		this.unitPrice = unitPrice;
	}
	/**
	 * Shallow copy: the copy shares the same Date objects. type and colorOption are not copied, so
	 * the copy starts with type 0 and colorOption 0.
	 */
	public FeeDetails copy(){
		FeeDetails fd=new FeeDetails();
		fd.temConAddrCode=temConAddrCode;
		fd.temConName=temConName;
		fd.from=from;
		fd.to=to;
		fd.setAddr=setAddr;
		fd.Minutes=Minutes;
		fd.fee=fee;
		fd.power=power;
		fd.unitPrice=unitPrice;
		return fd;
	}
	public int getColorOption() {
		return colorOption;
	}
	public void setColorOption(int colorOption) {
		this.colorOption = colorOption;
	}
}
