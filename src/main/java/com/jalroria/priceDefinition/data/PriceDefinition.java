/*
 * Value object for one price time segment. It holds a start and an end as separate hour and minute
 * fields, plus a sequence number, type, day and a color option byte. From those fields it derives
 * text, milliseconds since midnight, or a Date on a given day. Equality compares only the start
 * hour and minute. The static titles and fields arrays pair display titles with field names by
 * index, and the view uses them to turn a search column into a field name.
 */
package com.jalroria.priceDefinition.data;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

public class PriceDefinition implements Serializable{
	private int num; // 序号
	private int type; // 类型
	private int fromHour; // 起始时间 小时
	private int fromMinute; // 分钟
	private int toHour; // 终止时间
	private int toMinute; // 分钟
	private int day; // 周程
	private String fromTime; // 起始时间 文字
	private String toTime; // 终止时间 文字
	//字段标示对应的颜色
	private byte colorOption;

	public static void main(String[] args) {
	}

	/**
	 * Other fields are ignored, so 8:00-12:00 and 8:00-9:30 count as equal.
	 */
	public boolean equals(Object obj) {
		if ((obj instanceof PriceDefinition)) {
			if (fromHour == ((PriceDefinition) obj).fromHour
					&& fromMinute == ((PriceDefinition) obj).fromMinute)
				return true;
			else
				return false;
		} else
			return false;
	}

	public String toString() {

		return num + ":" + type + "," + fromHour + "," + fromMinute + ","
				+ toHour + "," + toMinute + "," + day;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getFromHour() {
		return fromHour;
	}

	public void setFromHour(int fromHour) {
		this.fromHour = fromHour;
	}

	public int getFromMinute() {
		return fromMinute;
	}

	public void setFromMinute(int fromMinute) {
		this.fromMinute = fromMinute;
	}

	public int getToHour() {
		return toHour;
	}

	public void setToHour(int toHour) {
		this.toHour = toHour;
	}

	public int getToMinute() {
		return toMinute;
	}

	public void setToMinute(int toMinute) {
		this.toMinute = toMinute;
	}

	public int getDay() {
		return this.day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	/**
	 * Built from the hour and minute fields with no padding, for example 8 and 5 give "8:5:0". The
	 * fromTime field set below is never read here.
	 */
	public String getFromTime() {
		return fromHour + ":" + fromMinute + ":" + "0";
	}

	/**
	 * Formats the day with the default-locale date format, appends the start time, and parses the
	 * result with the default date-time format. It returns null when parsing fails.
	 */
	public Date getFromTime(Date date){
		DateFormat df = DateFormat.getDateInstance();
		String time = fromHour + ":" + fromMinute + ":" + "0";
		
		try {
			return DateFormat.getDateTimeInstance().parse(df.format(date)+" "+time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}
	public Date getToTime(Date date){
		DateFormat df = DateFormat.getDateInstance();
		String time = toHour + ":" + toMinute + ":" + "0";
		
		try {
			return DateFormat.getDateTimeInstance().parse(df.format(date)+" "+time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}

	public void setFromTime(String fromTime){
		this.fromTime = fromTime;
	}
	
	public String getToTime() {
		return toHour + ":" + toMinute + ":" + "0";
	}
	
	public void setToTime(String toTime){
		this.toTime = toTime;
	}

	/**
	 * Milliseconds since midnight. The 1000l literal makes the product long. For example 8:30
	 * gives 28800000+1800000 = 30600000.
	 */
	public long getTimeFrom() {
		return fromHour * 60 * 60 * 1000l + fromMinute * 60 * 1000;
	}

	public long getTimeTo() {
		return toHour * 60 * 60 * 1000l + toMinute * 60 * 1000;
	}

	public byte getColorOption() {
		return colorOption;
	}

	public void setColorOption(byte colorOption) {
		this.colorOption = colorOption;
	}
	
	/**
	 * Index i of titles pairs with index i of fields, for example index 2 pairs with "fromTime".
	 * Both arrays must keep the same length and order.
	 */
	public static   String [] titles = new String[]{ 
		"序号","类型","起始时间","时(起)","分(起)","终止时间","时(止)","分(止)","周程"
	};

	public static String [] fields = new String[]{ 
		"num","type","fromTime","fromHour","fromMinute","toTime","toHour","toMinute","day"
	};
}
