/*
 * Copies the output-time entries matching cond into list. getList returns them after execute, or
 * null before.
 */
package com.jalroria.center;

import com.jalroria.outputTime.data.OutputTime;

import java.util.ArrayList;
import java.util.List;

public class CommandSearchOutputTime extends Command {
	private String cond;
	private List<OutputTime> list;

	public CommandSearchOutputTime(String cond) {
		this.cond = cond;
	}

	@Override
	public void execute() throws Exception {
		list = new ArrayList<OutputTime>(this.model.getModelOutputTime().get(cond));
	}

	public List<OutputTime> getList() {
		return list;
	}
}
