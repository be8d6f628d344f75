/*
 * Wires the same panel as ViewHistoryTemD8D9Impl, but its buttons read stored history from
 * ModelHistoryTem instead of sending directives. The D8, D9 and HSKZQ buttons set inqueryType to
 * 0, 1 or 2 and call refresh. refresh picks a date from the panel's day choice and fetches start
 * data or temperature data for the selected controller, or temperature data for all controllers,
 * then puts the result in the table. Model change notices and the refresh button rerun the last
 * chosen query, and save only shows a message.
 */
package com.jalroria.historyTem;

import com.jalroria.TempretureController.ControllerTemConImpl;
import com.jalroria.TempretureController.ModelDBImplTemCon;
import com.jalroria.TempretureController.ModelTemCon;
import com.jalroria.TempretureController.ViewTemCon;
import com.jalroria.TempretureController.ViewTemConImpl;
import com.jalroria.center.ModelNetImplTemCon;
import com.jalroria.client.Main;
import com.jalroria.gui.ColumnSelectionDialog;
import com.jalroria.historyTem.data.HistoryTem;
import com.jalroria.historyTem.gui.PanelD8D9;
import com.jalroria.user.AuthModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * ViewHistoryTemD8D9Impl2实现了View接口。在ViewHistoryTemD8D9Impl2中，向面板注册了按钮、表格监听器。
 *
 */

public class ViewHistoryTemD8D9Impl2 implements ViewHistoryTemD8D9 {
	private ModelHistoryTem model;
	private PanelD8D9 panel;// 数据显示在该面板中
	private String name = "温度和启动数据查询";// 名称应与面板的名称一致
	private TableModelHistoryTem tableModel;// 向TableModel提供数据,并向JTable报告状态

	/**
	 * Selects the query refresh runs: 0 is start data, 1 is temperature data for the selected
	 * controller and 2 is temperature data for all controllers. It starts at 0, so any refresh
	 * before a button press loads start data.
	 */
	private byte inqueryType = 0;

	public ViewHistoryTemD8D9Impl2(ModelHistoryTem model) {
		this.model = model;// model对各View的引用由各view自身维护
		model.addViewListenerD8D9(this);// 向model注册View
		panel = (PanelD8D9) Main.gui.getPanel(name);
		panel.register(als);// 为各按钮设置监听引擎

		if (AuthModel.getInstance().getUser().getType() == 3) {
			panel.setTemConAddrCodes(ModelNetImplTemCon.getInstance()
					.toTemConString().toArray());// 初始化面板的温控器的选项
		} else {
			panel.setTemConAddrCodes(ModelDBImplTemCon.getInstance()
					.toTemConString().toArray());// 初始化面板的温控器的选项
		}

		tableModel = new TableModelHistoryTem(model, panel.getTable());// 初始化TableModel
		panel.registerTable(tableModel, lslTemCon);// 为JTable设置模型
	}

	// 处理温控器数据改变事件
	@Override
	public void processModelChange(Object obj) {
		// Reruns whichever query inqueryType last selected; obj is ignored.
		refresh();
	}

	public static void main(String[] args) throws Exception {
		ModelTemCon model = ModelDBImplTemCon.getInstance();
		ViewTemCon view = new ViewTemConImpl(model);

		new ControllerTemConImpl(model, view);
	}

	transient ActionListener alInqueryD8 = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			inqueryType = 0;
			refresh();
		}
	};
	transient ActionListener alInqueryD9 = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			inqueryType = 1;
			refresh();
		}
	};
	transient ActionListener alHSKZQ = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			inqueryType = 2;
			refresh();
		}
	};
	transient ActionListener alSave = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			// Nothing is stored; only the message is shown, with no parent frame.
			JOptionPane.showMessageDialog(null, "已在库中，无需保存！");
		}
	};
	transient ActionListener alRefresh = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			refresh();
		}
	};

	/**
	 * Day choice 1 moves the date back 24 hours from now, and any other value keeps the current
	 * time.
	 */
	public void refresh() {
		Date date = new Date();
		if (panel.getDay() == 1) {
			date = new Date(date.getTime() - 24 * 60 * 60 * 1000);
		}
		int temConAddr = panel.getTemConAddrCode();
		int temConName = panel.getTemConName();
		List<HistoryTem> list = null;
		// If a model call throws, list stays null and that null is still handed to setList.
		try {
			switch (inqueryType) {
			case 0:
				list = model.getStartData(date, temConAddr, temConName);
				break;
			case 1:
				list = model.getTemData(date, temConAddr, temConName);
				break;
			case 2:
				// For the all-controller query, day 0 also steps back one day, so days 0 and 1
				// both give a date about 24 hours ago; -1 and 0 are passed in place of the panel's
				// selection.
				if(panel.getDay()==0){
					date = new Date(date.getTime() - 24 * 60 * 60 * 1000);
				}
				list = model.getTemData(date, -1, 0);
				break;
			// Any other inqueryType leaves list null, so the table is given null.
			default:
				break;
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		tableModel.setList(list);
		panel.setContent();
	}

	transient ActionListener alTableSetting = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			// Opens the column dialog on the table model's column settings, then reruns the
			// current query through processModelChange.
			new ColumnSelectionDialog("温度表列项设置",
					tableModel.getICS(), tableModel);
			processModelChange(null);
		}
	};
	transient ListSelectionListener lslTemCon = new ListSelectionListener() {
		@Override
		public void valueChanged(ListSelectionEvent e) {

		}
	};

	/**
	 * Listener order in this array is the order handed to panel.register in the constructor.
	 */
	transient ActionListener[] als = { alRefresh, alInqueryD8, alInqueryD9,
			alSave, alHSKZQ };
}
