/*
 * Stand-in for the AltraServer game server's DB layer (com.altratek.altraserver.extensions.db),
 * part of the host program, which is not rebuilt here. Only the author's old checks in the package
 * test call it: there is no database behind it.
 */
package com.altratek.altraserver.extensions.db;

public class DbManager {

	private static final DbManager instance = new DbManager();

	public static DbManager instance() {
		return instance;
	}

	public static void destory() {
	}

	public int executeScalarInt(String sql) {
		throw new UnsupportedOperationException("DbManager is a stand-in for AltraServer's DB layer");
	}
}
