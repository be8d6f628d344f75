/*
 * A background writer: any thread queues HistoryTem records through put, and run takes them oldest
 * first and passes each one to the model's inserting method. A failed insert is logged and the
 * loop goes on.
 */
package com.jy.db;

import com.jalroria.MvcProperties;
import com.jalroria.historyTem.ModelHistoryTem;
import com.jalroria.historyTem.data.HistoryTem;

import java.util.ArrayList;
import java.util.List;

public class WriteDBThread extends Thread {
	private List<HistoryTem> queue;
	private ModelHistoryTem model;
	public WriteDBThread(ModelHistoryTem model) {
		this.model = model;
		queue = new ArrayList<HistoryTem>();
	}
	public synchronized void put(HistoryTem ht) {
		queue.add(ht);
		System.out.println("writeDBThread:put:" + queue.size() + "," + ht);
		notify();
	}
	public synchronized HistoryTem get() {
		// Returns null on an empty queue instead of blocking; otherwise it removes and returns the
		// head.
		HistoryTem ht = (queue.size() == 0) ? null : queue.get(0);
		if(queue.size() > 0)
			queue.remove(0);
		return ht;
	}
	public void run() {
		while(true) {
			if(queue.size() <= 0)
				synchronized(this){
					try {
						// Woken by notify in put; an interrupt is only printed, and the loop
						// checks the queue again.
						wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}//synchronized
			else{
				HistoryTem ht = get();
				if(ht != null) {
					try {
						model.inserting(ht);
					} catch (Exception e) {
						// The failed record is logged and dropped, and the loop moves on to the
						// next one.
						MvcProperties.write("Fail writing to DB:",ht, e);
					}
				}
			}//else
		}//while
	}
}
