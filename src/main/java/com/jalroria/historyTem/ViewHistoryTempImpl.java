/*
 * Drives one tab of temperature readings, either live or history, depending on the live flag. In
 * live mode a timer refills the table from the model's latest data and filters it in memory:
 * getFieldValue writes the searched value into the shared historyTem probe, then getSearchList or
 * getFoldList compares rows against it. In history mode each search builds a condition string in
 * cond and re-queries through processModelChange(null). Popup actions store the chosen row in ht
 * and open the shared static dialog, whose listeners send Directive14 or Directive54 frames for
 * that row. The chart listeners lay out up to eight TemChart tiles from the static listChart.
 */
package com.jalroria.historyTem;

import com.jalroria.MvcProperties;
import com.jalroria.TempretureController.ControllerTemConImpl;
import com.jalroria.TempretureController.ModelDBImplTemCon;
import com.jalroria.TempretureController.ModelTemCon;
import com.jalroria.TempretureController.ViewTemCon;
import com.jalroria.TempretureController.ViewTemConImpl;
import com.jalroria.TempretureController.data.TempretureController;
import com.jalroria.TempretureControllerLog.gui.PanelTemConfig;
import com.jalroria.TempretureControllerLog.gui.PanelTemConfigDay;
import com.jalroria.center.ModelNetImplPayment;
import com.jalroria.center.ModelNetImplPriceDefinition;
import com.jalroria.center.ModelNetImplTemCon;
import com.jalroria.client.Client;
import com.jalroria.client.Main;
import com.jalroria.directive.Directive;
import com.jalroria.directive.Directive14;
import com.jalroria.directive.Directive54;
import com.jalroria.gui.ColumnSelectionDialog;
import com.jalroria.gui.JDialogHistoryTem;
import com.jalroria.gui.JFrameGui;
import com.jalroria.gui.panel.ShowMessageDialog;
import com.jalroria.historyTem.data.HistoryTem;
import com.jalroria.historyTem.data.Payment;
import com.jalroria.historyTem.gui.PanelHistoryChart;
import com.jalroria.historyTem.gui.PanelHistoryTem;
import com.jalroria.priceDefinition.ModelDBImplPriceDefinition;
import com.jalroria.server.MainServer;
import com.jalroria.server.ModelServer;
import com.jalroria.server.data.Workstation;
import com.jalroria.user.AuthModel;
import com.jalroria.user.AuthSession;
import com.jalroria.user.domObject.User;
import com.jalroria.util.ToolKit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Every listener array below is declared after the listeners it lists, and field initializers run
 * before the constructor body, so the arrays are already filled when the constructor registers
 * them.
 */
public class ViewHistoryTempImpl implements ViewHistoryTemp{
	private ModelHistoryTem model;
	private ControllerHistoryTem con;
	/**
	 * Current history filter in SQL-condition form; null means model.get(cond,true) gets no
	 * filter. When panel.doesCondition() is true, each search ANDs onto this value instead of
	 * replacing it.
	 */
	private String cond;
	private PanelHistoryTem panel;
	private PanelHistoryTem panelHistory;
	private PanelHistoryChart panelChart;
	/**
	 * Picks the panel from Main.gui and, when it equals "故障报警", makes every live refresh read
	 * model.getNewErrData() instead of getNewData().
	 */
	private String name ="实时温度";
	private boolean live = false;
	private TableModelHistoryTem tableModel;
	private ShowMessageDialog smd;//通讯异常对话框
	/**
	 * Grows by MvcProperties.refreshLapse on each timer tick and is reset to 0 once it reaches
	 * checkLapse. It is written from the timer thread.
	 */
	int checkElapsed;//检测用
	/**
	 * Search probe, created lazily by getHT. getFieldValue sets one field per search on it, and
	 * isPart compares rows against it, so values from earlier searches stay set until reset() is
	 * called.
	 */
	HistoryTem historyTem;
	
	/**
	 * Registers with the model first, then looks up the named panel and gives it the toolbar
	 * listeners and a table model bound to its table. Live mode loads data and starts the refresh
	 * timer; history mode wires the chart panel instead. When a "Server" model exists, the
	 * workstation combo is also filled and a data table is chosen.
	 */
	public ViewHistoryTempImpl(String name,ModelHistoryTem model,boolean live){
		this.name =name;
		this.model = model;
		model.addViewListener(this,live);
		this.live = live;
		if (Main.gui!=null){
			panel = (PanelHistoryTem)Main.gui.getPanel(name);
		}		
		panel.register(als);
		tableModel = new TableModelHistoryTem(model,panel.getTable());
		// Row colouring is turned off for the fault view; the third branch of processModelChange
		// turns it back on.
		if (name.equals("故障报警")){
			tableModel.setSetColor(false);
		}
		panel.registerTable(tableModel,null);
		if (live){
			startLiveTask();
			panel.setEnabled(false);			
			
			panel.registerPopupMenu(alsPopupMenu);
			tableModel.setLive(live);
			panel.register(ils);
		}else{//history
			panelChart = (PanelHistoryChart)Main.gui.getPanel(PanelHistoryChart.name);
			panelChart.register(alsChart);
			// User type 3 reads controller addresses from the network model; every other type
			// reads them from the local database model.
			if (AuthSession.getInstance().getUser().getType()==3){
				panelChart.setTemConAddrCodes(ModelNetImplTemCon.getInstance()
						.toTemConString().toArray());
			}else{
				panelChart.setTemConAddrCodes(ModelDBImplTemCon.getInstance()
						.toTemConString().toArray());
			}
		}
		// A failure to read workstations is only printed. The item listener and setTableName still
		// run, so the chart address list is rebuilt from whatever table is selected.
		if (MainServer.models.get("Server")!=null){
			try {
				panel.setJComboBoxWk(
						((ModelServer)MainServer.models.get("Server")).get());
			} catch (Exception e) {
				e.printStackTrace();
			}
			panel.register(il);
			this.setTableName();
		}
	}
	
