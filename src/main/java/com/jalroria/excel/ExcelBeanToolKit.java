/*
 * Writes log lists to .xls files. Each public method turns its entries into object rows and passes
 * them, with the log type's titles and a sheet name, to exportExcel. exportExcel builds a
 * one-sheet workbook and writes it to the given path. User-operation and plan-task rows come from
 * their table models' toRow, so the sheet matches those tables; controller-log rows are built
 * here.
 */
package com.jalroria.excel;

import com.jalroria.TempretureControllerLog.data.TemConLog;
import com.jalroria.planTaskLog.TableModelPlanTaskLog;
import com.jalroria.planTaskLog.data.PlanTaskLog;
import com.jalroria.userOperateLog.TableModelUserOperateLog;
import com.jalroria.userOperateLog.data.UserOperateLog;

import java.io.FileOutputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * 日志导出：一个工作表，第0行为标题，数据从第1行开始，均为文本单元格。
 */
public class ExcelBeanToolKit {
	public static void exportExcelUOL(String excelPath, List<UserOperateLog> list) throws Exception {
		List<Object[]> rows = new ArrayList<Object[]>();
		// A null list yields a sheet with only the title row.
		for (int i = 0; list != null && i < list.size(); i++)
			rows.add(TableModelUserOperateLog.toRow(list.get(i)));
		exportExcel(excelPath, "用户操作日志", UserOperateLog.titles, rows);
	}

	public static void exportExcelTCL(String excelPath, List<TemConLog> list) throws Exception {
		List<Object[]> rows = new ArrayList<Object[]>();
		for (int i = 0; list != null && i < list.size(); i++) {
			TemConLog t = list.get(i);
			// The address code is written in hex, for example 26 becomes "1a". A null directive
			// time leaves an empty cell; any other time uses the default locale's date-time
			// format.
			rows.add(new Object[] { t.getNo(), Integer.toHexString(t.getTemConAddrCode()), t.getTemConName(),
					t.getDirectiveName(), t.getData(), t.getResultName(), t.getUser(),
					t.getDirectiveTime() == null ? null : DateFormat.getDateTimeInstance().format(t.getDirectiveTime()) });
		}
		exportExcel(excelPath, "温控器操作日志", TemConLog.titles, rows);
	}

	public static void exportExcelPTL(String excelPath, List<PlanTaskLog> list) throws Exception {
		List<Object[]> rows = new ArrayList<Object[]>();
		for (int i = 0; list != null && i < list.size(); i++)
			rows.add(TableModelPlanTaskLog.toRow(list.get(i)));
		exportExcel(excelPath, "计划任务日志", PlanTaskLog.titles, rows);
	}

	static void exportExcel(String excelPath, String name, String[] titles, List<Object[]> rows) throws Exception {
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet sheet = wb.createSheet(name);
		sheet.getHeader().setCenter(name);
		// Index 0 is the title row and sheet row i holds rows.get(i - 1), so the loop runs up to
		// rows.size() inclusive. With two data rows, sheet rows 0, 1 and 2 are written.
		for (int i = 0; i <= rows.size(); i++) {
			Object[] ss = i == 0 ? titles : rows.get(i - 1);
			HSSFRow row = sheet.createRow((short) i);
			for (int j = 0; j < ss.length; j++) {
				HSSFCell cell = row.createCell((short) j);
				// UTF-16 encoding lets the HSSF cell hold the Chinese text.
				cell.setEncoding(HSSFCell.ENCODING_UTF_16);
				// Null values become empty cells instead of the text "null".
				cell.setCellValue(ss[j] != null ? ss[j].toString() : "");
			}
		}
		sheet.setGridsPrinted(true);
		FileOutputStream os = new FileOutputStream(excelPath);
		try {
			wb.write(os);
		} finally {
			os.close();
		}
	}
}
