/*
 * Drives the temperature and start data query panel. On construction it registers itself with the
 * ModelHistoryTem, fetches the panel from the main GUI by name, hands the panel its button
 * listeners and controller choices, and binds a TableModelHistoryTem to the panel's table. Buttons
 * build Directive54 queries with code 0xd8 or 0xd9 and send them through model.inqueryConfig, or
 * save the model's getD8D9 list under "temtable" and upload it. When the model reports a change,
 * processModelChange loads getD8D9 into the table model and redraws the panel. MvcProperties.day
 * is shared state, set from the panel's day choice before each query is built.
 */
package com.jalroria.historyTem;

import com.jalroria.MvcProperties;
import com.jalroria.TempretureController.ControllerTemConImpl;
import com.jalroria.TempretureController.ModelDBImplTemCon;
import com.jalroria.TempretureController.ModelTemCon;
import com.jalroria.TempretureController.ViewTemCon;
import com.jalroria.TempretureController.ViewTemConImpl;
import com.jalroria.TempretureController.data.TempretureController;
import com.jalroria.center.ModelNetImplTemCon;
import com.jalroria.client.Main;
import com.jalroria.directive.Directive;
import com.jalroria.directive.Directive54;
import com.jalroria.gui.ColumnSelectionDialog;
import com.jalroria.gui.JFrameGui;
import com.jalroria.historyTem.data.HistoryTem;
import com.jalroria.historyTem.gui.PanelD8D9;
import com.jalroria.user.AuthModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * ViewHistoryTemD8D9Impl实现了View接口。在ViewHistoryTemD8D9Impl中，向面板注册了按钮、表格监听器。
 *
 */

public class ViewHistoryTemD8D9Impl implements ViewHistoryTemD8D9 {
	private ModelHistoryTem model;
	private PanelD8D9 panel;// 数据显示在该面板中
	private String name = "温度和启动数据查询";// 名称应与面板的名称一致
	private TableModelHistoryTem tableModel;// 向TableModel提供数据,并向JTable报告状态

	/**
	 * Field initializers, including every listener and the als array, run before this body, so
	 * panel.register and registerTable receive non-null listeners.
	 */
	public ViewHistoryTemD8D9Impl(ModelHistoryTem model) {
		this.model = model;// model对各View的引用由各view自身维护
		model.addViewListenerD8D9(this);// 向model注册View
		panel = (PanelD8D9) Main.gui.getPanel(name);
		panel.register(als);// 为各按钮设置监听引擎

		// User type 3 takes the controller choices from ModelNetImplTemCon, and every other type
		// takes them from ModelDBImplTemCon.
		if (AuthModel.getInstance().getUser().getType() == 3) {
			panel.setTemConAddrCodes(ModelNetImplTemCon.getInstance()
					.toTemConString().toArray());// 初始化面板的温控器的选项
		} else {
			panel.setTemConAddrCodes(ModelDBImplTemCon.getInstance()
					.toTemConString().toArray());// 初始化面板的温控器的选项
		}

		// The table model is created only after the panel is fetched, because it is given the
		// panel's JTable.
		tableModel = new TableModelHistoryTem(model, panel.getTable());// 初始化TableModel
		panel.registerTable(tableModel, lslTemCon);// 为JTable设置模型
	}

	// 处理温控器数据改变事件
	@Override
	public void processModelChange(Object obj) {
		// If getD8D9 throws, the error is written and printed and the table keeps its previous
		// list, but the panel is still redrawn.
		try {
			tableModel.setList(model.getD8D9());// TableModel向Table提供数据
		} catch (Exception e) {
			MvcProperties.write(e);
			e.printStackTrace();
		}
		panel.setContent();

	}

	public static void main(String[] args) throws Exception {
		ModelTemCon model = ModelDBImplTemCon.getInstance();
		ViewTemCon view = new ViewTemConImpl(model);

		new ControllerTemConImpl(model, view);
	}

