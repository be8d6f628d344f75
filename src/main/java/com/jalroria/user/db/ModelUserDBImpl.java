/*
 * Keeps users, groups, memberships and group privileges in the Users, UserGroup, UserGroupMember
 * and GroupPrivilege tables, and after each write notifies one view on either a user channel or a
 * group channel. Every statement goes through prepare, which binds values in order; execute runs
 * updates, while queryUser and queryGroup map rows to objects. Results of getUser(String) and
 * getGroup(String) are cached in listUser and listGroup, and the boolean overloads and getIndex
 * read those caches. Each call borrows a pooled connection and returns it in finally.
 */
package com.jalroria.user.db;

import com.jalroria.client.InvalidUserException;
import com.jalroria.user.UserView;
import com.jalroria.user.domObject.Group;
import com.jalroria.user.domObject.Privilege;
import com.jalroria.user.domObject.User;
import com.jalroria.user.intf.ModelUser;
import com.jy.db.ConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * Users, groups and their privileges on the tables Users, UserGroup, UserGroupMember and
 * GroupPrivilege.
 */
public class ModelUserDBImpl implements ModelUser {
	private UserView view;
	/**
	 * Holds the last list loaded by getUser(String), with its filter if one was given; it is null
	 * until the first load.
	 */
	private List<User> listUser;
	private List<Group> listGroup;
	private ConnectionPool cp = ConnectionPool.getInstance();

	@Override
	public void addViewListener(UserView viewListener) {
		view = viewListener;
	}

	protected void fireModelChange(Object obj) {
		if (view != null)
			view.processModelChange(obj);
	}

	protected void fireModelChangeGroups(Object obj) {
		if (view != null)
			view.processModelChangeGroups(obj);
	}

	@Override
	public List<User> getUser() throws Exception {
		return getUser((String) null);
	}

	@Override
	public List<User> getUser(String cond) throws Exception {
		// cond is appended as SQL text: getUser("state=1") runs select * from Users where state=1,
		// and null drops the where clause.
		listUser = queryUser("select * from Users" + (cond == null ? "" : " where " + cond));
		return listUser;
	}

	@Override
	public List<User> getUser(boolean reload) throws Exception {
		// Returns the cached list, which may be a filtered one, unless reload is true or nothing
		// is cached yet; a reload always queries without a filter.
		return reload || listUser == null ? getUser() : listUser;
	}

	@Override
	public List<Group> getGroup() throws Exception {
		return getGroup((String) null);
	}

	@Override
	public List<Group> getGroup(String cond) throws Exception {
		listGroup = queryGroup("select * from UserGroup" + (cond == null ? "" : " where " + cond));
		return listGroup;
	}

	@Override
	public List<Group> getGroup(boolean reload) throws Exception {
		// Follows the same rule as getUser(boolean), applied to the group cache.
		return reload || listGroup == null ? getGroup() : listGroup;
	}

	@Override
	public List<Group> get(User user) throws Exception {
		// Membership lookups call queryGroup directly, so they fill each group's privileges but
		// leave listGroup untouched.
		return queryGroup("select g.* from UserGroup g join UserGroupMember m on g.groupName=m.groupName"
				+ " where m.userName=?", user.getName());
	}

	@Override
	public List<User> getUserByGroup(String groupName) throws Exception {
		return queryUser("select u.* from Users u join UserGroupMember m on u.userName=m.userName"
				+ " where m.groupName=?", groupName);
	}

	@Override
	public void insert(User user) throws Exception {
		// values(user) yields nine values in this column order with userName last, so the same
		// array also fits update's set list and where clause.
		execute("insert into Users (postCode,tel,mobile,province,city,addr,state,password,userName)"
				+ " values(?,?,?,?,?,?,?,?,?)", values(user));
		fireModelChange(null);
	}

	@Override
	public void insert(Group group) throws Exception {
		execute("insert into UserGroup (groupName,description) values(?,?)", group.getName(),
				group.getDescription());
		fireModelChangeGroups(null);
	}

	@Override
	public void insert(User user, Group group) throws Exception {
		// Membership changes are reported on the user channel, and privilege grants on the group
		// channel.
		execute("insert into UserGroupMember (userName,groupName) values(?,?)", user.getName(), group.getName());
		fireModelChange(null);
	}

	@Override
	public void insert(Group group, Privilege priv) throws Exception {
		execute("insert into GroupPrivilege (groupName,privilegeName) values(?,?)", group.getName(),
				priv.getName());
		fireModelChangeGroups(null);
	}

	@Override
	public void delete(User user) throws Exception {
		// Memberships are removed before the user row, so no UserGroupMember row names a missing
		// user.
		execute("delete from UserGroupMember where userName=?", user.getName());
		execute("delete from Users where userName=?", user.getName());
		fireModelChange(null);
	}

	@Override
	public void delete(Group group) throws Exception {
		// Privileges go first, then memberships, then the group row itself, so no link row
		// outlives its group.
		execute("delete from GroupPrivilege where groupName=?", group.getName());
		execute("delete from UserGroupMember where groupName=?", group.getName());
		execute("delete from UserGroup where groupName=?", group.getName());
		fireModelChangeGroups(null);
	}

