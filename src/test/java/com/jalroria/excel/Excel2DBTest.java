/*
 * Tests Excel2DB and ExcelBeanOutputTime by building a small .xls with Apache POI and a field.ini
 * that names the table and its columns. The tests then check the SQL text produced, the rows
 * inserted into the database, or the imported output times. setUp skips a test when a field.ini
 * already exists. tearDown deletes files only when setUp created them, so a field.ini that was
 * already there is left alone.
 */
package com.jalroria.excel;

import static org.junit.Assert.*;
import static org.junit.Assume.assumeFalse;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.jy.db.ConnectionPool;

/** Excel2DB reads field.ini from the working directory and the first sheet of an .xls. */
public class Excel2DBTest {
	private final File ini = new File("field.ini");
	private File xls, sql;

	@Before
	public void setUp() throws Exception {
		assumeFalse("a field.ini of someone else's is in the working directory", ini.exists());
		xls = File.createTempFile("excel2db", ".xls");
		sql = File.createTempFile("excel2db", ".txt");
	}

	@After
	public void tearDown() {
		if (xls != null) {
			ini.delete();
			xls.delete();
			sql.delete();
		}
	}

	/**
	 * Numbers become numeric cells through doubleValue, so 4097 and 13800000000L are both stored
	 * as doubles. Any other value is cast to String and stored as UTF-16 text so the Chinese
	 * characters survive.
	 */
	private static void cell(HSSFRow row, int col, Object v) {
		HSSFCell c = row.createCell((short) col);
		if (v instanceof Number) {
			c.setCellValue(((Number) v).doubleValue());
		} else {
			c.setEncoding(HSSFCell.ENCODING_UTF_16);
			c.setCellValue(new HSSFRichTextString((String) v));
		}
	}

	/** rows[i] == null leaves row i absent; a null value leaves the cell absent. */
	private void writeXls(Object[]... rows) throws Exception {
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet sheet = wb.createSheet("s");
		for (int i = 0; i < rows.length; i++) {
			if (rows[i] == null)
				continue;
			HSSFRow row = sheet.createRow(i);
			for (int j = 0; j < rows[i].length; j++)
				if (rows[i][j] != null)
					cell(row, j, rows[i][j]);
		}
		try (FileOutputStream out = new FileOutputStream(xls)) {
			wb.write(out);
		}
	}

	private void writeIni(String table, String... fields) throws Exception {
		StringBuilder sb = new StringBuilder("tablename=" + table + "\n");
		for (int i = 0; i < fields.length; i++)
			sb.append("field").append(i + 1).append('=').append(fields[i]).append('\n');
		// The field names here are all ASCII, so ISO_8859_1 writes them at one byte per character.
		Files.write(ini.toPath(), sb.toString().getBytes(StandardCharsets.ISO_8859_1));
	}

	@Test(timeout = 30000)
	public void turnsRowsIntoInsertStatements() throws Exception {
		writeIni("TemConSet", "TemConAddrCode", "TemConAddr1", "SetAddr");
		// Row 1 is left out entirely, and the third row has no middle cell.
		writeXls(new Object[] { 4097, "小区'A", 13800000000L }, null, new Object[] { 2.5, null, "x" });
		Excel2DB.readFromExcel(xls.getPath(), sql.getPath());
		// Every value is quoted and an embedded quote is doubled. Whole numbers lose their
		// decimals (4097, 13800000000), 2.5 stays as it is, and the missing cell becomes ''. The
		// absent row gives no statement, and each line ends in CRLF.
		String expected = "insert into TemConSet (TemConAddrCode,TemConAddr1,SetAddr) values ('4097','小区''A','13800000000')\r\n"
				+ "insert into TemConSet (TemConAddrCode,TemConAddr1,SetAddr) values ('2.5','','x')\r\n";
		assertEquals(expected, new String(Files.readAllBytes(sql.toPath()), StandardCharsets.UTF_8));
	}

	@Test(timeout = 30000)
	public void insertsRowsIntoTheDatabase() throws Exception {
		// For a non-negative nanoTime the codes fall in 900000000..900999999, away from real meter
		// codes.
		int code = 900000000 + (int) (System.nanoTime() % 1000000);
		writeIni("ElectricityMeasure", "addrCode", "total", "measure1", "date");
		writeXls(new Object[] { code, 12.5, null, "2010-01-05" }, new Object[] { code, 7, 3, "2010-01-06" });
		Connection conn = ConnectionPool.getInstance().getConnection();
		try {
			// The one-argument form inserts into the database instead of writing a text file.
			Excel2DB.readFromExcel(xls.getPath());
			ResultSet rs = conn.createStatement().executeQuery(
					"select total, measure1, date from ElectricityMeasure where addrCode=" + code + " order by date");
			assertTrue(rs.next());
			assertEquals(12.5f, rs.getFloat(1), 0.001f);
			assertNull("a missing cell is NULL", rs.getObject(2));
			assertEquals("2010-01-05", rs.getString(3));
			assertTrue(rs.next());
			// The second row's 3 lands in measure1; 7 in total is not checked.
			assertEquals(3f, rs.getFloat(2), 0.001f);
			assertFalse(rs.next());
		} finally {
			conn.createStatement().executeUpdate("delete from ElectricityMeasure where addrCode=" + code);
			ConnectionPool.getInstance().releaseConnection(conn);
		}
	}

	/** 输出时长 import: hours and minutes entered as numbers or as text */
	@Test(timeout = 30000)
	public void outputTimesAreReadFromNumberCells() throws Exception {
		// A title row and a header row come first. The data row has a numeric hour 9 and a minute
		// given as the text "30", and both must read back as 9:30.
		writeXls(new Object[] { "设备输出时长信息表" }, new Object[] { "序号", "小时数", "分钟" },
				new Object[] { "9:30", 9, "30" });
		assertEquals("[9:30]", ExcelBeanOutputTime.importExcel(xls.getPath()).toString());
	}
}
