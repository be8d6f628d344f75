package com.jalroria.user;

import com.jalroria.user.db.ModelUserDBImpl;
import com.jalroria.user.domObject.User;

/**
 * The seeded administrator as the stand-alone login (type 1) leaves him, with his groups from this database:
 * set behind the machine-code check, which no test passes (test helper).
 */
public class StandAloneUser {
	public static User login() throws Exception {
		User user = new User();
		user.setName("admin");
		user.setPassword("admin");
		user.setType((short) 1);
		user.setGroups(new ModelUserDBImpl().get(user));
		AuthSession.getInstance().setUser(user);
		return user;
	}
}
