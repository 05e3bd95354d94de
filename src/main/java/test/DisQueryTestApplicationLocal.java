/*
 * Supplies fixed settings through the ApplicationLocal hooks: three database groups built by one
 * helper, two cache entries, and logging to standard output.
 */
package test;

import com.altratek.altraserver.extensions.db.DbGroupConfig;
import com.altratek.altraserver.extensions.db.DbNodeConfig;
import com.evderel.common.ApplicationLocal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DisQueryTestApplicationLocal extends ApplicationLocal {

	public void error(String msg, Throwable t) {
		System.out.println(msg);
		// Unlike TestApplicationLocal, this prints the full stack trace and not just the message,
		// so t must not be null.
		t.printStackTrace();
	}

	public void error(String msg) {
		System.out.println(msg);

	}

	public Map<String, DbGroupConfig> getDbConfig() {
		HashMap<String, DbGroupConfig> dbs = new HashMap<String, DbGroupConfig>();		
		
		// work and part0 both point at database mmo and part1 at mmo0, and each group holds one
		// node.
		dbs.put("work", createDb("work", "mmo"));
		dbs.put("part0", createDb("part0", "mmo"));
		dbs.put("part1", createDb("part1", "mmo0"));
		return dbs;
	}
	
	/**
	 * Every call builds a new node and group, so the three groups share no objects. All settings
	 * except dbName are identical.
	 */
	private DbGroupConfig createDb(String name, String dbName) {
		DbNodeConfig connInfo = new DbNodeConfig();
		connInfo.driver = "com.mysql.jdbc.Driver";
		connInfo.ip = "10.17.1.114";

		connInfo.dbName = dbName;
		connInfo.user = "mysql";
		connInfo.password = "<db-password>";
		connInfo.poolMin = 1;
		connInfo.poolMax = 3;
		connInfo.checkoutTimeout = 1200;
		connInfo.idleConnectionTestPeriod = 60;
		connInfo.maxIdleTime = 1800;
		connInfo.preferredTestQuery = "SELECT * FROM t_TestConn";
		connInfo.testConnectionOnCheckin = true;

		ArrayList<DbNodeConfig> connInfoList = new ArrayList<DbNodeConfig>();
		connInfoList.add(connInfo);
		DbGroupConfig db = new DbGroupConfig(0, connInfoList, false);
		return db;
	}

	public Map<String, String> getMcConfig() {
		HashMap<String, String> mcs = new HashMap<String, String>();
		// There are two named cache entries, each a single host:port endpoint.
		mcs.put("id2name", "10.17.1.10:11020");
		mcs.put("name2id", "10.17.1.10:11021");
		return mcs;
	}

	public void info(String msg) {
		System.out.println(msg);
	}
}
