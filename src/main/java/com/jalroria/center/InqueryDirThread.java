/*
 * Runs one directive inquiry against the monitored workstation on its own thread. It sends a
 * CommandDirectiveInquery over the ClientCenter link up to four times and shows the request
 * directive in whichever temperature config panel is in view. It stops once a reply of that type
 * carries a directive that ToolKit can rebuild; otherwise it ends with a failure status.
 */
package com.jalroria.center;

import com.jalroria.TempretureControllerLog.gui.PanelTemConfig;
import com.jalroria.TempretureControllerLog.gui.PanelTemConfigDay;
import com.jalroria.client.Main;
import com.jalroria.directive.Directive;
import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.historyTem.ViewHistoryTempImpl;
import com.jalroria.user.AuthSession;
import com.jalroria.user.domObject.User;
import com.jalroria.util.ToolKit;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class InqueryDirThread extends Thread{
	private Directive dir; 
	private ClientCenter client;
	private int temConAddrCode;
	
	/**
	 * This value is taken when the thread object is constructed, so a later change of session user
	 * does not affect this inquiry.
	 */
	User user = AuthSession.getInstance().getUser();
	
	public InqueryDirThread(int temConAddrCode, Directive dir){
		this.temConAddrCode = temConAddrCode;
		this.dir = dir;
	}
	@Override
	public void run() {
		client = ClientCenter.getInstance();
		if(client ==null){
			JOptionPane.showMessageDialog(null,
							"...连接中断，无效操作...");
					return;
				} 
		
		CommandDirectiveInquery comDir = new CommandDirectiveInquery(temConAddrCode,
				dir, user);
		// Only a reply of another type makes the loop try again. An exception leaves the loop at
		// once, and both paths end at the failure status after it.
		for(int i=0;i<4;i++){
			try {
				Main.gui.progressStart();
				client.write(comDir);
				Object obj = client.read();
				
				System.out.println(new StringBuilder("ModelNetImplTemConLog:configs:dir").append(dir.toString()));
				
				// Masking turns the signed byte into the range 0 to 255, so (byte)0xb2, stored as
				// -78, compares equal to 0xb2. Those two codes skip the panel update.
				int re = dir.getDirectiveCode() & 0xff;
				if(!(re == 0xb2 || re == 0xb4)){
					JPanel panel;

					// The history dialog's panel is used while that dialog is visible; otherwise
					// the main window's current named panel is used.
					if(ViewHistoryTempImpl.dialog!=null && ViewHistoryTempImpl.dialog.isVisible())
						panel = ViewHistoryTempImpl.dialog.getPanel();
					else{
						String namePanel = JFrameGuiSuper.currName;
						panel = Main.gui.getPanel(namePanel);
					}
                    
					if (panel instanceof PanelTemConfig) {
						((PanelTemConfig) panel).setDirective(dir.toString());
						((PanelTemConfig) panel).updateUI();
					}	
                    else if (panel instanceof PanelTemConfigDay) {
                        ((PanelTemConfigDay) panel).setDirective(dir.toString());
                        ((PanelTemConfigDay) panel).updateUI();
                    }                    
				}
				if (obj instanceof CommandDirectiveInquery) {
					comDir = (CommandDirectiveInquery) obj;
					Directive resultDir = comDir.getDir();
					byte[] buf = resultDir.toDirective();
					String name = resultDir.getName();
					Directive d = ToolKit.getDirectiveFromBuffer(buf, name);
					if(d == null){
						Main.gui.showStatus("处理失败，请看系统日志！");
						Main.gui.progressEnd();
						return ;
					}
					System.out.println(new StringBuilder("ModelNetImplTemConLog:configs:").append(resultDir.toString()));
					Main.gui.progressEnd();
					return ;					
				}

			} catch (Exception e) {
				e.printStackTrace();
				break;
			}	
		}
		Main.gui.progressEnd();
		Main.gui.showStatus("远程设置请求失败");
	}		
	
}
