/*
 * Deletes one payment, then copies the payment model's list as it stands after the delete. getList
 * returns that copy, or null if execute has not run.
 */
package com.jalroria.center;

import com.jalroria.historyTem.ModelPayment;
import com.jalroria.historyTem.data.Payment;

import java.util.ArrayList;
import java.util.List;

public class CommandDeletePayment extends Command {
	private Payment cust;
	private List<Payment> list;

	public CommandDeletePayment(Payment cust) {
		this.cust = cust;
	}

	@Override
	public void execute() throws Exception {
		ModelPayment model = this.model.getModelPayment();
		model.delete(cust);
		list = new ArrayList<Payment>(model.getList());
	}

	public List<Payment> getList() {
		return list;
	}
}
