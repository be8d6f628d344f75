/*
 * Keeps serial-port settings and the port-to-controller assignment in the workbook at path. The
 * import methods read sheet 0 and sheet 1 into maps; exportSerialPortExcel rewrites both sheets
 * from the current settings and the port pool. Both sides share the row layout that title writes
 * and the column order of titlesSetting, so a change to one side must be made on the other as
 * well. Each import reopens the file. A missing file yields an empty map, and a failing row ends
 * the import with the entries read so far, because exceptions are printed rather than thrown.
 */
package com.jalroria.excel;

import com.jalroria.TempretureController.data.TempretureController;
import com.jalroria.serialPort.RXTXPort;
import com.jalroria.serialPort.data.SerialPortSetting;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * 串口设置(第0页)与串口分配(第1页)的工作簿；第0行为标题，第1行为列名，数据从第2行起
 */
public class ExcelSerialPort {
	/**
	 * A relative name, so it resolves against the working directory; import and export both use
	 * it.
	 */
	public static String path = "serialPort.xls";
	public static String[] titlesSetting = { "串口", "波特率", "数据位", "停止位", "校验",
			"用户连接上限", "写间隔(毫秒)", "可配置间隔", "状态", "优先级" };
	public static String[] titlesPort = { "串口", "户式控制器" };

	private static HSSFSheet sheet(int i) throws Exception {
		// A missing file gives null, which the import loops treat as an empty sheet.
		if (!new File(path).isFile())
			return null;
		FileInputStream is = new FileInputStream(path);
		try {
			// HSSFWorkbook reads the whole file into memory, so the sheet stays usable after the
			// stream closes in finally.
			return new HSSFWorkbook(is).getSheetAt(i);
		} finally {
			is.close();
		}
	}

	private static int toInt(HSSFCell cell) {
		// Numeric cells print as decimals, for example 9600 as "9600.0", so the text is parsed as
		// a float and truncated.
		return (int) Float.parseFloat(cell.toString());
	}

	public static SortedMap<String, SerialPortSetting> importSerialPortSetting() {
		SortedMap<String, SerialPortSetting> map = new TreeMap<String, SerialPortSetting>();
		try {
			HSSFSheet sheet = sheet(0);
			// The loop stops at the first missing row or first cell. Rows are keyed in a TreeMap
			// by trimmed port name, so a repeated name keeps the later row.
			for (int i = 2; sheet != null && sheet.getRow(i) != null && sheet.getRow(i).getCell(0) != null; i++) {
				HSSFRow row = sheet.getRow(i);
				SerialPortSetting s = new SerialPortSetting(row.getCell(0).toString().trim());
				// Columns 1 to 9 follow the titlesSetting order after the name and match what
				// exportSerialPortExcel writes.
				s.setSpeed(toInt(row.getCell(1)));
				s.setDataBits(toInt(row.getCell(2)));
				s.setStopBit(toInt(row.getCell(3)));
				s.setParity(toInt(row.getCell(4)));
				s.setUserConCount(toInt(row.getCell(5)));
				s.setWriteLapse(toInt(row.getCell(6)));
				s.setWriteLapseSet(toInt(row.getCell(7)));
				s.setState(toInt(row.getCell(8)));
				s.setPriority(toInt(row.getCell(9)));
				map.put(s.getName(), s);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * 串口 → 户式控制器地址码
	 */
	public static Map<String, List<Integer>> importSerialPortExcel() {
		Map<String, List<Integer>> map = new HashMap<String, List<Integer>>();
		try {
			HSSFSheet sheet = sheet(1);
			for (int i = 2; sheet != null && sheet.getRow(i) != null && sheet.getRow(i).getCell(0) != null; i++) {
				HSSFRow row = sheet.getRow(i);
				String port = row.getCell(0).toString().trim();
				if (!map.containsKey(port))
					map.put(port, new ArrayList<Integer>());
				// Column 1 is hex text, as the export writes it, so "1a" becomes 26. A cell stored
				// as a number prints as "10.0", fails to parse and ends the import. Each port's
				// addresses keep sheet order.
				map.get(port).add(Integer.parseInt(row.getCell(1).toString().trim(), 16));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	public static void exportSerialPortExcel(SortedMap<String, SerialPortSetting> s,
			SortedMap<String, RXTXPort> pool) throws Exception {
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet sheet = wb.createSheet();
		// Sheet names are set with UTF-16 encoding so the Chinese names are kept.
		wb.setSheetName(0, "串口设置", HSSFWorkbook.ENCODING_UTF_16);
		title(sheet, "串口设置", titlesSetting);
		// Data starts at row 2, below the caption row and the column-name row.
		int i = 2;
		for (SerialPortSetting sps : s.values()) {
			HSSFRow row = sheet.createRow(i++);
			text(row, 0, sps.getName());
			// The value order matches titlesSetting columns 1 to 9 and the reads in
			// importSerialPortSetting; createCell uses j + 1 because column 0 holds the name.
			int[] v = { sps.getSpeed(), sps.getDataBits(), sps.getStopBit(), sps.getParity(),
					sps.getUserConCount(), sps.getWriteLapse(), sps.getWriteLapseSet(),
					sps.getState(), sps.getPriority() };
			for (int j = 0; j < v.length; j++)
				row.createCell((short) (j + 1)).setCellValue(v[j]);
		}
		sheet = wb.createSheet();
		wb.setSheetName(1, "串口分配", HSSFWorkbook.ENCODING_UTF_16);
		title(sheet, "串口分配", titlesPort);
		i = 2;
		// Ports come in the pool's sorted order, with one row per controller on each port. A port
		// with no controllers writes no row.
		for (String port : pool.keySet()) {
			for (TempretureController tc : pool.get(port).getList()) {
				HSSFRow row = sheet.createRow(i++);
				text(row, 0, port);
				text(row, 1, Integer.toHexString(tc.getTemConAddrCode()));
			}
		}
		FileOutputStream os = new FileOutputStream(path);
		wb.write(os);
		os.close();
	}

	private static void title(HSSFSheet sheet, String caption, String[] titles) {
		// Row 0 holds only the caption, in its first cell; row 1 holds the column names.
		text(sheet.createRow(0), 0, caption);
		HSSFRow row = sheet.createRow(1);
		for (int j = 0; j < titles.length; j++)
			text(row, j, titles[j]);
	}

	private static void text(HSSFRow row, int j, String s) {
		HSSFCell cell = row.createCell((short) j);
		cell.setEncoding(HSSFCell.ENCODING_UTF_16);
		cell.setCellValue(s);
	}
}
