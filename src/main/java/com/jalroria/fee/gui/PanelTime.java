/*
 * Builds a Swing panel with a single detail table and a toolbar holding an export button, a
 * controller combo box, a start and end date picker, a search button and a total label. Another
 * class attaches button listeners through register and a table model through registerTableDetails,
 * then calls setContentDetails to repaint after the data changes. The combo box and date helpers
 * behave like those of the fee panel: the selection is read as a hex code and an extra entry is
 * appended after the given items. The total shown here is a count of minutes, not money.
 */
package com.jalroria.fee.gui;

import com.jalroria.MvcProperties;
import com.jalroria.gui.panel.ToolBarable;
import com.jalroria.gui.panel.YButton;
import com.jalroria.user.gui.PanelPrivilege;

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
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

import org.freixas.jcalendar.JCalendarCombo;

public class PanelTime extends javax.swing.JPanel implements ToolBarable {
	private JScrollPane jScrollPane1;
	private YButton jButtonExport;
	private JTable jTableDetails;
	private JLabel jLabel1;
	private JToolBar jToolBar;
	private JPanel panel1;
	private JComboBox jComboBoxTemConAddr;
	private org.freixas.jcalendar.JCalendarCombo dateStart,dateEnd;
	private JLabel jLabelTotal;
	private YButton jButtonSearch3;
	
	public static void main(String[] args) {
		PanelPrivilege inst = new PanelPrivilege();
		inst.setVisible(true);
	}
	
	/**
	 * The toolbar is built first so the button fields exist before register is called.
	 */
	public PanelTime() {
		buildToolBar();
		initGUI();
	}
	
	private void initGUI() {
		try {
			setLayout(new java.awt.BorderLayout());
			{
				JScrollPane jScrollPane1=new JScrollPane();
				// Added with no constraint under BorderLayout, so the table's scroll pane fills
				// the center.
				this.add(jScrollPane1);
				{
					jTableDetails = new JTable();
					jScrollPane1.setViewportView(jTableDetails);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Listeners are matched by position, search first and export second; more than two throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void register(ActionListener[] als) {
		YButton[] yb={jButtonSearch3,jButtonExport};
		for(int i=0;i<als.length;i++){
			yb[i].addActionListener(als[i]);
		}
	}
	
	/**
	 * The listener is added on every call, so registering twice makes it fire twice.
	 */
	public void registerTableDetails(TableModel tm,ListSelectionListener lsl){
		jTableDetails.setModel(tm);
		jTableDetails.getSelectionModel().addListSelectionListener(lsl);
		jTableDetails.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	/**
	 * updateUI reinstalls the table's delegate and repaints after the model's data changes.
	 */
	public void setContentDetails(){
		jTableDetails.updateUI();
	}

	@Override
	public JToolBar getJToolBar() {
		return jToolBar;
	}
	public void buildToolBar(){
		jToolBar=new JToolBar();
		Color color=jToolBar.getBackground();
		// The toolbar starts with a separator, so the export button sits slightly in from the left
		// edge.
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
			// Both pickers start at the current date and time.
			dateStart=new org.freixas.jcalendar.JCalendarCombo(1, true);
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
		// Selects by hex text, e.g. 26 selects "1a"; with no matching item the selection stays
		// unchanged.
		jComboBoxTemConAddr.setSelectedItem(Integer.toHexString(code));
	}
	public void setSelectedTemConAddrCode(int idx){
		jComboBoxTemConAddr.setSelectedIndex(idx);
	}
	/**
	 * Parses the selected text as base 16. The appended extra item, no selection, or a non-String
	 * item returns 0.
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
	 * The given items keep indices 0 to n-1 and the extra entry is appended at index n.
	 */
	public void setTemConAddrCodes(Object[] items){
		ComboBoxModel jComboBox4Model = 
			new DefaultComboBoxModel(items);
		jComboBoxTemConAddr.setModel(jComboBox4Model);
		jComboBoxTemConAddr.addItem("全部");
	}
	
	/**
	 * Shows whole minutes with a unit suffix, e.g. 95 becomes "95分钟".
	 */
	public void setTotal(int total){
		jLabelTotal.setText(Integer.toString(total)+"分钟");
	}

	/**
	 * Returns the detail table, the panel's only table.
	 */
	public JTable getTable() {
		return jTableDetails;
	}
}
