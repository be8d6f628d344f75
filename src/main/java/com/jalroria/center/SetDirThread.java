/*
 * Sends one directive for one temperature controller address on its own thread, with up to four
 * attempts while the progress bar runs. After each write it reads a reply. Unless the directive
 * code is 0xb2 or 0xb4, it shows the directive text on the current config panel: the open history
 * dialog's panel, or else the main window's current panel. A reply of the same command type ends
 * the loop with a status message. Four misses or an exception end it with a failure status.
 */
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

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * 指令配置线程
 */
public class SetDirThread extends Thread
{
	private int temConAddrCode;
	private Directive dir;
	private ClientCenter client;
	User user = AuthSession.getInstance().getUser();	

	public SetDirThread(int temConAddrCode, Directive dir)
	{
		this.temConAddrCode = temConAddrCode;
		this.dir = dir;
	}

	public void run()
	{
		client = ClientCenter.getInstance();
		if (client == null)
		{
			JOptionPane.showMessageDialog(null, "...连接中断，无效操作...");
			return;
		}
		CommandDirectiveSet comDir = new CommandDirectiveSet(temConAddrCode, dir,user);
		for (int i = 0; i < 4; i++)
		{
			try
			{
				Main.gui.progressStart();
				client.write(comDir);
				Object obj = client.read();
				
				System.out.println("ModelNetImplTemConLog:configs:dir"+dir.toString());
				// Masking with 0xff turns the signed byte into 0..255 so it can be compared with
				// 0xb2 and 0xb4.
				int re = dir.getDirectiveCode() & 0xff; 
				if(re!=0xb2&&re!=0xb4){
					JPanel panel;
						if(ViewHistoryTempImpl.dialog !=null&&ViewHistoryTempImpl.dialog.isVisible()){
							panel = ViewHistoryTempImpl.dialog.getPanel()  ;
						}else{
							String namePanel = JFrameGuiSuper.currName;
							panel = Main.gui.getPanel(namePanel);  
						}						
					 if( panel instanceof PanelTemConfig){
							((PanelTemConfig) panel).setDirective(dir.toString());							
						}else if( panel instanceof PanelTemConfigDay){
						    ((PanelTemConfigDay) panel).setDirective(dir.toString());
						}
				}
				if (obj instanceof CommandDirectiveSet)
				{
					 comDir = (CommandDirectiveSet) obj;
					// This local shadows the field. The reply is the B2 result, or the directive
					// itself when the device did not answer; the field keeps what was sent.
					Directive dir = comDir.getDir();
					dir.toDirective();
					// For a 0xb2 reply, the second data byte indexes TemConLog.results to pick the
					// text shown.
					Main.gui.showStatus((dir.getDirectiveCode() & 0xff) == 0xb2 ? "指令设置" + TemConLog.results[dir.getData()[1]] : "指令设置失败！");
					Main.gui.progressEnd();
					return;
				}
			}catch(Exception e){
				// Any exception ends the attempts, with no further tries, and is reported below.
				e.printStackTrace();
				break;
			}
		}
		Main.gui.progressEnd();
		Main.gui.showStatus("远程设置请求失败");
	}
}
