/*
 * Stand-in for the AltraServer game server's DB layer (com.altratek.altraserver.extensions.db),
 * part of the host program, which is not rebuilt here: a plain holder of one DB node's settings.
 */
package com.altratek.altraserver.extensions.db;

public class DbNodeConfig {

	public String driver;

	public String ip;

	public String dbName;

	public String user;

	public String password;

	public int poolMin;

	public int poolMax;

	public int checkoutTimeout;

	public int idleConnectionTestPeriod;

	public int maxIdleTime;

	public String preferredTestQuery;

	public boolean testConnectionOnCheckin;
}
