/*
 * Forwards privilege delete, insert and update requests to the model, and registers itself with
 * the view when constructed. Every failure is printed, but only a failed insert is also shown on
 * the main GUI's status.
 */
package com.jalroria.user;

import com.jalroria.client.Main;
import com.jalroria.user.domObject.Privilege;
import com.jalroria.user.intf.ControllerPrivilege;
import com.jalroria.user.intf.ModelPrivilege;
import com.jalroria.user.intf.ViewPrivilege;

public class ControllerPrivilegeImpl implements ControllerPrivilege {

	private ModelPrivilege model;
	private ViewPrivilege view;

	public ControllerPrivilegeImpl(ModelPrivilege model, ViewPrivilege view) {
		this.model = model;
		this.view = view;
		// The view receives this controller as its listener, so requests start arriving once
		// construction ends.
		this.view.addControllerListener(this);
	}
	
	public void processDelete(Privilege pri){
		try {
			model.delete(pri);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	public void processInsert(Privilege pri){
		try {
			model.insert(pri);
		} catch (Exception e) {
			e.printStackTrace();
			// Unlike delete and update, insert also reports its exception to the user.
			Main.gui.showStatus(e);
		}
	}
	public void processUpdate(Privilege pri){
		try {
			model.update(pri);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
