package com.jalroria.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jalroria.client.InvalidUserException;
import com.jalroria.user.db.ModelUserDBImpl;
import com.jalroria.user.domObject.Group;
import com.jalroria.user.domObject.Privilege;
import com.jalroria.user.domObject.User;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ModelUserDBImplTest {
	private ModelUserDBImpl model = new ModelUserDBImpl();
	private String name = "t" + System.nanoTime() % 1000000000;
	private User user = new User();
	private Group group = new Group();

	@Before
	public void insert() throws Exception {
		user.setName(name);
		user.setPassword("p1");
		model.insert(user);
		group.setName(name);
		model.insert(group);
	}

	@After
	public void delete() throws Exception {
		model.delete(user);
		model.delete(group);
	}

	@Test(timeout = 60000)
	public void checkAndChangePassword() throws Exception {
		assertTrue(model.check(user));
		User wrong = new User();
		wrong.setName(name);
		wrong.setPassword("P1");
		assertFalse(model.check(wrong));
		try {
			model.changePassword(wrong, "p2");
			fail("changed with a wrong old password");
		} catch (InvalidUserException e) {
		}
		model.changePassword(user, "p2");
		assertFalse(model.check(user));
		user.setPassword("p2");
		assertTrue(model.check(user));
	}

	@Test(timeout = 60000)
	public void groupMembershipGivesPrivileges() throws Exception {
		Privilege log = new Privilege();
		log.setName("LogPrivilege");
		model.insert(group, log);
		model.insert(user, group);
		assertEquals(Arrays.asList(user), model.getUserByGroup(name));
		user.setGroups(model.get(user));
		assertTrue(user.hasPrivilege("LogPrivilege"));
		assertFalse(user.hasPrivilege("TCSetPrivilege"));
		model.delete(user, group);
		assertTrue(model.get(user).isEmpty());
	}
}
