/*
 * Holds the client's workstation list as a singleton that starts from the list already in
 * AuthModel. get() sends a CommandCenterLogin on the Client connection. On a matching reply it
 * refreshes this list, the session user's groups and both AuthModel lists, so getCurrentIP sees
 * the same data.
 */
package com.jalroria.center;

import com.jalroria.client.Client;
import com.jalroria.gui.panel.ShowMessageDialog;
import com.jalroria.server.CommandCenterLogin;
import com.jalroria.server.data.Workstation;
import com.jalroria.user.AuthModel;
import com.jalroria.user.AuthSession;
import com.jalroria.user.domObject.User;

import java.util.List;

public class ModelWk
{
	private AuthModel model;
	private List<Workstation> list;
	private ViewWk view;
	private static ModelWk modelwk;
	private ShowMessageDialog smd;

	public static ModelWk getInstance()
	{
		if (modelwk == null)
		{
			modelwk = new ModelWk();
		}
		return modelwk;
	}

	private ModelWk()
	{
		model = AuthModel.getInstance();
		list = model.getList();
	}

	public void addView(ViewWk view)
	{
		this.view = view;

	}

	/**
	 * Captured once, when the singleton is built; get() copies the reply's groups into it and
	 * stores it back in the session.
	 */
	User user = AuthSession.getInstance().getUser();
	Object obj;

	public List<Workstation> get()
	{
		Client client = Client.getInstance();
		ClientCenter clientCenter = ClientCenter.getInstance();
		CommandCenterLogin comLogin;
		// With a ClientCenter present, the command names the monitored workstation; without one,
		// the plain login form is sent.
		if(clientCenter!=null){
			comLogin = new CommandCenterLogin(user,clientCenter.getWksName());//用于集团-工作站状态查询
		}else{
			comLogin = new CommandCenterLogin(user);//用于工作站登录时，下载工作站列表
		}
		try
		{
			client.write(comLogin);
			obj = client.read();
			
			if (obj instanceof CommandCenterLogin)
			{
				comLogin = (CommandCenterLogin) obj;
				list = comLogin.getList();				
                user.setGroups(comLogin.getUser().getGroups());
				AuthSession.getInstance().setUser(user);
				model.setList(list);
				model.setListMon(comLogin.getListMon());
				comLogin = null;
			}
		}
		catch (Exception e)
		{
			// The warning dialog is created at most once per model, and the last known list is
			// returned.
			e.printStackTrace();
			if(this.smd==null){
			   this.smd=new ShowMessageDialog("注意","您当前与服务器网络中断");
			}
           return this.list;
		}
		return list;
	}

	public Workstation get(int index)
	{
		// A null list or an index at or past the end gives null.
		return list != null && index < list.size() ? list.get(index) : null;
	}

	public List<Workstation> getList()
	{
		return list;
	}
	/**
	 * 
	 * @param postCode：工作站邮编号码
	 * @return ：邮编对应的工作站的IP
	 */
	public String getCurrentIP(String postCode){	
		// Reloads from AuthModel on each call, so the lookup follows the lists stored by get(); a
		// null postCode gives null.
		list=model.getList();
	      for(int i=0;i<this.list.size();i++){
	    	  if(postCode==null)
	    		  return null;  	  
	    	  if(postCode.equals(list.get(i).getPostCode()))
	    	  {
	    		  return list.get(i).getIp();
	    	  }
	      }
	  	return null;
	  }
}
