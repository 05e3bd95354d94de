/*
 * Stand-in for the AltraServer game server's DB layer (com.altratek.altraserver.extensions.db),
 * part of the host program, which is not rebuilt here. Only the author's old checks in the package
 * test call it: there is no database behind it.
 */
package com.altratek.altraserver.extensions.db;

public class IdGenerator {

	private static final IdGenerator instance = new IdGenerator();

	public static IdGenerator instance() {
		return instance;
	}

	public int next(String name) {
		throw new UnsupportedOperationException("IdGenerator is a stand-in for AltraServer's DB layer");
	}

	public long nextBigId(String name) {
		throw new UnsupportedOperationException("IdGenerator is a stand-in for AltraServer's DB layer");
	}
}
