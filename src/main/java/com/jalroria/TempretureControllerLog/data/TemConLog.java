/*
 * One operation-log row for a device directive, filled either from the database through the
 * setters or from a live Directive, which it then keeps. Equality and hash follow the held
 * Directive when there is one, so an entry compares equal to that directive. Rows without a
 * Directive compare by number and time. The directive code and the result are turned into display
 * text through the directive tables and the results array.
 */
package com.jalroria.TempretureControllerLog.data;

import com.jalroria.directive.Directive;
import com.jalroria.directive.Directive14;
import com.jalroria.directive.Directive54;
import com.jalroria.util.ToolKit;

import java.io.Serializable;
import java.util.Date;

/**
 * 温控器操作日志：一条发出的设置指令及其结果
 */
public class TemConLog implements Serializable {
	private int no;
	/**
	 * 户式控制器地址代码
	 */
	private int temConAddrCode;
	/**
	 * 温控器编号
	 */
	private int temConName;
	/**
	 * 指令码
	 */
	private byte directive;
	/**
	 * 指令数据(十六进制)
	 */
	private String data;
	/**
	 * 指令结果，-1 为等待回码
	 */
	private byte directiveResult = -1;
	private String user;
	private Date directiveTime;
	private Directive dir;

	/**
	 * Indexed by directiveResult 0, 1 and 2.
	 */
	public static String[] results = { "失败", "成功", "无效" };

	/**
	 * Column headers of the log table; TableModelTemConLog uses their order as its data column
	 * indexes.
	 */
	public static String[] titles = new String[] { "序号", "户式控制器", "温控器编号",
			"操作", "数据", "结果", "用户", "时间" };
	public static String[] titlesSearch = new String[] { "序号", "户式控制器",
			"温控器编号", "操作", "结果", "用户", "时间" };
	/**
	 * Column names for titlesSearch, in the same order; e.g. 操作 maps to directive.
	 */
	public static String[] fields = new String[] { "no", "temConAddrCode",
			"temConName", "directive", "directiveResult", "user",
			"directiveTime" };

	public TemConLog() {
	}

	public TemConLog(Directive dir) {
		this.dir = dir;
		this.temConAddrCode = dir.getTemConAddrCode();
		// Masked to 0..255, so a number byte of (byte)0xC8 gives 200, not -56.
		this.temConName = dir.getNo() & 0xff;
		this.directive = dir.getDirectiveCode();
		this.data = ToolKit.getHexString(dir.getData());
		this.user = dir.getUser();
		// Stamped with the creation time, which insert later stores.
		this.directiveTime = new Date();
	}

	public int hashCode() {
		// Without a Directive the hash combines address code and device number, e.g. 0x1A and 3
		// give 0x1A03.
		return dir != null ? dir.hashCode() : temConAddrCode << 8 | temConName;
	}

	public boolean equals(Object obj) {
		// Comparing with a Directive is true only for an entry that holds an equal Directive.
		if (obj instanceof Directive) {
			return dir != null && dir.equals(obj);
		} else if (obj instanceof TemConLog) {
			TemConLog t = (TemConLog) obj;
			if (dir != null && t.dir != null) {
				return dir.equals(t.dir);
			}
			// Rows loaded from the database have no Directive and match on number and time; a null
			// time never matches.
			return no == t.no && directiveTime != null
					&& directiveTime.equals(t.directiveTime);
		}
		return false;
	}

	/**
	 * 指令名称
	 */
	public String getDirectiveName() {
		// The code is read as unsigned, so codes above 0x7F compare correctly with the tables.
		int code = directive & 0xff;
		// Setting directives are searched first, then Directive54 codes; an unknown code is shown
		// in hex, e.g. 0x9C as "9c".
		for (Object[] row : Directive14.setTitles) {
			if ((Integer) row[1] == code) {
				return (String) row[0];
			}
		}
		for (int i = 0; i < Directive54.directives.length; i++) {
			if ((Directive54.directives[i] & 0xff) == code) {
				return Directive54.titles[i];
			}
		}
		return Integer.toHexString(code);
	}

	/**
	 * 结果的文字，-1 为"等待"
	 */
	public String getResultName() {
		// Any value outside the results indexes, not only -1, shows as 等待.
		return directiveResult < 0 || directiveResult >= results.length ? "等待"
				: results[directiveResult];
	}

	public String toString() {
		return "户式控制器" + Integer.toHexString(temConAddrCode) + " 温控器"
				+ temConName + " " + getDirectiveName() + " " + getResultName();
	}

	public Directive getDir() {
		return dir;
	}

	public int getNo() {
		return no;
	}

	public void setNo(int no) {
		this.no = no;
	}

	public int getTemConAddrCode() {
		return temConAddrCode;
	}

	public void setTemConAddrCode(int temConAddrCode) {
		this.temConAddrCode = temConAddrCode;
	}

	public int getTemConName() {
		return temConName;
	}

	public void setTemConName(int temConName) {
		this.temConName = temConName;
	}

	public byte getDirective() {
		return directive;
	}

	public void setDirective(byte directive) {
		this.directive = directive;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public byte getDirectiveResult() {
		return directiveResult;
	}

	public void setDirectiveResult(byte directiveResult) {
		this.directiveResult = directiveResult;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public Date getDirectiveTime() {
		return directiveTime;
	}

	public void setDirectiveTime(Date directiveTime) {
		this.directiveTime = directiveTime;
	}
}
