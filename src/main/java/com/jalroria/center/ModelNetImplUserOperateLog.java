/*
 * Client-side model for user operation log records. It is a lazily created singleton that caches
 * the last list the server returned. Each server call takes the shared ClientCenter connection,
 * writes a command, reads the reply and accepts it only when the reply has the same command type.
 * It tries up to four times, then reports failure on the status bar. A successful search stores
 * both the list and its condition so get(true) can repeat it, and each insert replaces the cache
 * with the list sent back and notifies the registered view.
 */
package com.jalroria.center;

import com.jalroria.client.Main;
import com.jalroria.excel.ExcelBeanToolKit;
import com.jalroria.userOperateLog.ModelUserOperateLog;
import com.jalroria.userOperateLog.ViewUserOperateLog;
import com.jalroria.userOperateLog.data.UserOperateLog;

import java.util.List;

import javax.swing.JOptionPane;

public class ModelNetImplUserOperateLog implements ModelUserOperateLog
{
	private ClientCenter client;
	private List<UserOperateLog> list;
	private ViewUserOperateLog view;
	String cond;
	boolean dirty = true;
	private static ModelNetImplUserOperateLog modelUserOperateLog;
	public static ModelNetImplUserOperateLog getInstance()
	{
		if (modelUserOperateLog == null)
		{
			modelUserOperateLog = new ModelNetImplUserOperateLog();
		}
		return modelUserOperateLog;
	}

	private ModelNetImplUserOperateLog()
	{
	}

	/**
	 * Only one view is kept; registering another replaces the previous one.
	 */
	public void addViewListener(ViewUserOperateLog view)
	{
		this.view = view;
	}

	public void fireModelChange(Object obj)
	{
		dirty = true;
		if (view != null)
			view.processModelChange(obj);
	}

	public void delete(UserOperateLog log) throws Exception
	{
	}

	/**
	 * Exports whatever the last successful exchange left in the cache, which is null if nothing
	 * has been loaded yet.
	 */
	public void exportExcel(String excelPath) throws Exception
	{
		ExcelBeanToolKit.exportExcelUOL(excelPath, list);
	}

	/**
	 * Once a list exists this returns it without contacting the server; only with no cache does it
	 * search, with a null condition.
	 */
	public List<UserOperateLog> get() throws Exception
	{
		if (list != null)
		{
			return list;
		}
		return get(null);
	}

	/**
	 * Without the flag, the cached list, if any; else this repeats the last condition that produced
	 * a successful search.
	 */
	public List<UserOperateLog> get(boolean fetch) throws Exception
	{
		if (!fetch && list != null)
			return list;
		return get(cond);
	}

	/**
	 * Every attempt resends the same command, and a reply of another type counts as a miss. With
	 * no connection, or after four misses, the previous list is returned unchanged (possibly null)
	 * and cond keeps its old value.
	 */
	public List<UserOperateLog> get(String cond) throws Exception
	{
		client = ClientCenter.getInstance();
		if (client == null)
		{
			JOptionPane.showMessageDialog(null, "...连接中断，无效操作...");
			return list;
		}
		CommandSearchUserOperateLog comSearch = new CommandSearchUserOperateLog(cond);
		for (int i = 0; i < 4; i++)
		{
			client.write(comSearch);
			Object obj = client.read();
			if (obj instanceof CommandSearchUserOperateLog)
			{
				comSearch = (CommandSearchUserOperateLog) obj;
				list = comSearch.getList();
				this.cond = cond;
				return list;
			}
		}
		Main.gui.showStatus("远程数据刷新请求失败");
		return list;
	}

	/**
	 * Needs a loaded list, because list is null until the first successful exchange.
	 */
	public int getCount( )
	{	
		return list.size();
	}

	/**
	 * Refreshes from the server first, then returns the index of the first equal entry, or -1. If
	 * the refresh throws, the previous list is searched instead, if there is one.
	 */
	public int getIndex(UserOperateLog log, String cond)
	{
		try
		{
			list = get(cond);
		} catch (Exception e)
		{
			Main.gui.showStatus(e);
		}
		int n = list == null ? 0 : list.size();
		for (int i = 0; i < n; i++)
		{
			if (log.equals(list.get(i)))
			{
				return i;
			}
		}
		return -1;
	}

	/**
	 * The reply carries the whole updated list, which replaces the cache before the view is
	 * notified with null.
	 */
	public void insert(UserOperateLog log) throws Exception
	{
		client = ClientCenter.getInstance();
		if (client == null)
		{
			JOptionPane.showMessageDialog(null, "...连接中断，无效操作...");
			return;
		}
		CommandInsertUserOperateLog2 comInsert = new CommandInsertUserOperateLog2(log);
		for (int i = 0; i < 4; i++)
		{
			client.write(comInsert);
			Object obj = client.read();
			if (obj instanceof CommandInsertUserOperateLog2)
			{
				comInsert = (CommandInsertUserOperateLog2) obj;
				list = comInsert.getList();
				fireModelChange(null);
				return;
			}
		}
		Main.gui.showStatus("远程数据插入请求失败");
	}
	/**
	 * Same four-attempt exchange as the insert above, but the record is built on the server side
	 * from a type byte and a result value.
	 */
	@Override
	public void insert(byte type, int re) throws Exception
	{
		client = ClientCenter.getInstance();
		if (client == null)
		{
			JOptionPane.showMessageDialog(null, "...连接中断，无效操作...");
			return;
		}
		CommandInsertUserOperateLog1 comInsert = new CommandInsertUserOperateLog1(type, re);
		for (int i = 0; i < 4; i++)
		{
			client.write(comInsert);
			Object obj = client.read();
			if (obj instanceof CommandInsertUserOperateLog1)
			{
				comInsert = (CommandInsertUserOperateLog1) obj;
				list = comInsert.getList();
				fireModelChange(null);
				return;
			}
		}
		Main.gui.showStatus("远程数据插入请求失败");
	}
	public void update(UserOperateLog log) throws Exception
	{
	}

	public static void main(String[] args)
	{
	}

}