	/**
	 * Queries the selected controller through sendDir with directive code 0xd8.
	 */
	transient ActionListener alInqueryD8 = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			byte dirNo = (byte) 0xd8;
			sendDir(dirNo);
		}
	};
	transient ActionListener alInqueryD9 = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			byte dirNo = (byte) 0xd9;
			sendDir(dirNo);
		}
	};

	/**
	 * After confirmation, walks every address in the panel's selector and, for each controller
	 * listed under it in TempretureController.map, sends the same pair of 0xd9 queries as sendDir;
	 * a controller whose state is false is only shown in the status bar.
	 */
	transient ActionListener alHSKZQ = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			if (JOptionPane.showConfirmDialog(Main.gui, "获取所有户式控制器温度数据吗?") != JOptionPane.OK_OPTION) {
				return;
			}
			int count = panel.getTemConCount();
			for (int i = 0; i < count; i++) {
				// Selector entries are hexadecimal text, so "1A2B" parses to 0x1A2B, which is then
				// the key into TempretureController.map.
				int temConAddrCode = Integer.parseInt((String) panel.getTemConAddrAt(i), 16);
				List<TempretureController> ll = TempretureController.map
						.get(temConAddrCode);
				int n = ll.size();
				for (int j = 0; j < n; j++) {
					TempretureController tc = ll.get(j);
					// A null entry shows a dialog and ends the whole walk, so later controllers
					// and addresses are not queried.
					if (tc == null) {
						JOptionPane.showMessageDialog(Main.gui, tc);
						return;
					}
					if (!tc.isState()) {
						Main.gui.showStatus(tc);
					} else {
						int temConName = tc.getTemConName();
						MvcProperties.day = panel.getDay();
						byte dirNo = (byte) 0xd9;
						Directive dir = new Directive54();
						dir.setAddrH((byte) ((temConAddrCode & 0xff00) >> 8 & 0xff));
						dir.setAddrL((byte) (temConAddrCode & 0xff));
						dir.setNo((byte) temConName);
						dir.setDirectiveCode(dirNo);
						byte[] data = new byte[48];
						data[0] = (byte) (MvcProperties.day << 4);
						dir.setData(data);
						try {
							model.inqueryConfig(temConAddrCode, dir);
						} catch (Exception e1) {
							e1.printStackTrace();
						}

						dirNo = (byte) 0xd9;
						dir = new Directive54();
						dir.setAddrH((byte) ((temConAddrCode & 0xff00) >> 8 & 0xff));
						dir.setAddrL((byte) (temConAddrCode & 0xff));
						dir.setNo((byte) temConName);
						dir.setDirectiveCode(dirNo);
						data = new byte[48];
						data[0] = (byte) ((MvcProperties.day << 4) | 0x01);
						dir.setData(data);
						try {
							model.inqueryConfig(temConAddrCode, dir);
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				}
			}
		}
	};

	/**
	 * After confirmation, it fetches getD8D9 again, inserts the list into "temtable" and then
	 * uploads the same list. If fetching or inserting throws, the error is shown, progress is
	 * ended and nothing is uploaded.
	 */
	transient ActionListener alSave = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			if (JOptionPane.showConfirmDialog(Main.gui,
					"确定在本地和服务器上保存数据吗?") != JOptionPane.OK_OPTION) {
				return;
			}
			JFrameGui gui = JFrameGui.getGui();
			gui.progressStart();

			gui.showStatus("工作站保存");
			List<HistoryTem> list = null;
			try {
				list = model.getD8D9();
				model.inserting("temtable", list);
			} catch (Exception e1) {
				e1.printStackTrace();
				gui.showStatus(e1);
				gui.progressEnd();
				return;
			}

			gui.showStatus("工作站数据上传");
			model.uploadHistoryTem(list);

			gui.progressEnd();
		}
	};

	/**
	 * Calls getD8D9, but the returned list is not used here.
	 */
	transient ActionListener alRefresh = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			try {
				model.getD8D9();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	};
	/**
	 * Opens the column dialog on the table model's column settings, then reloads and redraws
	 * through processModelChange.
	 */
	transient ActionListener alTableSetting = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			new ColumnSelectionDialog("温度表列项设置",
					tableModel.getICS(), tableModel);
			processModelChange(null);
		}
	};
	/**
	 * Does nothing when the table selection changes.
	 */
	transient ListSelectionListener lslTemCon = new ListSelectionListener() {
		@Override
		public void valueChanged(ListSelectionEvent e) {
		}
	};

	// 向选中的温控器发送两条查询指令，data[0] 低位分别为 0 和 1
	public void sendDir(byte dirNo) {
		int temConAddrCode = panel.getTemConAddrCode();
		int temConName = panel.getTemConName();
		System.out.println("ViewHistoryTemD8D9Impl:sendDir:"+temConAddrCode+","+temConName);
		System.out.println("ViewHistoryTemD8D9Impl:sendDir:"+TempretureController.map);
		TempretureController tc = TempretureController.getTemCon(
				temConAddrCode, temConName);
		// A missing controller, or one whose state is false, stops here before anything is sent,
		// and the dialog shows tc itself.
		if (tc == null || !tc.isState()) {
			JOptionPane.showMessageDialog(Main.gui, tc);
			return;
		}
		
		// The panel's day is kept in the shared MvcProperties.day and shifted into the high nibble
		// of data[0].
		MvcProperties.day = panel.getDay();
		Directive dir = new Directive54();
		// The address is split into two bytes, so 0x1A2B gives addrH 0x1A and addrL 0x2B; the
		// controller name is cast to a single byte.
		dir.setAddrH((byte) ((temConAddrCode & 0xff00) >> 8 & 0xff));
		dir.setAddrL((byte) (temConAddrCode & 0xff));
		dir.setNo((byte) temConName);
		dir.setDirectiveCode(dirNo);
		byte[] data = new byte[48];
		// With day 1, data[0] is 0x10 here and 0x11 in the second directive; the remaining 47
		// bytes keep their default value.
		data[0] = (byte) (MvcProperties.day << 4);
		dir.setData(data);
		// A failure of the first send is only printed, and the second directive is still sent.
		try {
			model.inqueryConfig(temConAddrCode, dir);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		dir = new Directive54();
		dir.setAddrH((byte) ((temConAddrCode & 0xff00) >> 8 & 0xff));
		dir.setAddrL((byte) (temConAddrCode & 0xff));
		dir.setNo((byte) temConName);
		dir.setDirectiveCode(dirNo);
		data = new byte[48];
		data[0] = (byte) ((MvcProperties.day << 4) | 0x01);
		dir.setData(data);
		try {
			model.inqueryConfig(temConAddrCode, dir);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Listener order in this array is the order handed to panel.register. It is declared after the
	 * listeners, so none of its entries is null.
	 */
	transient ActionListener[] als = { alRefresh, alInqueryD8, alInqueryD9,
			alSave, alHSKZQ };
}
