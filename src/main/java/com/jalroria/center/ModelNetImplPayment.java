/*
 * Client-side singleton model for payment records, keyed by the integer returned by getTemConAddr,
 * that fetches them from a server through ClientCenter. Searches, inserts, updates and deletes
 * each send a command and retry up to four times until the reply has the matching type. Every
 * accepted reply's list is merged into the shared map. Merging adds unseen keys and updates known
 * ones in place through copy, so callers holding the map or its entries keep the same objects.
 */
package com.jalroria.center;

import com.jalroria.TempretureControllerLog.ViewTemConLog;
import com.jalroria.client.Main;
import com.jalroria.historyTem.ModelPayment;
import com.jalroria.historyTem.data.Payment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

public class ModelNetImplPayment implements ModelPayment {
	private ViewTemConLog view;
	String cond;
	/**
	 * Starts true so the first get, made by the constructor, goes to the server; fireModelChange
	 * sets it again after each accepted write.
	 */
	boolean dirty = true; 
	private boolean newPeriod = true;
	private ClientCenter client;
	Map<Integer, Payment> map = new HashMap<Integer, Payment>();
	List<Payment> list;
	private static ModelNetImplPayment modelPayment;
	public static ModelNetImplPayment getInstance(){
		if(modelPayment == null)
			modelPayment = new ModelNetImplPayment();
		return modelPayment;
	}
	private ModelNetImplPayment(){
		// If the initial fetch throws, the model still starts with an empty map instead of failing
		// construction.
		try{
			map = get();
		}catch(Exception e){
			e.printStackTrace();
			map = new HashMap<Integer, Payment>();
		}
	}
	public Map<Integer, Payment> get(String cond, boolean fetch)
			throws Exception {
		// Passing false means the next search reaches the server only when cond differs from the
		// stored condition.
		this.dirty = fetch;
		return get(cond);
	}

	@Override
	public void delete(Payment payment) throws Exception {
		client = ClientCenter.getInstance();
		if (client == null) {
			JOptionPane.showMessageDialog(null, "...连接中断，无效操作...");
			return;
		}
		CommandDeletePayment comDelete = new CommandDeletePayment(payment);
		for (int i = 0; i < 4; i++) {
			client.write(comDelete);
			Object obj = client.read();
			if (obj instanceof CommandDeletePayment) {
				comDelete = (CommandDeletePayment) obj;
				list = comDelete.getList();
				// The key is removed here because the merge in fireModelChange only adds or
				// updates entries and never drops keys missing from the reply.
				map.remove(payment.getTemConAddr());
				this.fireModelChange(null);
				return;
			}
		}
		Main.gui.showStatus("远程数据删除请求失败");
	}
	/**
	 * Merges the last reply list into the map and marks the cache dirty; the argument is ignored
	 * and no view is notified.
	 */
	public void fireModelChange(Object obj) {
		this.dirty = true;
		for(int i = 0; i < list.size(); i++){
			if(list.get(i) == null)
				continue;
			Payment payment = list.get(i);
			Payment pay = map.get(payment.getTemConAddr());
			if(pay == null){
				map.put(payment.getTemConAddr(), payment);
				payment = null;
			}else{
				pay.copy(payment);
			}
		}
	}

	@Override
	public Map<Integer, Payment> get() throws Exception {
		return get(null);
	}

	@Override
	public Map<Integer, Payment> get(boolean fetch) throws Exception {
		// Returns the cached map as is, without contacting the server, whatever fetch is.
		return map;
	}

	@Override
	public Map<Integer, Payment> get(String cond) throws Exception {
		// The reference test covers both values being null; for example cond "a" against a null
		// stored condition passes both tests, so the server is asked.
		if (dirty ||
				(cond != this.cond && 
				(cond == null || !cond.equals(this.cond)))){
			this.client = ClientCenter.getInstance();
			if(client == null){
				return map;
			}
			CommandSearchPayment comSearch = new CommandSearchPayment(cond);
			for (int i = 0; i < 4; i++) {
				client.write(comSearch);
				Object obj = client.read();
				if (obj instanceof CommandSearchPayment) {
					comSearch = (CommandSearchPayment) obj;
					list = comSearch.getList();
					System.out.println("ModelNetImplPayment list:"+list);
					if(list.size() != 0){
						for(int a = 0; a < list.size(); a++){
							if(list.get(a) == null)
								continue;
							Payment payment = list.get(a);
							Payment pay = map.get(payment.getTemConAddr());
							// A new key stores the reply object itself, while a known key keeps
							// its existing object and copies the reply into it.
							if(pay == null){
								map.put(payment.getTemConAddr(), payment);
								payment = null;
							}else{
								pay.copy(payment);
							}
						}
					}
					return map;
				}
			}
			Main.gui.showStatus("远程数据刷新请求失败");
		}
		return map;
	}
	@Override
	public List<Payment> getList() {
		return list;
	}
	@Override
	public int getCount() {
		return map.size();
	}
	@Override
	public int getIndex(Payment payment, String cond) {
		return -1;
	}
	@Override
	public void insert(Payment payment) throws Exception {
		this.client = ClientCenter.getInstance();
		if (client == null) {
			JOptionPane.showMessageDialog(null, "...连接中断，无效操作...");
			return;
		}
		CommandInsertPayment comInsert = new CommandInsertPayment(payment);
		for (int i = 0; i < 4; i++) {
			client.write(comInsert);
			Object obj = client.read();
			if (obj instanceof CommandInsertPayment) {
				comInsert = (CommandInsertPayment) obj;
				list = comInsert.getList();
				this.fireModelChange(null);
				return;
			}
		}
		Main.gui.showStatus("远程数据插入请求失败");
		// Unlike delete and update, a failed insert also throws, so callers must handle the
		// exception.
		throw new Exception();
	}
	@Override
	public void update(Payment payment) throws Exception {
		client = ClientCenter.getInstance();
		if (client == null) {
			JOptionPane.showMessageDialog(null, "...连接中断，无效操作...");
			return;
		}
		CommandUpdatePayment comUpdate = new CommandUpdatePayment(payment); 
		for (int i = 0; i < 4; i++) {
			client.write(comUpdate);
			Object obj = client.read();
			if (obj instanceof CommandUpdatePayment) {
				comUpdate = (CommandUpdatePayment) obj;
				list = comUpdate.getList();
				this.fireModelChange(null);
				Main.gui.showStatus("远程数据更改请求成功");
				return;
			}
		}
		Main.gui.showStatus("远程数据更改请求失败");
	}
}
