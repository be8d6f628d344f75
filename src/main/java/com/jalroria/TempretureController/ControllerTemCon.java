package com.jalroria.TempretureController;

import com.jalroria.TempretureController.data.TempretureController;

/**
 * Controller for temperature controller records: add, delete, change, and Excel export and import.
 */
public interface ControllerTemCon {

	/**
	 * 添加
	 * @param item
	 */
	public void insert(TempretureController item);

	/**
	 * 删除
	 * @param item
	 */
	public void delete(TempretureController item);

	/**
	 * 修改
	 * @param item
	 */
	public void update(TempretureController item);

	/**
	 * 导出
	 */
	public void processExport();

	/**
	 * 导入
	 */
	public void processImport();
}
