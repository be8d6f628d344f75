/*
 * Binds the workstation-monitoring panel to ModelWk. The constructor registers the buttons and the
 * row selection, fills the table and starts a 30-second timer. The run button connects
 * ClientCenter to the selected workstation, loads query data into the panels through init() and
 * logs in again with that workstation's name. Each timer tick keeps that connection alive by
 * looking up the workstation's IP, pinging it and reconnecting, and every fourth tick also
 * refreshes the table. The button and the timer share ClientCenter's work state and stored
 * workstation name.
 */
package com.jalroria.center;

import com.jalroria.MvcProperties;
import com.jalroria.TempretureController.data.TempretureController;
import com.jalroria.TempretureControllerLog.gui.PanelTemConfig;
import com.jalroria.TempretureControllerLog.gui.PanelTemConfigDay;
import com.jalroria.center.gui.JFrameGuiCenter;
import com.jalroria.center.gui.PanelWorkstationManaged;
import com.jalroria.client.Client;
import com.jalroria.client.Main;
import com.jalroria.directive.Directive14;
import com.jalroria.directive.Directive54;
import com.jalroria.fee.gui.PanelFee;
import com.jalroria.fee.gui.PanelTime;
import com.jalroria.gui.panel.ShowMessageDialog;
import com.jalroria.historyTem.gui.PanelD8D9;
import com.jalroria.historyTem.gui.PanelHistoryChart;
import com.jalroria.planTask.gui.PanelPlanTask;
import com.jalroria.server.CommandCenterLogin;
import com.jalroria.server.TableModelWorkstation;
import com.jalroria.server.data.Workstation;
import com.jalroria.user.AuthSession;
import com.jalroria.user.domObject.User;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 工作站管理制定面板
 */
public class ViewWk
{
	private ModelWk model;
	private PanelWorkstationManaged panel;
	private String name = "工作站监控";
	private TableModelWorkstation tableModel;
	private Workstation workstation;
	private List<Workstation> list;

	public ViewWk(ModelWk model)
	{
		this.model = model;
		model.addView(this);

		// The panel is fetched by name and cast, so construction fails if no
		// PanelWorkstationManaged is registered under that name.
		panel = (PanelWorkstationManaged) Main.gui.getPanel(name);
		panel.register(als, lsl);
		tableModel = new TableModelWorkstation(panel.getTable());
		panel.setTableModel(tableModel);

		processModelChange(model.getList());

		startLiveTask();
	}

