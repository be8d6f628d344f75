/*
 * Client-side model for price definitions that caches server data and changes it through command
 * objects sent over a ClientCenter connection. Search, insert, update and delete each write a
 * command and read replies up to four times. On a reply of the same command class, each copies
 * into fields the main list, a from-hour and minute, the leave times and three period lists
 * (list0..list2). Insert, update and delete then push the main list to the registered view, while
 * search only returns it. getType classifies a time of day against the three period lists, so it
 * relies on an earlier successful reply having filled them.
 */
package com.jalroria.center;

import com.jalroria.client.Main;
import com.jalroria.excel.ExcelBeanPriceDefinition;
import com.jalroria.priceDefinition.ModelPriceDefinition;
import com.jalroria.priceDefinition.ViewPriceDefinition;
import com.jalroria.priceDefinition.data.PriceDefinition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.swing.JOptionPane;

public class ModelNetImplPriceDefinition implements ModelPriceDefinition
{
	private ViewPriceDefinition view;
	/**
	 * Main list from the most recent reply; it is null until some command succeeds, and get(int),
	 * getIndex and exportExcel read it as it stands.
	 */
	private List<PriceDefinition> list;
	/**
	 * Copied from every reply and left at 0 until the first one arrives.
	 */
	private int hour,minute;
	private String[] leaveTimes;
	private ClientCenter client;
	/**
	 * Period lists filled only from replies; getType checks them in the order 0, 1, 2.
	 */
	private List<PriceDefinition> list0;
	private List<PriceDefinition> list1;
	private List<PriceDefinition> list2;

	private static ModelNetImplPriceDefinition modelPriceDefinition;

	/**
	 * Creates the single shared instance on first call; the private constructor keeps callers from
	 * making others.
	 */
	public static ModelNetImplPriceDefinition getInstance()
	{
		if (modelPriceDefinition == null)
			modelPriceDefinition = new ModelNetImplPriceDefinition();
		return modelPriceDefinition;
	}

	private ModelNetImplPriceDefinition()
	{
	}

	/**
	 * Only one view is held, so a later call replaces the earlier one.
	 */
	public void addViewListener(ViewPriceDefinition view)
	{
		this.view = view;
	}

	public void fireModelChange(Object obj)
	{
		if (view != null)
			view.processModelChange(obj);
	}

	/**
	 * With no connection it shows a dialog and returns, leaving the cache unchanged.
	 */
	public void delete(PriceDefinition pd) throws Exception
	{
		client = ClientCenter.getInstance();
		if (client == null)
		{
			JOptionPane.showMessageDialog(null, "...\u8fde\u63a5\u4e2d\u65ad\uff0c\u65e0\u6548\u64cd\u4f5c...");
			return;
		}
		CommandDeletePriceDefinition comDelete = new CommandDeletePriceDefinition(
				pd);
		// Sends the command up to four times and stops at the first reply of the same class; any
		// other reply is dropped and the command is sent again. After four misses only a status
		// message is shown and the old cache stays.
		for (int i = 0; i < 4; i++)
		{
			client.write(comDelete);
			Object obj = client.read();
			if (obj instanceof CommandDeletePriceDefinition)
			{
				// The reply replaces the sent command, so every cached field comes from the
				// server's copy.
				comDelete = (CommandDeletePriceDefinition) obj;
				list = comDelete.getList();
				hour = comDelete.getFromHour();
				minute = comDelete.getFromMinute();
				leaveTimes =comDelete.getLeaveTimes();
				list0=comDelete.getList0();
				list1=comDelete.getList1();
				list2=comDelete.getList2();
				// The view receives only the main list, not the period lists or times.
				this.fireModelChange(list);
				return;
			}
		}
		Main.gui.showStatus("\u8fdc\u7a0b\u6570\u636e\u5220\u9664\u8bf7\u6c42\u5931\u8d25");
	}

	public void exportExcel(String excelPath) throws Exception
	{
		ExcelBeanPriceDefinition eb = new ExcelBeanPriceDefinition();
		// Writes the cached list without a fresh search, so the file reflects the last reply.
		eb.exportExcel(excelPath, this.list);
	}

	public List<PriceDefinition> get() throws Exception
	{
		return this.get(null);
	}

	/**
	 * Indexes the cache directly; throws if no reply has set it yet or the index is out of range.
	 */
	public PriceDefinition get(int index)
	{
		return list.get(index);
	}

	/**
	 * Like every reply, a search also fills list0..list2, which getType reads. It does not
	 * notify the view. With no connection it returns the last cached list, which is null until a
	 * search has succeeded.
	 */
	public List<PriceDefinition> get(String cond) throws Exception
	{
		client = ClientCenter.getInstance();
		if (client == null)
			return this.list;
		CommandSearchPriceDefinition comSearch = new CommandSearchPriceDefinition(
				cond);
		for (int i = 0; i < 4; i++)
		{
			client.write(comSearch);
			Object obj = client.read();
			if (obj instanceof CommandSearchPriceDefinition)
			{
				comSearch = (CommandSearchPriceDefinition) obj;
				list = comSearch.getList();
				hour = comSearch.getFromHour();
				minute = comSearch.getFromMinute();
				leaveTimes =comSearch.getLeaveTimes();
				list0=comSearch.getList0();
				list1=comSearch.getList1();
				list2=comSearch.getList2();
				
				return list;
			}
		}
		Main.gui.showStatus("\u8fdc\u7a0b\u6570\u636e\u5237\u65b0\u8bf7\u6c42\u5931\u8d25");
		// After four failed attempts the stale cache, possibly null, is returned.
		return this.list;
	}

	public int getCount()
	{
		return 0;
	}

