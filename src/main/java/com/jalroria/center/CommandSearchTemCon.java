/*
 * Copies the temperature controllers matching cond into list. getList returns them after execute,
 * or null before.
 */
package com.jalroria.center;

import com.jalroria.TempretureController.data.TempretureController;

import java.util.ArrayList;
import java.util.List;

public class CommandSearchTemCon extends Command {
	private String cond;
	private List<TempretureController> list;

	public CommandSearchTemCon(String cond) {
		this.cond = cond;
	}

	@Override
	public void execute() throws Exception {
		list = new ArrayList<TempretureController>(this.model.getModelTemCon().get(cond));
	}

	public List<TempretureController> getList() {
		return list;
	}
}
