/*
 * Sends a configuration directive through the history model instead of the controller-log model,
 * with no user attached.
 */
package com.jalroria.center;

import com.jalroria.directive.Directive;

public class CommandSetDirective extends CommandDirectiveSet {
	/**
	 * Own copy of the address, because the parent's field is private.
	 */
	private int temConAddrCode;

	public CommandSetDirective(int temConAddrCode, Directive dir) {
		super(temConAddrCode, dir, null);
		this.temConAddrCode = temConAddrCode;
	}

	@Override
	public void execute() throws Exception {
		this.model.getModelHistoryTem().setConfig(temConAddrCode, getDir());
	}
}
