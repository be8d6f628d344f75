/*
 * Client-side model for temperature controllers that caches a list of them and changes it through
 * command objects sent over ClientCenter. Insert, update and delete send the item together with
 * the user captured when the singleton is built, retry up to four times, and on a matching reply
 * replace the cache and notify the view. get() serves the cache once filled and searches only
 * while it is null. toTemConString derives distinct hex address codes from the list and keeps them
 * until toTemConStringInit rebuilds them after a fresh search.
 */
package com.jalroria.center;

import com.jalroria.MvcProperties;
import com.jalroria.TempretureController.ModelTemCon;
import com.jalroria.TempretureController.ViewTemCon;
import com.jalroria.TempretureController.data.TempretureController;
import com.jalroria.client.Main;
import com.jalroria.excel.ExcelBeanTemCon;
import com.jalroria.user.AuthSession;
import com.jalroria.user.domObject.User;
import com.jalroria.userOperateLog.data.UserOperateLog;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

public class ModelNetImplTemCon implements ModelTemCon
{

	private ViewTemCon view;

	private List<TempretureController> list;
	private ClientCenter client;
	private List<String> listTemCon;
	private static ModelNetImplTemCon modelTemCon;

	public static ModelNetImplTemCon getInstance()
	{
		if (modelTemCon == null)
			modelTemCon = new ModelNetImplTemCon();
		return modelTemCon;
	}

	private ModelNetImplTemCon()
	{
	}

	public void init()
	{
	}

	public void addViewListener(ViewTemCon view)
	{
		this.view = view;
	}

	public void fireModelChange(Object obj)
	{
		if (view != null)
			view.processModelChange(obj);
	}

	/**
	 * Read once when the singleton is created, so every command carries that user even if the
	 * session user changes later.
	 */
	User user = AuthSession.getInstance().getUser();

	public void delete(TempretureController item) throws Exception
	{
		client = ClientCenter.getInstance();
		if (client == null)
		{
			JOptionPane.showMessageDialog(null, "...\u8fde\u63a5\u4e2d\u65ad\uff0c\u65e0\u6548\u64cd\u4f5c...");
			return;
		}
		CommandDeleteTemCon comDelete = new CommandDeleteTemCon(item, user);
		for (int i = 0; i < 4; i++)
		{
			client.write(comDelete);
			Object obj = client.read();
			if (obj instanceof CommandDeleteTemCon)
			{
				comDelete = (CommandDeleteTemCon) obj;
				list = comDelete.getList();
				fireModelChange(list);
				return;
			}
		}
		Main.gui.showStatus("\u8fdc\u7a0b\u6570\u636e\u5220\u9664\u8bf7\u6c42\u5931\u8d25");
	}

	public void exportExcel(String excelPath) throws Exception
	{
		ExcelBeanTemCon eb = new ExcelBeanTemCon();
		eb.exportExcel(excelPath, list);
		// The log entry is written only after the export returns; if the export throws, no entry
		// is made.
		ModelNetImplUserOperateLog.getInstance().insert(UserOperateLog.TemControolerExport, 1);
	}

	/**
	 * Only a null cache triggers a search, so getting fresh data needs get(String).
	 */
	public List<TempretureController> get() throws Exception
	{
		if (this.list != null)
			return this.list;
		return get(null);
	}

	public List<TempretureController> get(boolean fetch) throws Exception
	{
		return null;
	}

	/**
	 * Unlike insert and update, a search does not notify the view; on no connection or four failed
	 * attempts the old cache is returned.
	 */
	public List<TempretureController> get(String cond) throws Exception
	{
		client = ClientCenter.getInstance();
		if (client == null)
			return this.list;
		CommandSearchTemCon comSearch = new CommandSearchTemCon(cond);
		for (int i = 0; i < 4; i++)
		{
			client.write(comSearch);
			Object obj = client.read();
			if (obj instanceof CommandSearchTemCon)
			{
				comSearch = (CommandSearchTemCon) obj;
				list = comSearch.getList();
				return list;
			}
		}
		Main.gui.showStatus("\u8fdc\u7a0b\u6570\u636e\u66f4\u65b0\u8bf7\u6c42\u5931\u8d25");
		return this.list;
	}

	public int getCount()
	{
		return list == null ? 0 : list.size();
	}

