/*
 * Serializable holder for one numbered set of temperature alarm limits, a lower and an upper bound
 * for floor and room. Each bound is a Float, so an unset bound stays null instead of reading as
 * zero.
 */
package com.jalroria.TempretureControllerLog.data;

import java.io.Serializable;

/**
 * 温度报警参考值：地温、室温的上下限，未设置的界限为 null
 */
public class RefTemp implements Serializable {
	private int no;
	private Float TemfloorL, TemfloorH, TemRoomL, TemRoomH;

	public int getNo() {
		return no;
	}

	public void setNo(int no) {
		this.no = no;
	}

	public Float getTemfloorL() {
		return TemfloorL;
	}

	public void setTemfloorL(Float temfloorL) {
		TemfloorL = temfloorL;
	}

	public Float getTemfloorH() {
		return TemfloorH;
	}

	public void setTemfloorH(Float temfloorH) {
		TemfloorH = temfloorH;
	}

	public Float getTemRoomL() {
		return TemRoomL;
	}

	public void setTemRoomL(Float temRoomL) {
		TemRoomL = temRoomL;
	}

	public Float getTemRoomH() {
		return TemRoomH;
	}

	public void setTemRoomH(Float temRoomH) {
		TemRoomH = temRoomH;
	}
}
