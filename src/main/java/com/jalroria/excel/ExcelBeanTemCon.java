/*
 * Imports controller installation records from the first sheet of an .xls file and exports them in
 * the same layout: a title in row 0, headers in row 1 and one controller per row from row 2. The
 * import reads by column position, so the export's column order is what lets an exported file be
 * read back. The door and floor columns the export derives from the third address, and the status
 * and serial port, are never read back.
 */
package com.jalroria.excel;

import com.jalroria.TempretureController.data.TempretureController;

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

public class ExcelBeanTemCon {

	public static List<TempretureController> importExcel(String excelPath) throws Exception {
		FileInputStream is = new FileInputStream(excelPath);

		HSSFWorkbook wb = new HSSFWorkbook(is);
		HSSFSheet sheet = wb.getSheetAt(0);
		List<TempretureController> list = new ArrayList<TempretureController>();
		// Starts at row 2 and stops at the first absent row; an empty cell leaves that field at
		// the new object's default.
		int i = 2;
		while (true) {
			HSSFRow row1 = sheet.getRow(i);
			TempretureController tc = new TempretureController();
			if (row1 != null) {
				for (short j = 0; j < TempretureController.titles.length - 2; j++) {
					HSSFCell cell = row1.getCell(j);
					if (cell != null) {
						String s = cell.toString();
						switch (j) {
							case 0:
								// Hexadecimal text such as 1a gives 26, the reverse of the
								// export's toHexString; text that is not hexadecimal throws and
								// aborts the import.
								tc.setTemConAddrCode(Integer.parseInt(s, 16));
								break;
							case 1:

								// A numeric cell reads as decimal text, so the value passes
								// through float, then int, then short, e.g. 7.0 becomes 7.
								tc.setTemConName((short) (int) Float.parseFloat(s));
								break;
							case 2:
								tc.setTemConAddr1(s);
								break;
							case 3:
								try {
									// A numeric cell such as 12.0 is stored as 12; text that does
									// not parse is kept as written. Columns 4 and 7 follow the
									// same rule.
									tc.setTemConAddr2(Integer.toString((int) Float.parseFloat(s)));
								} catch (Exception e) {
									tc.setTemConAddr2(s);
								}
								break;
							case 4:
								try {
									tc.setTemConAddr3(Integer.toString((int) Float.parseFloat(s)));
								} catch (Exception e) {
									tc.setTemConAddr3(s);
								}
								break;
							case 7:
								try {
									tc.setSetAddr(Integer.toString((int) Float.parseFloat(s)));
								} catch (Exception e) {
									tc.setSetAddr(s);
								}
								break;
							case 8:
								tc.setPowers((short) (int) Float.parseFloat(s));
								break;
							default:
								break;
						}
					}
				}
				list.add(tc);
				i++;
			} else {

				break;
			}
		}
		is.close();
		return list;

	}

	public void exportExcel(String excelPath, List<TempretureController> list) throws Exception {
		FileOutputStream os = new FileOutputStream(excelPath);
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet sheet = wb.createSheet("设备安装信息表");

		HSSFHeader header = sheet.getHeader();
		header.setCenter("设备安装信息表");
		int line = 0;
		HSSFRow row1 = sheet.createRow((short) line);
		HSSFCell cell = row1.createCell((short) 0);
		cell.setEncoding(HSSFCell.ENCODING_UTF_16);
		cell.setCellValue("设备安装信息表");

		line++;
		row1 = sheet.createRow((short) line);
		for (int i = 0; i < TempretureController.titles.length; i++) {
			cell = row1.createCell((short) i);
			cell.setEncoding(HSSFCell.ENCODING_UTF_16);
			cell.setCellValue(TempretureController.titles[i]);
		}

		line++;
		Object[] ss = new Object[TempretureController.titles.length];
		TempretureController item = null;
		for (int i = 0; i < list.size(); i++) {
			item = list.get(i);
			String doorNo = null;
			String floorNo = null;
			// Door and floor come from the third address. Three characters such as 512 give door 5
			// and floor 1. Longer text is split on a dash, so 12-3 gives 12 and 3, and text with
			// no dash becomes the door with no floor. Shorter text leaves both blank.
			if (item.getTemConAddr3().length() == 3) {
				doorNo = item.getTemConAddr3().substring(0, 1);
				floorNo = item.getTemConAddr3().substring(1, 2);
			} else if (item.getTemConAddr3().length() > 3) {
				String[] parts = item.getTemConAddr3().split("-");
				doorNo = parts[0];
				if (parts.length > 1)
					floorNo = parts[1];
			}

			ss[0] = Integer.toHexString(item.getTemConAddrCode());
			ss[1] = new Integer(item.getTemConName());
			ss[2] = item.getTemConAddr1();
			ss[3] = item.getTemConAddr2();
			ss[4] = item.getTemConAddr3();
			ss[5] = doorNo;
			ss[6] = floorNo;
			ss[7] = item.getSetAddr();
			ss[8] = new Integer(item.getPowers());
			// The status column holds one of two fixed labels, chosen by isState.
			ss[9] = item.isState() ? "正常" : "异常";
			ss[10] = item.getSerialPort() == null ? "" : item.getSerialPort();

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

	public static void main(String[] args) {
		try {
			ExcelBeanTemCon eb = new ExcelBeanTemCon();
			List list = importExcel("户式控制器.xls");
			eb.exportExcel("aa.xls", list);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
