/*
 * Swing view for a log table of directives plus the controller configuration and day-schedule
 * panels. The constructor takes the log panel from Main.gui, attaches the search and export
 * listeners and the table model, then wires every panel titled in Directive14.setTitles and
 * Directive54.titles. Search handlers build an SQL condition, keep it in cond and load rows
 * through model.get into tableModel; processModelChange repeats that query whenever the model
 * reports a change. Config handlers find the active panel through JFrameGuiSuper.currName, wrap
 * Directive14 or Directive54 objects in TemConLog entries and pass them to model.setConfig. Copied
 * day data is shared between panels through the data field.
 */
package com.jalroria.TempretureControllerLog;

import com.jalroria.MvcProperties;
import com.jalroria.TempretureController.ControllerTemConImpl;
import com.jalroria.TempretureController.ModelDBImplTemCon;
import com.jalroria.TempretureController.ModelTemCon;
import com.jalroria.TempretureController.ViewTemCon;
import com.jalroria.TempretureController.ViewTemConImpl;
import com.jalroria.TempretureController.data.TempretureController;
import com.jalroria.TempretureControllerLog.data.TemConLog;
import com.jalroria.TempretureControllerLog.gui.PanelTemConLog;
import com.jalroria.TempretureControllerLog.gui.PanelTemConfig;
import com.jalroria.TempretureControllerLog.gui.PanelTemConfigDay;
import com.jalroria.center.ModelNetImplTemCon;
import com.jalroria.client.Main;
import com.jalroria.directive.Directive;
import com.jalroria.directive.Directive14;
import com.jalroria.directive.Directive54;
import com.jalroria.gui.ColumnSelectionDialog;
import com.jalroria.gui.JFrameGui;
import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.user.AuthSession;
import com.jalroria.util.ToolKit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

public class ViewTemConLogImpl implements ViewTemConLog {
	private ModelTemConLog model;
	private ControllerTemConLog con;
	/**
	 * Last filter set by alSearch or alSearch3; processModelChange passes it to model.get(cond,
	 * true), so a model change redisplays rows under the same filter, and null is passed through
	 * as "no condition".
	 */
	private String cond;
	PanelTemConLog panel;
	String name="温控器操作日志";
	/**
	 * Built in the constructor over the log panel's table; every search, refresh and column change
	 * replaces its list.
	 */
	private TableModelTemConLog tableModel;

	/**
	 * Field initializers run before this body, so als, alsConfig and alsConfigDay already hold
	 * their listeners when they are registered here. registerConfig and registerConfigDay each
	 * reassign JFrameGuiSuper.currName while they walk their panels, so after construction it
	 * names the last day panel found.
	 */
	public ViewTemConLogImpl(ModelTemConLog model) {
		this.model = model;
		this.model.addViewListener(this);
		// The panel registered under name must be a PanelTemConLog, otherwise this cast throws and
		// the view is never built.
		this.panel =(PanelTemConLog)Main.gui.getPanel(name);
        this.panel.register(als);
        tableModel=new TableModelTemConLog(model,panel.getTable());
        this.panel.registerTable(tableModel, lslTemCon);
        this.registerConfig();
        this.registerConfigDay();
	}

	/**
	 * Stores the controller that alImport later calls through processImport; an import fired
	 * before this is set has no controller to call.
	 */
	public void addControllerListener(ControllerTemConLog con) {
		this.con = con;
	}

