package com.jalroria.TempretureController;

import com.jalroria.TempretureController.data.TempretureController;

/**
 * Controller for temperature controller records: add, delete, change, and Excel export and import.
 */
public interface ControllerTemCon {

	/**
	 * 添加
	 * @param cust
	 */
	public void insert(TempretureController cust);

	/**
	 * 删除
	 * @param cust
	 */
	public void delete(TempretureController cust);

	/**
	 * 修改
	 * @param cust
	 */
	public void update(TempretureController cust);

	/**
	 * 导出
	 */
	public void processExport();

	/**
	 * 导入
	 */
	public void processImport();
}