	public void addControllerListener(ControllerHistoryTem con) {
		this.con = con;
	}
	/**
	 * Called both by the model and by this view's own listeners with null. In live mode, a List
	 * replaces the rows and a single HistoryTem goes to panel.setContent(HistoryTem). Any other
	 * value, null included, is handed to setList as is and re-enables colouring. In history mode a
	 * List is shown directly; anything else triggers a fresh query with the current cond. If that
	 * query throws, the table keeps its old rows.
	 */
	public void processModelChange(Object obj){
		if(live){
			if (obj instanceof List){//实时数据列表
				tableModel.setList((List) obj);				
				panel.setContent();
			}else if (obj instanceof HistoryTem){//实时数据
				panel.setContent((HistoryTem)obj);
			}else{
				tableModel.setList((List) obj);
				tableModel.setSetColor(true);
				panel.setContent();
			}
		}else{//历史数据
			List<HistoryTem> list = null;
			if (obj instanceof List){
				list = (List)obj;
			}else{
				try {
					list = model.get(cond,true);
				} catch (Exception e) {					
					e.printStackTrace();
					return;
				}
			}
			tableModel.setList(list);
			panel.setContent();
		}		
	}
	/**
	 * Standalone launcher that builds a temperature-controller model, view and controller from the
	 * database model; it does not create this view.
	 */
	public static void main(String[] args) throws Exception{
		ModelTemCon model = ModelDBImplTemCon.getInstance();
		ViewTemCon view = new ViewTemConImpl(model);
			new ControllerTemConImpl(model,view);
	}
	//过滤(实时)
	public void filter(){
		String value = panel.getValue();
		if (live){
			if (value==null||value.equals("")){
				if (name.equals("故障报警")){
					tableModel.setList(model.getNewErrData());	
				}else{
					tableModel.setList(model.getNewData(true));
				}
			}else{
				if (panel.doesCondition())
					tableModel.setList(getFoldList());
				else{
					int num = panel.getIndex();
					HistoryTem cust = getFieldValue(num,value);
					tableModel.setList(getSearchList(num,cust));
					// Resetting clears the probe after the single-column match, so the next tick
					// parses the search text into a fresh probe.
					historyTem.reset();
				}
			}				
		}
	}
	//实时数据定时更新
	public void startLiveTask(){
		Timer timer = new Timer();
		
		if (name.equals("故障报警")){
			tableModel.setList(model.getNewErrData());
		}else
			tableModel.setList(model.getNewData());
		timer.schedule(new TimerTask() {
			public void run() {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						filter();
						panel.setContent();
					}
				});
				// The fault view stops here, so only the other live views update the status bar
				// and check the connection.
				if(name.equals("故障报警")) return;
				// The price-definition model maps the current time to a type, which indexes
				// HistoryTem.timeDef to pick the label; type-3 users read the network model.
				String title = "当前时段:";				if (AuthModel.getInstance().getUser().getType()
						==3){
					Main.gui.showStatusA1(title+
							HistoryTem.timeDef[ModelNetImplPriceDefinition
							  .getInstance().getType(new Date())]);
				}else{					
					Main.gui.showStatusA1(title+
							HistoryTem.timeDef[ModelDBImplPriceDefinition
							  .getInstance().getType(new Date())]);
				}
				Main.gui.showStatusA2(MvcProperties.getOutDoor());
				// Example: with refreshLapse 5000 and checkLapse 30000, the server check runs on
				// every sixth tick.
				checkElapsed = checkElapsed+MvcProperties.refreshLapse;
				//检查服务器连接
				if(checkElapsed>=MvcProperties.checkLapse){
					checkElapsed=0;
					Client client = Client.getInstance();
					// A non-zero client state means the link was not up. The code reconnects and
					// revalidates the session user, using the center check for type 3 and the
					// normal check for others. It sets state 0 on success and 4 on any exception.
					if(client.getState()!=0){
						try {
							client.connect();
							AuthModel model =AuthModel.getInstance();
							User user = AuthSession.getInstance().getUser();
							if (AuthSession.getInstance().getUser().getType()
									==3){
								model.isCenterUserValid(user);
							}else{
								model.isUserValid(user);
							}
							client.setState((byte)0);
						} catch (Exception e) {
							MvcProperties.write("连接"+MvcProperties.hostName+"失败");
							client.setState((byte)4);
						}
					}else{
						// When connected, the ping result becomes the new state, and 4 or more is
						// treated as lost. The notice dialog is built only the first time, since
						// smd is never cleared, and a reconnect is then tried the same way as
						// above.
						int re = Client.ping(MvcProperties.hostIP);
						client.setState((byte)re);
						if (re>=4) {
							if (smd == null) {
								smd = new ShowMessageDialog("注意", "与"
										+ MvcProperties.hostName + "断开"
										+ new Date());
							}
							try {
								client.connect();
								AuthModel model =AuthModel.getInstance();
								User user = AuthSession.getInstance().getUser();
								if (AuthSession.getInstance().getUser().getType()
										==3){
									model.isCenterUserValid(user);
								}else{
									model.isUserValid(user);
								}
								client.setState((byte)0);								
							} catch (Exception e) {
								MvcProperties.write("连接"+MvcProperties.hostName+"失败");
								client.setState((byte)4);
							}
							
						}
					}
				}
			}
		}, new Date(), MvcProperties.refreshLapse);
	}
	
	/**
	 * Lazily creates the probe that getFieldValue fills and isPart reads.
	 */
	public HistoryTem getHT(){
		if (historyTem==null){
			historyTem = new HistoryTem();
		}
		return historyTem;
	}
	/**
	 * 按字段取值
	 */
	public HistoryTem getFieldValue(int num,String value){
		HistoryTem ht = getHT();
		switch (num) {
		case 0://	"温控器地址",
			ht.setTemConAddrCode(Integer.parseInt(value,16)); 
			break;
		case 1://	"温控器编号"
			ht.setTemConName(Integer.parseInt(value)); 
			break;
		case 2://	"物理地址"
			ht.setTemConAddr1(value); 
			break;
		case 3://	"逻辑地址"
			ht.setTemConAddr2(value); 
			break;
		case 4://	"区域定义"
			ht.setTemConAddr3(value); 
			break;
		case 5://	"操作对象编号"
			ht.setSetAddr(value); break;
		case 6://	"设定温度"
			ht.setTemSet(Float.parseFloat(value));break;
		case 7://A+"室内温度",
			ht.setTemRoom(Float.parseFloat(value));break;
		case 8://T+"采集温度",
			ht.setTemfloor(Float.parseFloat(value));break;
		case 9://"运行状态",
			// Running-status codes are multiples of 16 (16 to 80), and device status uses 0 to 2,
			// both in Data4. The matchers compare them through getData4H4 and getData4L4
			// respectively.
			if (value.equals("定程"))
				ht.setData4(16);
			else if (value.equals("非程"))
				ht.setData4(32);
			else if (value.equals("日程"))
				ht.setData4(48);
			else if (value.equals("周程"))
				ht.setData4(64);
			else if (value.equals("防冻"))
				ht.setData4(80);
			break;
		case 10://"设备状态",
			if (value.equals("关机"))
				ht.setData4(0);
			else if (value.equals("开机"))
				ht.setData4(1);
			else if (value.equals("关屏"))
				ht.setData4(2);
			break;
		case 11://"操作对象状态",
			if (value.equals("启动"))
				ht.setData5(0);
			else if (value.equals("未启"))
				ht.setData5(16);
			else if (value.equals("过热"))
				ht.setData5(32);
			break;
		case 12://"设备模式",
			if (value.equals("键开放"))
				ht.setData6(0);
			else if (value.equals("键锁定"))
				ht.setData6(16);
			else if (value.equals("调试"))
				ht.setData6(32);
			else if (value.equals("复位"))
				ht.setData6(48);
			break;
		case 13://"报警状态",
			if (value.equals("内探头短"))
				ht.setData5(1);
			else if (value.equals("内探头开"))
				ht.setData5(2);
			else if (value.equals("外探头短"))
				ht.setData5(3);
			else if (value.equals("外探头开"))
				ht.setData5(4);
			else if (value.equals("正常"))
				ht.setData5(0);
			break;
		case 14://"设置状态",
			if (value.equals("键无操作"))
				ht.setData6(0);
			else if (value.equals("一般操作"))
				ht.setData6(1);
			else if (value.equals("后台设定"))
				ht.setData6(2);
			break;
		case 15://"开机状态",
			if (value.equals("允许启动"))
				ht.setData7(0);
			else if (value.equals("不允许启动"))
				ht.setData7(16);
			break;
		case 16://"控制类型",
			if (value.equals("单机"))
				ht.setData7(0);
			else if (value.equals("联网"))
				ht.setData7(1);
			break;		
		}
		System.out.println("viewHistoryTemp:ht:"+ht);
		return ht;
	}
	/**
	 * Column indexes collected for a combined live search. getFoldList requires a row to match the
	 * probe on each one. The list is cleared by an empty search or a single search, and a
	 * duplicate index only repeats the same check.
	 */
	private List<Integer> listNum = new ArrayList();
	/**
	 * Search button. Live searches filter in memory. History searches turn the chosen panel item
	 * into a database field through ToolKit.getCorresponding and build a condition string.
	 */
	transient ActionListener alSearch= new ActionListener(){
		public void actionPerformed(ActionEvent e){
			String value = panel.getValue();
			if (live){
				if (value==null||value.equals("")){
					listNum.clear();
					if (name.equals("故障报警")){
						tableModel.setList(model.getNewErrData());	
					}else{
						tableModel.setList(model.getNewData(true));
					}
					panel.setContent();
				}else{
					int num = panel.getIndex();
					// In combined mode the column is recorded and the probe filled, but the table
					// is not redrawn here; the next timer tick does it through filter() and
					// getFoldList().
					if (panel.doesCondition()){
						listNum.add(num);
						getFieldValue(num,value);
						return;
					}
					listNum.clear();
					HistoryTem ht = getFieldValue(num,value);
					tableModel.setList(getSearchList(num,ht));
					panel.setContent();
				}				
			}else{//历史
				String cond;
				if (value==null||value.equals("")){
					cond = null;
				}else{
					String item = panel.getItem();
					item = ToolKit.getCorresponding(item,
							HistoryTem.titles,HistoryTem.fields); 
					if (item==null){
						cond = null;
					}else{
						// Addresses are typed in hex but compared as decimal text, so "1A" becomes
						// TemConAddr='26' in equality mode.
						if (item.equals("TemConAddr")){
							value = Integer.toString(Integer.parseInt(value,16));
						}
						//单引号转义，防止SQL注入
						value = value.replace("'", "''");
						// Mode 0 builds an equality test; any other mode builds a substring LIKE,
						// for example field like '%abc%'.
						if (panel.getMode()==0){
							cond = item+"="+"'"+value+"'";
						} else{
							cond =item+" like '%"+value+"%'";
						}
					}
				}
				if (panel.doesCondition()){
					// An empty new condition keeps the old one. Otherwise it is joined with " and
					// ": old "a='1'" plus new "b='2'" gives "a='1' and b='2'".
					ViewHistoryTempImpl.this.cond = (cond==null||cond.equals(""))? ViewHistoryTempImpl.this.cond:
						(ViewHistoryTempImpl.this.cond==null? cond:
						ViewHistoryTempImpl.this.cond+" and "+cond);
				}else{
					ViewHistoryTempImpl.this.cond = cond;
				}
				System.out.println("ViewHistoryTem:cond:"+cond);
				// Passing null makes processModelChange re-query with the stored cond.
				processModelChange(null);
			}
		}
	};	
	/**
	 * A row is kept only if isPart is true for every index in listNum; re starts true for each
	 * row, so an empty listNum keeps every row.
	 */
	public List<HistoryTem> getFoldList(){
		List<HistoryTem> listNew = null;
		List<HistoryTem> listRe = new ArrayList();
		boolean re = true;
		if (name.equals("故障报警")){
			listNew = model.getNewErrData();
		}else
			listNew = model.getNewData();
		for (int i=0;i<listNew.size();i++){
			for (int j=0;j<listNum.size();j++){
				re = re&&isPart(listNum.get(j),listNew.get(i));
			}
			
			if(re){
				listRe.add(listNew.get(i));
			}
			re = true;
		}
		return listRe;
	}
	/**
	 * 每条数据是否合乎查询结果 true -合乎
	 */
	public boolean isPart(int num,HistoryTem cust){
		if (num==0){
			if (historyTem.getTemConAddrCode()==cust.getTemConAddrCode()){
				return true;
			}
		}else if (num==1){
			if (historyTem.getTemConName()==cust.getTemConName()){
				return true;
			}
		}else if (num==2){
			if (historyTem.getTemConAddr1().equals(cust.getTemConAddr1())){
				return true;
			}
		}else if (num==3){
			if (historyTem.getTemConAddr2().equals(cust.getTemConAddr2())){
				return true;
			}
		}else if (num==4){
			if (historyTem.getTemConAddr3().equals(cust.getTemConAddr3())){
				return true;
			}
		}else if (num==5){
			if (historyTem.getSetAddr().equals(cust.getSetAddr())){
				return true;
			}
		}else if (num==6){
			if (historyTem.getTemSet()==cust.getTemSet()){
				return true;
			}
		}else if (num==7){
			if (historyTem.getTemRoom()==cust.getTemRoom()){
				return true;
			}
		}else if (num==8){
			if (historyTem.getTemfloor()==cust.getTemfloor()){
				return true;
			}
		}else if (num==9){
			System.out.println("cust.getData4H4():"+cust.getData4H4());
			if (historyTem.getData4H4()==cust.getData4H4()){
				return true;
			}
		}else if (num==10){
			System.out.println("cust.getData4L4():"+cust.getData4L4());
			if (historyTem.getData4L4()==cust.getData4L4()){
				return true;
			}
		}else if (num==11){
			System.out.println("cust.getData5H4():"+cust.getData5H4());
			if (historyTem.getData5H4()==cust.getData5H4()){
				return true;
			}
		}else if (num==12){
			System.out.println("cust.getData6H4():"+cust.getData6H4());
			if (historyTem.getData6H4()==cust.getData6H4()){
				return true;
			}
		}else if (num==13){
			System.out.println("cust.getData5L4():"+cust.getData5L4());
			if (historyTem.getData5L4()==cust.getData5L4()){
				return true;
			}
		}else if (num==14){
			System.out.println("cust.getData6L4():"+cust.getData6L4());
			if (historyTem.getData6L4()==cust.getData6L4()){
				return true;
			}
		}else if (num==15){
			System.out.println("cust.getData7H4():"+cust.getData7H4());
			if (historyTem.getData7H4()==cust.getData7H4()){
				return true;
			}
		}else if (num==16){
			System.out.println("cust.getData7L4():"+cust.getData7L4());
			if (historyTem.getData7L4()==cust.getData7L4()){
				return true;
			}
		}
		return false;
	}	
	/**
	 * Single-column version of getFoldList: keeps rows of the latest data whose column num equals
	 * the probe's. A num outside 0 to 16 gives an empty list.
	 */
	public List<HistoryTem> getSearchList(int num,HistoryTem cust){
		List<HistoryTem> listRe = new ArrayList();
		List<HistoryTem> listNew = null;
		if (name.equals("故障报警")){
			listNew = model.getNewErrData();
		}else
			listNew = model.getNewData();
		for (int i=0;i<listNew.size();i++){
			HistoryTem ht = listNew.get(i);
			if (num==0){
				if (ht.getTemConAddrCode()==cust.getTemConAddrCode()){
					listRe.add(ht);
				}
			}else if (num==1){
				if (ht.getTemConName()==cust.getTemConName()){
					listRe.add(ht);
				}
			}else if (num==2){
				if (ht.getTemConAddr1().equals(cust.getTemConAddr1())){
					listRe.add(ht);
				}
			}else if (num==3){
				if (ht.getTemConAddr2().equals(cust.getTemConAddr2())){
					listRe.add(ht);
				}
			}else if (num==4){
				if (ht.getTemConAddr3().equals(cust.getTemConAddr3())){
					listRe.add(ht);
				}
			}else if (num==5){
				if (ht.getSetAddr().equals(cust.getSetAddr())){
					listRe.add(ht);
				}
			}else if (num==6){
				if (ht.getTemSet()==cust.getTemSet()){
					listRe.add(ht);
				}
			}else if (num==7){
				if (ht.getTemRoom()==cust.getTemRoom()){
					listRe.add(ht);
				}
			}else if (num==8){
				if (ht.getTemfloor()==cust.getTemfloor()){
					listRe.add(ht);
				}
			}else if (num==9){
				System.out.println("cust.getData4H4():"+cust.getData4H4());
				if (ht.getData4H4()==cust.getData4H4()){
					listRe.add(ht);
				}
			}else if (num==10){
				System.out.println("cust.getData4L4():"+cust.getData4L4());
				if (ht.getData4L4()==cust.getData4L4()){
					listRe.add(ht);
				}
			}else if (num==11){
				System.out.println("cust.getData5H4():"+cust.getData5H4());
				if (ht.getData5H4()==cust.getData5H4()){
					listRe.add(ht);
				}
			}else if (num==12){
				System.out.println("cust.getData6H4():"+cust.getData6H4());
				if (ht.getData6H4()==cust.getData6H4()){
					listRe.add(ht);
				}
			}else if (num==13){
				System.out.println("cust.getData5L4():"+cust.getData5L4());
				if (ht.getData5L4()==cust.getData5L4()){
					listRe.add(ht);
				}
			}else if (num==14){
				System.out.println("cust.getData6L4():"+cust.getData6L4());
				if (ht.getData6L4()==cust.getData6L4()){
					listRe.add(ht);
				}
			}else if (num==15){
				System.out.println("cust.getData7H4():"+cust.getData7H4());
				if (ht.getData7H4()==cust.getData7H4()){
					listRe.add(ht);
				}
			}else if (num==16){
				System.out.println("cust.getData7L4():"+cust.getData7L4());
				if (ht.getData7L4()==cust.getData7L4()){
					listRe.add(ht);
				}
			}
		}
		return listRe;
	}
	//温度(历史)
	transient ActionListener alSearch2= new ActionListener(){
		public void actionPerformed(ActionEvent e){
			if (live)
				return;
			float value = panel.getJTextFieldValue2();
			String cond;
			if (value<=0){
				cond = null;
			}else{
				
				String item = "temperature1";
				String s = panel.getJComboBoxMode2();
				cond = item+s+value;
			}
			if (panel.doesCondition()){
				ViewHistoryTempImpl.this.cond = (cond==null||cond.equals(""))? ViewHistoryTempImpl.this.cond:
					(ViewHistoryTempImpl.this.cond==null? cond:
						ViewHistoryTempImpl.this.cond+" and "+cond);
			}else{
				ViewHistoryTempImpl.this.cond = cond;
			}
			System.out.println("ViewHistoryTem:cond="+cond);
			processModelChange(null);
		}
	};
	//时间段(历史)
	transient ActionListener alSearch3= new ActionListener(){
		public void actionPerformed(ActionEvent e){
			if (live)
			return;
			Date startDate = panel.getDateStart();
			Date endDate = panel.getDateEnd();
			DateFormat.getDateInstance();
			endDate = MvcProperties.getNextDayBegin(endDate);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String cond = "B4Time >='"+sdf.format(startDate)+
				"' and B4Time<='"+sdf.format(endDate)+"'";
			if (panel.doesCondition()){
				ViewHistoryTempImpl.this.cond = (cond==null||cond.equals(""))? cond:
					(ViewHistoryTempImpl.this.cond==null? cond:
						ViewHistoryTempImpl.this.cond+" and "+cond);
			}else{
				ViewHistoryTempImpl.this.cond = cond;
			}
			System.out.println("ViewHistoryTem:cond="+cond);
			processModelChange(null);
		}
	};
	//workstation设置
	transient ActionListener alSearch4= new ActionListener(){
		public void actionPerformed(ActionEvent e){					
			Object obj = panel.getSelectedIndexWk();
			if (obj==null){
				try {
					panel.setJComboBoxWk(((ModelServer)MainServer.models.get("Server")).get());
		
				} catch (Exception e2) {
					MvcProperties.write("Seting workstation in server:",e2);
				}
				return;
			}
			setTableName();
			System.out.println("ViewHistoryTem:cond="+cond);
			processModelChange(null);
		}
	};
	//刷新
	transient ActionListener alRefresh= new ActionListener(){
		public void actionPerformed(ActionEvent e){					
			if (live){
				tableModel.setList(model.getNewData());
				if (AuthSession.getInstance().getUser().getType()
						==3){
					try {
						ModelNetImplPayment.getInstance().get();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
				panel.setContent();
			}else{
				processModelChange(null);
			}			
		}
	};
	//列表设置
	transient ActionListener alTableSetting= new ActionListener(){
		public void actionPerformed(ActionEvent e){
			new ColumnSelectionDialog("温度表列项设置",tableModel.getICS(),tableModel);
			processModelChange(null);
		}
	};
	//导出
	transient ActionListener alExport = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			if (JOptionPane.showConfirmDialog(Main.gui, "确定导出吗？",
          "导出对话框",JOptionPane.YES_NO_OPTION)== JOptionPane.YES_OPTION){
				try {
					JFileChooser jfc = new JFileChooser();				
					FileFilter ff = new FileNameExtensionFilter(".xls", "xls");
					jfc.setFileFilter(ff);
					int result = jfc.showSaveDialog(null);
			    if (result != JFileChooser.APPROVE_OPTION)
			        return;
			    //导出
					File file = jfc.getSelectedFile();
					String path = file.getAbsolutePath();
					model.exportExcel(path.endsWith(".xls") ? path : path+".xls",live);
				} catch (Exception ex) {
					ex.printStackTrace();
					JOptionPane.showConfirmDialog(null,"Export failed");
					Main.gui.showStatus("Export failed");
					return;
				}
				JOptionPane.showMessageDialog(null,"导出成功");
				Main.gui.showStatus("导出成功");
			}		
		}
	};
	/**
	 * Entries are handed to panel.register in this order.
	 */
	transient ActionListener[] als = {
			alRefresh,
			alExport,
			alTableSetting,
			alSearch,
			alSearch2,alSearch3,alSearch4
			};
	//操作(POPUP)
	transient ActionListener alDirective14= new ActionListener(){
		public void actionPerformed(ActionEvent e){
			String title = e.getActionCommand();
			heat14(title);;
		}
	};
	//操作(POPUP)
	transient ActionListener alDirective54= new ActionListener(){
		public void actionPerformed(ActionEvent e){
			String title = e.getActionCommand();
			heat54(title);;
		}
	};
	transient ActionListener alDirective54Week= new ActionListener(){
		public void actionPerformed(ActionEvent e){
			String title = e.getActionCommand();
			heat54(title);;
		}
	};
	transient ActionListener[] alsPopupMenu = {
			alDirective14,alDirective54,alDirective54Week
			};
	
	/**
	 * index is the popup row within tableModel.getList(), which holds the rows as currently
	 * filtered. The row is kept in ht for the day and week dialog listeners. A controller that is
	 * missing or whose isState() is false is shown in a message instead. The static dialog is
	 * created once and re-initialised with this title and controller.
	 */
	public void heat54(String title){
		int index = panel.getPopupMenuIndex();
		System.out.println("ViewHistoryTemImpl:heat54:"+title);
		List<HistoryTem> list = tableModel.getList();// 表格中显示的行(可能已过滤)
		if (index<0||index>=list.size()){
			JOptionPane.showMessageDialog(Main.gui,"无选择记录");
			return;
		}
		ht = list.get(index);
		TempretureController tc = 
				TempretureController.getTemCon(ht.getTemConAddrCode(),ht.getTemConName());
		if (tc==null||!tc.isState()){
			JOptionPane.showMessageDialog(Main.gui,tc);
			return;
		}
		if (dialog==null){
			dialog = new JDialogHistoryTem(title);
		}
		dialog.initData(title,tc);
		dialog.register(alConfigDay);
		dialog.setVisible(true);
	}
	
	/**
	 * Set action for the Directive14 dialog, using the row saved by heat14. Only the first
	 * getByteNum(panel.getNo()) bytes of the 8-byte payload are filled from the panel; the rest
	 * stay 0. The directive code is element 1 of the mapSetTitles entry for the dialog's current
	 * title.
	 */
	transient ActionListener alHeating = new ActionListener(){
		public void actionPerformed(ActionEvent e) {
			if (!AuthSession.getInstance().getUser().hasPrivilege
					("TCSetPrivilege")){
				JOptionPane.showMessageDialog(dialog,"无设置权限！");
				return;
			}
			int temConAddrCode = ht.getTemConAddrCode();
			byte temConNo = (byte)ht.getTemConName();
			
			System.out.println("ViewHistoryTemImpl:alHeating14:"+temConAddrCode+"-"+temConNo);
			try{				
				PanelTemConfig panel = (PanelTemConfig)dialog.getPanel();
				byte[] data = new byte[8];
				Object[] objs = Directive14.mapSetTitles.get(JDialogHistoryTem.title);
				int nn = Directive14.getByteNum(panel.getNo());
				for (int i=0;i<nn;i++){
					data[i] = panel.getByte(i);
				}
				Directive dir = new Directive14();
				dir.setUser(AuthSession.getInstance().getUser().getName());
				// Splits the 16-bit address into two bytes: 0x1234 gives AddrH 0x12 and AddrL
				// 0x34.
				dir.setAddrH((byte)(((temConAddrCode&0xff00)>>8)&0xff));//temCon
				dir.setAddrL((byte)(temConAddrCode&0xff));
				dir.setNo(temConNo);

				dir.setDirectiveCode((byte)(((int)objs[1])&0xff));				
				dir.setData(data);
				model.setConfig(temConAddrCode,dir);//直接设置
			}catch (Exception excp){
				Main.gui.showStatus(excp);;
				JOptionPane.showMessageDialog(dialog,excp.toString());
			}	
			
		}		
	};
	
	/**
	 * Inquiry action for the Directive14 dialog. Its code is element 0 of the entry stored under
	 * the title plus "Inq", and 0 means the title has no inquiry, so nothing is sent.
	 */
	transient ActionListener alHeatingInq = new ActionListener(){
		public void actionPerformed(ActionEvent e) {
			if (!AuthSession.getInstance().getUser().hasPrivilege
					("TCInquiryPrivilege")){
				JOptionPane.showMessageDialog(dialog,"无设置权限！");
				return;
			}
			int temConAddrCode = ht.getTemConAddrCode();
			byte temConNo = (byte)ht.getTemConName();
			
			System.out.println("ViewHistoryTemImpl:alHeating14Inq:"+temConAddrCode+"-"+temConNo);
			int dirCode = (int)Directive14.mapSetTitles.get(JDialogHistoryTem.title+"Inq")[0];
			if (dirCode==0)
				return;
			try{				
				PanelTemConfig panel = (PanelTemConfig)dialog.getPanel();
				Directive dir = new Directive14();
				dir.setUser(AuthSession.getInstance().getUser().getName());
				dir.setAddrH((byte)(((temConAddrCode&0xff00)>>8)&0xff));//temCon
				dir.setAddrL((byte)(temConAddrCode&0xff));
				dir.setNo(temConNo);
				dir.setDirectiveCode((byte)(dirCode&0xff));		
				model.inqueryConfig(temConAddrCode,dir);
			}catch (Exception excp){
				excp.printStackTrace();
				Main.gui.showStatus(excp);;
			}			
		}		
	};

	
	/**
	 * Same selection and checks as heat54, but it registers the Directive14 set and inquiry
	 * listeners.
	 */
	public void heat14(String title){
		int index = panel.getPopupMenuIndex();
		List<HistoryTem> list = tableModel.getList();// 表格中显示的行(可能已过滤)
		if (index<0||index>=list.size()){
			JOptionPane.showMessageDialog(Main.gui,"无选择记录");
			return;
		}
		ht = list.get(index);		
		TempretureController tc = 
				TempretureController.getTemCon(ht.getTemConAddrCode(),ht.getTemConName());
		System.out.println("ViewHistoryTemImpl:heat14:"+title+","+tc);
		if (tc==null||!tc.isState()){
			JOptionPane.showMessageDialog(Main.gui,tc);
			return;
		}
		if (dialog==null){
			dialog = new JDialogHistoryTem(title);
		}
		dialog.initData(title,tc);
		dialog.register(alConfig);
		dialog.setVisible(true);
	}
	/**
	 * Disposes the dialog and clears it, so the next popup action builds a new one. Because the
	 * field is static, this affects every instance.
	 */
	public void recycle(){
		if (dialog!=null){
			dialog.dispose();
			dialog=null;
		}		
	}
	//日程/周程
	transient ActionListener alHeating54 = new ActionListener(){
		public void actionPerformed(ActionEvent e) {
			if (!AuthSession.getInstance().getUser().hasPrivilege
					("TCSetPrivilege")){
				JOptionPane.showMessageDialog(dialog,"无设置权限！");
				return;
			}
			int temConAddrCode = ht.getTemConAddrCode();
			byte temConNo = (byte)ht.getTemConName();
			
			System.out.println("ViewHistoryTemImpl:alHeating54:"+temConAddrCode+"-"+temConNo);
			try{				
				PanelTemConfigDay panel = (PanelTemConfigDay)dialog.getPanel();
				byte[] data = panel.getByte();
				Directive dir = new Directive54();
				dir.setUser(AuthSession.getInstance().getUser().getName());
				dir.setAddrH((byte)(((temConAddrCode&0xff00)>>8)&0xff));//temCon
				dir.setAddrL((byte)(temConAddrCode&0xff));
				dir.setNo(temConNo);
				dir.setDirectiveCode(Directive54.directives[Directive54.
				                    						getDirectiveIndex(JDialogHistoryTem.title)]);
				dir.setData(data);
				model.setConfig(temConAddrCode,dir);//直接设置
			}catch (Exception excp){
				Main.gui.showStatus(excp);;
				JOptionPane.showMessageDialog(dialog,excp.toString());
			}			
		}		
	};
	/**
	 * Inquiry for the same schedules. The code comes from directiveInqs at the title's index, and
	 * 0 means no inquiry is sent.
	 */
	transient ActionListener alHeating54Inq = new ActionListener(){
		public void actionPerformed(ActionEvent e) {
			if (!AuthSession.getInstance().getUser().hasPrivilege
					("TCInquiryPrivilege")){
				JOptionPane.showMessageDialog(dialog,"无设置权限！");
				return;
			}
			int temConAddrCode = ht.getTemConAddrCode();
			byte temConNo = (byte)ht.getTemConName();
			
			System.out.println("ViewHistoryTemImpl:alHeating54Inq:"+temConAddrCode+"-"+temConNo);
			int dirCode = Directive54.
					directiveInqs[Directive54.getDirectiveIndex(JDialogHistoryTem.title)];	
			
			if (dirCode==0)
				return;
			try{				
				PanelTemConfigDay panel = (PanelTemConfigDay)dialog.getPanel();
				Directive dir = new Directive54();
				dir.setUser(AuthSession.getInstance().getUser().getName());
				dir.setAddrH((byte)(((temConAddrCode&0xff00)>>8)&0xff));//temCon
				dir.setAddrL((byte)(temConAddrCode&0xff));
				dir.setNo(temConNo);
				dir.setDirectiveCode((byte)(dirCode&0xff));		
				model.inqueryConfig(temConAddrCode,dir);
			}catch (Exception excp){
				excp.printStackTrace();
				Main.gui.showStatus(excp);;
			}			
		}		
	};
	transient ActionListener[] alConfigDay = {
			alHeating54,alHeating54Inq
			};
	/**
	 * Row chosen from the popup menu; it stays null until heat14 or heat54 first runs, and the
	 * dialog listeners read it.
	 */
	private HistoryTem ht;
	private byte typeHeating;
	/**
	 * Shared by all instances of this view.
	 */
	public static JDialogHistoryTem dialog;
	/**
	 * Chart tiles to draw, shared statically. alSearch3Chart keeps at most 8.
	 */
	public static List<TemChart> listChart = new ArrayList();
	transient ActionListener alRefreshChart= new ActionListener(){
		public void actionPerformed(ActionEvent e){
			listChart.clear();
			panelChart.repaint();
		}
	};
	/**
	 * Chart search. Controllers are numbered from 1, so a number above the controller count for
	 * the address is rejected. Number 0 asks to show all and charts the first 8 at most. Otherwise
	 * the checkbox decides whether to add a tile (up to 8) or replace them all.
	 */
	transient ActionListener alSearch3Chart= new ActionListener(){
		public void actionPerformed(ActionEvent e){	
			int temConAddrCode = panelChart.getTemConAddr();
			int temConName = panelChart.getTemConName();
			TemChart.daysToShow = panelChart.getDays();
			List<TempretureController> list =
						TempretureController.map.get(temConAddrCode);
			if (temConName>list.size()){
				JOptionPane.showMessageDialog(Main.gui,"无温控器："+temConName);
				return;
			}
			
			if (temConName==0){
				if (JOptionPane.showConfirmDialog(Main.gui,"温控器全部显示吗?")!= JOptionPane.OK_OPTION){
					return;
				}
				listChart.clear();
				int nn = list.size();
				if (nn>8) nn=8;
				for(int i=0;i<nn;i++){ 
					TemChart tc = new TemChart();
					tc.set(temConAddrCode, i+1);
					listChart.add(tc);
				}
			}else{
				if (panelChart.getJCheckBox()){
					if(listChart.size()>=8){
						JOptionPane.showMessageDialog(Main.gui,"最多显示8图形");
						return;
					}
				}else{
					listChart.removeAll(listChart);
				}
				TemChart t = new TemChart();
				t.set(temConAddrCode, temConName);
				listChart.add(t);
			}
			//时间段
			Date startDate = panelChart.getDateStart();
			Date endDate = MvcProperties.getNextDayBegin(panelChart.getDateEnd());
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String cond = "B4Time >='"+sdf.format(startDate)+
				"' and B4Time<='"+sdf.format(endDate)+"'";
			try {
				// All rows in the date range are loaded into the static TemChart.list; the tiles
				// are then given the range bounds.
				TemChart.list = model.get(cond);
			} catch (Exception e1) {	
				e1.printStackTrace();
				return;
			}
			TemChart.beginDate = startDate;
			TemChart.endDate = endDate;
			
			int n = listChart.size();
			// Grid for n tiles: rows=(n-1)/2+1 and cols=(n-1)/rows+1. For example, 3 tiles give
			// 2x2, 5 give 3x2 and 8 give 4x2.
			int rowCount = (n-1)/2+1;
			int colCount = (n-1)/rowCount+1;
			int w = panelChart.getWidth()/colCount;
			int h = panelChart.getHeight()/rowCount;
			int r=0,c=0;
			// Tiles fill left to right; when the column wraps back to 0, the row advances.
			for (int i=0;i<n;i++){
				listChart.get(i).set(c*w, r*h, w, h);
				c++;
				c = c%colCount;
				if (c==0)
					r++;
			}
			panelChart.setContent();
			
		}
	};
	/**
	 * Asks for confirmation, then hands the export to the controller set by addControllerListener.
	 */
	transient ActionListener alExportLive = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			if (JOptionPane.showConfirmDialog(Main.gui, "确定导出吗？",
          "导出对话框",JOptionPane.YES_NO_OPTION)== JOptionPane.YES_OPTION){
				con.processExport(live);
			}		
		}
	};
	transient ActionListener[] alsChart = {
			alRefreshChart,alSearch3Chart
			};
	transient ActionListener[] alConfig = {
			alHeating,alHeatingInq
			};
	transient ItemListener il = new ItemListener(){
		public void itemStateChanged(ItemEvent e) {
			setTableName();
		}
	};
	/**
	 * The three payment choices map to states 0, 1 and 2, in the order of ils.
	 */
	transient ItemListener ilNotPayed = new ItemListener(){
		public void itemStateChanged(ItemEvent e) {
			setPayState(0);
		}
	};
	transient ItemListener ilPayed = new ItemListener(){
		public void itemStateChanged(ItemEvent e) {
			setPayState(1);
		}
	};
	transient ItemListener ilPayedPartly = new ItemListener(){
		public void itemStateChanged(ItemEvent e) {
			setPayState(2);
		}
	};
	transient ItemListener[] ils = {
			ilNotPayed,ilPayed,ilPayedPartly
			};
	/**
	 * Records a payment state dated now for the address of the selected live row. No selection
	 * does nothing. Any exception from insert falls back to update with the same Payment, and an
	 * update failure is only printed.
	 */
	private void setPayState(int state){//实时温度下
		if (!AuthSession.getInstance().getUser().hasPrivilege("TCSetPrivilege")){
			JOptionPane.showMessageDialog(dialog,"无设置权限！");
			return;
		}
		int index = panel.getSelectedIndex();
		if (index<0){
			return;
		}
		List<HistoryTem> l = tableModel.getList();
		System.out.println("ViewHistoryTemImpl:setPayState:"+l.get(index));
		int temConAddr =l.get(index).getTemConAddrCode(); 
		
		Payment p = new Payment();
		p.setTemConAddr(temConAddr);
		p.setDate(new Date());
		p.setState(state);
		try{
			// User type 3 writes through the network payment model; every other type writes to the
			// local database.
			if (AuthModel.getInstance().getUser().getType()!=3){// 工作站(含独立工作站)存本地库
				ModelDBImplPayment.getInstance().insert(p);
			}else if (AuthModel.getInstance().getUser().getType()==3){
				ModelNetImplPayment.getInstance().insert(p);
			}
		}catch (Exception e1) {
			try{
				if (AuthSession.getInstance().getUser().getType()!=3){
					ModelDBImplPayment.getInstance().update(p);
				}else if (AuthSession.getInstance().getUser().getType()==3){
					ModelNetImplPayment.getInstance().update(p);
				}
			}catch (Exception e2){
				e2.printStackTrace();
			}		
		}
	}
	
	/**
	 * Points the model at the table "tem" plus the selected workstation's post code. It then
	 * rebuilds the controller map from every row of that table and refreshes the chart address
	 * list.
	 */
	public void setTableName(){
		Object obj =panel.getSelectedIndexWk();
		if (obj==null){		
			return;
		}
		Workstation wk=(Workstation)obj;
			model.setTableName("tem"+wk.getPostCode());
			Main.gui.showStatus("操作对象改变："+wk.getPostCode());
			// 服务器不安装温控器：温度数据分析的温控器取自该工作站上传的温度
			TempretureController.map.clear();
			try {
				for (HistoryTem ht : model.get(null)) {
					TempretureController tc = new TempretureController();
					tc.setTemConAddrCode(ht.getTemConAddrCode());
					tc.setTemConName((short) ht.getTemConName());
					tc.putMap();
				}
			} catch (Exception e) {
				Main.gui.showStatus(e);
			}
			List<String> codes = new ArrayList<String>();
			// A TreeSet sorts the codes in ascending order before they become lower-case hex
			// without padding: 4 and 26 give "4" and "1a".
			for (Integer code : new java.util.TreeSet<Integer>(TempretureController.map.keySet()))
				codes.add(Integer.toHexString(code));
			panelChart.setTemConAddrCodes(codes.toArray());
	}
}
