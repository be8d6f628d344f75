/*
 * A serializable record of one user operation log entry: sequence number, time, incident text,
 * result code, user name, comment and a color option. It also holds three static tables: the
 * display names of operations, indexed by the byte constants, and the column headings that go with
 * the field names. Equality depends on the number alone.
 */
package com.jalroria.userOperateLog.data;

import java.io.Serializable;
import java.util.Date;

public class UserOperateLog implements Serializable {
	
	/**
	 * Indexed by the byte constants below, so userOperates[DataBackup] is entry 10. Position is
	 * the only link between a constant and its name, so a new operation must be appended here and
	 * given a constant equal to its index.
	 */
	public static String[] userOperates = {"加入户式控制器", 		//0
											"删除户式控制器",		//1
											"修改户式控制器",		//2
											"导入户式控制器",		//3
											"导出户式控制器",		//4
											"导出历史记录",		//5
											"导出实时温度",		//6
											"导出温控器日志",		//7
											"导出用户操作日志",		//8
											"数据上传",		//9
											"数据备份",		//10
											"数据恢复",		//11
											"关闭",		//12
											"计划任务日志导出",		//13
											"计费数据导出"};			//14
	
	/**
	 * Each constant is a position in userOperates, from 0 to 14, stored as a byte.
	 */
	public static final byte TemControolerAdd = 0;
	public static final byte TemControolerDelete = 1;
	public static final byte TemControolerUpdate = 2;
	public static final byte TemControolerImport = 3;
	public static final byte TemControolerExport = 4;
	public static final byte TemHistoryExport = 5;
	public static final byte TemRealExport = 6;
	public static final byte TemConLogExport = 7;
	public static final byte UserOperateLogExport = 8;
	public static final byte DataUpload = 9;
	public static final byte DataBackup = 10;
	public static final byte DataRestore = 11;
	public static final byte Close = 12;
	public static final byte PlanTaskLogExport = 13;
	public static final byte FeeDataExport = 14;
	
	/**
	 * Six column headings in the same order as fields, so titles[i] labels the column read through
	 * fields[i].
	 */
	public static String[] titles = {"编号",
				"时间",
				"事件",
				"结果",
				"用户",
				"备注"};
		
	/**
	 * Holds six names, parallel to titles.
	 */
	public static String[] fields = {"uolNo",
			"uolNotesTime",
			"uolIncident",
			"uolResult",
			"uolUserName",
			"uolComment",
			};
	
	private int no;
	private Date time;
	private String incident;
	private String userName;
	private int result;
	private String comment;
	/**
	 * Starts at 0 unless set; this class stores it but never reads it itself.
	 */
	private int colorOption = 0;
	
	public int getColorOption() {
		return colorOption;
	}
	public void setColorOption(int colorOption) {
		this.colorOption = colorOption;
	}
	/**
	 * Two logs are equal exactly when their no values match; time, incident and all other fields
	 * are ignored, so two differently filled logs with the same no compare equal.
	 */
	public boolean equals(Object obj) {
		if(obj instanceof UserOperateLog) {
			if(this.no == ((UserOperateLog)obj).no)
				return true;
			else
				return false;
		}else
			return false;
	}
	/**
	 * Builds "no:time,incident,result,userName," with a trailing comma; comment and colorOption
	 * are left out, null fields print as "null", and time uses Date's own text form.
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(no);sb.append(":");
		sb.append(time);sb.append(",");
		sb.append(incident);sb.append(",");
		sb.append(result);sb.append(",");
		sb.append(userName);sb.append(",");
		return sb.toString();
	}
	public static void main(String[] args) {

	}
	public int getNo() {
		return no;
	}
	public void setNo(int no) {
		this.no = no;
	}
	public Date getTime() {
		return time;
	}
	public void setTime(Date time) {
		this.time = time;
	}
	public String getIncident() {
		return incident;
	}
	public void setIncident(String incident) {
		this.incident = incident;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public int getResult() {
		return result;
	}
	public void setResult(int result) {
		this.result = result;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	
	

}
