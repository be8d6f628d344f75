/*
 * Queries configuration from the controller at temConAddrCode through the controller-log model,
 * using the given directive. dir stays reachable through getDir and setDir, which subclasses use
 * because the field is private.
 */
package com.jalroria.center;

import com.jalroria.directive.Directive;
import com.jalroria.user.domObject.User;

public class CommandDirectiveInquery extends Command {
	private int temConAddrCode;
	private Directive dir;

	public CommandDirectiveInquery(int temConAddrCode, Directive dir, User user) {
		this.temConAddrCode = temConAddrCode;
		this.dir = dir;
		setUser(user);
	}

	@Override
	public void execute() throws Exception {
		this.model.getModelTemConLog().inqueryConfig(temConAddrCode, dir);
	}

	public Directive getDir() {
		return dir;
	}

	public void setDir(Directive dir) {
		this.dir = dir;
	}
}
