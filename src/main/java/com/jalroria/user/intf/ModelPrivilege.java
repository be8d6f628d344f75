/*
 * Declares privilege storage: load all, insert, update and delete, each of which may throw
 * Exception, plus registering a view to notify.
 */
package com.jalroria.user.intf;

import com.jalroria.user.domObject.Privilege;

import java.util.List;

public interface ModelPrivilege {
	public List<Privilege> get() throws Exception;

	public void insert(Privilege priv) throws Exception;

	public void update(Privilege priv) throws Exception;

	public void delete(Privilege priv) throws Exception;

	public void addViewListener(ViewPrivilege viewListener);
}
