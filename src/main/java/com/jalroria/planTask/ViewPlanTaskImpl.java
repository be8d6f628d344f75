/*
 * Swing view for editing plan tasks, bound to a model and a controller. The constructor finds its
 * panel in the main GUI, fills the controller address list, registers seven button listeners plus
 * a row-selection listener, and loads the table. Every button handler first checks the
 * PlanTaskPrivilege. Insert, delete and update pass the form's task to the controller. Search, run
 * and stop call the model directly. The model pushes changes back through processModelChange,
 * which replaces the table's list and refreshes the panel.
 */
package com.jalroria.planTask;

import com.jalroria.TempretureController.ModelDBImplTemCon;
import com.jalroria.center.ModelNetImplTemCon;
import com.jalroria.client.Main;
import com.jalroria.gui.JFrameGui;
import com.jalroria.planTask.data.PlanTask;
import com.jalroria.planTask.gui.PanelPlanTask;
import com.jalroria.user.AuthModel;
import com.jalroria.user.AuthSession;
import com.jalroria.util.ToolKit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Timer;

import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ViewPlanTaskImpl implements ViewPlanTask{
	private ModelPlanTask model;
	private ControllerPlanTask con;
	/**
	 * Key used to look up this view's panel in the main GUI, so it must match the name the panel
	 * was registered under.
	 */
	private String name = "计划任务设置";
	private PanelPlanTask panel;
	private TableModelPlanTask tableModel;
	/**
	 * Last search condition built by the search handler; null means no filter.
	 */
	private String cond;
	Timer t;
	private PlanTask pt;

	public ViewPlanTaskImpl(ModelPlanTask model) {
		this.model = model;
		// Registering before the panel exists means a model callback arriving during construction
		// would hit a null panel or tableModel.
		model.addViewListener(this);
		panel = (PanelPlanTask)Main.gui.getPanel(name);
		// user type 3 reads controllers from the network model, others from the database
		if(AuthModel.getInstance().getUser().getType() == 3) {
			panel.setTemConAddrCodes(ModelNetImplTemCon.getInstance().toTemConString().toArray());
		}
		else {
			panel.setTemConAddrCodes(ModelDBImplTemCon.getInstance().toTemConString().toArray());			
		}
		// als is already filled here because field initializers run before the constructor body.
		panel.register(als);
		tableModel = new TableModelPlanTask(panel.getTable());
		panel.registerTable(tableModel,lsl);
		panel.setUserName();
		// A null argument makes processModelChange fetch the full list from the model.
		processModelChange(null);
	}
	
	/**
	 * The selected table row is used directly as an index into the model's list, so table order
	 * must match model order.
	 */
	transient ListSelectionListener lsl= new ListSelectionListener() {
		public void valueChanged(ListSelectionEvent e) {
			int index = panel.getSelectedIndex();
			if(index<0) return;
			PlanTask data = model.get(index);
			if(data==null) return;
			panel.set(data);
		}
	};

	@Override
	public void addControllerListener(ControllerPlanTask con) {
		// Until this is called con is null, and the insert, delete and update buttons depend on
		// it.
		this.con = con;
	}

	@Override
	public void processModelChange(Object obj) {
		List<PlanTask> list;
		// A pushed List is shown as-is; any other argument, including null, triggers a fresh
		// model.get().
		if(obj instanceof List)
			list = (List<PlanTask>)obj;
		else
			try {
				list = model.get();
			} catch (Exception e) {
				e.printStackTrace();
				// On a load failure the table keeps its previous contents.
				return;
			}
		tableModel.setList(list);
		panel.setContent();
	}
	
	transient ActionListener alInsert = new ActionListener(){
		public void actionPerformed(ActionEvent e){
			if(!AuthSession.getInstance().getUser().hasPrivilege("PlanTaskPrivilege")) {
				JOptionPane.showMessageDialog(JFrameGui.getGui(),"无设置权限！");
			}
			else {
				PlanTask pt = panel.get();
				System.out.println("Insert :"+pt);
				con.processInsert(pt);				
			}
		}
	};
	
	transient ActionListener alDelete = new ActionListener(){
		public void actionPerformed(ActionEvent e){
			if(!AuthSession.getInstance().getUser().hasPrivilege("PlanTaskPrivilege")) {
				JOptionPane.showMessageDialog(JFrameGui.getGui(),"无设置权限！");
			}
			else {
				PlanTask pt = panel.get();
				con.processDelete(pt);				
			}
		}
	};
	
	transient ActionListener alRefresh = new ActionListener(){
		public void actionPerformed(ActionEvent e){
			if(!AuthSession.getInstance().getUser().hasPrivilege("PlanTaskPrivilege")) {
				JOptionPane.showMessageDialog(JFrameGui.getGui(),"无设置权限！");
			}
			else {
				processModelChange(null);				
			}
		}
	};
	
	transient ActionListener alUpdate = new ActionListener(){
		public void actionPerformed(ActionEvent e){
			if(!AuthSession.getInstance().getUser().hasPrivilege("PlanTaskPrivilege")) {
				JOptionPane.showMessageDialog(JFrameGui.getGui(),"无设置权限！");
			}
			else {
				PlanTask pt = panel.get();
				con.processUpdate(pt);				
			}
		}
	};
	
	transient ActionListener alSearch = new ActionListener(){
		public void actionPerformed(ActionEvent arg0){
			if(!AuthSession.getInstance().getUser().hasPrivilege("PlanTaskPrivilege")) {
				JOptionPane.showMessageDialog(JFrameGui.getGui(),"无设置权限！");
			}
			else {
				String value = panel.getValue();
				if(value==null||value.equals(""))
					cond = null;
				else{
					String item = panel.getItem();
					// Maps the chosen display title to its field name through the parallel titles
					// and fields arrays; an unknown title gives null and the search is abandoned.
					item = ToolKit.getCorresponding(item,PlanTask.titles,PlanTask.fields);
					if(item==null){
						System.out.println("item=null");
						return;
					}
					// The controller address is entered in hex but compared as decimal, so "1A"
					// becomes "26".
					if(item.equals("ptTemConAddrCode"))
						value = Integer.toString(Integer.parseInt(value, 16));
					// escape quotes so the search text stays a literal
					value = value.replace("'", "''");
					// Mode 0 builds an exact match such as ptUserName= 'ad', and any other mode
					// builds a substring match such as ptUserName like '%ad%'.
					if(panel.getJComboBoxMode()==0)
						cond = item+"= '"+value+"'";
					else
						cond = item+" like '%"+value+"%'"; 
				}								
				try {
					tableModel.setList(model.get(cond));
					panel.setContent();
				} catch (Exception e) { 
					Main.gui.showStatus(e);							
				}
				System.out.println("ViewTemconImplo:"+cond);				
			}
		}
	};
	
	transient ActionListener alRun = new ActionListener(){
		public void actionPerformed(ActionEvent e){
			if(!AuthSession.getInstance().getUser().hasPrivilege("PlanTaskPrivilege")) {
				JOptionPane.showMessageDialog(JFrameGui.getGui(),"无设置权限！");
			}
			else {
				// The last run task is kept in the pt field. Failures are printed and shown in the
				// status bar.
				pt = panel.get();
				try {
					model.run(pt);
				} catch (Exception e1) {
					e1.printStackTrace();
					Main.gui.showStatus(e1);
				} 
			}			
		}
	};
	
	transient ActionListener alStop = new ActionListener(){
		public void actionPerformed(ActionEvent e){
			if(!AuthSession.getInstance().getUser().hasPrivilege("PlanTaskPrivilege")) {
				JOptionPane.showMessageDialog(JFrameGui.getGui(),"无设置权限！");
			}
			else {
				// Any exception from reading the form or stopping is reported as the task not
				// being in execution.
				try {
					pt = panel.get();
					model.stop(pt);
				} catch (Exception e1) {
					JOptionPane.showMessageDialog(panel,"该任务并未执行！");
				} 				
			}			
		}
	};



	/**
	 * Textual order matters: these listeners are declared above, so their initializers have
	 * already run; declaring the array earlier would fill it with nulls.
	 */
	transient ActionListener[] als = new ActionListener[]{alInsert,alDelete,alUpdate,alRefresh,alSearch,alRun,alStop};
	
	
	/**
	 * Wires a database-backed model to a view without attaching a controller.
	 */
	public static void main(String[] args) {
		ModelPlanTask model = new ModelDBImplPlanTask();
		new ViewPlanTaskImpl(model);
	}

}
