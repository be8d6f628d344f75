/*
 * A modal dialog for entering a workstation's code, host id, province, city and address. The
 * constructor builds the form, loads a province-to-city map, fills both combo boxes and wires the
 * OK and Cancel buttons, then shows itself modally, so the constructor does not return until the
 * dialog is hidden or disposed. Picking a province reloads the city list from the map. OK builds a
 * Workstation through get() and stores it in the static field wks, but closes only when the
 * 10-character code check passes; Cancel just disposes without touching wks.
 */
package com.jalroria.server.gui;

import com.jalroria.MvcProperties;
import com.jalroria.server.data.Workstation;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * 添加、编辑工作站信息
 */
public class DialogInsertWks extends JDialog {
	private static final long serialVersionUID = 1L;
	private JTextField jTextFieldCode;
	private JTextField jTextFieldHostId;
	private JComboBox jComboBoxProvince;
	private JComboBox jComboBoxCity;
	private JTextField jTextFieldAddr;
	private JButton jButtonOK;
	/**
	 * Keys are province names and each value is that province's city list; it is filled in the
	 * constructor and read whenever the city combo box is rebuilt.
	 */
	private Map<String, List<String>> map; // [province - city]
	private JButton jButtonCancel;
	
	/**
	 * Because the constructor shows the dialog modally, this call blocks until the test dialog is
	 * closed.
	 */
	public static void main(String[] args){
		@SuppressWarnings("unused")
		DialogInsertWks test = new DialogInsertWks("test","tt");
	}

	/**
	 * The code argument goes into the host id field, not the code field. initGUI must run first so
	 * that the fields exist before they are filled.
	 */
	public DialogInsertWks(String title, String code) {
		setTitle(title);
		initGUI();
		jTextFieldHostId.setText(code);
		//provinces and cities
		map = MvcProperties.initParam(MvcProperties.province);
		// DefaultComboBoxModel selects its first element, so the next line loads the cities of
		// that first province.
		setJComboBoxProvinces(map.keySet());
		setJComboBoxCities(map.get(getJComboBoxProvince()));
		setAlwaysOnTop(true);
		setLocationRelativeTo(null);
		// als is a field initializer, so it is already built when the constructor body runs.
		register(als);
		// Modal is set before setVisible so that setVisible(true) blocks until alOK or alCancel
		// hides or disposes the dialog.
		setModal(true);
		setVisible(true);
	}
	
