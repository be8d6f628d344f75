package com.jalroria.center;

import com.jalroria.directive.Directive;

public class CommandInqueryDir extends Command {
	private int temConAddrCode;
	private Directive dir;

	public CommandInqueryDir(int temConAddrCode, Directive dir) {
		this.temConAddrCode = temConAddrCode;
		this.dir = dir;
	}

	@Override
	public void execute() throws Exception {
		this.model.getModelHistoryTem().inqueryConfig(temConAddrCode, dir);
	}

	public Directive getDir() {
		return dir;
	}
}
