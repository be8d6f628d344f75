/*
 * Drives the fee statistics panel. The constructor subscribes to the model, fetches the panel by
 * name, fills its address list and attaches a fee table and a details table. Five button listeners
 * (search, refresh, compute, export, details) each check "ComputeFeePrivilege" before acting.
 * Search, refresh and compute all write listFee and push it into tableModel. The details listener
 * then indexes listFee with the panel's selected row, so it depends on one of those having run
 * first. The query string built by search is kept in cond and reused by refresh.
 */
package com.jalroria.fee;

import com.jalroria.MvcProperties;
import com.jalroria.TempretureController.ControllerTemCon;
import com.jalroria.TempretureController.ControllerTemConImpl;
import com.jalroria.TempretureController.ModelDBImplTemCon;
import com.jalroria.TempretureController.ModelTemCon;
import com.jalroria.TempretureController.ViewTemCon;
import com.jalroria.TempretureController.ViewTemConImpl;
import com.jalroria.center.ModelNetImplTemCon;
import com.jalroria.client.Main;
import com.jalroria.fee.data.Fee;
import com.jalroria.fee.data.FeeDetails;
import com.jalroria.fee.gui.PanelFee;
import com.jalroria.gui.JFrameGui;
import com.jalroria.user.AuthModel;
import com.jalroria.user.AuthSession;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

public class ViewFeeImpl implements ViewFee {
	private ModelFee model;
	private ControllerTemCon con;
	private String cond;
	PanelFee panel;
	/**
	 * Key used to look the panel up from Main.gui, so it must match the name the panel was
	 * registered under.
	 */
	String name = "计费统计";
	TableModelFee tableModel ;
	TableModelFeeDetails tableModelDetails ;

	public ViewFeeImpl(ModelFee model) {
		this.model = model;
		this.model.addViewListener(this);
		panel = (PanelFee) Main.gui.getPanel(name);
		panel.register(als);
		// Users of type 3 get the controller list from ModelNetImplTemCon; all others get it from
		// ModelDBImplTemCon.
		if(AuthModel.getInstance().getUser().getType() == 3)
			panel.setTemConAddrCodes(ModelNetImplTemCon.getInstance().toTemConString().toArray());
		else
			panel.setTemConAddrCodes(ModelDBImplTemCon.getInstance().toTemConString().toArray());
		tableModel = new TableModelFee(model, panel.getTable());
		panel.registerTable(tableModel, lsl);
		// No table is passed, so the details model never triggers its row-color repaint.
		tableModelDetails = new TableModelFeeDetails(null);
		panel.registerTableDetails(tableModelDetails, lslDetails);
	}