	/**
	 * Invoked by the model through addViewListener; obj is not read. On a failed query the stack
	 * trace is printed and setContent is skipped, so the panel keeps showing its previous rows.
	 */
	public void processModelChange(Object obj) {
		List<TemConLog> list = null;
		try {
			list = model.get(cond, true);
			tableModel.setList(list);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		panel.setContent();
	}

	/**
	 * Starts the temperature-controller MVC triple from the DB model singleton; it builds nothing
	 * from this class.
	 */
	public static void main(String[] args) throws Exception {
		ModelTemCon model = ModelDBImplTemCon.getInstance();
		ViewTemCon view = new ViewTemConImpl(model);
		new ControllerTemConImpl(model, view);
	}

	/**
	 * Builds cond from the search field. With the value empty or null, or with no field matching
	 * the selected title, cond becomes null and all rows are loaded. Mode 0 asks for an exact
	 * match and any other mode asks for a substring match.
	 */
	transient ActionListener alSearch = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			if(!AuthSession.getInstance().getUser().hasPrivilege("LogPrivilege")){
				JOptionPane.showMessageDialog(JFrameGui.getGui(), "无设置权限！");
				return;
			}
			String value = panel.getValue();
			String cond ;
			if(value!=null && !value.equals("") ){
				// escape quotes so the search text cannot break out of the SQL literal
				value = value.replace("'", "''");
				String item=panel.getItem();
				// Takes the selected search title and looks up the matching entry in
				// TemConLog.fields via TemConLog.titlesSearch.
				item=ToolKit.getCorresponding(item, TemConLog.titlesSearch, TemConLog.fields);
				// Addresses are typed in hex but compared in decimal: "1A" becomes "26", giving
				// temConAddrCode='26' in mode 0. A value that is not hex throws here, before cond
				// is stored.
				if ("temConAddrCode".equals(item))
					value = Integer.toString(Integer.parseInt(value, 16));
				if (item == null)
					cond = null;
				else
					if(panel.getMode()==0)
				    cond =item + "='" + value+ "'";
					else
					cond =item + " like '%" + value + "%'";
			}else cond=null;
			// Stored before the query runs, so a later refresh repeats this filter even when this
			// query fails.
			ViewTemConLogImpl.this.cond = cond;
			
			try {
				tableModel.setList(model.get(cond));
				panel.setContent();
			} catch (Exception e1) {
				Main.gui.showStatus(e1);
			}
		}
	};
	/**
	 * Takes the selected row index, returns when it is negative, and reads the entry at that index
	 * from model.get(); errors end the handler silently.
	 */
	transient ListSelectionListener lslTemCon=new ListSelectionListener(){
		public void valueChanged(ListSelectionEvent e) {
			int index = panel.getSelectedIndex();
			if (index < 0)
				return;
			TemConLog log=null;
			try {
				List<TemConLog> list = model.get();
				log=list.get(index);			
			} catch (Exception e1) {
				return;
			}				
		}};

		/**
		 * Rereads rows under the current cond; the status text is shown before the query runs.
		 */
		transient ActionListener alRefresh = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(!AuthSession.getInstance().getUser().hasPrivilege("LogPrivilege")){
					JOptionPane.showMessageDialog(JFrameGui.getGui(), "无设置权限！");
					return;
				}
				Main.gui.showStatus("数据更新");
				processModelChange(null);
			}
	    };
	    /**
	     * Date-range search. The end is moved to the start of the following day, so choosing one
	     * day for both start and end covers that whole day up to the next midnight. The result
	     * replaces cond, so refresh keeps this range.
	     */
	    transient ActionListener alSearch3 = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(!AuthSession.getInstance().getUser().hasPrivilege("LogPrivilege")){
					JOptionPane.showMessageDialog(JFrameGui.getGui(), "无设置权限！");
					return;
				}
				System.out.println("ViewHistoryTem:alSearch3=");
				Date startDate = panel.getDateStart();
				Date endDate = MvcProperties.getNextDayBegin(panel.getDateEnd());
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				cond = "directiveTime >='" + sdf.format(startDate)
						+ "' and DirectiveTime<='" + sdf.format(endDate)+"'";
				System.out.println("ViewHistoryTem:cond="+cond);
				try {
					tableModel.setList(model.get(cond));
					panel.setContent();
				} catch (Exception e1) {
					Main.gui.showStatus(e1);
				}
			}
		};
		/**
		 * Offers a save dialog and adds ".xls" when missing, so "report" is saved as "report.xls".
		 * Cancel returns silently. The success message appears only after exportExcel returns
		 * without an exception.
		 */
		transient ActionListener alExport = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(!AuthSession.getInstance().getUser().hasPrivilege("LogPrivilege")){
					JOptionPane.showMessageDialog(JFrameGui.getGui(), "无导出权限！");
					return;
				}
				try {
					JFileChooser jfc = new JFileChooser();
					FileFilter ff = new FileNameExtensionFilter(".xls", "xls");
					jfc.setFileFilter(ff);
					int result = jfc.showSaveDialog(null);
					if (result == JFileChooser.APPROVE_OPTION) {
						File file = jfc.getSelectedFile();
						String path = file.getAbsolutePath();
						model.exportExcel(path.endsWith(".xls") ? path : path + ".xls");
					} else
						return;
				} catch (Exception ex) {
					ex.printStackTrace();
					JOptionPane.showConfirmDialog(null, "Export failed");
					Main.gui.showStatus("Export failed");
					return;
				}
				JOptionPane.showMessageDialog(null, "导出成功");
				Main.gui.showStatus("导出成功");

			}
		};
		/**
		 * After the column dialog is created the rows are reloaded through processModelChange so
		 * the table is rebuilt.
		 */
		transient ActionListener  alColumnSetting=new ActionListener(){
			public void actionPerformed(ActionEvent e){
				if(!AuthSession.getInstance().getUser().hasPrivilege("LogPrivilege")){
					JOptionPane.showMessageDialog(JFrameGui.getGui(), "无设置权限！");
					return;
				}
				new ColumnSelectionDialog("温度器日志列设置",
						TableModelTemConLog.ics, tableModel);
				processModelChange(null);
				
			}
		};
		/**
		 * Initializers run in textual order, so every listener named here must be declared above
		 * this line or it would be stored as null.
		 */
		transient ActionListener[] als = {alRefresh, alExport, alColumnSetting,alSearch,alSearch3};
		
		
		/**
		 * Shared by the config and day panel arrays. The address comes from
		 * TempretureController.currTC when one is selected, otherwise from the active panel's own
		 * field. The panel is then filled with details, name and controller count.
		 */
		transient ActionListener alRefreshConfig = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String namePanel = JFrameGuiSuper.currName;
				JPanel p =(JPanel) Main.gui.getPanel(namePanel);
				int addr=0;
				TempretureController tc = TempretureController.currTC;
				if(tc==null){
				if (p instanceof PanelTemConfig) {
					addr = ((PanelTemConfig)p).getTemConAddrCode();
				} else if (p instanceof PanelTemConfigDay) {
					addr = ((PanelTemConfigDay)p).getTemConAddrCode();
				}
				}
				// The map is keyed by address code; when nothing is stored for it, l is null and
				// the count field is left unchanged.
				List<TempretureController> l = TempretureController.map.get(tc==null?addr:tc.getTemConAddrCode());
				if (p instanceof PanelTemConfig) {
					PanelTemConfig panel = (PanelTemConfig) p;
					// Only the panel titled setTitles[1][0] gets its bytes reset, from row 1 of
					// Directive14.defaultValues after correctDefaultValues runs.
					if(namePanel.equals(Directive14.setTitles[1][0])) {
						Directive14.correctDefaultValues();
						for(int k=0;k<Directive14.defaultValues[1].length;k++)
							panel.setByte(k,Directive14.defaultValues[1][k]);	
					}
					if(tc!=null){
					panel.setTemConAddrCode(tc.getTemConAddrCode());
					panel.setJTextFieldDetail(tc.toString());
					panel.setJTextFieldTemConNo(tc.getTemConName());
					}
					if(l!=null)
					panel.setJTextFieldTemConCount(l.size());
				} else if (p instanceof PanelTemConfigDay) {
					PanelTemConfigDay panel = (PanelTemConfigDay) p;
					if(tc!=null){
					panel.setTemConAddrCode(tc.getTemConAddrCode());
					panel.setJTextFieldDetail(tc.toString());
					panel.setJTextFieldTemConNo(tc.getTemConName());
					}
					if(l!=null)
					panel.setJTextFieldTemConCount(l.size());
				}
			}
		};
		/**
		 * Sends one Directive14 per chosen controller of one address. Checks run in order: a
		 * nonzero address, at least one controller in the list whose isState is true, then the
		 * typed number. Number 0 means every controller after confirmation; any other number must
		 * lie in 1..size and that controller's isState must be true.
		 */
		transient ActionListener alSetConfig = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(!AuthSession.getInstance().getUser().hasPrivilege("TCSetPrivilege")){
					JOptionPane.showMessageDialog(JFrameGui.getGui(), "无设置权限！");
					return;
				}
				String namePanel = JFrameGuiSuper.currName;
				PanelTemConfig panel =(PanelTemConfig) Main.gui.getPanel(namePanel);
				List<TemConLog> listTCL = new ArrayList<TemConLog>();
				int temConAddrCode = panel.getTemConAddrCode();
				if (temConAddrCode==0) {
					Main.gui.showStatus("请指定户式控制器号！");
					return;
				}
				List<TempretureController> tcl = TempretureController.getTemCon(temConAddrCode);
				boolean usable=false;
				for(int i=0;i<tcl.size();i++)
					if(usable=tcl.get(i).isState())
						break;				
				if (tcl == null||tcl.size() == 0||!usable) {
					JOptionPane.showMessageDialog(null, Integer.toHexString(temConAddrCode)+"　户式控制器不可用或不存在!");
					return;
				}
				// Only the low 8 bits of the typed number are kept.
				byte temConNo =(byte)(panel.getJTextFieldTemConNo() & 0x00FF);
				List<Integer> l=new ArrayList<Integer>();
				
				if (temConNo == (byte) 0) {
					int result=JOptionPane
							.showConfirmDialog(
									Main.gui,
									"对户式控制器"
											+ Integer
													.toHexString(temConAddrCode)
											+ "的全部温控器设置吗?");
					if (result != JOptionPane.OK_OPTION) {
						return;
					}					
					// Number 0 queues positions 1..size. For example, three controllers give [1,
					// 2, 3], and the message shows 3 and 3.
					int all=tcl.size();			
					for(int i=1;i<=all;i++){
						    l.add(new Integer(i));
					}
					JOptionPane.showMessageDialog(Main.gui,"温控器: "+tcl.size()+", 可用:"+l.size());

				} else if (temConNo >tcl.size()||!tcl.get(temConNo-1).isState() ) {
					JOptionPane.showMessageDialog(Main.gui, "温控器不可用或不存在："
							+ temConNo);
					return;
				}else
					l.add(new Integer(temConNo));
					// Each queued number gets its own 8-byte buffer. The first
					// getByteNum(panel.getNo()) bytes are read from the panel and the rest stay
					// zero.
					for(int k=0;k<l.size();k++){
					byte[] data = new byte[8];
					Object[] objs=Directive14.mapSetTitles.get(namePanel);	
					int nn=Directive14.getByteNum(panel.getNo());
					for (int i = 0; i < nn; i++) {
						data[i] = panel.getByte(i);
					}
					Directive dir = new Directive14();
					dir.setAddrH(MvcProperties.getHiBYTE(temConAddrCode));
					dir.setAddrL(MvcProperties.getLowBYTE(temConAddrCode));
					dir.setNo(l.get(k).byteValue());
					// The directive code is element 1 of this panel's mapSetTitles entry, reduced
					// to its low byte.
					dir.setDirectiveCode((byte) ((Integer) objs[1] & 0x00FF));
					dir.setData(data);
					dir.setUser(AuthSession.getInstance().getUser().getName());
					 listTCL.add(new TemConLog(dir));
					}					
					// The whole batch goes to the model in one call. On failure the message is
					// shown, the list and exception are written through MvcProperties.write, and
					// no progress view opens.
					try {						
						model.setConfig(listTCL,panel);
					} catch (Exception e1) {						
						JOptionPane.showMessageDialog(panel, e1.getMessage());
						MvcProperties.write("Config Setting:", listTCL, e1);
						return;
					}
					TableModelSetAll tableModelSetAll=new TableModelSetAll();
					PanelTemConfig.displayProgress(tableModelSetAll);
					PanelTemConfig.setContent(listTCL);
			}
		};
		/**
		 * Sends one Directive14 inquiry. It uses the same address and controller checks as
		 * alSetConfig, except that number 0 is rejected instead of meaning all. The code comes
		 * from panel.getInqDirective, and the directive text is shown even when the inquiry
		 * throws.
		 */
		transient ActionListener alInqueryConfig = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(!AuthSession.getInstance().getUser().hasPrivilege("TCInquiryPrivilege")){
					JOptionPane.showMessageDialog(JFrameGui.getGui(), "无查询权限！");
					return;
				}
				String namePanel = JFrameGuiSuper.currName;
				PanelTemConfig panel =(PanelTemConfig) Main.gui.getPanel(namePanel);
				int temConAddrCode = panel.getTemConAddrCode();
				if (temConAddrCode==0) {
					Main.gui.showStatus("请指定户式控制器号！");
					return;
				}
				List<TempretureController> tcl = TempretureController.getTemCon(temConAddrCode);
				boolean usable=false;
				for(int i=0;i<tcl.size();i++)
 					if(usable=tcl.get(i).isState())
						break;
				if (tcl == null || tcl.size() == 0||!usable) {
					JOptionPane.showMessageDialog(null, Integer.toHexString(temConAddrCode)+"　户式控制器不可用或不存在!");
					return;
				}
				byte temConNo = (byte) (panel.getJTextFieldTemConNo() & 0x00FF);
				if (temConNo == 0) {					
					JOptionPane.showMessageDialog(null, "请指定温控器号");
					return;
				} 	
				if(temConNo>tcl.size()||!tcl.get(temConNo-1).isState()){
					JOptionPane.showMessageDialog(Main.gui, "温控器不可用或不存在："+ temConNo);
					return;
				}
				Object[] objs=Directive14.mapSetTitles.get(namePanel);	
				Directive dir=new Directive14();
				dir.setAddrH(MvcProperties.getHiBYTE(temConAddrCode));
				dir.setAddrL(MvcProperties.getLowBYTE(temConAddrCode));
				dir.setNo(temConNo);
				dir.setDirectiveCode(panel.getInqDirective());
				try {
					model.inqueryConfig(temConAddrCode,dir);
				} catch (Exception e1) {					
				    e1.printStackTrace();
				}						
				panel.setDirective(dir.toString());							
			}
		};
		/**
		 * Applies the current panel's bytes to every address in its drop-down list after
		 * confirmation. Each entry is parsed as hex, so "1a" is address 26. Addresses missing from
		 * the map are logged and skipped. Unlike alSetConfig, the progress view opens before
		 * setConfig runs.
		 */
		transient ActionListener alHSKZQ = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(!AuthSession.getInstance().getUser().hasPrivilege("TCSetPrivilege")){
					JOptionPane.showMessageDialog(JFrameGui.getGui(), "无设置权限！");
					return;
				}
				int result=JOptionPane
				.showConfirmDialog(
						Main.gui,
						"设置所有户式控制器吗?");
		   if (result != JOptionPane.OK_OPTION) {
			return;
		}	
				String namePanel = JFrameGuiSuper.currName;
				PanelTemConfig panel =(PanelTemConfig) Main.gui.getPanel(namePanel);
				List<TemConLog> listTCL = new ArrayList<TemConLog>();
				int count = panel.getTemConCount();
				for (int i = 0; i < count; i++) {
					Object obj = panel.getTemConAddrAt(i);		
					int temConAddrCode = Integer.parseInt((String) obj, 16);
					TempretureController tc=null;
					System.out.println("ViewTemConLogImpl:alHSKZQ:"+count+","+i+","+obj);
					List<TempretureController> ll=TempretureController.map.get(temConAddrCode);
					if(ll!=null){
						int n=1;
						// When settingMode for this panel's number is true, only the first
						// controller of each address is set; otherwise every stored controller is.
						if(!Directive14.settingMode[panel.getNo()])
							n=ll.size();//全部温控器设置
						for(int j=0;j<n;j++){							
							tc=ll.get(j);
							 byte[] data = new byte[8];
							 Object[] objs=Directive14.mapSetTitles.get(namePanel);	
							 int nn=Directive14.getByteNum(panel.getNo());
							 for (int ii = 0; ii < nn; ii++) {
								data[ii] = panel.getByte(ii);
							 }
							Directive dir = new Directive14();
							dir.setAddrH(MvcProperties.getHiBYTE(tc.getTemConAddrCode()));
							dir.setAddrL(MvcProperties.getLowBYTE(tc.getTemConAddrCode()));
							// Here the directive number comes from the controller's getTemConName,
							// not from a list position.
							dir.setNo((byte) tc.getTemConName());
							dir.setDirectiveCode((byte) ((Integer) objs[1] & 0x00FF));
							dir.setData(data);
							dir.setUser(AuthSession.getInstance().getUser().getName());
							listTCL.add(new TemConLog(dir));
						}
					}else MvcProperties.write(temConAddrCode," not exist");
				}
				TableModelSetAll tableModelSetAll=new TableModelSetAll();
				PanelTemConfig.displayProgress(tableModelSetAll);
				PanelTemConfig.setContent(listTCL);	
				try {						
					model.setConfig(listTCL,panel);
				} catch (Exception e1) {						
					JOptionPane.showMessageDialog(panel, e1.getMessage());
					MvcProperties.write("Exception when Config All:", listTCL, e1);
					return;
				}
				}
		};
		/**
		 * Runs when the address selection changes and once from registerConfig with a null event,
		 * which is never read. Panels that are not PanelTemConfig are ignored. An empty or missing
		 * controller list clears the detail field and leaves the count unchanged.
		 */
		transient ItemListener il=new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				String namePanel = JFrameGuiSuper.currName;
				PanelTemConfig panel =null;
				if(Main.gui.getPanel(namePanel) instanceof PanelTemConfig)
					panel =(PanelTemConfig) Main.gui.getPanel(namePanel);
				else return;
				int temConAddrCode = panel.getTemConAddrCode();
				List<TempretureController> tcl = TempretureController.getTemCon(temConAddrCode);
				if (tcl == null||tcl.size()==0)  {
					panel.setJTextFieldDetail("");
				}else {
					panel.setJTextFieldDetail(tcl.get(0).toString());
					panel.setJTextFieldTemConCount(tcl.size());
				}		
			}};
			private transient ActionListener[] alsConfig={  alSetConfig,alInqueryConfig,alRefreshConfig,alHSKZQ};
			
			/**
			 * For each title with a registered panel, this attaches the listeners, fills the
			 * address list and then calls il. currName is set just before il because il finds its
			 * panel through currName. User type 3 loads addresses from ModelNetImplTemCon and all
			 * other types from ModelDBImplTemCon.
			 */
			public void registerConfig(){
				Directive14.correctDefaultValues();
				for(int i=0;i<Directive14.setTitles.length;i++){
					PanelTemConfig panel =(PanelTemConfig) Main.gui.getPanel(Directive14.setTitles[i][0].toString());
					if(panel!=null){
						panel.register(alsConfig,il);	
						if(AuthSession.getInstance().getUser().getType()==3)
						panel.setTemConAddrCodes((ModelNetImplTemCon.getInstance().toTemConString()).toArray());
						else
						panel.setTemConAddrCodes((ModelDBImplTemCon.getInstance().toTemConString()).toArray());
						JFrameGuiSuper.currName=(String) Directive14.setTitles[i][0];
						il.itemStateChanged(null);
					}						
				}
			} 	

			/**
			 * Fills the day panel from TempretureController.currTC and stops with a status message
			 * when none is selected.
			 */
			transient ActionListener alRefreshConfigDay = new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					TempretureController tc =TempretureController.currTC;
					if (tc==null) {
						Main.gui.showStatus("请先在温控器布署中选择！");
						return;
					}
					
					String namePanel = JFrameGuiSuper.currName;
					PanelTemConfigDay panel =(PanelTemConfigDay) Main.gui.getPanel(namePanel);			    
					panel.setTemConAddrCode(tc.getTemConAddrCode());
					panel.setJTextFieldDetail(tc.toString());
					panel.setJTextFieldTemConCount(tc.getTemConName());
					panel.setJTextFieldTemConNo(tc.getTemConName());
			}
			};
			/**
			 * Day-schedule version of alSetConfig that sends Directive54 built from the panel's
			 * full byte array. With number 0, only controllers whose isState is true are queued:
			 * with four controllers and the second one off, l is [1, 3, 4] and the message shows 4
			 * and 3.
			 */
			transient ActionListener alSetConfigDay = new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if(!AuthSession.getInstance().getUser().hasPrivilege("TCSetPrivilege")){
						JOptionPane.showMessageDialog(JFrameGui.getGui(), "无设置权限！");
						return;
					}
					String namePanel = JFrameGuiSuper.currName;
					PanelTemConfigDay panel =(PanelTemConfigDay) Main.gui.getPanel(namePanel);
					List<TemConLog> listTCL = new ArrayList<TemConLog>();
					int temConAddrCode = panel.getTemConAddrCode();
					if (temConAddrCode==0) {
						Main.gui.showStatus("请指定户式控制器号！");
						return;
					}
					List<TempretureController> tcl = TempretureController.getTemCon(temConAddrCode);
                    boolean usable=false;
					
					for(int i=0;i<tcl.size();i++)
						if(usable=tcl.get(i).isState())
							break;			
					if (tcl == null||tcl.size() == 0||!usable) {
						JOptionPane.showMessageDialog(null, Integer.toHexString(temConAddrCode)+"　户式控制器不可用或不存在!");
						return;
					}
					byte temConNo =(byte)(panel.getJTextFieldTemConNo() & 0x00FF);
					List<Integer> l=new ArrayList<Integer>();
					
					if (temConNo == (byte) 0) {
						int result=JOptionPane
								.showConfirmDialog(
										Main.gui,
										"对户式控制器"
												+ Integer
														.toHexString(temConAddrCode)
												+ "的全部温控器设置吗?");
						if (result != JOptionPane.OK_OPTION) {
							return;
						}					
						int all=tcl.size();			
						for(int i=1;i<=all;i++){
							if(tcl.get(i-1).isState())							   
							    l.add(new Integer(i));														
						}
						JOptionPane.showMessageDialog(Main.gui,"温控器: "+tcl.size()+", 可用:"+l.size());

					} else if (temConNo >tcl.size()||!tcl.get(temConNo-1).isState() ) {
						JOptionPane.showMessageDialog(Main.gui, "温控器不可用或不存在："
								+ temConNo);
						return;
					}else
						l.add(new Integer(temConNo));
						for(int k=0;k<l.size();k++){
						byte[] data = panel.getByte();
						Directive dir = new Directive54();
						dir.setAddrH(MvcProperties.getHiBYTE(temConAddrCode));
						dir.setAddrL(MvcProperties.getLowBYTE(temConAddrCode));
						dir.setNo((byte) l.get(k).intValue());
						// The code comes from Directive54.directives at the index that
						// getDirectiveIndex gives for this panel title.
						dir.setDirectiveCode(Directive54.directives[Directive54.getDirectiveIndex(namePanel)]);
						dir.setUser(AuthSession.getInstance().getUser().getName());
						dir.setData(data);
						 listTCL.add(new TemConLog(dir));
						}					
						try {						
							model.setConfig(listTCL,panel);
						} catch (Exception e1) {						
							JOptionPane.showMessageDialog(panel, e1.getMessage());
							MvcProperties.write("Config All:", listTCL, e1);
							return;
						}
						System.out.println("ViewTemConLogImpl:alSetConfigDay:listTCL="+listTCL);
						TableModelSetAll tableModelSetAll=new TableModelSetAll();
						PanelTemConfigDay.displayProgress(tableModelSetAll);
						PanelTemConfigDay.setContent(listTCL);				
				}
			};
			/**
			 * Sends one Directive54 inquiry with 48 zero data bytes and a code from directiveInqs.
			 * It checks only for a nonzero address and number, not against the controller list.
			 * Failures are printed and the directive text is shown anyway.
			 */
			transient ActionListener alInqueryConfigDay = new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if(!AuthSession.getInstance().getUser().hasPrivilege("TCInquiryPrivilege")){
						JOptionPane.showMessageDialog(JFrameGui.getGui(), "无设置权限！");
						return;
					}
					String namePanel = JFrameGuiSuper.currName;
					PanelTemConfigDay panel =(PanelTemConfigDay) Main.gui.getPanel(namePanel);
					int temConAddrCode = panel.getTemConAddrCode();
					if (temConAddrCode==0) {
						Main.gui.showStatus("请指定户式控制器号！");
						return;
					}				
					byte temConNo = (byte) (panel.getJTextFieldTemConNo() & 0x00FF);
					if (temConNo == 0) {					
						JOptionPane.showMessageDialog(null, "请指定温控器号");
						return;
					} 	
					
					Directive dir=new Directive54();
					dir.setAddrH(MvcProperties.getHiBYTE(temConAddrCode));
					dir.setAddrL(MvcProperties.getLowBYTE(temConAddrCode));
					dir.setNo(temConNo);
					dir.setDirectiveCode(Directive54.directiveInqs[Directive54.getDirectiveIndex(namePanel)]);
					dir.setUser(AuthSession.getInstance().getUser().getName());
					byte[] d=new byte[48];
					dir.setData(d);
					try {
						model.inqueryConfig(temConAddrCode,dir);
					} catch (Exception e1) {					
					    e1.printStackTrace();
					}						
					panel.setDirective(dir.toString());							
				}
			};
			/**
			 * Copy buffer shared by all day panels. It stays null until alCopy runs, and alPaste
			 * refuses to paste until then.
			 */
			private  byte[] data;
			transient ActionListener alCopy=new ActionListener(){

				public void actionPerformed(ActionEvent e) {
					if(!AuthSession.getInstance().getUser().hasPrivilege("TCSetPrivilege")){
						JOptionPane.showMessageDialog(JFrameGui.getGui(), "无设置权限！");
						return;
					}
					String namePanel = JFrameGuiSuper.currName;
					PanelTemConfigDay panel =(PanelTemConfigDay) Main.gui.getPanel(namePanel);  
					data=panel.getByte();				
					Main.gui.showStatus(namePanel+"数据复制完毕");
			}};
			transient ActionListener alPaste=new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					if(!AuthSession.getInstance().getUser().hasPrivilege("TCSetPrivilege")){
						JOptionPane.showMessageDialog(JFrameGui.getGui(), "无设置权限！");
						return;
					}
					if(data==null){
						Main.gui.showStatus("无粘贴数据！");
						return;
					}
					String namePanel = JFrameGuiSuper.currName;
					PanelTemConfigDay panel =(PanelTemConfigDay) Main.gui.getPanel(namePanel);     			
					panel.setByte(data);
					Main.gui.showStatus("数据粘贴完毕");
					
			}};
			/**
			 * The dialog is YES_NO, but YES_OPTION and OK_OPTION share the value 0, so answering
			 * yes continues. A null import list ends the handler without a status message.
			 */
			transient ActionListener alImport=new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					if(!AuthSession.getInstance().getUser().hasPrivilege("TCSetPrivilege")){
						JOptionPane.showMessageDialog(JFrameGui.getGui(), "无设置权限！");
						return;
					}
					int result=JOptionPane.showConfirmDialog(Main.gui,
							"确定导入吗？",
							"导入对话框",
							JOptionPane.YES_NO_OPTION);
				if (result == JOptionPane.OK_OPTION) {
					List<byte[]> ll=con.processImport();
					if(ll==null)
						return;
					String namePanel = JFrameGuiSuper.currName;
					// The panel with this title takes only the first imported array. On a weekday
					// panel, array i goes to the panel titled Directive54.titles[i+1], so the list
					// is expected to hold one array per weekday panel in title order.
					if(namePanel.equals("日程设置与查询")){
						PanelTemConfigDay panel =(PanelTemConfigDay) Main.gui.getPanel(namePanel); 
						panel.setByte(ll.get(0));
					}else if(isWeekdayPanel(namePanel)){
						for(int i=0;i<ll.size();i++){	
						PanelTemConfigDay panel =(PanelTemConfigDay) Main.gui.getPanel(Directive54.titles[i+1]); 
						panel.setByte(ll.get(i));
						}
					}					
					Main.gui.showStatus("数据导入完毕");					
				}else return;			    	
			}};
			/**
			 * Matches only titles between the first and last entries of Directive54.titles. With
			 * nine titles, for example, indices 1 to 7 match.
			 */
			public boolean isWeekdayPanel(String name){
				for(int i=1;i<Directive54.titles.length-1;i++)
					if(name.equals(Directive54.titles[i]))
						return true;
				return false;
			}
			/**
			 * Day-schedule version of alHSKZQ. Every controller stored under each listed address
			 * is set, except those whose isState is false, which are shown on the status line and
			 * skipped. Progress opens only after setConfig succeeds.
			 */
			transient ActionListener alHSKZQDay = new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if(!AuthSession.getInstance().getUser().hasPrivilege("TCSetPrivilege")){
						JOptionPane.showMessageDialog(JFrameGui.getGui(), "无设置权限！");
						return;
					}
					int result=JOptionPane
					.showConfirmDialog(
							Main.gui,
							"设置所有户式控制器吗?");
			   if (result != JOptionPane.OK_OPTION) {
				return;
			}	
					String namePanel = JFrameGuiSuper.currName;
					PanelTemConfigDay panel =(PanelTemConfigDay) Main.gui.getPanel(namePanel);
					List<TemConLog> listTCL = new ArrayList<TemConLog>();
					int count = panel.getTemConCount();
					for (int i = 0; i < count; i++) {
						Object obj = panel.getTemConAddrAt(i);		
						int temConAddrCode = Integer.parseInt((String) obj, 16);
						TempretureController tc=null;
						System.out.println("ViewTemConLogImpl:alHSKZQDay:"+count+","+i+","+obj);
						List<TempretureController> ll=TempretureController.map.get(temConAddrCode);
						int n=ll==null?0:ll.size();							
								for(int j=0;j<n;j++){							
									tc=ll.get(j);	
									if(!tc.isState()){
										Main.gui.showStatus(tc);
										continue;
									}
								    byte[] data = panel.getByte();									
								    Directive dir=new Directive54();
				                    dir.setAddrH(MvcProperties.getHiBYTE(tc.getTemConAddrCode()));
				                    dir.setAddrL(MvcProperties.getLowBYTE(tc.getTemConAddrCode()));
				                    dir.setNo((byte)tc.getTemConName());
				                    dir.setDirectiveCode((Directive54.directives[Directive54.getDirectiveIndex(namePanel)]));
				                    dir.setData(data);
				                    dir.setUser(AuthSession.getInstance().getUser().getName());
				                    listTCL.add(new TemConLog(dir)); 
								}							
					}						
					try {						
						model.setConfig(listTCL,panel);
					} catch (Exception e1) {						
						JOptionPane.showMessageDialog(panel, e1.getMessage());
						MvcProperties.write("Config All:", listTCL, e1);
						return;
					}
					System.out.println("ViewTemConLogImpl:alHSKZQDay:listSetAll="+listTCL);	
					TableModelSetAll tableModelSetAll=new TableModelSetAll();
					PanelTemConfigDay.displayProgress(tableModelSetAll);
					PanelTemConfigDay.setContent(listTCL);					
					}
			};
			/**
			 * Position three holds alRefreshConfig, the same refresh used by the config panels,
			 * not alRefreshConfigDay.
			 */
			private transient ActionListener[] alsConfigDay={ alSetConfigDay,alInqueryConfigDay,alRefreshConfig,alCopy,alPaste, alHSKZQDay,alImport};
			
			/**
			 * Like il, but a missing address is reported in the detail field as hex with a suffix,
			 * and a found address resets the controller number to 1.
			 */
			transient ItemListener ilDay=new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					String namePanel = JFrameGuiSuper.currName;
					PanelTemConfigDay panel =null;
					if(Main.gui.getPanel(namePanel) instanceof PanelTemConfigDay)
						panel =(PanelTemConfigDay) Main.gui.getPanel(namePanel);
					else return;
					int temConAddrCode = panel.getTemConAddrCode();
					List<TempretureController> tcl = TempretureController.getTemCon(temConAddrCode);
					if (tcl == null||tcl.size()==0)  {
						panel.setJTextFieldDetail(Integer.toHexString(temConAddrCode)+"不存在");
					}else {
						panel.setJTextFieldDetail(tcl.get(0).toString());
						panel.setJTextFieldTemConCount(tcl.size());
						panel.setJTextFieldTemConNo(1);
					}		
				}};
			/**
			 * Walks every Directive54 title and skips those without a panel. currName is set
			 * before each ilDay call so the listener reads the panel that was just registered.
			 */
			public void registerConfigDay(){			
				for(int i=0;i<Directive54.titles.length;i++){
					PanelTemConfigDay panel =(PanelTemConfigDay) Main.gui.getPanel(Directive54.titles[i]);
					if(panel!=null){
						panel.register(alsConfigDay,ilDay);	
						if(AuthSession.getInstance().getUser().getType()==3)
							panel.setTemConAddrCodes((ModelNetImplTemCon.getInstance().toTemConString()).toArray());
							else 
						panel.setTemConAddrCodes((ModelDBImplTemCon.getInstance().toTemConString()).toArray());
						JFrameGuiSuper.currName=Directive54.titles[i];
						ilDay.itemStateChanged(null);
					}						
				}
			}
}
