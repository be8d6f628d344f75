/*
 * Checks the static resources and helpers of MvcProperties. The image files and icons must load,
 * the log writer must take mixed argument shapes and grow the log file, and the date, byte,
 * number-format and parameter-parsing helpers must give fixed results.
 */
package com.jalroria;

import static org.junit.Assert.*;

import java.io.File;
import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import org.junit.Test;

public class MvcPropertiesTest {

	@Test
	public void imagesTheLoginDrawsExist() throws Exception {
		// Login spins for ever on an image it cannot load
		for (String p : new String[] { MvcProperties.imagePath, MvcProperties.imageSplash })
			assertNotNull(p, ImageIO.read(new File(p)));
		for (ImageIcon i : new ImageIcon[] { MvcProperties.imageIconRefresh, MvcProperties.imageIconExport,
				MvcProperties.imageIconSearch, MvcProperties.imageIconSetting, MvcProperties.imageIconCompute,
				MvcProperties.imageIconInsert, MvcProperties.imageIconDelete, MvcProperties.imageIconUpdate,
				MvcProperties.imageIconImport })
			assertTrue(i.getIconWidth() > 0);
		// These three images are looked up as classpath resources rather than files.
		for (String r : new String[] { "images/group.png", "images/save.png", "images/delete.gif" })
			assertNotNull(r, getClass().getClassLoader().getResource(r));
	}

	@Test
	public void writeLogsEveryShapeWithoutThrowing() {
		File log = new File(MvcProperties.logFile);
		// File.length is 0 for a missing file, so the test also passes when the first write
		// creates the log.
		long before = log.length();
		// A null varargs array, a null Connection with an exception, and mixed objects including a
		// Thread all must be written without throwing.
		MvcProperties.write((Object[]) null);
		MvcProperties.write("MvcPropertiesTest", (Connection) null, new IllegalStateException("test"));
		MvcProperties.write(3, "x", Arrays.asList(1, 2), Thread.currentThread());
		MvcProperties.toLog(new Exception("toLog"));
		assertTrue(log.length() > before);
	}

	@Test
	public void helpers() throws Exception {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		// The last millisecond of a year rolls over to midnight of the next day, across the year
		// boundary.
		assertEquals(f.parse("2011-01-01 00:00:00.000"),
				MvcProperties.getNextDayBegin(f.parse("2010-12-31 23:59:59.999")));
		// Splitting 0x9999 into its high and low bytes and joining them back must give 0x9999
		// again.
		assertEquals(0x9999, MvcProperties.getIntFromBytes(MvcProperties.getHiBYTE(0x9999), MvcProperties.getLowBYTE(0x9999)));
		// The float is formatted with two decimals: 12.3 becomes "12.30".
		assertEquals("12.30", MvcProperties.toStr(12.3f));
		// The format is "key:item,item;key:item". The keys must come back in input order, here 河北
		// before 辽宁.
		Map<String, List<String>> m = MvcProperties.initParam("河北:石家庄,唐山;辽宁:沈阳");
		assertEquals(Arrays.asList("河北", "辽宁"), Arrays.asList(m.keySet().toArray()));
		assertEquals(Arrays.asList("石家庄", "唐山"), m.get("河北"));
		assertFalse(MvcProperties.initParam(MvcProperties.province).isEmpty());
		assertEquals(3, MvcProperties.fees.length);
	}
}