	@Override
	public void processModelChange(Object obj) {
		if (obj instanceof Fee) {
			// 单条费用变化时不刷新列表
		} else {
			// Reloads with the stored search condition, which is still null if no search has run.
			// On failure it returns before panel.setContent.
			try {
				listFee = model.get(cond);
				tableModel.setList(listFee);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			panel.setContent();
		}
	}

	/**
	 * @param args
	 */
	public static void main(String[] args) throws Exception {
		// Builds the temperature-controller model, view and controller; nothing fee-related is
		// created here.
		ModelTemCon model = ModelDBImplTemCon.getInstance();
		ViewTemCon view = new ViewTemConImpl(model);
		@SuppressWarnings("unused")
		ControllerTemCon controller = new ControllerTemConImpl(model, view);
	}

	transient ActionListener alSearch = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			/*
			 * search items then show in the table
			 */
			if(!AuthSession.getInstance().getUser().hasPrivilege("ComputeFeePrivilege")){
				JOptionPane.showMessageDialog(JFrameGui.getGui(), "无设置权限！");
				return;
			}
			StringBuffer cond = new StringBuffer();
			//  Fee table
			int temConAddrCode = panel.getTemConAddrCode();
			// An address code of 0 adds no address clause.
			if (temConAddrCode != 0) {
				cond.append("temConAddr=");
				cond.append(temConAddrCode);
			}
			Date dateStart = panel.getDateStart();
			// The end bound is the start of the day after the panel's end date, so the whole end
			// day is included.
			Date dateEnd = MvcProperties.getNextDayBegin(panel.getDateEnd());
			DateFormat df;
			if (dateStart != null) {
				// " and " is added only after an earlier clause: "temConAddr=" alone is 11
				// characters, so any address clause passes the > 10 test, e.g. "temConAddr=5 and
				// date>='…' ".
				if (cond.length() > 10)
					cond.append(" and ");
				df = DateFormat.getDateTimeInstance();
				cond.append("date>='");
				cond.append(df.format(dateStart));
				cond.append("' ");
			}
			if ( dateEnd != null) {
				if (cond.length() > 10)
					cond.append(" and ");
				// The end bound is the next day's beginning, so it is excluded.
				df = DateFormat.getDateInstance();
				cond.append("date<'");
				cond.append(df.format(dateEnd));
				cond.append("' ");
			}

			if ( cond.toString() != ViewFeeImpl.this.cond 
					|| (cond != null && cond.toString().equals(ViewFeeImpl.this.cond) )) {
				// The stored string is what processModelChange reuses when the refresh button is
				// pressed.
				ViewFeeImpl.this.cond = cond.toString();
				try {
					listFee = model.get(ViewFeeImpl.this.cond);
					tableModel.setList(listFee);;
					panel.setContent();
				} catch (Exception e1) {
					
					// On failure the status bar shows the error and the table keeps its previous
					// rows.
					Main.gui.showStatus(e1);
				}
			}
			System.out.println("ViewTemconImplo:" + cond);
		}
	};

	transient ActionListener alRefresh = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			if(!AuthSession.getInstance().getUser().hasPrivilege("ComputeFeePrivilege")){
				JOptionPane.showMessageDialog(JFrameGui.getGui(), "无设置权限！");
				return;
			}
			// Passing null takes the reload branch of processModelChange.
			processModelChange(null);

		}
	};
	
	/**
	 * Shared by the search, refresh, compute and details listeners; the details listener reads
	 * rows by the panel's selected index.
	 */
	private List<Fee> listFee;

	transient ActionListener alCompute = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			if(!AuthSession.getInstance().getUser().hasPrivilege("ComputeFeePrivilege")){
				JOptionPane.showMessageDialog(JFrameGui.getGui(), "无设置权限！");
				return;
			}
			JOptionPane.showMessageDialog(null, "此计算是基于累计工作时间得到的，请先显示累计工作时间！");
			Main.gui.progressStart();
			Main.gui.showStatus("计算开始，请等待...");		
			Date startDate = panel.getDateStart();
			Date endDate = panel.getDateEnd();
			int temConAddrCode = panel.getTemConAddrCode();
			try {
				// A positive address code computes over the date range for that controller;
				// otherwise only the start date is passed.
				if (temConAddrCode > 0)
					listFee = model.computeFee(startDate, endDate, temConAddrCode);
				else
					listFee = model.computeFee(startDate);
			} catch (Exception e1) {
				e1.printStackTrace();
				Main.gui.showStatus(e1);
				// The progress indicator is ended on the error path too, so it does not keep
				// running after a failure.
				Main.gui.progressEnd();
				return;
			}
			tableModel.setList(listFee);
			panel.setContent();
			// The total is read from the model after computeFee has filled the list.
			panel.setTotal(model.getTotal());
			Main.gui.progressEnd();
			Main.gui.showStatus("计算完成");
		}
	};

	transient ActionListener alRefreshDetails = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			if(!AuthSession.getInstance().getUser().hasPrivilege("ComputeFeePrivilege")){
				JOptionPane.showMessageDialog(JFrameGui.getGui(), "无设置权限！");
				return;
			}
			int index = panel.getSelectedIndex();
			if (index < 0) {
				JOptionPane.showMessageDialog(null, "请先选择");
				return;
			}
			// Guards against a selection that is outside the current listFee, e.g. index 5 with 3
			// fees.
			if ( index >= listFee.size()) {
				JOptionPane.showMessageDialog(null, "索引值非法："+ index + ":" + listFee.size());
				return;
			}
			Fee fee = listFee.get(index);
			System.out.println("ViewFeeImpl:alDetails:"+fee);
			List<FeeDetails> list = null;
			// Details are requested from the model only when the fee carries none; the table is
			// then fed from fee.getDetails() in either case.
			if (fee.getDetails() == null || fee.getDetails().size() == 0)
				try {
					list = model.get(fee);
				} catch (Exception e1) {
					e1.printStackTrace();
					Main.gui.showStatus(e1);
					return;
				}
			tableModelDetails.setList(fee.getDetails());
			panel.setContentDetails();
		}
	};

	transient ActionListener alExport = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			if(!AuthSession.getInstance().getUser().hasPrivilege("ComputeFeePrivilege")){
				JOptionPane.showMessageDialog(JFrameGui.getGui(), "无设置权限！");
				return;
			}
			int confirm = JOptionPane.showConfirmDialog(Main.gui, "确定导出吗？","导出对话框" , JOptionPane.YES_NO_OPTION);
			if (confirm == JOptionPane.YES_OPTION) {
				try {
					JFileChooser jfc = new JFileChooser();
					// The chooser lists only files with the .xls extension.
					FileFilter filter = new FileNameExtensionFilter( "xls", "xls");
					jfc.setFileFilter(filter);
					int result = jfc.showSaveDialog(null); 
					// Cancel or error leaves without exporting.
					if ( result != JFileChooser.APPROVE_OPTION )
						return;
					File file = jfc.getSelectedFile();
					String path = file.getAbsolutePath();

					// The suffix is appended when missing, e.g. "report" becomes "report.xls".
					model.exportExcel(path.endsWith(".xls") ? path : path + ".xls");
				} catch (Exception ex) {
					ex.printStackTrace();
					JOptionPane.showConfirmDialog(null, "Export failed");
					Main.gui.showStatus("Export failed");
					return;
				}
				JOptionPane.showMessageDialog(null, "导出成功");
				Main.gui.showStatus("导出成功");
			}
		}
	};

	/**
	 * Instance field initializers run before the constructor body, so this array and the selection
	 * listeners are already built when the constructor registers them.
	 */
	transient ActionListener[] als = new ActionListener[] {alSearch, alRefresh, alCompute, alExport, alRefreshDetails};

	transient ListSelectionListener lslDetails = new ListSelectionListener() {
		@Override
		public void valueChanged(ListSelectionEvent e) {
		}
	};

	transient ListSelectionListener lsl = new ListSelectionListener() {

		@Override
		public void valueChanged(ListSelectionEvent event) {
		}
	};
}
