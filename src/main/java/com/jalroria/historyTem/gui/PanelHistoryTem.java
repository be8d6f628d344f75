/*
 * Builds a Swing panel that shows a single-selection table of records below a toolbar with
 * refresh, export and column-setting buttons, four search groups and a condition checkbox, plus a
 * right-click popup menu on the table. Outside controllers supply the table model and listeners
 * through the register methods and read the search inputs back through the getters. The panel
 * keeps no records itself, only widget state and the row last clicked. The workstation combo and
 * its button are created only when the session user's type is 2, and the popup menu and its radio
 * buttons exist only after registerPopupMenu runs.
 */
package com.jalroria.historyTem.gui;

import com.jalroria.MvcProperties;
import com.jalroria.client.Main;
import com.jalroria.directive.Directive14;
import com.jalroria.gui.panel.ToolBarable;
import com.jalroria.gui.panel.YButton;
import com.jalroria.historyTem.data.HistoryTem;
import com.jalroria.historyTem.data.Payment;
import com.jalroria.user.AuthSession;
import com.jalroria.user.domObject.Privilege;
import com.jalroria.user.gui.PanelPrivilege;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

import org.freixas.jcalendar.JCalendarCombo;

public class PanelHistoryTem extends JPanel implements ToolBarable {

    /**
     * First search group: a column picked from HistoryTem.titles, a match mode of "=" or "~", and
     * free text.
     */
    private YButton jButtonSearch;
    private JComboBox jComboBoxItem;
    private JTextField jTextFieldValue;
    private JComboBox jComboBoxMode;
    /**
     * Room-temperature search group: a comparison operator, a numeric text field read by
     * getJTextFieldValue2, and its search button.
     */
    private YButton jButtonSearch2;
    private JFormattedTextField jTextFieldValue2;
    private JComboBox jComboBoxMode2;

    private YButton jButtonExport;
    private YButton jButtonRefresh;
    private YButton jButtonSetting;
    private JTable jTableContent;
    private JToolBar jToolBar;
    /**
     * Date-range search button, paired with the two calendar pickers below.
     */
    private YButton jButtonSearch3;
    private JCalendarCombo dateStart;
    private JCalendarCombo dateEnd;
    /**
     * This field and the next stay null unless the user type was 2 when the toolbar was built.
     */
    private YButton jButtonSearch4;
    private JComboBox jComboBoxWk;
    private JCheckBox jCheckCondition;

    public static void main(String[] args) {
        PanelPrivilege inst = new PanelPrivilege();
        inst.setVisible(true);
    }

    /**
     * buildToolBar reads AuthSession.getInstance().getUser(), so a logged-in session must exist
     * before this panel is constructed.
     */
    public PanelHistoryTem() {
        super();
        buildToolBar();
        initGUI();
    }

