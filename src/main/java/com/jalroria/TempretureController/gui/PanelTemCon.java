/*
 * Builds the form-and-table panel for temperature controller records: labelled fields for
 * community, building, room, install place, household controller address, thermostat number, power
 * and, for users of type 2 only, workstation, above a single-selection table, plus a separate
 * toolbar of edit, refresh, import, export and search controls. The panel adds no listeners
 * itself; a caller wires the buttons through register and the table through registerTable. get
 * turns the fields into a new TempretureController, showing a dialog and returning null on the
 * first bad value, and set copies a record back into the fields.
 */
package com.jalroria.TempretureController.gui;

import com.jalroria.MvcProperties;
import com.jalroria.TempretureController.data.TempretureController;
import com.jalroria.gui.panel.ToolBarable;
import com.jalroria.gui.panel.YButton;
import com.jalroria.user.AuthSession;
import com.jalroria.user.domObject.Privilege;
import com.jalroria.user.gui.PanelPrivilege;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

public class PanelTemCon extends JPanel implements ToolBarable {
	private JLabel jLabel2;
	private YButton jButtonSearch;
	private JComboBox jComboBoxItem;
	private JTextField jTextFieldValue;
	private JComboBox jComboBoxMode;
	private JLabel jLabel3;
	private YButton jButtonUpdate;
	private YButton jButtonDelete;
	private YButton jButtonInsert;
	private JTextField jTextFieldCommunity;
	private JLabel jLabel4;
	private JLabel jLabel8;
	private YButton jButtonExport;
	private YButton jButtonImport;
	private JTextField jTextFieldPower;
	private JTextField jTextFieldTemConNo;
	private JLabel jLabel7;
	private JTextField jTextFieldAddrCode;
	private JComboBox jComboBoxPlace;
	private JLabel jLabel5;
	private JTextField jTextFieldRoom;
	private YButton jButtonRefresh;
	/**
	 * Shows whatever model registerTable or setTableModelPrivilege installs; before that it has
	 * the default empty model of a new JTable.
	 */
	private JTable jTableContent;
	private JTextField jTextFieldBuilding;
	private JTextField jTextWorkstation;
	private JLabel jLabel1;
	/** 工具栏 */
	private JToolBar jToolBar;
	/**
	 * Created only when the logged-in user's type is 2 and null otherwise, so get and set both
	 * check it before use.
	 */
	private JTextField jTextFieldWorkstation;

	public static void main(String[] args) {
		PanelPrivilege inst = new PanelPrivilege();
		inst.setVisible(true);
	}

	/**
	 * buildToolBar runs first so every button exists before a caller can call register; initGUI
	 * reads the current user from AuthSession, so a user must already be logged in.
	 */
	public PanelTemCon() {
		super();

		buildToolBar();
		initGUI();
	}

