/*
 * Computes fees from a start date with the base Command's fee model and keeps the resulting list
 * and total. The transient modelFee is left out of serialization.
 */
package com.jalroria.center;

import com.jalroria.fee.ModelFee;
import com.jalroria.fee.data.Fee;

import java.util.Date;
import java.util.List;

public class CommandComputeFee extends Command {
	transient ModelFee modelFee;
	private List<Fee> list;
	private Date from;
	private float total;

	public CommandComputeFee(Date from) {
		this.from = from;
	}

	@Override
	public void execute() throws Exception {
		this.modelFee = this.model.getModelFee();
		this.list = modelFee.computeFee(from);
		this.total = modelFee.getTotal();
	}

	public List<Fee> getList() {
		return list;
	}

	public float getTotal() {
		return total;
	}
}
