/*
 * A singleton pool of up to 20 JDBC connection descriptors, built when the class loads and reached
 * through getInstance. getConnection hands out the first idle descriptor or opens a new one.
 * getPStmt finds a descriptor by its SQL text or opens one that prepares that SQL.
 * releaseConnection clears the in-use flag by matching the connection reference. All pool methods
 * except resetConnection are synchronized on the pool.
 */
package com.jy.db;

import com.jalroria.MvcProperties;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

public class ConnectionPool {
	private List<ConnectionDesc> connections;//ConnectionDesc的实例是连接的简介。
	private static final int MIN_CONNECTIONS = 1;	//最少保存的连接个数。
	/**
	 * MIN_CONNECTIONS is how many connections are opened at construction. MAX_CONNECTIONS caps the
	 * list at 20, after which creation fails.
	 */
	private static final int MAX_CONNECTIONS = 20;	//最多保存的连接个数。
	private static ConnectionPool connectionPool;
	static {
		// If the driver or the first connection fails, a dialog shows the URL and error message
		// and the JVM exits with status -1.
		connectionPool = null;
		try {
			connectionPool = new ConnectionPool();
		} catch (Exception e) {
			JOptionPane.showMessageDialog(null,
					"数据库连接错误：" + MvcProperties.url+ e.getMessage());
			System.exit(-1);
		}
		
	}
	private ConnectionPool() throws Exception {
		connections = new ArrayList<ConnectionDesc>();
		// Loads the configured driver class before any DriverManager lookup; with MIN_CONNECTIONS
		// = 1, the loop opens one connection.
		Class.forName(MvcProperties.dbDriverName);
		for (int i = 0; i < ConnectionPool.MIN_CONNECTIONS; i++) {
			createNewConnection();
		}
	}
	public static ConnectionPool getInstance() {
		return connectionPool;
	}
	/**
	 * Five threads each take a connection, hold it for 5 s and release it; when they overlap, one
	 * reuses the startup connection and four open new ones, leaving five descriptors that are all
	 * idle at the end.
	 */
	public static void main(String[] args) throws Exception {
		final ConnectionPool pool = ConnectionPool.getInstance();
		for(int i = 0; i < 5; i++) {
			new Thread(){
				public void run() {
					Connection conn;
					try {
						conn = pool.getConnection();
						Thread.sleep(5000);
						pool.releaseConnection(conn);
					} catch (InterruptedException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();
		}
	}
	
	//给出一个空闲连接，这个连接并不一定新产生的一个连接。
    public synchronized Connection getConnection() throws Exception {
    	ConnectionDesc cd = null;
        // Scans in list order, so the earliest idle descriptor is reused first; a new one is
        // opened only when all are busy, and that throws once 20 exist.
        for (int i = 0; i < connections.size(); i++) {
        	cd = connections.get(i);
            if(cd.isIdle()){
            	cd.setState(true);
            	return cd.getConn();
            }
        }
        cd = createNewConnection();
        cd.setState(true);
        return cd.getConn();//new created connection
    }
    public synchronized PreparedStatement getPStmt(String sql) throws Exception {
    	ConnectionDesc cd = null;
    	// A null sql returns null before the scan, which also keeps plain descriptors, whose sql
    	// is null, from matching.
    	if(sql == null)
    		return null;
        for (int i = 0; i < connections.size(); i++) {
        	cd = connections.get(i);
            // Matches by reference or by equals; the in-use flag is not checked, so a statement
            // already handed out for the same SQL is returned again.
            if((cd.getSql() == sql)||(sql.equals(cd.getSql()))){
            	cd.setState(true);
            	return cd.getStmt();
            }
        }
        // With no match, a connection dedicated to this SQL is opened and its statement prepared.
        cd = createNewConnection(sql);
        cd.setState(true);
        return cd.getStmt();
    }
    //连接conn为conn的记录，必定是正在使用的记录（状态为“正在使用”）
    public synchronized void releaseConnection(Connection conn) {
        // Marks idle every descriptor holding this exact reference; a conn that matches none,
        // including null, changes nothing.
        for (int i = 0; i < connections.size(); i++) {
            ConnectionDesc cd = connections.get(i);
            if(cd.conn == conn) {
            	cd.setState(false);//状态置为“不在使用”
            }
        }
    }
    /**
     * The new descriptor starts idle; the caller marks it in use. At 20 descriptors, no connection
     * is opened and an exception is thrown, whether or not the user chooses reset.
     */
    public synchronized ConnectionDesc createNewConnection() throws Exception {
        if (connections.size() < MAX_CONNECTIONS) {
            Connection conn =
                DriverManager.getConnection(MvcProperties.url,
                							MvcProperties.user,
                							MvcProperties.password);
            ConnectionDesc cd = new ConnectionDesc(conn);
            connections.add(cd);
            cd.setState(false);
            return cd;
        } else {
        	System.err.println("Too many Connection with DB:" + connections.size());
            // Choosing yes only clears the in-use flags. No descriptor is closed or removed, so
            // the list stays at 20, and later getConnection calls reuse descriptors instead of
            // creating new ones.
            if(JOptionPane.showConfirmDialog(null,"E00101:太多连接了，对其连接复位吗？") == JOptionPane.YES_OPTION)
            	resetConnection();
            throw new Exception("E00101:太多连接了");
        }
    }
    /**
     * Same cap and dialog as createNewConnection(), but the descriptor also prepares sql; a bad
     * statement throws after the connection is opened and before the descriptor is added to the
     * list.
     */
    public synchronized ConnectionDesc createNewConnection(String sql) throws Exception {
        if (connections.size() < MAX_CONNECTIONS) {
            Connection conn =
                DriverManager.getConnection(MvcProperties.url,
                							MvcProperties.user,
                							MvcProperties.password);
            ConnectionDesc cd = new ConnectionDesc(conn, sql);
            connections.add(cd);
            cd.setState(false);
            return cd;
        } else {
        	System.err.println("Too many Connection with DB:" + connections.size());
        	if(JOptionPane.showConfirmDialog(null,"E00101:太多连接了，对其连接复位吗？") == JOptionPane.YES_OPTION)
        		resetConnection();
            throw new Exception("E00101:太多连接了");
        }
    }
    /**
     * Clears only the in-use flag, so callers still holding those connections keep using them. It
     * is not synchronized itself; when reached from createNewConnection, the pool lock is already
     * held.
     */
    public void resetConnection() {
    	for(ConnectionDesc desc:connections)
    		if(!desc.isIdle())
    			desc.setState(false);
    }
}
