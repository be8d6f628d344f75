/*
 * Client-side model for plan tasks that sends create, update, delete, start, stop and directive
 * commands to a server through ClientCenter. Each call writes a command and retries up to four
 * times until a reply of the same type arrives. Most accepted replies replace the cached list and
 * forward it to the registered view. Starting a task also schedules a local timer, keyed by the
 * task number, whose job refreshes the cache by searching again.
 */
package com.jalroria.center;

import com.jalroria.client.Main;
import com.jalroria.directive.Directive;
import com.jalroria.planTask.ModelPlanTask;
import com.jalroria.planTask.ViewPlanTask;
import com.jalroria.planTask.data.PlanTask;
import com.jalroria.user.AuthSession;
import com.jalroria.user.domObject.User;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JOptionPane;

public class ModelNetImplPlanTask implements ModelPlanTask {
	
	/**
	 * Most recent list from the server; get(int) needs it to be set by an earlier successful call.
	 */
	private List<PlanTask> list;
	private ViewPlanTask view;
	private ClientCenter client;
	Timer t;
	
	@Override
	public void addViewListener(ViewPlanTask view) {
		this.view = view;
	}

	@Override
	public void delete(PlanTask pt) throws Exception {
		client = ClientCenter.getInstance();
		if (client == null) {
			JOptionPane.showMessageDialog(null, "...连接中断，无效操作...");
			return;
		}
		CommandDeletePlanTask comDelete = new CommandDeletePlanTask(pt);
		for (int i = 0; i < 4; i++) {
			client.write(comDelete);
			Object obj = client.read();
			if (obj instanceof CommandDeletePlanTask) {
				comDelete = (CommandDeletePlanTask) obj;
				list = comDelete.getList();
				this.fireModelChange(list);
				return;
			}
		}
		Main.gui.showStatus("远程数据删除请求失败");
	}

	@Override
	public List<PlanTask> get() throws Exception {
		return get(null);
	}

	@Override
	public PlanTask get(int index) {
		return list.get(index);
	}

