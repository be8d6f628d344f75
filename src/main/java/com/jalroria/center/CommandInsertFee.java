/*
 * Inserts one fee through the base Command's fee model, then reloads the model's full fee list, so
 * getList reflects the state after the insert.
 */
package com.jalroria.center;

import com.jalroria.fee.ModelFee;
import com.jalroria.fee.data.Fee;

import java.util.List;

public class CommandInsertFee extends Command {
	transient ModelFee modelFee;
	private List<Fee> list;
	private Fee fee;

	public CommandInsertFee(Fee fee){
		this.fee = fee;		
	}

	@Override
	public void execute() throws Exception {
		this.modelFee = this.model.getModelFee();
		modelFee.insert(fee);
		list = modelFee.get();
	}
	public List<Fee> getList() {
		return list;
	}
}
