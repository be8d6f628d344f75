/*
 * Converts the first sheet of an .xls workbook into insert statements for one table whose name and
 * column order come from a properties file. One path writes literal SQL text to a file, the other
 * runs a prepared statement per row through the connection pool; both skip absent rows and map
 * cell j to column fields[j+1]. cellText normalises every cell to the string that is stored.
 */
package com.jalroria.excel;

import com.jy.db.ConnectionPool;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class Excel2DB  {

	public static void main(String[] args) throws Exception {
		getTableNameAndFields("field.ini");
		// Defaults are excel.xls for input and sql.txt for output.
		readFromExcel(args.length>=1?args[0]:"excel.xls",args.length>=2?args[1]:"sql.txt");
	}

	/**
	 * 
	 * @param excelFileName
	 * @param outputFile 存入转化为SQl语句的文件名称
	 * @throws Exception
	 */
	public static void readFromExcel(String excelFileName, String outputFile) throws Exception {
		FileInputStream input = null;
		FileOutputStream out = null;
		try {
			String[] fields = getTableNameAndFields("field.ini");
			input = new FileInputStream(excelFileName);
			out = new FileOutputStream(outputFile);
			HSSFWorkbook workbook = new HSSFWorkbook(input);
			HSSFSheet sheet = workbook.getSheetAt(0);// 获取到工作表，因为一个excel可能有多个工作表
			// Every row up to the last one; an absent row in between is skipped.
			for (int i = 0; i <= sheet.getLastRowNum(); i++) {
				HSSFRow row = sheet.getRow(i);
				if (row == null)
					continue; // 如果为空，则说明没有数据
				// Yields "insert into T (a,b) values " to which the quoted row values are
				// appended.
				String sql = createSQLStringWithoutPlaceholders(fields);
				String text = null;
				for (short j = 0; j < fields.length - 1; j++) {
					HSSFCell cell = row.getCell(j);
					text = cell == null ? "" : cellText(cell);
					if (j == 0) {
						sql = sql + "(";
					}else{
						sql = sql + ",";
					}
					// Single quotes are doubled for SQL literals: O'Neil becomes 'O''Neil'; a
					// missing cell becomes ''.
					sql = sql + "'" + text.replace("'", "''") + "'";
				}
				sql = sql + ")\r\n";
				System.out.println(sql);
				out.write(sql.getBytes("UTF-8"));
			}
		} catch (Exception e) {
			// Any failure, including a missing file, is only printed; the streams are still closed
			// below.
			System.out.println(e);
		}
		if (input != null)
			input.close();
		if (out != null)
			out.close();
	}
	
	public static void readFromExcel(String excelFileName) throws Exception {
		ConnectionPool pool = ConnectionPool.getInstance();
		Connection conn = null;

		try {
			conn = pool.getConnection();
			String[] fields = getTableNameAndFields("field.ini");
			String sql = createSQLString(fields);
			// One statement is prepared and reused for every row, with its parameters overwritten
			// each time.
			PreparedStatement pStmt = conn.prepareStatement(sql);
			FileInputStream input = new FileInputStream(excelFileName);
			HSSFWorkbook workbook = new HSSFWorkbook(input);
			HSSFSheet sheet = workbook.getSheetAt(0);// 获取到工作表，因为一个excel可能有多个工作表
			input.close();
			for (int i = 0; i <= sheet.getLastRowNum(); i++) {
				HSSFRow row = sheet.getRow(i);
				if (row == null)
					continue; // 如果为空，则说明没有数据
				for (short j = 0; j < fields.length - 1; j++) {
					HSSFCell cell = row.getCell(j);
					// A missing cell is NULL, never the previous row's value.
					String text = cell == null ? null : cellText(cell);
					System.out.print(text + "  ");
					pStmt.setString(j + 1, text);
				}
				System.out.println();
				// A failing row is printed and skipped so the remaining rows are still inserted.
				try {
					pStmt.executeUpdate();
				} catch (Exception e) {
					System.out.println(pStmt + " " + e);
				}
			}
		} finally {
			// Runs whether the import finishes or throws, returning the connection to the pool.
			pool.releaseConnection(conn);
		}
	}

	/**
	 * The text of a cell as SQL wants it: numbers without a spurious ".0" or exponent, dates as
	 * yyyy-MM-dd HH:mm:ss, strings as they are; formula, boolean, blank and error cells as "".
	 */
	static String cellText(HSSFCell cell) {
		switch (cell.getCellType()) {
		case HSSFCell.CELL_TYPE_NUMERIC:
			if (HSSFDateUtil.isCellDateFormatted(cell))
				return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(cell.getDateCellValue());
			// Going through Double.toString and stripTrailingZeros turns 3.0 into "3" and 1.5E7
			// into "15000000".
			return new BigDecimal(Double.toString(cell.getNumericCellValue())).stripTrailingZeros().toPlainString();
		case HSSFCell.CELL_TYPE_STRING:
			return cell.getRichStringCellValue().getString();
		default:
			return "";
		}
	}

	/**
	 * With fields {"t","a","b"} the result is "insert into t (a,b) values (?,?)"; the placeholder
	 * count always equals the column count.
	 */
	public static String createSQLString(String[] fields) {
		String sql = "insert into " + fields[0] + " (";
		String columns = "";
		String placeholders = "";
		for (int i = 1; i < fields.length; i++) {
			columns = columns + fields[i];
			placeholders = placeholders + "?";
			if (i < fields.length - 1) {
				columns = columns + ",";
				placeholders = placeholders + ",";
			}
		}
		sql = sql + columns + ") values (" + placeholders + ")";
		return sql;
	}
	
	public static String createSQLStringWithoutPlaceholders(String[] fields) {
		String sql = "insert into " + fields[0] + " (";
		String columns = "";
		String placeholders = "";
		for (int i = 1; i < fields.length; i++) {
			columns = columns + fields[i];
			placeholders = placeholders + "?";
			if (i < fields.length - 1) {
				columns = columns + ",";
				placeholders = placeholders + ",";
			}
		}
		sql = sql + columns + ") values ";
		return sql;
	}

	public static String[] getTableNameAndFields(String init) {
		List<String> list = new ArrayList<String>();
		Properties prop = null;
		try {
			FileInputStream fis = new FileInputStream(init);
			prop = new Properties();
			prop.load(fis);
			fis.close();
			// Columns are field1, field2, ... read until the first missing number, so a gap ends
			// the list.
			for (int i = 1;; i++) {
				String field = prop.getProperty("field" + i);
				if (field == null)
					break;

				list.add(field);
			}
		} catch (Exception e) {
			System.out.println(e);
		}
		String tablename = prop.getProperty("tablename");
		// Slot 0 holds the table name and slots 1..n the columns in file order.
		String[] result = new String[list.size() + 1];
		result[0] = tablename;
		for (int i = 1; i < result.length; i++) {
			result[i] = list.get(i - 1);
		}

		return result;
	}
}