	/**
	 * Replaces the cache with a new search for cond before scanning; if the search throws, the
	 * error is shown and the old cache is scanned, which must then be non-null.
	 */
	public int getIndex(TempretureController item, String cond)
	{
		try
		{
			list = get(cond);
		} catch (Exception e)
		{
			Main.gui.showStatus(e);
		}
		int n = list.size();
		for (int i = 0; i < n; i++)
		{
			// item must not be null, since equals is called on it.
			if (item.equals(list.get(i)))
				return i;
		}
		return -1;
	}

	/**
	 * Each row is sent as its own insert, so each refreshes the cache and notifies the view before
	 * a final notify with the last cache. If an insert throws, later rows are skipped and no
	 * import log is written.
	 */
	public List<TempretureController> importExcel(String excelPath)
			throws Exception
	{
		ExcelBeanTemCon eb = new ExcelBeanTemCon();
		List<TempretureController> ll = eb.importExcel(excelPath);

		if (ll == null)
			return null;
		for (int i = 0; i < ll.size(); i++)
			insert(ll.get(i));
		fireModelChange(list);
		ModelNetImplUserOperateLog.getInstance().insert(UserOperateLog.TemControolerImport, 1);
		return ll;
	}

	public void insert(TempretureController item) throws Exception
	{
		client = ClientCenter.getInstance();
		if (client == null)
		{
			JOptionPane.showMessageDialog(null, "...\u8fde\u63a5\u4e2d\u65ad\uff0c\u65e0\u6548\u64cd\u4f5c...");
			return;
		}
		CommandInsertTemCon comInsert = new CommandInsertTemCon(item, user);
		for (int i = 0; i < 4; i++)
		{
			client.write(comInsert);
			Object obj = client.read();
			if (obj instanceof CommandInsertTemCon)
			{
				comInsert = (CommandInsertTemCon) obj;
				list = comInsert.getList();
				fireModelChange(list);
				return;
			}
		}
		Main.gui.showStatus("\u8fdc\u7a0b\u6570\u636e\u63d2\u5165\u8bf7\u6c42\u5931\u8d25");
	}

	public void restore()
	{
	}

	/**
	 * Once built, the codes are returned without contacting the server. A null cache gives an
	 * empty list that is not stored, so the next call tries again.
	 */
	public List<String> toTemConString()
	{
		if (listTemCon != null)
			return listTemCon;
		try
		{
			get();
		} catch (Exception e)
		{
			MvcProperties.write(e);
			return null;
		}
		if (this.list == null)
			return new ArrayList<String>();
		int n = this.list.size();
		listTemCon = new ArrayList<String>();
		for (int i = 0; i < n; i++)
		{
			// Codes are lowercase hex with no padding, e.g. 26 becomes "1a"; the contains check
			// keeps only the first copy of each code, in list order.
			String s = Integer.toHexString(this.list.get(i).getTemConAddrCode());
			if (!listTemCon.contains(s))
			{
				listTemCon.add(s);
			}
		}
		return listTemCon;
	}

	/**
	 * Always searches again and rebuilds the stored codes, so later toTemConString calls see the
	 * new set.
	 */
	public List<String> toTemConStringInit()
	{
		try
		{
			get(null);
		} catch (Exception e)
		{
			MvcProperties.write(e);
			return null;
		}
		if (this.list == null)
			return new ArrayList<String>();
		int n = this.list.size();
		listTemCon = new ArrayList<String>();
		for (int i = 0; i < n; i++)
		{
			String s = Integer.toHexString(this.list.get(i).getTemConAddrCode());
			if (!listTemCon.contains(s))
			{
				listTemCon.add(s);
			}
		}
		return listTemCon;
	}

	public void update(TempretureController item) throws Exception
	{
		client = ClientCenter.getInstance();
		if (client == null)
		{
			JOptionPane.showMessageDialog(null, "...\u8fde\u63a5\u4e2d\u65ad\uff0c\u65e0\u6548\u64cd\u4f5c...");
			return;
		}
		CommandUpdateTemCon comUpdate = new CommandUpdateTemCon(item, user);
		for (int i = 0; i < 4; i++)
		{
			client.write(comUpdate);
			Object obj = client.read();
			if (obj instanceof CommandUpdateTemCon)
			{
				comUpdate = (CommandUpdateTemCon) obj;
				list = comUpdate.getList();
				fireModelChange(list);
				return;
			}
		}
		Main.gui.showStatus("\u8fdc\u7a0b\u6570\u636e\u66f4\u6539\u8bf7\u6c42\u5931\u8d25");
	}

	public static void main(String[] args)
	{
	}

	public void createMap()
	{
	}

}