	private void initGUI() {
		try {
			GridBagLayout thisLayout = new GridBagLayout();
			this.setLayout(thisLayout);
			// Rows 0 and 1 hold the fields with no weight, while rows 2 to 4, which the table
			// spans, share the extra height; only the last column takes extra width.
			thisLayout.rowWeights = new double[] { 0, 0, 0.1, 0.1, 0.1 };
			thisLayout.rowHeights = new int[] { 15, 15, 7, 7, 7 };
			thisLayout.columnWeights = new double[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0.1 };
			thisLayout.columnWidths = new int[] { 50, 50, 50, 45, 56, 117, 50, 203, 44, 50, 50, 20 };
			{
				jLabel8 = new JLabel();
				this.add(jLabel8, new GridBagConstraints(6, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
						GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
				jLabel8.setText("功率");
				jLabel8.setHorizontalAlignment(SwingConstants.RIGHT);
			}
			{
				jTextFieldPower = new JTextField();
				this.add(jTextFieldPower, new GridBagConstraints(7, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
						GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
			}
			{
				jLabel2 = new JLabel();
				this.add(jLabel2, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
						GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
				jLabel2.setText("小区名称");
				jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
			}
			{
				jTextFieldCommunity = new JTextField();
				this.add(jTextFieldCommunity, new GridBagConstraints(1, 0, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER,
						GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
			}
			{
				jLabel1 = new JLabel();
				this.add(jLabel1, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
						GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
				jLabel1.setText("楼号");
				jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
			}
			{
				jTextFieldBuilding = new JTextField();
				this.add(jTextFieldBuilding, new GridBagConstraints(4, 0, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER,
						GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
			}
			{
				jTableContent = new JTable();
				JScrollPane scrollPane = new JScrollPane();
				scrollPane.getViewport().add(jTableContent, null);
				// Starting at row 2 and spanning three rows and every column with fill BOTH, the
				// scroll pane takes the whole stretchable lower area.
				add(scrollPane, new GridBagConstraints(0, 2, 13, 3, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));
			}
			{
				jLabel4 = new JLabel();
				this.add(jLabel4, new GridBagConstraints(6, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
						GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
				jLabel4.setText("房间号");
				jLabel4.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
				jLabel4.setHorizontalAlignment(SwingConstants.RIGHT);
			}
			{
				jTextFieldRoom = new JTextField();
				this.add(jTextFieldRoom, new GridBagConstraints(7, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
						GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
			}
			{
				jLabel5 = new JLabel();
				this.add(jLabel5, new GridBagConstraints(8, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
						GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
				jLabel5.setText("安装位置");
				jLabel5.setHorizontalAlignment(SwingConstants.RIGHT);
			}
			{
				// setPlace can select only one of these fixed choices.
				ComboBoxModel jComboBoxPlaceModel = new DefaultComboBoxModel(new String[] { "卧室", "厨房", "卫生间", "客厅", "餐厅",
						"卧室2", "书房", "房间" });
				jComboBoxPlace = new JComboBox();
				this.add(jComboBoxPlace, new GridBagConstraints(9, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
						GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
				jComboBoxPlace.setModel(jComboBoxPlaceModel);
			}
			{
				JLabel jLabel6 = new JLabel();
				this.add(jLabel6, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
						GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
				jLabel6.setText("户式控制器");
				jLabel6.setHorizontalAlignment(SwingConstants.RIGHT);
			}
			{
				jTextFieldAddrCode = new JTextField();
				this.add(jTextFieldAddrCode, new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER,
						GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
			}
			{
				jLabel7 = new JLabel();
				this.add(jLabel7, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
						GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
				jLabel7.setText("温控器号");
				jLabel7.setHorizontalAlignment(SwingConstants.RIGHT);
			}
			{
				jTextFieldTemConNo = new JTextField();
				this.add(jTextFieldTemConNo, new GridBagConstraints(4, 1, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER,
						GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
			}
			{
				// Only users of type 2 get the workstation label and field, at columns 9 and 10 of
				// row 1. The local jLabel7 shadows the field of the same name, so the field keeps
				// the thermostat-number label.
				if (AuthSession.getInstance().getUser().getType() == 2) {
					JLabel jLabel7 = new JLabel();
					this.add(jLabel7, new GridBagConstraints(8, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
							GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
					jLabel7.setText("工作站");
					jLabel7.setHorizontalAlignment(SwingConstants.RIGHT);
					jTextFieldWorkstation = new JTextField();
					this.add(jTextFieldWorkstation, new GridBagConstraints(9, 1, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER,
							GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
				}
			}

		} catch (Exception e) {
			// An exception here is printed and swallowed, which can leave the panel only partly
			// built.
			e.printStackTrace();
		}
	}

	/** 刷新表格 */
	public void setContent(List<Privilege> list) {
		// Only refreshes the table's UI; the rows shown still come from the table's model, not
		// from the list passed in.
		jTableContent.updateUI();
	}

	/**
	 * 小区名称
	 * 
	 * @return
	 */
	public String getCommunity() {
		return jTextFieldCommunity.getText();
	}

	public void setCommunity(String community) {
		jTextFieldCommunity.setText(community);
	}

	/**
	 * 楼编号
	 * 
	 * @return
	 */
	public String getBuilding() {
		return jTextFieldBuilding.getText();
	}

	public void setBuilding(String building) {
		jTextFieldBuilding.setText(building);
	}

	public String getRoom() {
		return jTextFieldRoom.getText();
	}

	public void setRoom(String room) {
		jTextFieldRoom.setText(room);
	}

	/**
	 * 安装位置
	 * 
	 * @return
	 */
	public String getPlace() {
		return (String) jComboBoxPlace.getSelectedItem();
	}

	public void setPlace(String place) {
		jComboBoxPlace.setSelectedItem(place);
	}

	/**
	 * 户式控制器地址码(十六进制),无效时为0
	 * 
	 * @return
	 */
	public int getAddrCode() {
		// Parsed as base 16, so "1A" gives 26; text too large for an int, such as "ffffffff", also
		// falls through to 0.
		String s = jTextFieldAddrCode.getText();
		try {
			return Integer.parseInt(s, 16);
		} catch (Exception e) {
		}
		return 0;

	}

	public void setAddrCode(int addrCode) {
		// Writes lower-case hex with no prefix so getAddrCode reads the same value back; a
		// negative code such as -1 shows as ffffffff, which getAddrCode then reads as 0.
		jTextFieldAddrCode.setText(Integer.toHexString(addrCode));
	}

	/**
	 * 温控器号
	 * 
	 * @return
	 */
	public int getTemConNo() {
		String s = jTextFieldTemConNo.getText();
		try {
			// Decimal parse; blank or non-numeric text yields 0, which get then rejects as below
			// 1.
			return Integer.parseInt(s);
		} catch (Exception e) {
		}
		return 0;
	}

	public void setTemConNo(int temConNo) {
		jTextFieldTemConNo.setText(Integer.toString(temConNo));
	}

	/**
	 * 功率
	 * 
	 * @return
	 */
	public int getPower() {
		String s = jTextFieldPower.getText();
		try {
			// Decimal parse; blank or non-numeric text yields 0, which get rejects as a bad power.
			return Integer.parseInt(s);
		} catch (Exception e) {
		}
		return 0;
	}

	public void setPower(int power) {
		jTextFieldPower.setText(Integer.toString(power));
	}

	public int getSelectedIndex() {
		// Returns -1 when no row is selected.
		return jTableContent.getSelectedRow();
	}

	public void setSelectedIndex(int index) {
		// With toggle true and extend false, a row that is already selected is deselected instead
		// of selected again.
		jTableContent.changeSelection(index, -1, true, false);
	}

	public void register(ActionListener[] als) {
		// Listeners are matched to buttons by position in this order, not in toolbar order: als[0]
		// goes to insert and als[3] to search. More than seven listeners throw
		// ArrayIndexOutOfBoundsException, and fewer leave the remaining buttons unwired.
		YButton[] buttons = { jButtonInsert, jButtonDelete, jButtonUpdate, jButtonSearch, jButtonRefresh, jButtonImport, jButtonExport };
		for (int i = 0; i < als.length; i++) {
			buttons[i].addActionListener(als[i]);
		}
	}

	public void registerTable(TableModel model, ListSelectionListener lsl) {
		// The listener goes on the table's selection model, which setModel keeps, so each call
		// adds one more listener.
		jTableContent.setModel(model);
		jTableContent.getSelectionModel().addListSelectionListener(lsl);
		jTableContent.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	public void setTableModelPrivilege(TableModel model) {
		// Same model and selection setup as registerTable, but with no selection listener.
		jTableContent.setModel(model);
		jTableContent.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	/** 刷新表格 */
	public void setContent() {
		jTableContent.updateUI();
	}

	/**
	 * 获得搜索条件值
	 * 
	 * @return
	 */
	public String getValue() {
		return jTextFieldValue.getText();
	}

	/**
	 * 获得搜索条件类型
	 * 
	 * @return
	 */
	public String getItem() {
		return (String) jComboBoxItem.getSelectedItem();
	}

	/**
	 * 获得搜索条件模式
	 * 
	 * @return
	 */
	public int getMode() {
		// Index 0 is the exact-match choice and 1 the fuzzy-match choice, as built in
		// buildToolBar; getJComboBoxMode returns the same value.
		return jComboBoxMode.getSelectedIndex();
	}

	public JToolBar getJToolBar() {
		return jToolBar;
	}

	/**
	 * Builds each toolbar control anew without listeners; calling it again after register replaces
	 * the buttons and so drops the listeners already added. Every button takes the toolbar's
	 * background colour.
	 */
	public void buildToolBar() {
		jToolBar = new JToolBar();

		Color color = jToolBar.getBackground();

		jButtonInsert = new YButton(color);
		jToolBar.add(jButtonInsert);
		jButtonInsert.setIcon(MvcProperties.imageIconInsert);
		jButtonInsert.setPreferredSize(new Dimension(60, 30));
		jButtonInsert.setToolTipText("新增");
		jButtonInsert.setText("新增");

		jButtonDelete = new YButton(color);
		jToolBar.add(jButtonDelete);
		jButtonDelete.setIcon(MvcProperties.imageIconDelete);
		jButtonDelete.setPreferredSize(new Dimension(60, 30));
		jButtonDelete.setToolTipText("删除");
		jButtonDelete.setText("删除");

		jButtonUpdate = new YButton(color);
		jToolBar.add(jButtonUpdate);
		jButtonUpdate.setIcon(MvcProperties.imageIconUpdate);
		jButtonUpdate.setPreferredSize(new Dimension(60, 30));
		jButtonUpdate.setToolTipText("更改");
		jButtonUpdate.setText("更改");

		jToolBar.addSeparator();

		jButtonRefresh = new YButton(color);
		jToolBar.add(jButtonRefresh);
		jButtonRefresh.setIcon(MvcProperties.imageIconRefresh);
		jButtonRefresh.setPreferredSize(new Dimension(60, 30));
		jButtonRefresh.setToolTipText("刷新");
		jButtonRefresh.setText("刷新");

		jToolBar.addSeparator();

		jButtonImport = new YButton(color);
		jToolBar.add(jButtonImport);
		jButtonImport.setIcon(MvcProperties.imageIconImport);
		jButtonImport.setPreferredSize(new Dimension(60, 30));
		jButtonImport.setToolTipText("导入");
		jButtonImport.setText("导入");

		jButtonExport = new YButton(color);
		jToolBar.add(jButtonExport);
		jButtonExport.setIcon(MvcProperties.imageIconExport);
		jButtonExport.setPreferredSize(new Dimension(60, 30));
		jButtonExport.setToolTipText("导出");
		jButtonExport.setText("导出");

		jToolBar.addSeparator();

		jLabel3 = new JLabel();
		jToolBar.add(jLabel3);
		jLabel3.setText("搜索");
		jLabel3.setHorizontalAlignment(SwingConstants.CENTER);

		// Search field choices come from TempretureController.titles, so getItem returns one of
		// those entries.
		ComboBoxModel jComboBoxItemModel = new DefaultComboBoxModel(TempretureController.titles);
		jComboBoxItem = new JComboBox();
		jComboBoxItem.setModel(jComboBoxItemModel);
		jToolBar.add(jComboBoxItem);

		ComboBoxModel jComboBoxModeModel = new DefaultComboBoxModel(new String[] { "精确匹配", "模糊匹配" });
		jComboBoxMode = new JComboBox();
		jToolBar.add(jComboBoxMode);
		jComboBoxMode.setModel(jComboBoxModeModel);

		jTextFieldValue = new JTextField();
		jToolBar.add(jTextFieldValue);

		// This button is only 30 px wide and shows an icon with no text.
		jButtonSearch = new YButton(color);
		jToolBar.add(jButtonSearch);
		jButtonSearch.setIcon(MvcProperties.imageIconSearch);
		jButtonSearch.setPreferredSize(new Dimension(30, 30));
		jButtonSearch.setToolTipText("搜索");
	}

	public int getJComboBoxMode() {
		return jComboBoxMode.getSelectedIndex();
	}

	public void setJComboBoxMode(int index) {
		jComboBoxMode.setSelectedIndex(index);
	}

	public JTable getTable() {
		return jTableContent;
	}

	/**
	 * Reads every field, then checks address, thermostat number and power in that order. The first
	 * failure shows a dialog and returns null, so callers must check for null before using the
	 * result.
	 */
	public TempretureController get() {

		String community = getCommunity();
		String building = getBuilding();
		String room = getRoom();
		String place = getPlace();

		int addrCode = getAddrCode();
		// Accepts 1 to 0x9999 (39321): text "9999" parses as hex to 0x9999 and passes, while
		// "A000" gives 0xA000 and is rejected.
		if (addrCode == 0 || addrCode < 0x0000 || addrCode > 0x9999) {
			JOptionPane.showMessageDialog(null, "户式控制器错误");
			return null;
		}
		int temConNo = getTemConNo();
		// The thermostat number must be 1 to 8.
		if (temConNo < 0x01 || temConNo > 0x08) {
			JOptionPane.showMessageDialog(null, "温控器错误");
			return null;
		}
		int power = getPower();
		// Only zero is rejected here, so a negative power passes.
		if (power == 0) {
			JOptionPane.showMessageDialog(null, "功率数值错误");
			return null;
		}

		// Users without the workstation field get "0".
		String workstation = "0";
		if (jTextFieldWorkstation != null) {
			workstation = jTextFieldWorkstation.getText();
		}

		TempretureController tc = new TempretureController();
		tc.setTemConAddr1(community);
		tc.setTemConAddr2(building);
		tc.setTemConAddr3(room);
		tc.setSetAddr(place);
		tc.setTemConAddrCode(addrCode);

		// The range check above keeps this value within 1 to 8, so the byte cast keeps it
		// unchanged.
		tc.setTemConName((byte) temConNo);

		// The short cast keeps the low 16 bits, so 70000 becomes 4464.
		tc.setPowers((short) power);

		tc.setWorkstation(workstation);
		return tc;

	}

	/**
	 * tc must not be null. A place that is not in the list leaves the combo box on its previous
	 * selection.
	 */
	public void set(TempretureController tc) {
		setCommunity(tc.getTemConAddr1());
		setBuilding(tc.getTemConAddr2());
		setRoom(tc.getTemConAddr3());
		setPlace(tc.getSetAddr());
		setAddrCode(tc.getTemConAddrCode());
		setTemConNo(tc.getTemConName());
		setPower(tc.getPowers());
		// Skipped when the workstation field was not created for this user.
		if (jTextFieldWorkstation != null) {
			jTextFieldWorkstation.setText(tc.getWorkstation());
		}
	}
}
