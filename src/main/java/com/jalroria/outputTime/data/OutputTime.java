/*
 * Value of one output duration in hours and minutes; two objects are equal when both fields match.
 */
package com.jalroria.outputTime.data;

import java.io.Serializable;

/**
 * 输出时长：小时数和分钟（温控器设置"输出时长"）
 */
public class OutputTime implements Serializable {
	private int hour;
	private int min;

	/**
	 * 第0列为记录本身，第1、2列为小时数和分钟
	 */
	public static String[] titles = { "序号", "小时数", "分钟", "", "" };

	public OutputTime() {
	}

	public boolean equals(Object obj) {
		if (obj instanceof OutputTime) {
			OutputTime ot = (OutputTime) obj;
			return hour == ot.hour && min == ot.min;
		}
		return false;
	}

	public String toString() {
		// For example, 2 hours and 5 minutes print as "2:5", with no zero padding.
		return hour + ":" + min;
	}

	public int getHour() {
		return hour;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public int getMin() {
		return min;
	}

	public void setMin(int min) {
		this.min = min;
	}
}