	@Override
	public List<PlanTask> get(String cond) throws Exception {
		client = ClientCenter.getInstance();
		if (client == null) {
			return list;
		}
		
		CommandSearchPlanTask comSearch = new CommandSearchPlanTask(cond);
		for (int i = 0; i < 4; i++) {
			client.write(comSearch);
			Object obj = client.read();
			if (obj instanceof CommandSearchPlanTask) {
				comSearch = (CommandSearchPlanTask) obj;
				list = comSearch.getList();
				return list;
			}
		}
		Main.gui.showStatus("远程数据刷新请求失败");
		return list;
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public int getIndex(PlanTask pt) {
		return 0;
	}

	@Override
	public void insert(PlanTask pt) throws Exception {
		client = ClientCenter.getInstance();
		if (client == null) {
			JOptionPane.showMessageDialog(null, "...连接中断，无效操作...");
			return;
		}
		CommandInsertPlanTask comInsert = new CommandInsertPlanTask(pt);
		for (int i = 0; i < 4; i++) {
			client.write(comInsert);
			Object obj = client.read();
			if (obj instanceof CommandInsertPlanTask) {
				comInsert = (CommandInsertPlanTask) obj;
				list = comInsert.getList();
				this.fireModelChange(list);
				return;
			}
		}
		Main.gui.showStatus("远程数据插入请求失败");
	}

	@Override
	public void updata(PlanTask pt) throws Exception {
		client = ClientCenter.getInstance();
		if (client == null) {
			JOptionPane.showMessageDialog(null, "...连接中断，无效操作...");
			return;
		}
		CommandUpdatePlanTask comUpdate = new CommandUpdatePlanTask(pt);
		for (int i = 0; i < 4; i++) {
			client.write(comUpdate);
			Object obj = client.read();
			if (obj instanceof CommandUpdatePlanTask) {
				comUpdate = (CommandUpdatePlanTask) obj;
				list = comUpdate.getList();
				this.fireModelChange(list);
				return;
			}
		}
		Main.gui.showStatus("远程数据更改请求失败");
	}

	protected void fireModelChange(Object obj) {
		if (view != null)	
			view.processModelChange(obj);
	}
	
	/**
	 * The user is read from the session once, when the model is constructed, and sent with every
	 * directive command.
	 */
	User user = AuthSession.getInstance().getUser();
	@Override
	public void configs(int temConAddrCode,Directive dir ) throws Exception {
		client = ClientCenter.getInstance();
		if (client == null) {
			JOptionPane.showMessageDialog(null, "...连接中断，无效操作...");
			return;
		}
		CommandDirectiveSet comDir = new CommandDirectiveSet(temConAddrCode, dir, user);
		for (int i = 0; i < 4; i++) {
			client.write(comDir);
			Object obj = client.read();
			// Only the reply type is checked; configs keeps no data from the reply and leaves the
			// cached list and view untouched.
			if (obj instanceof CommandDirectiveSet) {
				Main.gui.showStatus("计划任务设置成功");
				return;
			}
		}
		Main.gui.showStatus("计划任务设置失败");
	}
	/**
	 * Timers by task number; a later run of the same task number overwrites the earlier entry.
	 */
	private Map timers = new HashMap();
	@Override
	public void run(PlanTask pt) throws Exception {
		client = ClientCenter.getInstance();
		if (client == null) {
			JOptionPane.showMessageDialog(null, "...连接中断，无效操作...");
			return;
		}
		CommandRunPlanTask comRun = new CommandRunPlanTask(pt);
		for (int i = 0; i < 4; i++) {
			client.write(comRun);
			Object obj = client.read();
			if (obj instanceof CommandRunPlanTask) {
				comRun = (CommandRunPlanTask) obj;
				list = comRun.getList();
				this.fireModelChange(list);
				// The timer is stored before parsing, so it is kept even when the start time
				// cannot be parsed or the mode is neither 0 nor 1.
				pt.setTimer(new Timer());
				timers.put(pt.getPtNo(), pt.getTimer());
				// The seconds field is the literal text 00, so the time string must end in 00秒 and
				// every run starts on a whole minute.
				SimpleDateFormat fTime = new SimpleDateFormat("yyyy年MM月dd日HH时mm分00秒");
				Date date;
				try {
					date = fTime.parse(pt.getPtTime());
					if(pt.getPtMode() == 1){
						// Mode 1 repeats daily: 1000*60*60*24 = 86,400,000 ms between fixed-rate
						// runs, starting at the parsed time.
						pt.getTimer().scheduleAtFixedRate(new TaskContent(), date, 1000*60*60*24);
					}else if(pt.getPtMode() == 0){
						// Mode 0 runs once at the parsed time.
						pt.getTimer().schedule(new TaskContent(), date);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				return;
			}
		}
		Main.gui.showStatus("远程执行请求失败");
	}
	/**
	 * Runs on the timer's own thread and calls get() with no condition, which replaces the cached
	 * list but does not notify the view.
	 */
	class TaskContent extends TimerTask{
		@Override
		public void run() {
			try {
				get();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void stop(PlanTask pt) throws Exception {
		client = ClientCenter.getInstance();
		if (client == null) {
			JOptionPane.showMessageDialog(null, "...连接中断，无效操作...");
			return;
		}
		CommandStopPlanTask comStop = new CommandStopPlanTask(pt);
		for (int i = 0; i < 4; i++) {
			client.write(comStop);
			Object obj = client.read();
			if (obj instanceof CommandStopPlanTask) {
				comStop = (CommandStopPlanTask) obj;
				// The reply list replaces the cache and is pushed to the view.
				list = comStop.getList();
				this.fireModelChange(list);
				return;
			}
		}
		Main.gui.showStatus("远程停止请求失败");		
	}
	
	public static void main(String[] args) {
		
	}

}
