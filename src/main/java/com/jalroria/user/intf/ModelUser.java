/*
 * Declares the operations a user store offers: listing users and groups (all, filtered by a
 * condition string, or with a forced reload), inserting, updating and deleting them, linking users
 * to groups and groups to privileges, reading and setting a user's state, checking credentials,
 * changing a password and finding an object's position. A view registers through addViewListener.
 */
package com.jalroria.user.intf;

import com.jalroria.user.UserView;
import com.jalroria.user.domObject.Group;
import com.jalroria.user.domObject.Privilege;
import com.jalroria.user.domObject.User;

import java.util.List;

public interface ModelUser {
	// Users
	public List<User> getUser() throws Exception;

	public List<User> getUser(String cond) throws Exception;

	public List<User> getUser(boolean reload) throws Exception;

	// Groups
	public List<Group> getGroup() throws Exception;

	public List<Group> getGroup(String cond) throws Exception;

	public List<Group> getGroup(boolean reload) throws Exception;

	/**
	 * Returns groups for a user, while getUserByGroup goes the other way and takes a group name
	 * rather than a Group object.
	 */
	public List<Group> get(User user) throws Exception;

	public List<User> getUserByGroup(String groupName) throws Exception;

	public void insert(User user) throws Exception;

	public void insert(Group group) throws Exception;

	/**
	 * The two-argument insert and delete overloads take a pair of objects, user with group or
	 * group with privilege, instead of a single record.
	 */
	public void insert(User user, Group group) throws Exception;

	public void insert(Group group, Privilege priv) throws Exception;

	public void delete(User user) throws Exception;

	public void delete(Group group) throws Exception;

	public void update(Group group) throws Exception;

	public void delete(User user, Group group) throws Exception;

	public void delete(Group group, Privilege priv) throws Exception;

	public int getState(User user) throws Exception;

	public void update(User user) throws Exception;

	public void setState(User user) throws Exception;

	// Authentication

	public boolean check(User user) throws Exception;

	public void changePassword(User userOld, String passwNew) throws Exception;

	public int getIndex(User user);

	public int getIndex(Group group);

	public void addViewListener(UserView viewListener);

}
