package com.jalroria.TempretureControllerLog;

import java.util.List;

public interface ControllerTemConLog {
	/**
	 * 从 Excel 导入日程数据，取消或失败时返回 null
	 */
	public List<byte[]> processImport();
}