	private void initGUI() {
		try {
			setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			// The fixed size set on the next line replaces whatever size pack computes.
			pack();
			setSize(300, 320);
			GridBagLayout thisLayout = new GridBagLayout();
			// The 14 rows alternate 25-pixel rows for controls with 15-pixel spacer rows, so
			// controls sit only on even rows 2 to 12. Columns 0, 3 and 4 are 7-pixel margins,
			// column 1 holds the labels and column 2 the inputs; column 3 is the only one with
			// weight and takes any extra width.
			thisLayout.rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0};
			thisLayout.rowHeights = new int[] {25, 15, 25, 15, 25, 15, 25, 15, 25, 15, 25, 15, 25, 25};
			thisLayout.columnWeights = new double[] {0.0, 0.0, 0.0, 0.1, 0.0};
			thisLayout.columnWidths = new int[] {7, 83, 160, 7, 7};
			getContentPane().setLayout(thisLayout);
			setResizable(false);
			// The icon image is loaded through the class loader, so the path is resolved against
			// the classpath.
			setIconImage(new ImageIcon(getClass().getClassLoader().getResource("images/group.png")).getImage());
			{
				JLabel jLabel1 = new JLabel();
				getContentPane().add(jLabel1, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
				jLabel1.setText("工作站编码");
				jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
			}
			{
				jTextFieldCode = new JTextField();
				getContentPane().add(jTextFieldCode, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
			}
			{
				JLabel jLabel2 = new JLabel();
				getContentPane().add(jLabel2, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
				jLabel2.setText("工作站标识");
				jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
			}
			{
				jTextFieldHostId = new JTextField();
				getContentPane().add(jTextFieldHostId, new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
			}
			{
				JLabel jLabel3 = new JLabel();
				getContentPane().add(jLabel3, new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
				jLabel3.setText("省份");
				jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
			}
			{
				jComboBoxProvince = new JComboBox();
				getContentPane().add(jComboBoxProvince, new GridBagConstraints(2, 6, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
			}
			{
				JLabel jLabel4 = new JLabel();
				getContentPane().add(jLabel4, new GridBagConstraints(1, 8, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
				jLabel4.setText("城市");
				jLabel4.setHorizontalAlignment(SwingConstants.RIGHT);
			}
			{
				jComboBoxCity = new JComboBox();
				getContentPane().add(jComboBoxCity, new GridBagConstraints(2, 8, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
			}
			{
				JLabel jLabel5 = new JLabel();
				getContentPane().add(jLabel5, new GridBagConstraints(1, 10, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
				jLabel5.setText("小区");
				jLabel5.setHorizontalAlignment(SwingConstants.RIGHT);
			}
			{
				jTextFieldAddr = new JTextField();
				getContentPane().add(jTextFieldAddr, new GridBagConstraints(2, 10, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
			}
			{
				jButtonOK = new JButton();
				// OK and Cancel share cell (2, 12); the WEST and EAST anchors place them at
				// opposite ends of that cell.
				getContentPane().add(jButtonOK, new GridBagConstraints(2, 12, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
				jButtonOK.setIcon(new ImageIcon(getClass().getClassLoader().getResource("images/save.png")));
			}
			{
				jButtonCancel = new JButton();
				getContentPane().add(jButtonCancel, new GridBagConstraints(2, 12, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
				jButtonCancel.setIcon(new ImageIcon(getClass().getClassLoader().getResource("images/delete.gif")));
			}
			
			// The province listener is attached here, before the constructor sets the combo box
			// models.
			registerListeners();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Index 0 is wired to OK and index 1 to Cancel, so the array needs at least two entries.
	 */
	public void register(ActionListener [] listeners){
		jButtonOK.addActionListener(listeners[0]);
		jButtonCancel.addActionListener(listeners[1]);
	}
	
	//Release resources
	public void disposeGUI() {
		dispose();
	}
	
	/**
	 * A selection change fires one event for the deselected item and one for the newly selected
	 * item; both rebuild the city list from the current selection, so the result is the same.
	 */
	ItemListener il = new ItemListener(){
		@Override
		public void itemStateChanged(ItemEvent e) {
			// When the province changes, you need to display the city
			String s = getJComboBoxProvince();
			setJComboBoxCities(map.get(s));
		}	
	};
	
	//Registration listener
	public void registerListeners(){
		jComboBoxProvince.addItemListener(il);
	}
	
	private transient FocusListener fl = new FocusListener() {
		
		@Override
		public void focusLost(FocusEvent fe2) {
			
		}

		@Override
		public void focusGained(FocusEvent fe1) {
			
		}
	};
	/**
	 * Holds the Workstation from the last OK press that passed validation. It is static, so every
	 * instance of the dialog shares it.
	 */
	public static Workstation wks;//返回Workstation值
	
	/////////////////////////////////////////////////////////////// get  -- set ///////////////////////////////////////////////////////////////
	public String getJTextFieldCode() {
		String s = jTextFieldCode.getText();
		// Length is the only check: "1234567890" passes, while "12345" shows the warning and gives
		// null.
		if(s.length()!=10){
			JOptionPane.showMessageDialog(this, "工作站码必须10字符\n建议：6位邮编加4位区分码");
			return null;
		}
		return s;
	}
	public String getJTextFieldHostId() {
		return jTextFieldHostId.getText();
	}
	
	public String getJComboBoxProvince() {
		return (String)jComboBoxProvince.getSelectedItem();
	}
	@SuppressWarnings("unchecked")
	public void setJComboBoxProvinces(Set keys) {
		ComboBoxModel model = new DefaultComboBoxModel(keys.toArray());
		jComboBoxProvince.setModel(model);
	}
	
	public String getJComboBoxCity() {
		return (String)jComboBoxCity.getSelectedItem();
	}
	public void setJComboBoxCities(List<String> list) {
		ComboBoxModel model = new DefaultComboBoxModel(list.toArray());
		jComboBoxCity.setModel(model);
	}
	
	public String getJTextFieldAddr() {
		return jTextFieldAddr.getText();
	}
	/////////////////////////////////////////////////////////////// get  -- set ///////////////////////////////////////////////////////////////
	/**
	 * The value of the extracted field 
	 * @return the entered workstation, or null if the code is invalid
	 */
	public Workstation get(){
		Workstation w = new Workstation();
		w.setAddr(getJTextFieldAddr());
		w.setCity(getJComboBoxCity());
		w.setHostId(getJTextFieldHostId());
		// The code is validated only after address, city and host id are set. A null code returns
		// null before the province is filled in.
		w.setPostCode(getJTextFieldCode());
		if(w.getPostCode()==null){
			return null;
		}
		w.setProvince(getJComboBoxProvince());
		return w;
	}
	
	//Data circulation
	transient ActionListener alOK = new ActionListener() {		
		@Override
		public void actionPerformed(ActionEvent e) {
			// wks is assigned even when validation fails, so it can become null while the dialog
			// stays open for correction.
			wks = get();
			System.out.println("DialogInsertWks:alOK:"+wks);
			if( wks == null){
				return;
			}
			// Hiding the dialog ends the modal block in the constructor; dispose then frees its
			// native resources.
			setVisible(false);
			setModal(false);
			dispose();
		}
	};
	transient ActionListener alCancel = new ActionListener() {		
		@Override
		public void actionPerformed(ActionEvent e) {
			// dispose also hides the dialog, which releases the blocked constructor.
			dispose();
		}
	};
	transient ActionListener [] als = {alOK, alCancel};
}
