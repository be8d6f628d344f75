/*
 * Declares what a history-temperature model provides. It loads HistoryTem records as lists, either
 * unconditionally, under a condition or from a named table, and writes single records or batches.
 * It also exports to a spreadsheet file, creates tables, registers views and takes a controller
 * address code with a Directive.
 */
package com.jalroria.historyTem;

import com.jalroria.directive.Directive;
import com.jalroria.historyTem.data.HistoryTem;

import java.util.Date;
import java.util.List;

public interface ModelHistoryTem {

	List<HistoryTem> getNewData();

	List<HistoryTem> getNewData(boolean deleteObsoletes);

	List<HistoryTem> get() throws Exception;

	List<HistoryTem> getCurr() throws Exception;

	List<HistoryTem> getD8D9() throws Exception;

	List<HistoryTem> get(String cond) throws Exception;

	List<HistoryTem> get(String cond, boolean force) throws Exception;

	List<HistoryTem> get(String cond, String tableName) throws Exception;

	/**
	 * TableModelHistoryTem.setList calls this with false to refresh its rows.
	 */
	List<HistoryTem> get(boolean fetch) throws Exception;

	void insert(HistoryTem item) throws Exception;

	void delete(HistoryTem item) throws Exception;

	void update(HistoryTem item) throws Exception;

	int getIndex(HistoryTem item, String cond);

	/**
	 * ControllerHistoryTemImpl passes a path that already ends in .xls, together with the live
	 * flag it receives from the view.
	 */
	void exportExcel(String fileName, boolean live) throws Exception;

	void inserting(HistoryTem data) throws Exception;

	void inserting(String tableName, List<HistoryTem> list) throws Exception;

	void createTableHistoryTem(String name) throws Exception;

	List<HistoryTem> getNewErrData();

	void addViewListenerD8D9(ViewHistoryTemD8D9 view);

	String[] getColumnName(String tableName) throws Exception;

	void addViewListener(ViewHistoryTemp view, boolean live);

	void setConfig(int temConAddrCode, Directive directive) throws Exception;

	void inqueryConfig(int temConAddrCode, Directive directive) throws Exception;

	void setTableName(String name);

	void uploadHistoryTem(List<HistoryTem> list);

	void fireModelChangeD8D9(Object obj);

	void insertD8(HistoryTem item) throws Exception;

	void insertD9(HistoryTem item) throws Exception;

	void continueD8D9();

	boolean getPartofD8D9();

	List<HistoryTem> getTemData(Date date, int temConAddr, int temConName) throws Exception;

	List<HistoryTem> getStartData(Date date, int temConAddr, int temConName)
			throws Exception;

	/**
	 * TableModelHistoryTem reads this on every getRowCount and uses it to look up controllers
	 * while formatting rows.
	 */
	String getWorkstation();

}
