/*
 * Receives a privilege to insert, update or delete, with no checked exceptions.
 */
package com.jalroria.user.intf;

import com.jalroria.user.domObject.Privilege;

public interface ControllerPrivilege {
	public void processInsert(Privilege pri);

	public void processUpdate(Privilege pri);

	public void processDelete(Privilege pri);
}
