/*
 * Client-side model for temperature-controller logs that caches search results from the server and
 * starts background threads to send or query controller settings. Searches and inserts go through
 * ClientCenter with up to four attempts, and a successful search remembers its condition so
 * get(boolean) can repeat it. setConfig validates each Directive before starting a thread.
 * setSetAllResult later passes the batch result to whichever config panel the batch call stored.
 */
package com.jalroria.center;

import com.jalroria.TempretureControllerLog.ModelTemConLog;
import com.jalroria.TempretureControllerLog.ViewTemConLog;
import com.jalroria.TempretureControllerLog.data.TemConLog;
import com.jalroria.TempretureControllerLog.gui.PanelTemConfig;
import com.jalroria.TempretureControllerLog.gui.PanelTemConfigDay;
import com.jalroria.client.Main;
import com.jalroria.directive.Directive;
import com.jalroria.excel.ExcelBeanToolKit;
import com.jalroria.excel.ExcelDayData;
import com.jalroria.user.AuthSession;
import com.jalroria.user.domObject.User;

import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class ModelNetImplTemConLog implements ModelTemConLog
{
	private List<TemConLog> list;
	private ViewTemConLog view;
	boolean dirty = true;
	/**
	 * Condition of the last successful search, reused by get(boolean).
	 */
	String cond;
	private ClientCenter client;
	private static ModelNetImplTemConLog modelTemConLog;

	public static ModelNetImplTemConLog getInstance()
	{
		if (modelTemConLog == null)
			modelTemConLog = new ModelNetImplTemConLog();
		return modelTemConLog;
	}

	private ModelNetImplTemConLog()
	{
	}

	/**
	 * The cast throws ClassCastException if the object is not a ViewTemConLog.
	 */
	public void addViewListener(Object view)
	{
		this.view = (ViewTemConLog) view;
	}

	public void fireModelChange(Object obj)
	{
		if (view != null)
			view.processModelChange(obj);
	}

	public void delete(TemConLog tcl) throws Exception
	{
	}

	public void exportExcel(String excelPath) throws Exception
	{
		ExcelBeanToolKit.exportExcelTCL(excelPath, list);
	}

	public List<TemConLog> get() throws Exception
	{
		if (this.list != null)
			return this.list;
		return get(null);
	}

	/**
	 * Repeats the last successful search whatever fetch is; before any success the condition is
	 * null.
	 */
	public List<TemConLog> get(boolean fetch) throws Exception
	{
		dirty = fetch || this.list == null;
		return get(cond);
	}

	/**
	 * Unlike the other models, a missing connection here also shows a dialog before returning the
	 * old cache.
	 */
	public List<TemConLog> get(String cond) throws Exception
	{
		client = ClientCenter.getInstance();
		if (client == null)
		{
			JOptionPane.showMessageDialog(null, "...\u8fde\u63a5\u4e2d\u65ad\uff0c\u65e0\u6548\u64cd\u4f5c...");
			return this.list;
		}
		CommandSearchTemConLog comSearch = new CommandSearchTemConLog(cond);
		for (int i = 0; i < 4; i++)
		{
			client.write(comSearch);
			Object obj = client.read();
			if (obj instanceof CommandSearchTemConLog)
			{
				comSearch = (CommandSearchTemConLog) obj;
				list = comSearch.getList();
				// Stored only after a matching reply, so a failed search keeps the previous
				// condition.
				this.cond = cond;
				return list;
			}
		}
		Main.gui.showStatus("\u8fdc\u7a0b\u6570\u636e\u66f4\u65b0\u5931\u8d25");
		return this.list;
	}

	public List<TemConLog> get(String cond, boolean fetch) throws Exception
	{
		dirty = fetch;
		return get(cond);
	}

	public int getCount()
	{
		return 0;
	}

	public int getIndex(TemConLog tcl, String cond)
	{
		return 0;
	}

	public void insert(TemConLog tcl) throws Exception
	{
		client = ClientCenter.getInstance();
		if (client == null)
		{
			JOptionPane.showMessageDialog(null, "...\u8fde\u63a5\u4e2d\u65ad\uff0c\u65e0\u6548\u64cd\u4f5c...");
			return;
		}
		CommandInsertTemConLog comInsert = new CommandInsertTemConLog(tcl);
		for (int i = 0; i < 4; i++)
		{
			client.write(comInsert);
			Object obj = client.read();
			if (obj instanceof CommandInsertTemConLog)
			{
				comInsert = (CommandInsertTemConLog) obj;
				list = comInsert.getList();
				// The view is notified with null rather than the list, so it has to fetch the data
				// itself.
				fireModelChange(null);
				return;
			}
		}
		Main.gui.showStatus("\u8fdc\u7a0b\u6570\u636e\u63d2\u5165\u8bf7\u6c42\u5931\u8d25");
	}

	public void update(TemConLog tcl) throws Exception
	{
	}

	User user = AuthSession.getInstance().getUser();
	private List<TemConLog> listSetAll;
	private static JPanel panel;

	/**
	 * An invalid directive is rejected before any thread starts; sending runs on SetDirThread, so
	 * this returns before the result is known.
	 */
	public void setConfig(int temConAddrCode, Directive dir) throws Exception
	{
		if (!dir.valid())
			throw new Exception("\u5b58\u5728\u6570\u636e\u65e0\u6548\uff01");
		SetDirThread sd = new SetDirThread(temConAddrCode, dir);
		sd.start();
	}

	public void inqueryConfig(int temConAddrCode, Directive dir)
			throws Exception
	{
		InqueryDirThread id = new InqueryDirThread(temConAddrCode, dir);
		id.start();
	}

	public List<byte[]> importExcel(String excelPath) throws Exception
	{
		ExcelDayData eb = new ExcelDayData();
		return eb.importExcel(excelPath);
	}

	public void setConfig(String mac, List<TemConLog> list) throws Exception
	{

	}

	/**
	 * listSetAll is replaced first, then each entry is checked and linked to the whole list; an
	 * invalid entry throws partway, leaving earlier entries already linked and no thread started.
	 */
	public void setConfig(List<TemConLog> list, JPanel panel) throws Exception
	{
		listSetAll = list;
		for (TemConLog tcl : list)
		{
			if (!tcl.getDir().valid())
				throw new Exception("\u5b58\u5728\u6570\u636e\u65e0\u6548\uff01");
			tcl.getDir().setListSetAll(list);
		}
		SetDirAllThread sd = new SetDirAllThread(list);
		sd.start();
		// Static and set after the thread starts, so the most recent batch call decides which
		// panel setSetAllResult updates.
		ModelNetImplTemConLog.panel = panel;
	}

	public void setSetAllResult(List<TemConLog> l)
	{
		System.out.println("ModelNetImplTemConLog:setSetAllResult:l=" + l);
		this.listSetAll = l;
		// Only the two known panel types are updated through their static setContent; any other
		// panel, or none, receives nothing.
		if (panel instanceof PanelTemConfig)
			PanelTemConfig.setContent(l);
		else if (panel instanceof PanelTemConfigDay)
		{
			PanelTemConfigDay.setContent(l);
		}

	}

	public List<TemConLog> getListBak()
	{
		return null;
	}

	public static void main(String[] args)
	{
	}
}
