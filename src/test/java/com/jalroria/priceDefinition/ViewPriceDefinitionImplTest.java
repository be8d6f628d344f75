/*
 * Drives the 峰谷平 period editor through the panel form and the view's insert, update and delete
 * listeners, and reads the stored periods back as a string of type@from-to entries. Each test
 * starts and ends with an empty table, emptied by removeAll. setUp logs in stand-alone and builds
 * a new view and controller over the shared model singleton before fetching the panel from
 * Main.gui.
 */
package com.jalroria.priceDefinition;

import static org.junit.Assert.assertEquals;

import com.jalroria.client.Main;
import com.jalroria.gui.JFrameGui;
import com.jalroria.priceDefinition.data.PriceDefinition;
import com.jalroria.priceDefinition.gui.PanelPriceDefinition;
import com.jalroria.user.StandAloneUser;

import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * 峰谷平时间段设置 through its view and controller as Main joins them: each edit keeps the periods
 * one contiguous run from 0:00.
 */
public class ViewPriceDefinitionImplTest {
	private ModelPriceDefinition model = ModelDBImplPriceDefinition.getInstance();
	private ViewPriceDefinitionImpl view;
	private PanelPriceDefinition panel;

	/**
	 * Only number, type and end time are set; each period's start comes from the model, which
	 * continues from the previous end.
	 */
	private void form(int num, int type, int toHour, int toMinute) {
		PriceDefinition pd = new PriceDefinition();
		pd.setNum(num);
		pd.setType(type);
		pd.setToHour(toHour);
		pd.setToMinute(toMinute);
		panel.set(pd);
	}

	/**
	 * A type 0 period from 0:00 to 8:00 prints as 0@0:0-8:0; minutes are not zero-padded.
	 */
	private String periods() throws Exception {
		StringBuilder sb = new StringBuilder();
		for (PriceDefinition pd : model.get())
			sb.append(pd.getType()).append('@').append(pd.getFromHour()).append(':')
					.append(pd.getFromMinute()).append('-').append(pd.getToHour()).append(':')
					.append(pd.getToMinute()).append(' ');
		return sb.toString().trim();
	}

	@Before
	public void setUp() throws Exception {
		StandAloneUser.login();
		Main.gui = JFrameGui.getGui();
		removeAll();
		view = new ViewPriceDefinitionImpl(model);
		new ControllerPriceDefinitionImpl(model, view);
		panel = (PanelPriceDefinition) Main.gui.getPanel(PanelPriceDefinition.name);
	}

	/**
	 * Deleting only the first period empties the list, since the model removes the periods that
	 * follow it.
	 */
	@After
	public void removeAll() throws Exception {
		List<PriceDefinition> list = model.get();
		if (!list.isEmpty())
			model.delete(list.get(0));
	}

	@Test(timeout = 120000)
	public void addChangeRemoveKeepPeriodsContiguous() throws Exception {
		form(1, 0, 8, 0);
		view.alInsert.actionPerformed(null);
		form(2, 2, 18, 30);
		view.alInsert.actionPerformed(null);
		form(3, 1, 24, 0);
		view.alInsert.actionPerformed(null);
		assertEquals("0@0:0-8:0 2@8:0-18:30 1@18:30-24:0", periods());
		// Once the periods reach 24:00, getLeaveTimes()[0] reports that no time remains.
		assertEquals("无剩余时间段", model.getLeaveTimes()[0]);

		panel.setSelectedIndex(0);
		form(1, 0, 9, 0);
		// Moving the first end from 8:00 to 9:00 removes both later periods, and the next start
		// becomes 9.
		view.alUpdate.actionPerformed(null);
		assertEquals("0@0:0-9:0", periods());
		assertEquals(9, model.getFromHour());

		form(2, 1, 24, 0);
		view.alInsert.actionPerformed(null);
		assertEquals("0@0:0-9:0 1@9:0-24:0", periods());
		// The delete removes the period just inserted, so the next start is 9 again.
		view.alDelete.actionPerformed(null);
		assertEquals("0@0:0-9:0", periods());
		assertEquals(9, panel.get().getFromHour());
	}

	/** periods that end in the same hour: minutes decide what a delete or a change removes; the current type follows each edit */
	@Test(timeout = 120000)
	public void periodsEndingInTheSameHour() throws Exception {
		form(1, 0, 8, 10);
		view.alInsert.actionPerformed(null);
		form(2, 2, 8, 50);
		view.alInsert.actionPerformed(null);
		Calendar at = Calendar.getInstance();
		at.set(Calendar.HOUR_OF_DAY, 8);
		at.set(Calendar.MINUTE, 30);
		// 8:30 lies in the second period, 8:10 to 8:50, so the current type is 2.
		assertEquals(2, ModelDBImplPriceDefinition.getInstance().getType(at.getTime()));

		// Both periods end in hour 8; the minutes decide that only the 8:10 to 8:50 period is
		// removed.
		view.alDelete.actionPerformed(null);
		assertEquals("0@0:0-8:10", periods());

		form(2, 2, 8, 50);
		view.alInsert.actionPerformed(null);
		panel.setSelectedIndex(0);
		form(1, 0, 8, 20);
		// Changing the first end to 8:20 also removes the later period that ends at 8:50.
		view.alUpdate.actionPerformed(null);
		assertEquals("0@0:0-8:20", periods());
	}
}
