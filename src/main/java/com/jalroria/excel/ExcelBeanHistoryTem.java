/*
 * Writes temperature readings, daily fee summaries, fee details and meter readings to .xls files
 * through Apache POI. The first three methods each build one sheet in memory and write it at the
 * end. Each sheet has a centred header, column titles in row 0 from the data class's titles array,
 * one item per row from row 1, every cell as UTF-16 text, and a page-number footer. The meter
 * export instead collects rows as object arrays and passes them to ExcelBeanToolKit.
 */
package com.jalroria.excel;

import com.jalroria.ElectricityMeasure.data.ElectricityMeasure;
import com.jalroria.TempretureController.data.TempretureController;
import com.jalroria.center.ModelNetImplPayment;
import com.jalroria.fee.data.Fee;
import com.jalroria.fee.data.FeeDetails;
import com.jalroria.historyTem.ModelDBImplPayment;
import com.jalroria.historyTem.data.HistoryTem;
import com.jalroria.historyTem.data.Payment;
import com.jalroria.user.AuthModel;

import java.io.FileOutputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFFooter;
import org.apache.poi.hssf.usermodel.HSSFHeader;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class ExcelBeanHistoryTem {
	public void exportExcel(String excelPath, List<HistoryTem> list)
			throws Exception {
		// Opening the stream creates or truncates the file at once, so an exception before the
		// final write leaves it empty.
		FileOutputStream os = new FileOutputStream(excelPath);
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet sheet = wb.createSheet("温度信息表");
		HSSFHeader header = sheet.getHeader();
		header.setCenter("温度信息表");
		int line = 0;
		HSSFRow row1 = sheet.createRow((short) line);
		for (int i = 0; i < HistoryTem.titles.length; i++) {
			HSSFCell cell = row1.createCell((short) i);
			cell.setEncoding(HSSFCell.ENCODING_UTF_16);
			cell.setCellValue(HistoryTem.titles[i]);
		}

		line++;
		// One array is reused for every item; slots 0 to 18 are rewritten each pass, so no value
		// carries over from the previous row, and any later slot stays null and becomes an empty
		// cell.
		Object[] ss = new Object[HistoryTem.titles.length];

		HistoryTem item = null;
		for (int i = 0; i < list.size(); i++) {
			item = list.get(i);
			ss[2] = item.getTemConAddr1();
			ss[3] = item.getTemConAddr2();
			ss[4] = item.getTemConAddr3();
			ss[5] = item.getSetAddr();
			// The address code is written in hexadecimal, e.g. 26 becomes 1a, the same form
			// ExcelBeanTemCon parses with radix 16.
			ss[0] = Integer.toHexString(item.getTemConAddrCode());
			ss[1] = item.getTemConName();
			
			ss[6] = item.getTemSet();
			ss[7] = item.getTemRoom();
			ss[8] = item.getTemfloor();

			// Each status field picks a label from the desc row whose index matches its column; a
			// value outside that row's range throws and stops the export.
			ss[9] = HistoryTem.desc[9][item.getData4H4()];
			ss[10] = HistoryTem.desc[10][item.getData4L4()];
			ss[11] = HistoryTem.desc[11][item.getData5H4()];
			ss[12] = HistoryTem.desc[12][item.getData6H4()];
			ss[13] = HistoryTem.desc[13][item.getData5L4()];
			ss[14] = HistoryTem.desc[14][item.getData6L4()];
			ss[15] = HistoryTem.desc[15][item.getData7H4()];
			ss[16] = HistoryTem.desc[16][item.getData7L4()];
			try {
				Payment p = null;
				// Type 3 users get payment states from the network model and others from the
				// database model, both looked up by address code; a missing entry or any exception
				// falls back to the first payment state.
				if (AuthModel.getInstance().getUser().getType() == 3)
					p = ModelNetImplPayment.getInstance().get(true)
							.get(item.getTemConAddrCode());
				else
					p = ModelDBImplPayment.getInstance().get()
							.get(item.getTemConAddrCode());
				if (p == null)
					ss[17] = Payment.payStates[0];
				else
					ss[17] = Payment.payStates[p.getState()];
			} catch (Exception e) {
				ss[17] = Payment.payStates[0];
			}
			ss[18] = DateFormat.getDateTimeInstance().format(item.getDate());

			// line is read before it is incremented, so the first item lands on row 1, just below
			// the titles.
			HSSFRow rowj = sheet.createRow((short) (line++));
			for (int j = 0; j < ss.length; j++) {

				HSSFCell cellj = rowj.createCell((short) j);
				cellj.setEncoding(HSSFCell.ENCODING_UTF_16);
				// Null values become empty cells; everything else is written through toString, so
				// numbers land as text.
				cellj.setCellValue(ss[j] != null ? ss[j].toString() : "");
			}
		}
		sheet.setGridsPrinted(true);
		HSSFFooter footer = sheet.getFooter();
		// page() and numPages() insert Excel field codes, so the printed footer shows the current
		// page and the total.
		footer.setRight("Page " + HSSFFooter.page() + " of "
				+ HSSFFooter.numPages());

		wb.write(os);

	}

	public void exportExcelFee(String excelPath, List<Fee> list)
			throws Exception {
		FileOutputStream os = new FileOutputStream(excelPath);
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet sheet = wb.createSheet("计费信息表");
		HSSFHeader header = sheet.getHeader();
		header.setCenter("计费信息表");
		int line = 0;
		HSSFRow row1 = sheet.createRow((short) line);
		for (int i = 0; i < Fee.titles.length; i++) {
			HSSFCell cell = row1.createCell((short) i);
			cell.setEncoding(HSSFCell.ENCODING_UTF_16);
			cell.setCellValue(Fee.titles[i]);
		}

		line++;
		Object[] ss = new Object[Fee.titles.length];
		Fee item = null;
	
		for (int i = 0; i < list.size(); i++) {
			item = list.get(i);
			ss[0] = Integer.toHexString(item.getTemConAddrCode());
			// Only the date is shown here, without a time, unlike the other two sheets.
			ss[1] = DateFormat.getDateInstance()
					.format(item.getDate());
			ss[2] = item.getTemConAddr1();
			ss[3] = item.getTemConAddr2();
			ss[4] = item.getTemConAddr3();
			// The three minute and fee pairs are interleaved into columns 5 to 10, so both arrays
			// need at least three entries or the export throws.
			ss[5] = item.getMinutes()[0];
			ss[6] = item.getFees()[0];
			ss[7] = item.getMinutes()[1];
			ss[8] = item.getFees()[1];
			ss[9] = item.getMinutes()[2];
			ss[10] = item.getFees()[2];
			ss[11] = item.getTotal();

			HSSFRow rowj = sheet.createRow((short) (line++));
			for (int j = 0; j < ss.length; j++) {

				HSSFCell cellj = rowj.createCell((short) j);
				cellj.setEncoding(HSSFCell.ENCODING_UTF_16);
				cellj.setCellValue(ss[j] != null ? ss[j].toString() : "");
			}
		}
		sheet.setGridsPrinted(true);
		HSSFFooter footer = sheet.getFooter();
		footer.setRight("Page " + HSSFFooter.page() + " of "
				+ HSSFFooter.numPages());

		wb.write(os);

	}

	public void exportExcelTime(String excelPath, List<FeeDetails> list)
			throws Exception {
		FileOutputStream os = new FileOutputStream(excelPath);
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet sheet = wb.createSheet("启动时间表");
		HSSFHeader header = sheet.getHeader();
		header.setCenter("启动时间表");
		int line = 0;
		HSSFRow row1 = sheet.createRow((short) line);
		for (int i = 0; i < FeeDetails.titles.length; i++) {
			HSSFCell cell = row1.createCell((short) i);
			cell.setEncoding(HSSFCell.ENCODING_UTF_16);
			cell.setCellValue(FeeDetails.titles[i]);
		}

		line++;
		Object[] ss = new Object[FeeDetails.titles.length];
		FeeDetails item = null;
		// One formatter serves every row's start and end times.
		DateFormat df=DateFormat.getDateTimeInstance();
		for (int i = 0; i < list.size(); i++) {
			item = list.get(i);
			ss[0] = Integer.toHexString(item.getTemConAddrCode());
			ss[1] = item.getTemConName();
			ss[2] = item.getSetAddr();
			ss[3] = df.format(item.getFrom());
			ss[4] = df.format(item.getTo());
			ss[5] = item.getMinutes();
			ss[6] = item.getPower();
			ss[7] = item.getUnitPrice();
			ss[8] = item.getFee();

			HSSFRow rowj = sheet.createRow((short) (line++));
			for (int j = 0; j < ss.length; j++) {

				HSSFCell cellj = rowj.createCell((short) j);
				cellj.setEncoding(HSSFCell.ENCODING_UTF_16);
				cellj.setCellValue(ss[j] != null ? ss[j].toString() : "");
			}
		}
		sheet.setGridsPrinted(true);
		HSSFFooter footer = sheet.getFooter();
		footer.setRight("Page " + HSSFFooter.page() + " of "
				+ HSSFFooter.numPages());

		wb.write(os);

	}


	/**
	 * Meter readings, one row each under ElectricityMeasure.titles.
	 */
	public void exportExcelEM(String excelPath, List<ElectricityMeasure> list)
			throws Exception {
		// Rows follow the column order of ElectricityMeasure.titles; a null list leaves this row
		// list empty.
		List<Object[]> rows = new ArrayList<Object[]>();
		for (int i = 0; list != null && i < list.size(); i++) {
			ElectricityMeasure item = list.get(i);
			// The first controller found for the meter's address code fills the three address
			// columns; with none found they stay null, as do columns 4 and 5 in every row, and a
			// missing date gives a null last column.
			List<TempretureController> l = TempretureController.getTemCon(item.getAddrCode());
			TempretureController tc = l == null || l.isEmpty() ? null : l.get(0);
			rows.add(new Object[] { Integer.toHexString(item.getAddrCode()),
					tc == null ? null : tc.getTemConAddr1(),
					tc == null ? null : tc.getTemConAddr2(),
					tc == null ? null : tc.getTemConAddr3(), null, null,
					item.getTotal(), item.getMeasure1(), item.getMeasure2(),
					item.getMeasure3(), item.getDate() == null ? null
							: DateFormat.getDateInstance().format(item.getDate()) });
		}
		ExcelBeanToolKit.exportExcel(excelPath, "电能表", ElectricityMeasure.titles, rows);
	}
}
