/*
 * Client-side model for output-time records that sends each change to a server through the
 * ClientCenter singleton and caches the list it sends back. Each remote call writes a command
 * object and reads a reply, and it accepts the reply only when it is the same command type. It
 * tries up to four times before showing a failure status. Accepted inserts and deletes replace the
 * cache and push it to the registered view, while searches only replace the cache.
 */
package com.jalroria.center;

import com.jalroria.client.Main;
import com.jalroria.excel.ExcelBeanOutputTime;
import com.jalroria.outputTime.ModelOutputTime;
import com.jalroria.outputTime.ViewOutputTime;
import com.jalroria.outputTime.data.OutputTime;

import java.util.List;

import javax.swing.JOptionPane;

public class ModelNetImplOutputTime implements ModelOutputTime {

	/**
	 * Last list returned by the server; it stays null until a search, insert or delete succeeds,
	 * so index lookups and export depend on one of those first.
	 */
	private List<OutputTime> list;
	private ViewOutputTime view;
	private ClientCenter client;

	@Override
	public void addViewListener(ViewOutputTime view) {
		this.view = view;
	}

	@Override
	public void delete(OutputTime data) throws Exception {
		client = ClientCenter.getInstance();
		if (client == null) {
			JOptionPane.showMessageDialog(null, "...连接中断，无效操作...");
			return;
		}
		CommandDeleteOutputTime comDelete = new CommandDeleteOutputTime(data);
		// A reply of any other type counts as a failed attempt; after four of them the loop ends
		// with only a status message and the cache left as it was.
		for (int i = 0; i < 4; i++) {
			client.write(comDelete);
			Object obj = client.read();
			if (obj instanceof CommandDeleteOutputTime) {
				comDelete = (CommandDeleteOutputTime) obj;
				list = comDelete.getList();
				this.fireModelChange(list);
				return;
			}
		}
		Main.gui.showStatus("远程数据删除请求失败");
	}

	@Override
	public void exportExcel(String excelPath) throws Exception {
		ExcelBeanOutputTime eb = new ExcelBeanOutputTime();
		eb.exportExcel(excelPath, list);
	}

	@Override
	public List<OutputTime> get(String cond) throws Exception {
		client = ClientCenter.getInstance();
		// Without a connection the cached list is returned unchanged and no dialog is shown,
		// unlike the write operations.
		if (client == null) {
			return list;
		}
		
		CommandSearchOutputTime comSearch = new CommandSearchOutputTime(cond);
		for (int i = 0; i < 4; i++) {
			client.write(comSearch);
			Object obj = client.read();
			if (obj instanceof CommandSearchOutputTime) {
				comSearch = (CommandSearchOutputTime) obj;
				list = comSearch.getList();
				return list;
			}
		}
		Main.gui.showStatus("远程数据刷新请求失败");
		return list;
	}

	@Override
	public List<OutputTime> get() throws Exception {
		return get(null);
	}

	@Override
	public OutputTime get(int index) {
		return list.get(index);
	}

	@Override
	public int getIndex(OutputTime data) {
		for (int i = 0; i < list.size(); i++) {
			OutputTime opt = list.get(i);
			if (data.equals(opt))
				return i;
		}
		// Matching uses equals on each cached record, so -1 means no cached record equals data.
		return -1;
	}

	@Override
	public List<OutputTime> importExcel(String excelPath) throws Exception {
		ExcelBeanOutputTime eb = new ExcelBeanOutputTime(); 
		List<OutputTime> ll = eb.importExcel(excelPath);
		if(ll == null)
			return null;
		// Each row is sent as its own insert round trip, so the view is notified once per accepted
		// row and once more after the loop.
		for(int i = 0; i < ll.size(); i++){
			insert(ll.get(i));
		}
		fireModelChange(list);
		return ll;
	}

	@Override
	public void insert(OutputTime data) throws Exception {
		client = ClientCenter.getInstance();
		if (client == null) {
			JOptionPane.showMessageDialog(null, "...连接中断，无效操作...");
			return;
		}
		CommandInsertOutputTime comInsert = new CommandInsertOutputTime(data);
		for (int i = 0; i < 4; i++) {
			client.write(comInsert);
			Object obj = client.read();
			if (obj instanceof CommandInsertOutputTime) {
				comInsert = (CommandInsertOutputTime) obj;
				list = comInsert.getList();
				this.fireModelChange(list);
				return;
			}
		}
		Main.gui.showStatus("远程数据插入请求失败");
	}
	
	protected void fireModelChange(Object obj) {
		if (view != null)	
			view.processModelChange(obj);
	}
	
	public static void main(String[] args) {
	
	}

}
