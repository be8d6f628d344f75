/*
 * Looks up fee details for one controller address code between two dates through the base
 * Command's fee model. It reads the model's total time once the query has returned.
 */
package com.jalroria.center;

import com.jalroria.fee.ModelFee;
import com.jalroria.fee.data.FeeDetails;

import java.util.Date;
import java.util.List;

public class CommandSearchFeeDetails extends Command {

	transient ModelFee modelFee;
	private List<FeeDetails> list;
	private Date from;
	private int temConAddrCode;
	private Date to;
	private int totalTime;

	public CommandSearchFeeDetails(int temConAddrCode, Date from, Date to) {
		this.temConAddrCode = temConAddrCode;
		this.from = from;
		this.to = to;
	}

	@Override
	public void execute() throws Exception {
		this.modelFee = this.model.getModelFee();
		this.list = modelFee.get(temConAddrCode, from, to);
		totalTime = modelFee.getTotalTime();

	}

	public List<FeeDetails> getList() {
		return list;
	}

	public int getTotalTime() {
		return this.totalTime;
	}

}
