/*
 * Reads the first sheet of a schedule workbook into one 48-byte array per row. Reading starts at
 * row 2 and ends after row 8, or earlier at the first row that is missing or has no first cell.
 * Each cell's text is parsed as a float and truncated, so "3.0" gives 3. Missing cells stay 0, and
 * non-numeric text throws NumberFormatException.
 */
package com.jalroria.excel;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * 日程数据导入：从第2行起每行48个时段，最多7行(周一…周日)
 */
public class ExcelDayData {
	public List<byte[]> importExcel(String excelPath) throws Exception {
		FileInputStream is = new FileInputStream(excelPath);
		HSSFSheet sheet = new HSSFWorkbook(is).getSheetAt(0);
		is.close();
		List<byte[]> list = new ArrayList<byte[]>();
		for (int i = 2; i < 9; i++) {
			HSSFRow row = sheet.getRow(i);
			if (row == null || row.getCell(0) == null)
				break;
			byte[] b = new byte[48];
			for (int j = 0; j < b.length; j++) {
				HSSFCell cell = row.getCell(j);
				if (cell != null)
					b[j] = (byte) (int) Float.parseFloat(cell.toString());
			}
			list.add(b);
		}
		return list;
	}
}