    private void initGUI() {
        try {
            GridBagLayout thisLayout = new GridBagLayout();
            this.setLayout(thisLayout);
            // A 3-row by 13-column grid. The scroll pane below spans all of it (gridwidth 13,
            // gridheight 3), so the table fills the panel, and only the last two columns take
            // extra width.
            thisLayout.rowWeights = new double[]{0.1, 0.1, 0.1};
            thisLayout.rowHeights = new int[]{7, 7, 7};
            thisLayout.columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0,
                        0.0, 0.0, 0.0, 0.0, 0.1, 0.1};
            thisLayout.columnWidths = new int[]{50, 50, 50, 45, 56, 117, 50, 203, 44,
                        50, 50, 20, 7};
            {
                jTableContent = new JTable();
                JScrollPane scrollPane = new JScrollPane();
                // Adding the table to the viewport makes it the scrolled view, so rows scroll
                // inside the pane.
                scrollPane.getViewport().add(jTableContent, null);
                this.add(scrollPane, new GridBagConstraints(0, 0, 13, 3, 0.0, 0.0,
                                            GridBagConstraints.CENTER,
                                            GridBagConstraints.BOTH, new Insets(0, 0, 0,
                                            0), 0, 0));
            }
        } catch (Exception e) {
            // Layout errors are printed and not rethrown, so construction still finishes.
            e.printStackTrace();
        }
    }

    public void setContent(java.util.List<Privilege> list) {
        jTableContent.updateUI();
        System.out.println("PanelHistoryTem:setContent:updateUI()");
    }

    public void setSelectedIndex(int index) {
        // With toggle true and extend false, JTable flips the row's state, so passing an already
        // selected row deselects it instead of keeping it selected.
        jTableContent.changeSelection(index, -1, true, false);
    }

    public int getSelectedIndex() {
        // -1 when no row is selected.
        return jTableContent.getSelectedRow();
    }


    /**
     * Listeners bind by position: 0 refresh, 1 export, 2 column settings, 3 field search, 4
     * temperature search, 5 date search, 6 workstation search. The array may hold at most seven
     * entries, and a listener whose button is null (workstation when absent) is dropped.
     */
    public void register(ActionListener[] als) {
        YButton[] buttons = {jButtonRefresh, jButtonExport, jButtonSetting, jButtonSearch,
            jButtonSearch2, jButtonSearch3, jButtonSearch4};

        for (int i = 0; i < als.length; i++) {
            if (buttons[i] != null) {
                buttons[i].addActionListener(als[i]);
            }
        }
    }

    public void registerTable(TableModel model, ListSelectionListener lsl) {
        // setModel keeps the existing selection model, so listeners added by earlier calls stay
        // attached, and repeated calls stack duplicates.
        jTableContent.setModel(model);
        if (lsl != null) {
            jTableContent.getSelectionModel().addListSelectionListener(lsl);
        }
        jTableContent.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }

    public void setTableModelPrivilege(TableModel model) {
        // Same as registerTable without a selection listener; single selection is reapplied after
        // the model swap.
        jTableContent.setModel(model);
        jTableContent.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }

    /**
     * jTableContent.updateUI(); 表模型改变后要刷新表的外观
     */
    public void setContent() {
        jTableContent.updateUI();
    }

    public void setContent(HistoryTem item) {
        jTableContent.updateUI();
    }

    public String getValue() {
        // Raw text, possibly empty; no trimming or validation.
        return jTextFieldValue.getText();
    }

    public String getItem() {
        return (String) jComboBoxItem.getSelectedItem();
    }

    public int getIndex() {
        // Index into HistoryTem.titles, matching the order getItem reads from.
        return jComboBoxItem.getSelectedIndex();
    }

    public int getMode() {
        // 0 for "=", 1 for "~", following the model order below.
        return jComboBoxMode.getSelectedIndex();
    }

    public JToolBar getJToolBar() {
        return jToolBar;
    }

    /**
     * 添加工具条
     */
    public void buildToolBar() {
        jToolBar = new JToolBar();

        // The toolbar background is read before any button exists, so every YButton is built with
        // the same colour.
        Color color = jToolBar.getBackground();
        jToolBar.addSeparator();
        {
            jButtonRefresh = new YButton(color);
            jToolBar.add(jButtonRefresh);
            jButtonRefresh.setIcon(MvcProperties.imageIconRefresh);
            jButtonRefresh.setPreferredSize(new Dimension(60, 30));
            jButtonRefresh.setToolTipText("刷新");
            jButtonRefresh.setText("刷新");
        }
        jToolBar.addSeparator();
        {
            jButtonExport = new YButton(color);
            jToolBar.add(jButtonExport);
            jButtonExport.setIcon(MvcProperties.imageIconExport);
            jButtonExport.setPreferredSize(new Dimension(60, 30));
            jButtonExport.setToolTipText("导出");
            jButtonExport.setText("导出");
        }
        jToolBar.addSeparator();
        {
            jButtonSetting = new YButton(color);
            jToolBar.add(jButtonSetting);
            jButtonSetting.setIcon(MvcProperties.imageIconSetting);
            jButtonSetting.setPreferredSize(new Dimension(60, 30));
            jButtonSetting.setToolTipText("列设置");
            jButtonSetting.setText("列设置");
        }
        jToolBar.addSeparator(new Dimension(10, 30));
        {
            // The titles array backs the model, so the selectable columns follow HistoryTem.titles
            // order.
            ComboBoxModel jComboBoxItemModel = new DefaultComboBoxModel<String>(HistoryTem.titles);
            jComboBoxItem = new JComboBox<String>();
            jComboBoxItem.setModel(jComboBoxItemModel);
            jToolBar.add(jComboBoxItem);

            ComboBoxModel jComboBoxModeModel = new DefaultComboBoxModel<String>(new String[]{"=", "~"});
            jComboBoxMode = new JComboBox<String>();

            jToolBar.add(jComboBoxMode);
            jComboBoxMode.setModel(jComboBoxModeModel);
            jTextFieldValue = new JTextField();
            jTextFieldValue.setSize(new Dimension(50, 30));
            jToolBar.add(jTextFieldValue);
            jButtonSearch = new YButton(color);
            jToolBar.add(jButtonSearch);
            jButtonSearch.setIcon(MvcProperties.imageIconSearch);
            jButtonSearch.setPreferredSize(new Dimension(30, 30));
            jButtonSearch.setToolTipText("搜索");
        }

        /**
         * 室温搜索
         */
        jToolBar.addSeparator();

        JLabel jLabel3 = new JLabel();
        jToolBar.add(jLabel3);
        jLabel3.setText("室温");
        jLabel3.setHorizontalAlignment(SwingConstants.CENTER);

        ComboBoxModel jComboBoxMode2Model =
                new DefaultComboBoxModel<String>(new String[]{">", "=", "<", ">=", "<="});
        jComboBoxMode2 = new JComboBox<String>();

        jToolBar.add(jComboBoxMode2);
        jComboBoxMode2.setPreferredSize(new java.awt.Dimension(40, 30));
        jComboBoxMode2.setModel(jComboBoxMode2Model);

        jTextFieldValue2 = new JFormattedTextField();
        jTextFieldValue2.setSize(new Dimension(50, 30));
        jToolBar.add(jTextFieldValue2);

        jButtonSearch2 = new YButton(color);
        jToolBar.add(jButtonSearch2);
        jButtonSearch2.setIcon(MvcProperties.imageIconSearch);
        jButtonSearch2.setPreferredSize(new Dimension(30, 30));
        jButtonSearch2.setToolTipText("搜索");


        /**
         * 两个日历选择 一个按钮搜索
         */
        jToolBar.addSeparator(new Dimension(6, 30));

        JLabel jLabel31 = new JLabel();
        jToolBar.add(jLabel31);
        jLabel31.setText("从");
        jLabel31.setHorizontalAlignment(SwingConstants.CENTER);

        // Both pickers start at the current date and time when the panel is built.
        dateStart = new JCalendarCombo(1, true);
        dateStart.setDate(new Date());
        jToolBar.add(dateStart);

        JLabel jLabel32 = new JLabel();
        jToolBar.add(jLabel32);
        jLabel32.setText("到");
        jLabel32.setHorizontalAlignment(SwingConstants.CENTER);

        dateEnd = new JCalendarCombo(1, false);
        dateEnd.setDate(new Date());
        jToolBar.add(dateEnd);

        jButtonSearch3 = new YButton(color);
        jToolBar.add(jButtonSearch3);
        jButtonSearch3.setIcon(MvcProperties.imageIconSearch);
        jButtonSearch3.setPreferredSize(new Dimension(30, 30));
        jButtonSearch3.setToolTipText("搜索");

        // workstation search only for user type 2
        if (AuthSession.getInstance().getUser().getType() == 2) {
            JLabel jLabel33 = new JLabel();
            jToolBar.add(jLabel33);
            jLabel33.setText("工作站");
            jLabel33.setHorizontalAlignment(SwingConstants.CENTER);

            jComboBoxWk = new JComboBox<String>();
            jComboBoxWk.setPreferredSize(new Dimension(70, 30));
            jToolBar.add(jComboBoxWk);

            jButtonSearch4 = new YButton(color);
            jToolBar.add(jButtonSearch4);
            jButtonSearch4.setIcon(MvcProperties.imageIconSearch);
            jButtonSearch4.setPreferredSize(new Dimension(30, 30));
            jButtonSearch4.setToolTipText("按工作站搜索");
        }

        // The checkbox is added for every user type, after the optional workstation group.
        jCheckCondition = new JCheckBox("条件累加");
        jToolBar.add(jCheckCondition);
        jCheckCondition.setPreferredSize(new Dimension(75, 30));
        jCheckCondition.setToolTipText("条件累加");
    }

    public boolean doesCondition() {
        // Only reports the tick state; the controllers decide what combining conditions means.
        return jCheckCondition.isSelected();
    }

    public Date getDateStart() {
        return dateStart.getDate();
    }

    public void setDateStart(Date dateStart) {
        this.dateStart.setDate(dateStart);
    }

    public Date getDateEnd() {
        return dateEnd.getDate();
    }

    public void setDateEnd(Date dateEnd) {
        this.dateEnd.setDate(dateEnd);
    }

    public float getJTextFieldValue2() {
        // Float.parseFloat trims surrounding whitespace, so " 21.5 " gives 21.5f.
        String s = jTextFieldValue2.getText();

        try {
            return Float.parseFloat(s);
        } catch (Exception e) {
            Main.gui.showStatus("获取温度值时错误" + s + ":" + e);
            return 0;
        }
    }

    public void setJTextFieldValue2(float text) {
        // Float.toString writes 20f as "20.0", which parses back to the same value.
        jTextFieldValue2.setText(Float.toString(text));
    }

    public String getJComboBoxMode2() {
        return (String) jComboBoxMode2.getSelectedItem();
    }

    public void setJComboBoxMode2(String string) {
        // On this non-editable combo, a string not among the five operators leaves the current
        // selection unchanged.
        jComboBoxMode2.setSelectedItem(string);
    }

    @Override
    public void setEnabled(boolean bln) {
        // Only the temperature and date search buttons follow this flag; the panel's own enabled
        // state and other controls are untouched.
        jButtonSearch2.setEnabled(bln);
        jButtonSearch3.setEnabled(bln);
    }

    public JTable getTable() {
        return jTableContent;
    }

    public int getTableSelected() {
        return jTableContent.getSelectedRow();
    }

    public void registerPopupMenu(final ActionListener[] al) {
        // Each call appends another full set of items to the same popup and adds another mouse
        // listener, so this is meant to run once.
        initPopupMenu(al);

        jTableContent.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {
                // The row is recorded on every click, not just right-clicks, and is -1 when the
                // click lands below the last row; action handlers read it back through
                // getPopupMenuIndex.
                popupMenuIndex = jTableContent.rowAtPoint(e.getPoint());
                if (e.getButton() == MouseEvent.BUTTON3) {
                    jMenu.show(jTableContent, e.getX(), e.getY());
                }
            }
        });
    }

    /**
     * Three slots for the payment-state radio buttons, so Payment.payStates must have at most
     * three entries, and register(ItemListener[]) needs exactly three filled.
     */
    JRadioButton[] button = new JRadioButton[3];

    /**
     * The al array needs at least three listeners: al[0] for every thermostat item, al[1] for the
     * schedule item, al[2] for all seven weekday items. Items sharing a listener are told apart by
     * their action command, which defaults to the item text.
     */
    public void initPopupMenu(ActionListener[] al) {
        String name = "温控器设置与查询";
        JMenu jMenuSub = new JMenu(name);
        jMenu.add(jMenuSub);
        String[] ss = new String[Directive14.setTitles.length];
        for (int i = 0; i < Directive14.setTitles.length; i++) {
            // Each menu label is the first column of a Directive14.setTitles row.
            ss[i] = (String) Directive14.setTitles[i][0];
        }
        for (int i = 0; i < ss.length; i++) {
            JMenuItem jMenuItem = new JMenuItem(ss[i]);
            jMenuItem.addActionListener(al[0]);
            jMenuSub.add(jMenuItem);
        }

        String[] ss1 = new String[]{"日程设置与查询"};
        for (int i = 0; i < ss1.length; i++) {
            JMenuItem jMenuItem = new JMenuItem(ss1[i]);
            jMenuItem.addActionListener(al[1]);
            jMenu.add(jMenuItem);
        }

        name = "周程设置与查询";
        JMenu jMenuSub1 = new JMenu(name);
        jMenu.add(jMenuSub1);
        String[] ss2 = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        for (int i = 0; i < ss2.length; i++) {
            JMenuItem jMenuItem = new JMenuItem(ss2[i]);
            jMenuItem.addActionListener(al[2]);
            jMenuSub1.add(jMenuItem);
        }

        name = "缴费状态";
        JMenu jMenuSub2 = new JMenu(name);
        jMenu.add(jMenuSub2);
        String[] ss3 = Payment.payStates;

        // The group keeps the payment states mutually exclusive, so selecting one deselects the
        // previous choice.
        ButtonGroup group = new ButtonGroup();
        for (int i = 0; i < ss3.length; i++) {
            button[i] = new JRadioButton(ss3[i]);
            group.add(button[i]);
            jMenuSub2.add(button[i]);
        }
    }

    public void register(ItemListener[] ils) {
        // Runs only after initPopupMenu has filled the array; ils[i] is attached to button[i] in
        // payStates order.
        for (int i = 0; i < button.length; i++) {
            button[i].addItemListener(ils[i]);
        }
    }
    private int popupMenuIndex;
    /**
     * Created at field initialisation, so the mouse listener and initPopupMenu always find a popup
     * to fill and show.
     */
    private JPopupMenu jMenu = new JPopupMenu();

    public int getPopupMenuIndex() {
        return popupMenuIndex;
    }

    public void setPopupMenuIndex(int popupMenuIndex) {
        this.popupMenuIndex = popupMenuIndex;
    }

    public void setJComboBoxWk(java.util.List list) {
        // Requires the workstation combo to exist. DefaultComboBoxModel preselects the first
        // element of a non-empty list; an empty list leaves nothing selected.
        ComboBoxModel model = new DefaultComboBoxModel<Object>(list.toArray());
        jComboBoxWk.setModel(model);
    }

    public Object getSelectedIndexWk() {
        // Null both when the combo was never built and when nothing is selected.
        return (jComboBoxWk == null) ? null : jComboBoxWk.getSelectedItem();
    }

    public void register(ItemListener il) {
        // Without the workstation combo the listener is silently ignored.
        if (jComboBoxWk != null) {
            jComboBoxWk.addItemListener(il);
        }
    }
}
