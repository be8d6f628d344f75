/*
 * Drives the accumulated working-time panel, which has only a details table. Both the search
 * button and a model notification query model.get with the panel's address code and date range,
 * then fill the table and show model.getTotalTime(). A List sent as the notification is shown as
 * is, without a query. The details model is given the panel's table, so its row-color repaint is
 * active here. Export checks "ComputeFeePrivilege" and writes through exportExcelTime.
 */
package com.jalroria.fee;

import com.jalroria.MvcProperties;
import com.jalroria.TempretureController.ControllerTemCon;
import com.jalroria.TempretureController.ModelDBImplTemCon;
import com.jalroria.center.ModelNetImplTemCon;
import com.jalroria.client.Main;
import com.jalroria.fee.data.FeeDetails;
import com.jalroria.fee.gui.PanelTime;
import com.jalroria.gui.JFrameGui;
import com.jalroria.user.AuthModel;
import com.jalroria.user.AuthSession;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Date;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

public class ViewTimeImpl implements ViewFee {
	private ModelFee model;
	private ControllerTemCon con;
	private String cond;
	PanelTime panel;
	String name = "累计工作时间查询";
	TableModelFeeDetails tableModelDetails ;

	public ViewTimeImpl(ModelFee model) {
		this.model = model;
		this.model.addViewListener(this);
		panel = (PanelTime) Main.gui.getPanel(name);
		panel.register(als);
		if(AuthModel.getInstance().getUser().getType() == 3)
			panel.setTemConAddrCodes(ModelNetImplTemCon.getInstance().toTemConString().toArray());
		else
			panel.setTemConAddrCodes(ModelDBImplTemCon.getInstance().toTemConString().toArray());
		// Passing the panel's table lets TableModelFeeDetails repaint row colors when the visible
		// column count changes.
		tableModelDetails = new TableModelFeeDetails(panel.getTable());
		panel.registerTableDetails(tableModelDetails, lslDetails);
	}

	public void addControllerListener(ControllerTemCon con) {
		this.con = con;
	}

	@Override
	public void processModelChange(Object obj) {
		// A List notification is put straight into the table through a raw cast; any other object
		// triggers a fresh query.
		if (obj instanceof List) {
			tableModelDetails.setList((List)obj);
		} else {
			int temConAddrCode = panel.getTemConAddrCode();
			Date dateStart = panel.getDateStart();
			// Adds 24 × 3600 × 1000 = 86,400,000 ms to the panel's end date; this product fits in
			// an int, so no overflow occurs before the addition.
			Date dateEnd = new Date(panel.getDateEnd().getTime() + 24 * 3600 * 1000);
			List<FeeDetails> list = null;
			try {
				list = model.get(temConAddrCode, dateStart, dateEnd);
				System.out.println("ViewFeeImpl:alDetails:" + list);
			} catch (Exception e) {
				e.printStackTrace();
				Main.gui.showStatus(e);
				return;
			}
			tableModelDetails.setList(list);
			panel.setContentDetails();
			panel.setTotal(model.getTotalTime());
		}
		// Runs after both branches, so a List notification also refreshes the panel.
		panel.setContentDetails();
	}

	/**
	 * @param args
	 */
	public static void main(String[] args) throws Exception {
		int value = 0xfd;
		// The cast keeps the low 8 bits of 253, which as a signed byte prints -3.
		System.out.println((byte)value);
	}

	transient ActionListener alSearch = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			/*
			 * search items then show in the table
			 */
			// Unlike export, search here checks no privilege.
			int temConAddrCode = panel.getTemConAddrCode();
			Date dateStart = panel.getDateStart();
			// The end bound is taken from MvcProperties.getNextDayBegin here, not the fixed
			// 24-hour offset used in processModelChange.
			Date dateEnd = MvcProperties.getNextDayBegin(panel.getDateEnd());
			List<FeeDetails> list = null;
			try {
				list = model.get(temConAddrCode, dateStart, dateEnd);
				System.out.println("ViewFeeImpl:alDetails:" + list);
			} catch (Exception e1) {
				e1.printStackTrace();
				Main.gui.showStatus(e1);
				return;
			}
			tableModelDetails.setList(list);
			panel.setContentDetails();
			panel.setTotal(model.getTotalTime());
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
					FileFilter filter = new FileNameExtensionFilter( "xls", "xls");
					jfc.setFileFilter(filter);
					int result = jfc.showSaveDialog(null); 
					if ( result != JFileChooser.APPROVE_OPTION )
						return;
					File file = jfc.getSelectedFile();
					String path = file.getAbsolutePath();

					// Writes the working-time export, not the fee export used by ViewFeeImpl.
					model.exportExcelTime(path.endsWith(".xls") ? path : path + ".xls");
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
	 * Only search and export are passed to panel.register, in this order.
	 */
	transient ActionListener[] als = new ActionListener[] {alSearch, alExport};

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
