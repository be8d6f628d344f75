/*
 * Declares storage for user operation log entries: a view listener, loading all entries or those
 * matching a condition, an entry's index under a condition, a count, insert, update and delete,
 * and export to an Excel file path. Every data operation may throw Exception.
 */
package com.jalroria.userOperateLog;

import com.jalroria.userOperateLog.data.UserOperateLog;

import java.util.List;

public interface ModelUserOperateLog {
	public void addViewListener(ViewUserOperateLog view);

	public List<UserOperateLog> get() throws Exception;

	/**
	 * 以上次的查询条件查询，reload为真时重新读取
	 */
	public List<UserOperateLog> get(boolean reload) throws Exception;

	public List<UserOperateLog> get(String cond) throws Exception;

	public int getIndex(UserOperateLog log, String cond);

	public int getCount();

	public void insert(UserOperateLog log) throws Exception;

	/**
	 * 记录当前用户的一次操作：opIndex为UserOperateLog.userOperates的序号
	 */
	public void insert(byte opIndex, int result) throws Exception;

	public void update(UserOperateLog log) throws Exception;

	public void delete(UserOperateLog log) throws Exception;

	public void exportExcel(String excelPath) throws Exception;
}
