/*
 * Declares what a controller data source offers the GUI: cached reads by condition, insert,
 * update, delete, index and count lookups, Excel import and export, initialisation and
 * registration of one view.
 */
package com.jalroria.TempretureController;

import com.jalroria.TempretureController.data.TempretureController;

import java.util.List;

public interface ModelTemCon {
	public List<TempretureController> get() throws Exception;
	/**
	 * true forces a fresh query; false reuses the result cached for the last condition once a list
	 * has been loaded.
	 */
	public List<TempretureController> get(boolean fetch) throws Exception;
	
	/**
	 * 返回户式控制器库中满足条件的记录
	 * @param cond
	 * @return
	 * @throws Exception
	 */
	public List<TempretureController> get(String cond) throws Exception;
	
	/**
	 * 插入记录到户式控制器库
	 * @param item
	 * @throws Exception
	 */
	public void insert(TempretureController item) throws Exception;
	
	/**
	 * 从户式控制器库删除记录
	 * @param item
	 * @throws Exception
	 */
	public void delete(TempretureController item) throws Exception;
	
	public void update(TempretureController item) throws Exception;
	
	public int getIndex(TempretureController item,String cond);
	
	public List<String> toTemConString();
	
	public int getCount();
	
	
	public void restore();
	
	public void exportExcel(String excelPath) throws Exception ;
	
	public List<TempretureController> importExcel(String excelPath) throws Exception;
	
	/**
	 * 初始化
	 */
	public void init();
	
	public void addViewListener(ViewTemCon view);
}
