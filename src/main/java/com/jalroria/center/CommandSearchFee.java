/*
 * Copies the fee model's result for the condition cond. getList returns it after execute, or null
 * before.
 */
package com.jalroria.center;

import com.jalroria.fee.data.Fee;

import java.util.ArrayList;
import java.util.List;

public class CommandSearchFee extends Command {
	private String cond;
	private List<Fee> list;

	public CommandSearchFee(String cond) {
		this.cond = cond;
	}

	@Override
	public void execute() throws Exception {
		list = new ArrayList<Fee>(this.model.getModelFee().get(cond));
	}

	public List<Fee> getList() {
		return list;
	}
}