	public void processModelChange(Object obj)
	{
		List<Workstation> list;
		// A List is shown as is; anything else, including the null sent by the refresh button,
		// fetches a fresh list through ModelWk.get().
		if (obj instanceof List)
		{
			list = (List<Workstation>) obj;
		} else
		{
			try
			{
				list = model.get();
			} catch (Exception e)
			{
				e.printStackTrace();
				return;
			}
		}
		tableModel.setList(list);
		panel.setContent();
	}

	
	 transient ActionListener alRefresh = new ActionListener()
	  {
		   public void actionPerformed(ActionEvent e)
		    {
		        processModelChange(null);
		    }
	 };
	transient ActionListener alRun = new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			// Any exception here, from a missing selection, the connection or init(), ends in the
			// same generic dialog.
			try
			{
				String hostName = workstation.getIp();				
				if (hostName == null){
					JOptionPane.showMessageDialog(panel, "该工作站不在线,无法连接...", "异常判定",JOptionPane.ERROR_MESSAGE);
					return;
				}
				// A false answer is reported to the user as the workstation already being
				// monitored.
				if(!ClientCenter.isUnmonitored(workstation.getPostCode())){
					JOptionPane.showMessageDialog(null, "该工作站已被监控,无法连接...", "异常判定",JOptionPane.ERROR_MESSAGE);
					return;
				}
				ClientCenter.getInstance(hostName);
				System.out.println("ViewWk:alRun:connect over!");
				init();
				String title = "SR5000电力集中供热系统-监控指挥中心";
				JFrameGuiCenter.getGui().setTitle(title + " 正在监控 "+workstation.getPostCode());//工作站名：换选定工作站邮编号码
				
				ClientCenter clientCenter = ClientCenter.getInstance();
				User user = AuthSession.getInstance().getUser();
				// The timer uses this stored name to find the workstation's IP in the model's
				// list.
				clientCenter.setWksName(workstation.getPostCode());	//保存已连接工作站

				
				Client client = Client.getInstance();	
				CommandCenterLogin  comLogin = new CommandCenterLogin(user,clientCenter.getWksName());
				client.write(comLogin);//发送登录信息到服务器
				Object obj = client.read();
				
				if (obj instanceof CommandCenterLogin)
				{
					Main.gui.showStatus("...服务器通信已成功");
				}				
			} catch (Exception ex)
			{
				JOptionPane.showMessageDialog(panel, "该工作站无法连接！");
				return;
			}
		}
	};
	/**
	 * 面板按钮的监听器
	 */
	transient ActionListener[] als = { alRun,alRefresh};
    /**
     * 用于下载查询的数据的工作站信号
     * @throws Exception
     */
	public static void init() throws Exception
	{
		ModelNetImplHistoryTem.getInstance().init();
		
		//下载查询用的温度控制器信息，如编码、热源名、热力站名、换热机组名等
		List<String> temConList = ModelNetImplTemCon.getInstance().toTemConStringInit();
		for (TempretureController tc : ModelNetImplTemCon.getInstance().get())
			tc.putMap();
		// Column 0 of each Directive14.setTitles row names a panel that must be a PanelTemConfig;
		// unlike the day panels below, a missing one is not skipped.
		for (int i = 0; i < Directive14.setTitles.length; i++)
		{
			PanelTemConfig panel = (PanelTemConfig) Main.gui.getPanel(Directive14.setTitles[i][0].toString());
			panel.setTemConAddrCodes(temConList.toArray());
		}
		// The 日程/周程 panels, one per title of Directive54 that has a panel.
		for (String title : Directive54.titles)
		{
			PanelTemConfigDay panel = (PanelTemConfigDay) Main.gui.getPanel(title);
			if (panel != null)
				panel.setTemConAddrCodes(temConList.toArray());
		}
		PanelFee panelFee = (PanelFee) Main.gui.getPanel("计费统计");
		panelFee.setTemConAddrCodes(temConList.toArray());
		
		PanelTime panelTime= (PanelTime) Main.gui.getPanel("累计工作时间查询");
		panelTime.setTemConAddrCodes(temConList.toArray());
		
		PanelPlanTask panelTask= (PanelPlanTask) Main.gui.getPanel("计划任务设置");
		panelTask.setTemConAddrCodes(temConList.toArray());
		
		PanelHistoryChart panelChart = (PanelHistoryChart) Main.gui.getPanel(PanelHistoryChart.name);
		panelChart.setTemConAddrCodes(temConList.toArray());
		
		PanelD8D9 panelD8D9 = (PanelD8D9) Main.gui.getPanel("温度和启动数据查询");
		panelD8D9.setTemConAddrCodes(temConList.toArray());

		ModelNetImplPayment.getInstance().get();
	}

	transient ListSelectionListener lsl = new ListSelectionListener()
	{
		public void valueChanged(ListSelectionEvent e)
		{
			// The index is used directly on ModelWk's list, which works because every list the
			// table receives comes from the model in the same order.
			int index = panel.getSelectedIndex();
			if (index < 0)
			{
				return;
			}
			// An index past the end gives null and keeps the previous selection.
			Workstation data = model.get(index);
			if (data == null)
			{
				return;
			}
			workstation = data;			
		}
	};
	private ShowMessageDialog smd;
	private ShowMessageDialog smd2;
	/**
	 * ipLost is 1 after a tick that found no IP; count cycles from 1 to 4 across ticks.
	 */
	int ipLost=0;
	int count = 0;
	public void startLiveTask(){
		Timer timer = new Timer();
	    timer.schedule(new TimerTask() {
	     public void run() {	    	
	    	// The first tick runs at start, so count reaches 4 at about 90 s, then every 120 s
	    	// after that.
	    	count++;
	    	if(count==4){
	    		 tableModel.setList(model.get());  
	 	    	 panel.setContent();  
	    		count=0;			
    		}	
	    	ClientCenter client = ClientCenter.getInstance();   	
			if(client==null){			
				 return;
			}
			String ip = model.getCurrentIP(client.getWksName()); 
			// No IP means the stored workstation name is not in the latest list. ipLost records this
			// so the next successful lookup forces state 4 and a reconnect.
			if(ip==null||ip.equals("")){
				if(smd==null){
		   		   smd = new ShowMessageDialog("注意","获取工作地址失败，工作站可能与服务器断线");
		   	   }
		   	   ipLost=1;
				return;
			}
			if(ipLost==1){
				client.setWorkState((byte)4);
				ipLost=0;
			}
			// A nonzero state triggers a reconnect on MvcProperties.port + 1, setting state 0 on
			// success or 4 on failure.
			if(client.getWorkState()!=0){	
				 try {
					client.connect(ip, MvcProperties.port+1);
					client.setWorkState((byte)0);
				} catch (Exception e) {
					MvcProperties.write("连接工作站："+ip+" 失败");
					client.setWorkState((byte)4);
				}						
         	}else{
         		// While connected, the ping result becomes the new state. A result of 4 or more
         		// creates the warning dialog once per view and reconnects.
         		int re = Client.ping(ip);
         		client.setWorkState((byte)re);
				if(re>=4){
						if(smd2==null){
		                  smd2 = new ShowMessageDialog("注意","与当前监控工作站断开，工作站IP:"+ip+new Date());
						}
					try {
						client.connect(ip, MvcProperties.port+1);
						client.setWorkState((byte)0);
					} catch (Exception e) {
						MvcProperties.write("连接工作站："+ip+" 失败");
						client.setWorkState((byte)4);
					}
				}		
			}	     	        		     			        
	     }
	    }, new Date() , 30 * 1000);
	}
}
