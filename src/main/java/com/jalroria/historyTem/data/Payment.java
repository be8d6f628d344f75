/*
 * Serializable holder for the payment state and date of one controller address.
 */
package com.jalroria.historyTem.data;

import java.io.Serializable;
import java.util.Date;

/**
 * The payment state of one controller address.
 */
public class Payment implements Serializable {
	private int temConAddr;
	private Date date;
	private int state;

	public static String[] payStates = { "未缴费", "已缴费", "部分缴费" };

	public Payment() {
	}

	/**
	 * Copies only date and state; the address stays as it is.
	 */
	public void copy(Payment src) {
		date = src.date;
		state = src.state;
	}

	public String toString() {
		// For example, address 26 with state 1 and no date gives "1a:1:null", since string
		// concatenation prints a null Date as "null".
		return Integer.toHexString(temConAddr) + ":" + state + ":" + date;
	}

	public int getTemConAddr() {
		return temConAddr;
	}

	public void setTemConAddr(int temConAddr) {
		this.temConAddr = temConAddr;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
