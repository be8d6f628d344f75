/*
 * Deletes one output-time entry, then copies the model's current entries into list. A caller reads
 * them through getList after execute; before that, getList returns null.
 */
package com.jalroria.center;

import com.jalroria.outputTime.ModelOutputTime;
import com.jalroria.outputTime.data.OutputTime;

import java.util.ArrayList;
import java.util.List;

public class CommandDeleteOutputTime extends Command {
	private OutputTime data;
	private List<OutputTime> list;

	public CommandDeleteOutputTime(OutputTime data) {
		this.data = data;
	}

	@Override
	public void execute() throws Exception {
		ModelOutputTime model = this.model.getModelOutputTime();
		model.delete(data);
		list = new ArrayList<OutputTime>(model.get());
	}

	public List<OutputTime> getList() {
		return list;
	}
}
