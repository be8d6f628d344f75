/*
 * Reads every row of the refTemp table into RefTemp objects, copying no, the two floor limits and
 * the two room limits. The connection is borrowed from the model.
 */
package com.jalroria.center;

import com.jalroria.TempretureControllerLog.data.RefTemp;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class CommandGetRefTempInit extends Command {
	/**
	 * Starts empty, so if a getter or the query throws partway, the rows read so far stay here.
	 */
	private List<RefTemp> list = new ArrayList<RefTemp>();

	@Override
	public void execute() throws Exception {
		Connection conn = this.model.connectionDB();
		try {
			ResultSet rs = conn.createStatement().executeQuery("select * from refTemp");
			while (rs.next()) {
				RefTemp data = new RefTemp();
				data.setNo(rs.getInt("no"));
				data.setTemfloorL(rs.getFloat("temfloorL"));
				data.setTemfloorH(rs.getFloat("temfloorH"));
				data.setTemRoomH(rs.getFloat("temRoomH"));
				data.setTemRoomL(rs.getFloat("temRoomL"));
				list.add(data);
			}
		} finally {
			// Runs even when the query or a getter throws, so the borrowed connection goes back to
			// the model.
			this.model.releaseConnection(conn);
		}
	}

	public List<RefTemp> getList() {
		return list;
	}
}
