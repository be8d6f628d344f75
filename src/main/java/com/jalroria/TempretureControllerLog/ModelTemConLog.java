/*
 * Contract for the operation-log model: cached queries with optional refetch, inserting entries,
 * Excel export and import, and queuing setting or query directives for devices.
 */
package com.jalroria.TempretureControllerLog;

import com.jalroria.TempretureControllerLog.data.TemConLog;
import com.jalroria.directive.Directive;

import java.util.List;

import javax.swing.JPanel;

public interface ModelTemConLog {
	public void addViewListener(Object view);

	public List<TemConLog> get() throws Exception;

	/**
	 * fetch true forces a database query; false allows the cached list to be returned.
	 */
	public List<TemConLog> get(boolean fetch) throws Exception;

	public List<TemConLog> get(String cond) throws Exception;

	public List<TemConLog> get(String cond, boolean fetch) throws Exception;

	public void insert(TemConLog tcl) throws Exception;

	public void exportExcel(String excelPath) throws Exception;

	public List<byte[]> importExcel(String excelPath) throws Exception;

	/**
	 * 设置一组指令，panel 为 null 时为远程设置
	 */
	public void setConfig(List<TemConLog> list, JPanel panel) throws Exception;

	public void setConfig(int temConAddrCode, Directive dir) throws Exception;

	public void inqueryConfig(int temConAddrCode, Directive dir) throws Exception;
}
