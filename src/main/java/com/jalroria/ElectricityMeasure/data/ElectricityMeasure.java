/*
 * Holds one meter reading for a controller address: a total, three component readings and a
 * timestamp. It also has two static parallel arrays that map table column titles to field names.
 * Instances are duplicated with copy and compared only by addrCode.
 */
package com.jalroria.ElectricityMeasure.data;

import java.util.Date;

public class ElectricityMeasure {
	private int addrCode;

	/**
	 * 用电总数
	 */
	private float total;
	/**
	 * 用电峰数
	 */
	private float measure1;
	/**
	 * 用电谷数
	 */
	private float measure2;
	/**
	 * 用电平数
	 */
	private float measure3;

	private Date date;
	
	/**
	 * Column headers for display. Index i here pairs with fields[i], so both arrays must keep the
	 * same length and order.
	 */
	public static String[] titles = { "户式控制器", "小区名称", "楼号", "房间号", "单元号", "楼层",
			"有用功总数", "有用功峰数", "有用功谷数", "有用功平数","时间" };
	/**
	 * The ElectricityMeasure columns of the titles, null where the column is not in the table.
	 */
	public static String[] fields = { "addrCode", null, null, null, null, null,
			"total", "measure1", "measure2", "measure3", "date" };

	@Override
	public String toString() {
		// Builds, e.g., "5:10.0=4.0+3.0+3.0" for addrCode 5, total 10.0 and measures 4.0, 3.0 and
		// 3.0.
		return ""+ addrCode + ":" + total + "=" + measure1 + "+" + measure2 + "+" + measure3;
	}
	
	public float getTotal() {
		return total;
	}

	public void setTotal(float total) {
		this.total = total;
	}

	public float getMeasure1() {
		return measure1;
	}

	public void setMeasure1(float measure1) {
		this.measure1 = measure1;
	}

	public float getMeasure2() {
		return measure2;
	}

	public void setMeasure2(float measure2) {
		this.measure2 = measure2;
	}

	public float getMeasure3() {
		return measure3;
	}

	public void setMeasure3(float measure3) {
		this.measure3 = measure3;
	}



	private byte colorOption;

	public int getAddrCode() {
		return addrCode;
	}

	public void setAddrCode(int addrCode) {
		this.addrCode = addrCode;
	}

	public byte getColorOption() {
		return colorOption;
	}

	public void setColorOption(byte colorOption) {
		this.colorOption = colorOption;
	}

	public ElectricityMeasure copy() {
		ElectricityMeasure inst = new ElectricityMeasure();
		inst.setAddrCode(addrCode);
		inst.setColorOption(colorOption);
		inst.setMeasure1(measure1);
		inst.setMeasure2(measure2);
		inst.setMeasure3(measure3);
		inst.setTotal(total);
		// The Date object is shared with the copy, not cloned, so mutating it affects both
		// instances.
		inst.setDate(date);
		return inst;
	}

	@Override
	public boolean equals(Object obj) {
		// Equality looks only at addrCode, so two readings for the same address taken at different
		// times compare equal.
		if (obj instanceof ElectricityMeasure) {
			if (addrCode == ((ElectricityMeasure) obj).addrCode)
				return true;
			else
				return false;
		} else
			return false;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

}
