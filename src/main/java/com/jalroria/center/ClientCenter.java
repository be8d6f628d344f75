/*
 * Opens a direct link from the command center to one workstation and reports that choice to the
 * central server. getInstance builds one cached instance from the first workstation in AuthModel's
 * list that has an IP and whose post code is absent from the monitor log. It then shows that name
 * in the center window title and sends a CommandCenterLogin through the main Client. The cache
 * lasts until toNull clears it or getInstance(String) replaces it.
 */
package com.jalroria.center;

import com.jalroria.MvcProperties;
import com.jalroria.center.gui.JFrameGuiCenter;
import com.jalroria.client.Main;
import com.jalroria.server.CommandCenterLogin;
import com.jalroria.server.data.MonitorLog;
import com.jalroria.server.data.Workstation;
import com.jalroria.user.AuthModel;
import com.jalroria.user.AuthSession;
import com.jalroria.user.domObject.User;

import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.List;

public class ClientCenter extends com.jalroria.client.Client {

	private static List<Workstation> listWk;
	private static List<MonitorLog> listMon;
	private byte workState;
	private static ClientCenter inst = null;

	public byte getWorkState() {
		return workState;
	}

	public void setWorkState(byte workState) {
		this.workState = workState;
	}

	// true when no monitor log entry is registered for the given workstation
	public static boolean isUnmonitored(String wksName) {
		// listMon is refreshed from AuthModel on every call. A null list counts as unmonitored and
		// entries with no name are skipped, so with names [A, null] the result is false for A and
		// true for B.
		listMon = AuthModel.getInstance().getListMon();
		if (listMon == null) return true;
		for (int i = 0; i < listMon.size(); i++) {
			if (listMon.get(i).getWksName() == null) continue;
			if (wksName.equals(listMon.get(i).getWksName())) {
				return false;
			}
		}
		return true;
	}
	
	private String wksName;


	public static ClientCenter getInstance() {
		listWk = AuthModel.getInstance().getList();
		if (inst == null) {
			try {
				String ip = null;
				String wksName = null; 
				int index = -1;
				// pick the first workstation with an IP that is not monitored yet
				for(int i=0;i<listWk.size();i++){
					ip = listWk.get(i).getIp();
					wksName = listWk.get(i).getPostCode();
					if(ip != null && isUnmonitored(wksName)){
						index =i;
						break;
					}
				}				
				if (index < 0) {
					return null;
				}
			
				// ip still holds the matched entry's value because the loop broke on it.
				inst = new ClientCenter(ip);
				String title = "SR5000电力集中供热系统-监控指挥中心";
				inst.setWksName(listWk.get(index).getPostCode());
				JFrameGuiCenter.getGui().setTitle(
						title + " 正在监控 " + inst.getWksName());
				
				com.jalroria.client.Client client = com.jalroria.client.Client.getInstance();
				User user = AuthSession.getInstance().getUser();
				CommandCenterLogin comLogin = new CommandCenterLogin(user, inst.getWksName());
				client.write(comLogin);
				Object obj = client.read(); 
				if(obj instanceof CommandCenterLogin )
					Main.gui.showStatus("...服务器通信已成功");
				} catch (Exception e) {
					e.printStackTrace();
					MvcProperties.write(e);
				}

		}
		return inst;
	}

	public static ClientCenter getInstance(String hostName) throws Exception {
		inst = new ClientCenter(hostName);
		return inst;
	}

	private ClientCenter(String host) throws Exception {
		super(host);
	}

	public static void main(String[] s) {
	}

	@Override
	public InetAddress getServerIP() {
		return skt.getInetAddress();
	}

	@Override
	public void connect(String host, int port) throws Exception {
		System.out.println(new StringBuilder("ClientCenter:connect:host:").append(host));
		if (host ==null) return;
		skt = new Socket(host, port);
		is = skt.getInputStream();
		os = skt.getOutputStream();
		oos = new ObjectOutputStream(os);
		ois = null;
	}
	
	public void toNull(){
		inst = null;
	}

	public String getWksName() {
		return wksName;
	}

	public void setWksName(String wksName) {
		this.wksName = wksName;
	}
}
