/*
 * Deletes one temperature controller, with the acting user set on the command at construction. It
 * then copies the model's controller list, so getList returns the list after the delete, and null
 * before execute.
 */
package com.jalroria.center;

import com.jalroria.TempretureController.ModelTemCon;
import com.jalroria.TempretureController.data.TempretureController;
import com.jalroria.user.domObject.User;

import java.util.ArrayList;
import java.util.List;

public class CommandDeleteTemCon extends Command {
	private TempretureController cust;
	private List<TempretureController> list;

	public CommandDeleteTemCon(TempretureController cust, User user) {
		this.cust = cust;
		setUser(user);
	}

	@Override
	public void execute() throws Exception {
		ModelTemCon model = this.model.getModelTemCon();
		model.delete(cust);
		list = new ArrayList<TempretureController>(model.get());
	}

	public List<TempretureController> getList() {
		return list;
	}
}
