/*
 * Shows the serial ports as a tree of port, household controller and thermostat nodes, with a
 * toolbar whose refresh button rebuilds the tree from SerialPortPoolManager's port map. A mouse
 * press on a controller or thermostat node stores that record in the shared static
 * TempretureController.currTC and reports it in the main window's status bar; presses higher in
 * the tree only show a hint. The tree stays empty until the first refresh or setTree call.
 */
package com.jalroria.TempretureController.gui;

import com.jalroria.MvcProperties;
import com.jalroria.TempretureController.data.TempretureController;
import com.jalroria.client.Main;
import com.jalroria.gui.panel.ToolBarable;
import com.jalroria.gui.panel.YButton;
import com.jalroria.serialPort.RXTXPort;
import com.jalroria.serialPort.SerialPortPoolManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.SortedMap;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class PanelTemConTree extends JPanel implements ToolBarable {

	private JTree jTree;
	/** 工具栏 */
	private JToolBar jToolBar;

	private YButton jButtonRefresh;

	public static final int TC = 2;

	/**
	 * Displays this JPanel inside a new JFrame.
	 */
	public static void main(String[] args) {
		JFrame frame = new JFrame();
		frame.getContentPane()
				.add(new PanelTemConTree());
		frame
				.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

		frame.pack();
		frame.setVisible(true);

	}

	/** Creates an instance of PanelTemConTree */
	public PanelTemConTree() {
		super();
		buildToolBar();
		initGUI();

		register();
	}

	private void initGUI() {
		try {
			BorderLayout thisLayout = new BorderLayout();
			this.setLayout(thisLayout);
			jTree = new JTree();
			// With no model set, the tree shows nothing until setTree runs.
			jTree.setModel(null);

			this.add(jTree, BorderLayout.CENTER);
			jTree.setEditable(false);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 串口 -> 户式控制器 -> 温控器 */
	public void setTree(SortedMap<String, RXTXPort> map) {

		DefaultMutableTreeNode nodeRoot = new DefaultMutableTreeNode("");
		TreeModel model = new DefaultTreeModel(nodeRoot);

		Set<String> set = map.keySet();

		// Ports are added in the sorted key order of the map.
		for (Iterator iterator = set.iterator(); iterator.hasNext();) {
			String root = (String) iterator.next();
			RXTXPort port = map.get(root);

			DefaultMutableTreeNode nodePort = new DefaultMutableTreeNode(port);
			nodeRoot.add(nodePort);

			List<TempretureController> listTC = port.getList();
			for (int i = 0; i < listTC.size(); i++) {
				TempretureController tc = listTC.get(i);
				DefaultMutableTreeNode nodeTC = new DefaultMutableTreeNode(tc);
				nodePort.add(nodeTC);

				// Joins the two address bytes into one 16-bit key, masking each to 0 to 255: high
				// 0x12 and low 0x34 give 0x1234.
				int addrCode = (tc.getAddrH8() & 0xFF) << 8 | tc.getAddrL8() & 0xFF;

				List<TempretureController> listTCC = TempretureController.map.get(addrCode);

				// Each controller's address must have an entry in TempretureController.map,
				// because the result is looped over without a null check.
				for (TempretureController t : listTCC) {

					DefaultMutableTreeNode nodeTCC = new DefaultMutableTreeNode(t);
					nodeTC.add(nodeTCC);
				}
			}

		}

		// The new model replaces the old one in one step, so earlier expansion and selection are
		// lost.
		jTree.setModel(model);
	}

	public void close() {

		// Leaves an empty tree that a later setTree call can fill again.
		jTree.removeAll();
		jTree.setModel(null);
	}

	public void register() {

		jButtonRefresh.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				setTree(SerialPortPoolManager.getInstance().map);
				jTree.expandPath(null);
			}
		});

		this.jTree.addMouseListener(ml);
	}

	public JToolBar getJToolBar() {
		return jToolBar;
	}

	public void buildToolBar() {
		jToolBar = new JToolBar();

		Color color = jToolBar.getBackground();

		jToolBar.addSeparator();

		jButtonRefresh = new YButton(color);
		jToolBar.add(jButtonRefresh);
		jButtonRefresh.setIcon(MvcProperties.imageIconRefresh);
		jButtonRefresh.setPreferredSize(new Dimension(60, 30));
		jButtonRefresh.setToolTipText("刷新");
		jButtonRefresh.setText("刷新");

		jToolBar.addSeparator();
	}

	transient MouseListener ml = new MouseAdapter() {

		public void mousePressed(MouseEvent e) {

			// A path count of 1 is the root, 2 a port, 3 a household controller and 4 a
			// thermostat.
			TreePath path = jTree.getPathForLocation(e.getX(), e.getY());

			// 至少需选中到户式控制器一级
			if (path == null || path.getPathCount() < 3) {
				Main.gui.showStatus("请选择户式控制器或温控器");
				return;
			}
			jTree.setSelectionPath(path);

			DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getPathComponent(2);
			TempretureController.currTC = (TempretureController) node.getUserObject();

			if (path.getPathCount() > 3) {
				node = (DefaultMutableTreeNode) path.getPathComponent(3);
				TempretureController.currTC = (TempretureController) node.getUserObject();
			} else {
				// With only a controller chosen, thermostat name 0 is written into the controller
				// record held by the tree node itself.
				TempretureController.currTC.setTemConName((short) 0);
			}

			Main.gui.showStatus(TempretureController.currTC);

		}
	};
}