	/**
	 * Returns the first position whose element equals pd, or -1; the cache must be non-null.
	 */
	public int getIndex(PriceDefinition pd)
	{
		for (int i = 0; i < list.size(); i++)
		{
			if (list.get(i).equals(pd))
				return i;
		}
		return -1;
	}

	public void insert(PriceDefinition pd) throws Exception
	{
		client = ClientCenter.getInstance();
		if (client == null)
		{
			JOptionPane.showMessageDialog(null, "...\u8fde\u63a5\u4e2d\u65ad\uff0c\u65e0\u6548\u64cd\u4f5c...");
			return;
		}
		CommandInsertPriceDefinition comInsert = new CommandInsertPriceDefinition(
				pd);
		for (int i = 0; i < 4; i++)
		{
			client.write(comInsert);
			Object obj = client.read();
			if (obj instanceof CommandInsertPriceDefinition)
			{
				comInsert = (CommandInsertPriceDefinition) obj;
				list = comInsert.getList();
				hour = comInsert.getFromHour();
				minute = comInsert.getFromMinute();
				leaveTimes =comInsert.getLeaveTimes();
				list0=comInsert.getList0();
				list1=comInsert.getList1();
				list2=comInsert.getList2();
				this.fireModelChange(list);
				return;
			}
		}
		Main.gui.showStatus("\u8fdc\u7a0b\u6570\u636e\u63d2\u5165\u8bf7\u6c42\u5931\u8d25");
	}

	/**
	 * The index goes into the command along with pd; the reply is handled exactly as in delete and
	 * insert.
	 */
	public void updata(PriceDefinition pd, int index) throws Exception
	{
		client = ClientCenter.getInstance();
		if (client == null)
		{
			JOptionPane.showMessageDialog(null, "...\u8fde\u63a5\u4e2d\u65ad\uff0c\u65e0\u6548\u64cd\u4f5c...");
			return;
		}
		CommandUpdatePriceDefinition comUpdate = new CommandUpdatePriceDefinition(
				pd, index);
		for (int i = 0; i < 4; i++)
		{
			client.write(comUpdate);
			Object obj = client.read();
			if (obj instanceof CommandUpdatePriceDefinition)
			{
				comUpdate = (CommandUpdatePriceDefinition) obj;
				list = comUpdate.getList();
				hour = comUpdate.getFromHour();
				minute = comUpdate.getFromMinute();
				leaveTimes =comUpdate.getLeaveTimes();
				list0=comUpdate.getList0();
				list1=comUpdate.getList1();
				list2=comUpdate.getList2();
				this.fireModelChange(list);
				return;
			}
		}
		Main.gui.showStatus("\u8fdc\u7a0b\u6570\u636e\u66f4\u6539\u8bf7\u6c42\u5931\u8d25");
	}

	/**
	 * Without a connection it returns a one-element placeholder array; otherwise the leave times
	 * from the last reply, which are null before any reply.
	 */
	public String[] getLeaveTimes()
	{
		client = ClientCenter.getInstance();
		if (client == null)
		{
			return new String[]
			{ "" };
		}
		return this.leaveTimes;
	}

	/**
	 * Runs a fresh search and returns the latest end time as hour*100+minute, e.g. ends 17:30 and
	 * 22:05 give 1730 and 2205, so 2205. A null or empty list gives 0; an exception is printed and
	 * the ends gathered so far are still used.
	 */
	public int getLeaveTime()
	{
		List<Integer> ends = new ArrayList<Integer>();
		try
		{
			{
				List<PriceDefinition> list = get();
				if (list == null)
					return 0;
				for (int i = 0; i < list.size(); i++)
				{
					int s = list.get(i).getToHour() * 100
							+ list.get(i).getToMinute();
					ends.add(s);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		Integer[] sortedEnds = new Integer[ends.size()];
		for (int i = 0; i < ends.size(); i++)
		{
			sortedEnds[i] = ends.get(i);
		}
		// Sorting ascending and taking the last element yields the maximum.
		Arrays.sort(sortedEnds);
		if(sortedEnds.length==0)
			return 0;
		return sortedEnds[sortedEnds.length - 1];
	}

	public int getFromHour()
	{
		return this.hour;
	}
	public int getFromMinute()
	{
		return this.minute;
	}

	public List<PriceDefinition> getTime(int type) throws Exception
	{
		return null;
	}

	// Returns 0, 1 or 2 for the first period list whose range holds the time (hhmm), else 3
	public int getType(Date date)
	{
		
		// 14:05 becomes 1405, the same hhmm form built from each definition below.
		int time=date.getHours()*100+date.getMinutes();
		try
		{
			for (int i = 0; i < list0.size(); i++)
			{
				PriceDefinition pf=list0.get(i);
				int from= pf.getFromHour()*100+pf.getFromMinute();
				int to= pf.getToHour()*100+pf.getToMinute();
				// The range includes its start and excludes its end: 8:00 to 12:00 matches 800
				// through 1159 but not 1200, and a range ending before it starts never matches.
				if(from<=time&&time<to)
				{
					return 0;
				}
			}
			for (int i = 0; i < list1.size(); i++)
			{
				PriceDefinition pf=list1.get(i);
				int from= pf.getFromHour()*100+pf.getFromMinute();
				int to= pf.getToHour()*100+pf.getToMinute();
				if(from<=time&&time<to)
				{
					return 1;
				}
			}
			for (int i = 0; i < list2.size(); i++)
			{
				PriceDefinition pf=list2.get(i);
				int from= pf.getFromHour()*100+pf.getFromMinute();
				int to= pf.getToHour()*100+pf.getToMinute();
				if(from<=time&&time<to)
				{
					return 2;
				}
			}
			return 3;
			
		}
		catch(Exception e)
		{
			// An exception, such as a period list that is still null, also yields 3.
			return 3;
		}
			
	}
}
