package com.jalroria.userOperateLog;

import static org.junit.Assert.assertEquals;

import com.jalroria.client.Main;
import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.user.AuthModel;
import com.jalroria.user.StandAloneUser;
import com.jalroria.userOperateLog.data.UserOperateLog;
import com.jalroria.userOperateLog.gui.PanelUserOperateLog;

import java.text.DateFormat;
import java.util.Date;

import javax.swing.table.TableModel;

import org.junit.Test;

/** 用户操作日志：写入的一条记录按日期查询可以找到，时间精确到秒。 */
public class UserOperateLogSearchTest {

	@Test(timeout = 30000)
	public void entryWrittenIsFoundByDateSearch() throws Exception {
		StandAloneUser.login();
		final PanelUserOperateLog panel = new PanelUserOperateLog();
		Main.gui = new JFrameGuiSuper() {
			{
				mapPanel.put("用户操作日志", panel);
			}
		};
		ModelUserOperateLog model = ModelDBImplUserOperateLog.getInstance();
		ViewUserOperateLogImpl view = new ViewUserOperateLogImpl(model);
		UserOperateLog log = new UserOperateLog();
		log.setTime(new Date());
		log.setIncident(UserOperateLog.userOperates[UserOperateLog.DataBackup]);
		log.setUserName("admin");
		log.setResult(1);
		log.setComment("test" + System.nanoTime());
		model.insert(log);

		view.alSearch3.actionPerformed(null);
		TableModel table = panel.getTable().getModel();
		int found = -1;
		for (int i = 0; i < table.getRowCount(); i++)
			if (log.getComment().equals(table.getValueAt(i, 5)))
				found = i;
		try {
			assertEquals(DateFormat.getDateTimeInstance().format(log.getTime()), table.getValueAt(found, 1));
			assertEquals("admin", table.getValueAt(found, 4));
		} finally {
			log.setNo((Integer) table.getValueAt(found, 0));
			model.delete(log);
			AuthModel.getInstance().logout();
			Main.gui = null;
		}
	}
}
