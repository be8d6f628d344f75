package com.jalroria.center;

import com.jalroria.directive.Directive;

public class CommandSetDirective extends Command {
	private int temConAddrCode;
	private Directive dir;

	public CommandSetDirective(int temConAddrCode, Directive dir) {
		this.temConAddrCode = temConAddrCode;
		this.dir = dir;
	}

	@Override
	public void execute() throws Exception {
		this.model.getModelHistoryTem().setConfig(temConAddrCode, dir);
	}

	public Directive getDir() {
		return dir;
	}
}
