package com.jalroria.center;

import com.jalroria.TempretureControllerLog.data.TemConLog;
import com.jalroria.TempretureControllerLog.gui.PanelTemConfig;
import com.jalroria.TempretureControllerLog.gui.PanelTemConfigDay;
import com.jalroria.client.Main;
import com.jalroria.directive.Directive;
import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.historyTem.ViewHistoryTempImpl;
import com.jalroria.user.AuthSession;
import com.jalroria.user.domObject.User;

import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * 指令配置线程
 */
public class SetDirAllThread extends Thread
{
	private ClientCenter client;
	private Directive dir;
	private byte result;
	User user = AuthSession.getInstance().getUser();	
	private  List<TemConLog> list;

	public SetDirAllThread(List<TemConLog> list)
	{
		this.list=list;
	}

	/**
	 * Sends every configuration in one command, with up to four attempts. The progress bar is
	 * ended on success, after the last miss or after an error.
	 */
	public void run()
	{
		client = ClientCenter.getInstance();
		if (client == null)
		{
			JOptionPane.showMessageDialog(null, "...连接中断，无效操作...");
			return;
		}
		CommandDirectiveSetAll comDir = new CommandDirectiveSetAll(list,user);
		for (int i = 0; i < 4; i++)
		{
			try
			{
				Main.gui.progressStart();
				client.write(comDir);
				Object obj = client.read();
				
				// The list must hold at least one entry. On an empty list, get(0) throws, and the
				// catch below ends the attempts as a failure.
				System.out.println("setDirAllThread:configs:dir"+list.get(0).getDir().toString());
				// Masked to 0..255 so a negative byte compares correctly. For example, a byte of
				// -78 becomes 178, which is 0xb2. Only the first entry's code decides the panel
				// update.
				int re = list.get(0).getDir().getDirectiveCode() & 0xff; 
				if(re!=0xb2&&re!=0xb4){
					JPanel panel;
						// A visible history dialog takes priority over the main window's current
						// panel when showing the directive text.
						if(ViewHistoryTempImpl.dialog !=null&&ViewHistoryTempImpl.dialog.isVisible()){
							panel = ViewHistoryTempImpl.dialog.getPanel()  ;
						}else{
							String namePanel = JFrameGuiSuper.currName;
							panel = Main.gui.getPanel(namePanel);  
						}						
					 if( panel instanceof PanelTemConfig){
							((PanelTemConfig) panel).setDirective(list.get(0).getDir().toString());							
						}else if( panel instanceof PanelTemConfigDay){
						    ((PanelTemConfigDay) panel).setDirective(list.get(0).getDir().toString());
						}
				}
				if (obj instanceof CommandDirectiveSetAll)
				{
					 comDir = (CommandDirectiveSetAll) obj;
					// The server's list replaces the local one and is handed to the controller-log
					// model.
					list = comDir.getList();
					for(int k=0;k<comDir.getList().size();k++) { 
						ModelNetImplTemConLog.getInstance().setSetAllResult(list);
					}
					Main.gui.progressEnd();
					return;
				}
			}catch(Exception e){
				e.printStackTrace();
				break;
			}
		}
		Main.gui.progressEnd();
		Main.gui.showStatus("远程设置请求失败");
	}

}
