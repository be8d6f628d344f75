/*
 * Inserts one output-time entry, then copies the model's entries into list. getList returns that
 * copy after execute, or null before.
 */
package com.jalroria.center;

import com.jalroria.outputTime.ModelOutputTime;
import com.jalroria.outputTime.data.OutputTime;

import java.util.ArrayList;
import java.util.List;

public class CommandInsertOutputTime extends Command {
	private OutputTime data;
	private List<OutputTime> list;

	public CommandInsertOutputTime(OutputTime data) {
		this.data = data;
	}

	@Override
	public void execute() throws Exception {
		ModelOutputTime model = this.model.getModelOutputTime();
		model.insert(data);
		list = new ArrayList<OutputTime>(model.get());
	}

	public List<OutputTime> getList() {
		return list;
	}
}
