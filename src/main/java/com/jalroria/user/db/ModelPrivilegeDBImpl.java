/*
 * Stores privileges in the Privilege table through pooled JDBC connections and notifies the
 * registered view after each write. Reads map rows through toPrivilege, which ModelUserDBImpl also
 * uses for group privileges. Writes go through execute, which binds the description and then the
 * name, or the name alone, and returns the connection before notifying.
 */
package com.jalroria.user.db;

import com.jalroria.user.domObject.Privilege;
import com.jalroria.user.intf.ModelPrivilege;
import com.jalroria.user.intf.ViewPrivilege;
import com.jy.db.ConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * The privileges on the table Privilege.
 */
public class ModelPrivilegeDBImpl implements ModelPrivilege {
	/**
	 * Only one listener is kept: a second addViewListener replaces the first, and with none set,
	 * changes go unreported.
	 */
	private ViewPrivilege view;
	private ConnectionPool cp = ConnectionPool.getInstance();

	@Override
	public void addViewListener(ViewPrivilege viewListener) {
		view = viewListener;
	}

	protected void fireModelChange(Object obj) {
		if (view != null)
			view.processModelChange(obj);
	}

	/**
	 * Reads the current row without moving the cursor, so the query must expose privilegeName and
	 * description columns.
	 */
	static Privilege toPrivilege(ResultSet rs) throws Exception {
		Privilege priv = new Privilege();
		priv.setName(rs.getString("privilegeName"));
		priv.setDescription(rs.getString("description"));
		return priv;
	}

	@Override
	public List<Privilege> get() throws Exception {
		List<Privilege> list = new ArrayList<Privilege>();
		Connection conn = cp.getConnection();
		try {
			ResultSet rs = conn.createStatement().executeQuery("select * from Privilege");
			while (rs.next())
				list.add(toPrivilege(rs));
		} finally {
			cp.releaseConnection(conn);
		}
		return list;
	}

	@Override
	public void insert(Privilege priv) throws Exception {
		execute("insert into Privilege (description,privilegeName) values(?,?)", priv, false);
	}

	@Override
	public void update(Privilege priv) throws Exception {
		execute("update Privilege set description=? where privilegeName=?", priv, false);
	}

	@Override
	public void delete(Privilege priv) throws Exception {
		// Link rows go first so that no GroupPrivilege row is left naming a removed privilege;
		// each execute notifies, so one delete reports twice.
		execute("delete from GroupPrivilege where privilegeName=?", priv, true);
		execute("delete from Privilege where privilegeName=?", priv, true);
	}

	private void execute(String sql, Privilege priv, boolean nameOnly) throws Exception {
		Connection conn = cp.getConnection();
		try {
			PreparedStatement stmt = conn.prepareStatement(sql);
			// Example: insert binds the description to parameter 1 and the name to 2, which
			// matches both the insert column list and the update statement; with nameOnly the name
			// is parameter 1.
			int i = 1;
			if (!nameOnly)
				stmt.setString(i++, priv.getDescription());
			stmt.setString(i, priv.getName());
			stmt.executeUpdate();
		} finally {
			cp.releaseConnection(conn);
		}
		fireModelChange(null);
	}
}
