/*
 * Stand-in for the AltraServer game server's DB layer (com.altratek.altraserver.extensions.db),
 * part of the host program, which is not rebuilt here: a plain holder of a DB group's settings.
 */
package com.altratek.altraserver.extensions.db;

import java.util.List;

public class DbGroupConfig {

	public int startRound;

	public List<DbNodeConfig> nodes;

	public boolean enableRound;

	public DbGroupConfig(int startRound, List<DbNodeConfig> nodes, boolean enableRound) {
		this.startRound = startRound;
		this.nodes = nodes;
		this.enableRound = enableRound;
	}
}
