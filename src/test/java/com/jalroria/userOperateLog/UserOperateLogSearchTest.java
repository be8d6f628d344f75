package com.jalroria.userOperateLog;

import static org.junit.Assert.assertEquals;

import com.jalroria.client.Main;
import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.user.AuthModel;
import com.jalroria.user.StandAloneUser;
import com.jalroria.userOperateLog.data.UserOperateLog;
import com.jalroria.userOperateLog.gui.PanelUserOperateLog;

import java.awt.Component;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.table.TableModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** 用户操作日志：写入的一条记录按日期查询可以找到，时间精确到秒；按用户搜索只列出该用户的记录。 */
public class UserOperateLogSearchTest {
	private PanelUserOperateLog panel;
	private ModelUserOperateLog model = ModelDBImplUserOperateLog.getInstance();
	private ViewUserOperateLogImpl view;

	@Before
	public void setUp() throws Exception {
		StandAloneUser.login();
		panel = new PanelUserOperateLog();
		Main.gui = new JFrameGuiSuper() {
			{
				mapPanel.put("用户操作日志", panel);
			}
		};
		view = new ViewUserOperateLogImpl(model);
	}

	@After
	public void tearDown() {
		AuthModel.getInstance().logout();
		Main.gui = null;
	}

	/** writes an entry of today and takes its number from the date search */
	private UserOperateLog insert(String user) throws Exception {
		UserOperateLog log = new UserOperateLog();
		log.setTime(new Date());
		log.setIncident(UserOperateLog.userOperates[UserOperateLog.DataBackup]);
		log.setUserName(user);
		log.setResult(1);
		log.setComment("test" + System.nanoTime());
		model.insert(log);
		view.alSearch3.actionPerformed(null);
		log.setNo((Integer) panel.getTable().getModel().getValueAt(row(log.getComment()), 0));
		return log;
	}

	/** the row of the log table that holds the comment, -1 for none */
	private int row(String comment) {
		TableModel table = panel.getTable().getModel();
		int found = -1;
		for (int i = 0; i < table.getRowCount(); i++)
			if (comment.equals(table.getValueAt(i, 5)))
				found = i;
		return found;
	}

	@Test(timeout = 30000)
	public void entryWrittenIsFoundByDateSearch() throws Exception {
		UserOperateLog log = insert("admin");
		TableModel table = panel.getTable().getModel();
		int found = row(log.getComment());
		try {
			assertEquals(DateFormat.getDateTimeInstance().format(log.getTime()), table.getValueAt(found, 1));
			assertEquals("admin", table.getValueAt(found, 4));
		} finally {
			model.delete(log);
		}
	}

	@Test(timeout = 30000)
	public void searchByUserListsHisEntriesAlsoWhenOneIsSelected() throws Exception {
		String user = "u" + System.nanoTime() % 1000000000;
		UserOperateLog his = insert(user), other = insert("admin");
		for (Component c : panel.getJToolBar().getComponents())
			if (c instanceof JComboBox && "编号".equals(((JComboBox<?>) c).getSelectedItem()))
				((JComboBox<?>) c).setSelectedItem("用户");
			else if (c instanceof JTextField)
				((JTextField) c).setText(user);
		try {
			view.alSearch.actionPerformed(null);
			TableModel table = panel.getTable().getModel();
			assertEquals(1, table.getRowCount());
			panel.getTable().setRowSelectionInterval(0, 0);
			assertEquals(1, table.getRowCount());
			assertEquals(his.getComment(), table.getValueAt(0, 5));
		} finally {
			model.delete(his);
			model.delete(other);
		}
	}
}