	@Override
	public void update(Group group) throws Exception {
		execute("update UserGroup set description=? where groupName=?", group.getDescription(), group.getName());
		fireModelChangeGroups(null);
	}

	@Override
	public void delete(User user, Group group) throws Exception {
		execute("delete from UserGroupMember where userName=? and groupName=?", user.getName(), group.getName());
		fireModelChange(null);
	}

	@Override
	public void delete(Group group, Privilege priv) throws Exception {
		execute("delete from GroupPrivilege where groupName=? and privilegeName=?", group.getName(),
				priv.getName());
		fireModelChangeGroups(null);
	}

	@Override
	public int getState(User user) throws Exception {
		List<User> list = queryUser("select * from Users where userName=?", user.getName());
		// -1 means no user of that name exists; otherwise the stored state is returned.
		return list.isEmpty() ? -1 : list.get(0).getState();
	}

	@Override
	public void update(User user) throws Exception {
		execute("update Users set postCode=?,tel=?,mobile=?,province=?,city=?,addr=?,state=?,password=?"
				+ " where userName=?", values(user));
		fireModelChange(null);
	}

	@Override
	public void setState(User user) throws Exception {
		// Writes only the state column; the other fields of user are ignored.
		execute("update Users set state=? where userName=?", user.getState(), user.getName());
		fireModelChange(null);
	}

	@Override
	public boolean check(User user) throws Exception {
		// compared here: the column's collation ignores case
		List<User> list = queryUser("select * from Users where userName=?", user.getName());
		// Returns false when no row matches; the password comparison is an exact String.equals.
		return !list.isEmpty() && list.get(0).getPassword().equals(user.getPassword());
	}

	@Override
	public void changePassword(User userOld, String passwNew) throws Exception {
		// The old password must match first; otherwise InvalidUserException is thrown, and nothing
		// is written or reported.
		if (!check(userOld))
			throw new InvalidUserException();
		execute("update Users set password=? where userName=?", passwNew, userOld.getName());
		fireModelChange(null);
	}

	@Override
	public int getIndex(User user) {
		// Looks the user up by name (User.equals) in the cached list; returns -1 if the user is
		// absent or nothing has been loaded.
		return listUser == null ? -1 : listUser.indexOf(user);
	}

	@Override
	public int getIndex(Group group) {
		return listGroup == null ? -1 : listGroup.indexOf(group);
	}

	private static Object[] values(User user) {
		return new Object[] { user.getPostCode(), user.getTel(), user.getMobile(), user.getProvince(),
				user.getCity(), user.getAddr(), user.getState(), user.getPassword(), user.getName() };
	}

	/**
	 * Returns the affected row count, which the callers here ignore.
	 */
	private int execute(String sql, Object... values) throws Exception {
		Connection conn = cp.getConnection();
		try {
			return prepare(conn, sql, values).executeUpdate();
		} finally {
			cp.releaseConnection(conn);
		}
	}

	private static PreparedStatement prepare(Connection conn, String sql, Object... values) throws Exception {
		PreparedStatement stmt = conn.prepareStatement(sql);
		// JDBC parameters are 1-based, so values[0] binds to the first placeholder: execute(sql,
		// "a", "b") sets "a" and then "b".
		for (int i = 0; i < values.length; i++)
			stmt.setObject(i + 1, values[i]);
		return stmt;
	}

	private List<User> queryUser(String sql, Object... values) throws Exception {
		List<User> list = new ArrayList<User>();
		Connection conn = cp.getConnection();
		try {
			ResultSet rs = prepare(conn, sql, values).executeQuery();
			while (rs.next()) {
				// Only stored columns are filled: type stays 0 and groups stays empty, so
				// hasPrivilege returns false on these objects until their groups are set.
				User user = new User();
				user.setName(rs.getString("userName"));
				user.setPassword(rs.getString("password"));
				user.setPostCode(rs.getString("postCode"));
				user.setTel(rs.getString("tel"));
				user.setMobile(rs.getString("mobile"));
				user.setProvince(rs.getString("province"));
				user.setCity(rs.getString("city"));
				user.setAddr(rs.getString("addr"));
				user.setState(rs.getInt("state"));
				list.add(user);
			}
		} finally {
			cp.releaseConnection(conn);
		}
		return list;
	}

	/** groups with their privileges */
	private List<Group> queryGroup(String sql, Object... values) throws Exception {
		List<Group> list = new ArrayList<Group>();
		Connection conn = cp.getConnection();
		try {
			ResultSet rs = prepare(conn, sql, values).executeQuery();
			while (rs.next()) {
				Group group = new Group();
				group.setName(rs.getString("groupName"));
				group.setDescription(rs.getString("description"));
				list.add(group);
			}
			// All groups are collected first, then one privilege query per group runs on the same
			// connection; three groups cost four queries.
			for (Group group : list) {
				ResultSet rsp = prepare(conn, "select p.* from Privilege p join GroupPrivilege gp"
						+ " on p.privilegeName=gp.privilegeName where gp.groupName=?", group.getName()).executeQuery();
				while (rsp.next())
					group.getPrivileges().add(ModelPrivilegeDBImpl.toPrivilege(rsp));
			}
		} finally {
			cp.releaseConnection(conn);
		}
		return list;
	}
}
