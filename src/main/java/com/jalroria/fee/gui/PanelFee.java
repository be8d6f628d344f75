/*
 * Builds a Swing fee panel with a toolbar and, below it, a vertical split holding a summary table
 * on top and a detail table underneath. Another class supplies the behaviour: it passes button
 * listeners to register in a fixed order, and sets table models and selection listeners through
 * registerTable and registerTableDetails. After it changes model data, it calls setContent or
 * setContentDetails to repaint. The toolbar also carries the controller combo box, read back as a
 * hex code, a start and end date picker, and a total label.
 */
package com.jalroria.fee.gui;

import com.jalroria.MvcProperties;
import com.jalroria.gui.panel.ToolBarable;
import com.jalroria.gui.panel.YButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

import org.freixas.jcalendar.JCalendarCombo;

public class PanelFee extends javax.swing.JPanel implements ToolBarable {
	private JScrollPane jScrollPane1;
	private YButton jButtonExport,jButtonRefresh;
	private JTable jTableContent,jTableDetails;
	private JLabel jLabel1;
	private JToolBar jToolBar;
	private JSplitPane jSplitPane1;
	private JPanel panel1;
	private JComboBox jComboBoxTemConAddr;
	private org.freixas.jcalendar.JCalendarCombo dateStart,dateEnd;
	private JLabel jLabelTotal;
	private YButton jButtonSearch3,jButtonCompute,jButtonRefreshDetail;
	private static String name="计费管理";

	public static void main(String[] args) {
	}
	
	/**
	 * The toolbar is built first so every button field exists before register or getJToolBar is
	 * used.
	 */
	public PanelFee() {
		buildToolBar();
		initGUI();
	}
	
