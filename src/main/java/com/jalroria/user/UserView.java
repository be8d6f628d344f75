/*
 * Two callbacks that each take a model change as an untyped Object.
 */
package com.jalroria.user;

public interface UserView {
	public void processModelChange(Object event);
	public void processModelChangeGroups(Object event);
	
}
