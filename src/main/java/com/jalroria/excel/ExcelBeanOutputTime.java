/*
 * Reads and writes the device output-time sheet as .xls through Apache POI. The export puts a
 * title cell in row 0, column titles in row 1 and one item per row from row 2, which is where the
 * import starts reading, so an exported file can be read back. Hour and minute are the only fields
 * the import fills.
 */
package com.jalroria.excel;

import com.jalroria.outputTime.data.OutputTime;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFFooter;
import org.apache.poi.hssf.usermodel.HSSFHeader;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class ExcelBeanOutputTime {
	public static List<OutputTime> importExcel(String excelPath) throws Exception {
		FileInputStream is = new FileInputStream(excelPath);

		HSSFWorkbook wb = new HSSFWorkbook(is);
		HSSFSheet sheet = wb.getSheetAt(0);
		List<OutputTime> list = new ArrayList<OutputTime>();
		// Reading starts at row 2, past the title and header rows, and stops at the first absent
		// row, so a missing row in the middle ends the import there.
		int i = 2;
		while (true) {
			HSSFRow row1 = sheet.getRow(i);
			OutputTime ot = new OutputTime();
			if (row1 != null) {
				// Only the first titles.length - 2 columns are examined, and of those only columns
				// 1 and 2 are used.
				for (short j = 0; j < OutputTime.titles.length - 2; j++) {
					HSSFCell cell = row1.getCell(j);
					if (cell != null) {
						String s = cell.toString();
						switch (j) {
							case 1:
								// A number cell reads as decimal text ("9.0"), so the value is parsed
								// as a float and truncated; text that is no number aborts the import.
								ot.setHour((int) Float.parseFloat(s));
								break;
							case 2:
								ot.setMin((int) Float.parseFloat(s));
								break;
							default:
								break;
						}
					}
				}
				list.add(ot);
				i++;
			} else {

				break;
			}
		}
		is.close();
		return list;

	}

	public void exportExcel(String excelPath, List<OutputTime> list) throws Exception {
		FileOutputStream os = new FileOutputStream(excelPath);
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet sheet = wb.createSheet("设备输出时长信息表");

		HSSFHeader header = sheet.getHeader();
		header.setCenter("设备输出时长信息表");
		int line = 0;
		HSSFRow row1 = sheet.createRow((short) line);
		HSSFCell cell = row1.createCell((short) 0);
		cell.setEncoding(HSSFCell.ENCODING_UTF_16);
		cell.setCellValue("设备输出时长信息表");

		line++;
		row1 = sheet.createRow((short) line);
		for (int i = 0; i < OutputTime.titles.length; i++) {
			cell = row1.createCell((short) i);
			cell.setEncoding(HSSFCell.ENCODING_UTF_16);
			cell.setCellValue(OutputTime.titles[i]);
		}

		line++;
		Object[] ss = new Object[OutputTime.titles.length];
		OutputTime item = null;
		for (int i = 0; i < list.size(); i++) {
			item = list.get(i);
			// Column 0 holds the item's toString text, which the import does not read back.
			ss[0] = item.toString();
			ss[1] = item.getHour();
			ss[2] = item.getMin();

			HSSFRow rowj = sheet.createRow((short) (line++));
			for (int j = 0; j < ss.length; j++) {
				HSSFCell cellj = rowj.createCell((short) j);
				cellj.setEncoding(HSSFCell.ENCODING_UTF_16);
				cellj.setCellValue(ss[j] == null ? "" : ss[j].toString());
			}
		}

		sheet.setGridsPrinted(true);
		HSSFFooter footer = sheet.getFooter();
		footer.setRight("Page " + HSSFFooter.page() + " of " + HSSFFooter.numPages());

		wb.write(os);

	}

	/**
	 * Runs a round trip of the controller sheet through ExcelBeanTemCon, from the named file to
	 * aa.xls.
	 */
	public static void main(String[] args) {
		try {
			ExcelBeanTemCon eb = new ExcelBeanTemCon();
			List list = ExcelBeanTemCon.importExcel("户式控制器.xls");
			System.out.println(list);
			eb.exportExcel("aa.xls", list);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
