/*
 * Writes price-period definitions to an .xls sheet through Apache POI. The sheet has a title cell
 * in row 0, column titles in row 1 and one definition per row from row 2, every value as UTF-16
 * text, with a page-number footer.
 */
package com.jalroria.excel;

import com.jalroria.priceDefinition.data.PriceDefinition;

import java.io.FileOutputStream;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFFooter;
import org.apache.poi.hssf.usermodel.HSSFHeader;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class ExcelBeanPriceDefinition {
	public void exportExcel(String excelPath, List<PriceDefinition> list)
			throws Exception {
		FileOutputStream os = new FileOutputStream(excelPath);
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet sheet = wb.createSheet("峰谷平时间表");

		HSSFHeader header = sheet.getHeader();
		header.setCenter("峰谷平时间表");
		int line = 0;
		HSSFRow row1 = sheet.createRow((short) line);
		HSSFCell cell = row1.createCell((short) 0);
		cell.setEncoding(HSSFCell.ENCODING_UTF_16);
		cell.setCellValue("峰谷平时间表");

		line++;
		row1 = sheet.createRow((short) line);
		for (int i = 0; i < PriceDefinition.titles.length; i++) {
			cell = row1.createCell((short) i);
			cell.setEncoding(HSSFCell.ENCODING_UTF_16);
			cell.setCellValue(PriceDefinition.titles[i]);
		}

		line++;
		// The array is reused across rows; all nine slots are rewritten on each pass.
		Object[] ss = new Object[PriceDefinition.titles.length];
		PriceDefinition item = null;
		for (int i = 0; i < list.size(); i++) {
			item = list.get(i);
			// Integer fields become strings here, while the from and to times are written through
			// toString, or as empty cells when null.
			ss[0] = Integer.toString(item.getNum());
			ss[1] = Integer.toString(item.getType());
			ss[2] = item.getFromTime();
			ss[3] = Integer.toString(item.getFromHour());
			ss[4] = Integer.toString(item.getFromMinute());
			ss[5] = item.getToTime();
			ss[6] = Integer.toString(item.getToHour());
			ss[7] = Integer.toString(item.getToMinute());
			ss[8] = Integer.toString(item.getDay());

			HSSFRow rowj = sheet.createRow((short) (line++));
			for (int j = 0; j < ss.length; j++) {
				HSSFCell cellj = rowj.createCell((short) j);
				cellj.setEncoding(HSSFCell.ENCODING_UTF_16);
				cellj.setCellValue(ss[j] == null ? "" : ss[j].toString());
			}
		}

		sheet.setGridsPrinted(true);
		HSSFFooter footer = sheet.getFooter();
		footer.setRight("Page " + HSSFFooter.page() + " of "
				+ HSSFFooter.numPages());

		wb.write(os);

	}


	/**
	 * Round trip of the controller sheet through ExcelBeanTemCon to aa.xls; no price definitions
	 * are involved.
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
