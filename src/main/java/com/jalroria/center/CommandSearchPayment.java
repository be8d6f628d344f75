/*
 * Searches payments by cond, then copies the model's list.
 */
package com.jalroria.center;

import com.jalroria.historyTem.ModelPayment;
import com.jalroria.historyTem.data.Payment;

import java.util.ArrayList;
import java.util.List;

public class CommandSearchPayment extends Command {
	private String cond;
	private List<Payment> list;

	public CommandSearchPayment(String cond) {
		this.cond = cond;
	}

	@Override
	public void execute() throws Exception {
		ModelPayment model = this.model.getModelPayment();
		// The matches are read back through getList after get(cond) has run, so these two calls
		// must stay in this order.
		model.get(cond);
		list = new ArrayList<Payment>(model.getList());
	}

	public List<Payment> getList() {
		return list;
	}
}
