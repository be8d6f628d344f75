/*
 * Takes a controller and model change events; ModelPrivilegeDBImpl sends null events.
 */
package com.jalroria.user.intf;

public interface ViewPrivilege {
	public void addControllerListener(ControllerPrivilege con);

	public void processModelChange(Object event);
}
