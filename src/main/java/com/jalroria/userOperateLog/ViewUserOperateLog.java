/*
 * Declares one callback, processModelChange, through which a view receives an object that
 * describes a change in its model.
 */
package com.jalroria.userOperateLog;

public interface ViewUserOperateLog {
	public void processModelChange(Object obj);
}