	private void initGUI() {
		try {
			setLayout(new java.awt.BorderLayout());
			{
				jSplitPane1 = new JSplitPane();
				// Added with no constraint under BorderLayout, so the split pane fills the center.
				this.add(jSplitPane1);
				jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
				{
					jScrollPane1 = new JScrollPane();
					jSplitPane1.add(jScrollPane1, JSplitPane.TOP);
					// The preferred heights of 400 here and 200 below set where the divider first
					// sits.
					jScrollPane1.setPreferredSize(new java.awt.Dimension(1000, 400));
					{
						jTableContent = new JTable();
						jScrollPane1.setViewportView(jTableContent);
					}
				}
				{
					// This local shadows the field, so jScrollPane1 keeps pointing at the top
					// pane.
					JScrollPane jScrollPane1=new JScrollPane();
					jScrollPane1.setPreferredSize(new Dimension(1000,200));
					jSplitPane1.add(jScrollPane1, JSplitPane.BOTTOM);
					{
						jTableDetails = new JTable();
						jScrollPane1.setViewportView(jTableDetails);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A view row index, or -1 when no row is selected.
	 */
	public int getSelectedIndex(){
		return jTableContent.getSelectedRow();
	}
	public void setSelectedIndex(int index){
		// With toggle true and extend false, the row's selection is flipped, so calling this on a
		// row that is already selected clears it.
		jTableContent.changeSelection(index, -1, true, false);
	}
	/**
	 * Listeners are matched by position: search, refresh, compute, export, detail. More than five
	 * throws ArrayIndexOutOfBoundsException, and with fewer the remaining buttons get no listener.
	 */
	public void register(ActionListener[] als) {
		YButton []yb={jButtonSearch3,jButtonRefresh,jButtonCompute,jButtonExport,jButtonRefreshDetail};
		for(int i=0;i<als.length;i++){
			yb[i].addActionListener(als[i]);
		}
	}
	
	/**
	 * The listener is added on every call, so calling this twice makes it fire twice per selection
	 * change.
	 */
	public void registerTable(TableModel tm,ListSelectionListener lsl){
		jTableContent.setModel(tm);
		jTableContent.getSelectionModel().addListSelectionListener(lsl);
		jTableContent.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}
	
	public void registerTableDetails(TableModel tm,ListSelectionListener lsl){
		jTableDetails.setModel(tm);
		jTableDetails.getSelectionModel().addListSelectionListener(lsl);
		jTableDetails.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	/**
	 * Only the data model is replaced; listeners already on the selection model stay attached.
	 */
	public void setTableModel(TableModel tm){
		jTableContent.setModel(tm);
		jTableContent.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}
	
	/**
	 * updateUI reinstalls the table's look-and-feel delegate and repaints, so changed model data
	 * shows up.
	 */
	public void setContent(){
		jTableContent.updateUI();
	}

	public void setContentDetails(){
		jTableDetails.updateUI();
	}
	@Override
	public JToolBar getJToolBar() {
		return jToolBar;
	}
	/**
	 * Components appear left to right in the order they are added here, and every button gets the
	 * toolbar's background color.
	 */
	public void buildToolBar(){
		jToolBar=new JToolBar();
		Color color=jToolBar.getBackground();
		{
			jButtonRefresh=new YButton(color);
			jToolBar.add(jButtonRefresh);
			jButtonRefresh.setIcon(MvcProperties.imageIconRefresh);
			jButtonRefresh.setPreferredSize(new java.awt.Dimension(60, 30));
			jButtonRefresh.setToolTipText("刷新");
			jButtonRefresh.setText("刷新");
		}
		jToolBar.addSeparator();
		{
			jButtonExport=new YButton(color);
			jToolBar.add(jButtonExport);
			jButtonExport.setIcon(MvcProperties.imageIconExport);
			jButtonExport.setPreferredSize(new java.awt.Dimension(60, 30));
			jButtonExport.setToolTipText("导出");
			jButtonExport.setText("导出");
		}
		jToolBar.addSeparator();
		{
			jButtonCompute=new YButton(color);
			jToolBar.add(jButtonCompute);
			jButtonCompute.setIcon(MvcProperties.imageIconCompute);
			jButtonCompute.setPreferredSize(new java.awt.Dimension(80, 30));
			jButtonCompute.setToolTipText("电费计算");
			jButtonCompute.setText("电费计算");
		}
		jToolBar.addSeparator();
		{
			JLabel jl3=new JLabel();
			jl3.setPreferredSize(new java.awt.Dimension(80, 30));
			jToolBar.add(jl3);
			jl3.setText("户式控制器：");
			jl3.setHorizontalAlignment(SwingConstants.CENTER);
			jComboBoxTemConAddr=new JComboBox();
			jComboBoxTemConAddr.setPreferredSize(new Dimension(70,30));
			jToolBar.add(jComboBoxTemConAddr);
		}
		{
			JLabel jl3=new JLabel();
			jToolBar.add(jl3);
			jl3.setText(" 日期: 从");
			jl3.setPreferredSize(new java.awt.Dimension(60, 30));
			jl3.setHorizontalAlignment(SwingConstants.CENTER);
			dateStart=new org.freixas.jcalendar.JCalendarCombo(1, true);
			// Both pickers start at the current date and time.
			dateStart.setDate(new java.util.Date());
			jToolBar.add(dateStart);
		}
		{
			JLabel jl3=new JLabel();
			jToolBar.add(jl3);
			jl3.setText("到");
			jl3.setHorizontalAlignment(SwingConstants.CENTER);
			dateEnd=new org.freixas.jcalendar.JCalendarCombo(1, false);
			dateEnd.setDate(new java.util.Date());
			jToolBar.add(dateEnd);
		}
		{
			jButtonSearch3=new YButton(color);
			jToolBar.add(jButtonSearch3);
			jButtonSearch3.setIcon(MvcProperties.imageIconSearch);
			jButtonSearch3.setText("查询");
			jButtonSearch3.setPreferredSize(new java.awt.Dimension(80, 30));
			jButtonSearch3.setToolTipText("显示");
		}
		jToolBar.addSeparator(new Dimension(10,30));
		{
			jButtonRefreshDetail=new YButton(color);
			jToolBar.add(jButtonRefreshDetail);
			jButtonRefreshDetail.setIcon(MvcProperties.imageIconRefresh);
			jButtonRefreshDetail.setText("细目显示");
			jButtonRefreshDetail.setPreferredSize(new java.awt.Dimension(100, 30));
		}
		jToolBar.addSeparator(new Dimension(10,30));
		{
			JLabel jl3=new JLabel();
			jToolBar.add(jl3);
			jl3.setText("合计：");
			jl3.setHorizontalAlignment(SwingConstants.CENTER);
			jLabelTotal=new JLabel();
			jToolBar.add(jLabelTotal);
			jLabelTotal.setPreferredSize(new Dimension(60,30));
			jLabelTotal.setHorizontalAlignment(SwingConstants.CENTER);
		}
	}
	
	public JTable getTable(){
		return jTableContent;
	}

	public Date getDateStart() {
		return dateStart.getDate();
	}
	public void setDateStart(Date date) {
		dateStart.setDate(date);
	}
	public Date getDateEnd() {
		return dateEnd.getDate();
	}
	public void setDateEnd(Date date) {
		dateEnd.setDate(date);
	}
	
	public void setTemConAddrCode(int code){
		// Selects by hex text, e.g. 26 selects "1a". If no item matches, the combo box keeps its
		// current selection.
		jComboBoxTemConAddr.setSelectedItem(Integer.toHexString(code));
	}
	public void setSelectedTemConAddrCode(int idx){
		jComboBoxTemConAddr.setSelectedIndex(idx);
	}
	/**
	 * Parses the selected text as base 16, e.g. "1a" gives 26. The appended extra item, no
	 * selection, or an item that is not a String all fail and return 0.
	 */
	public int getTemConAddrCode(){
		try{
			String name=(String)jComboBoxTemConAddr.getSelectedItem();
			return Integer.parseInt(name, 16);
		}
		catch(Exception ex){
			return 0;
		}
	}

	/**
	 * The given items take indices 0 to n-1 and the extra entry is appended at index n, which
	 * setSelectedTemConAddrCode can use.
	 */
	public void setTemConAddrCodes(Object[] items){
		ComboBoxModel jComboBox4Model = 
			new DefaultComboBoxModel(items);
		jComboBoxTemConAddr.setModel(jComboBox4Model);
		jComboBoxTemConAddr.addItem("全部");
	}
	
	public void setTotal(float total){
		// Formats the amount with MvcProperties.toStr after a currency sign.
		jLabelTotal.setText("￥"+MvcProperties.toStr(total));
	}
}
