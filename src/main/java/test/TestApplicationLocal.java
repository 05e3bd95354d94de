/*
 * Supplies fixed settings through the ApplicationLocal hooks that several tests here pass to
 * ApplicationLocal.init. These are one database group, two cache entries, one getRedisConfig
 * entry, and logging to standard output.
 */
package test;

import com.altratek.altraserver.extensions.db.DbGroupConfig;
import com.altratek.altraserver.extensions.db.DbNodeConfig;
import com.evderel.common.ApplicationLocal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TestApplicationLocal extends ApplicationLocal {

	public void error(String msg, Throwable t) {
		System.out.println(msg);
		// Only the message of t is printed, not its stack trace.
		System.out.println(t.getMessage());
	}

	public void error(String msg) {
		System.out.println(msg);

	}

	public Map<String, DbGroupConfig> getDbConfig() {
		HashMap<String, DbGroupConfig> dbs = new HashMap<String, DbGroupConfig>();		

		DbNodeConfig connInfo = new DbNodeConfig();
		connInfo.driver = "com.mysql.jdbc.Driver";
		connInfo.ip = "10.17.1.118";

		connInfo.dbName = "mmo";
		connInfo.user = "aobi";
		connInfo.password = "<db-password>";
		connInfo.poolMin = 1;
		connInfo.poolMax = 3;
		connInfo.checkoutTimeout = 12000;
		connInfo.idleConnectionTestPeriod = 60;
		connInfo.maxIdleTime = 1800;
		connInfo.preferredTestQuery = "SELECT * FROM t_TestConn";
		connInfo.testConnectionOnCheckin = true;

		ArrayList<DbNodeConfig> connInfoList = new ArrayList<DbNodeConfig>();
		connInfoList.add(connInfo);
		// Builds one node in one group, with checkoutTimeout ten times the value in
		// DisQueryTestApplicationLocal.
		DbGroupConfig db = new DbGroupConfig(0, connInfoList, false);
		dbs.put("work", db);
		return dbs;
	}

	public Map<String, String> getMcConfig() {
		HashMap<String, String> mcs = new HashMap<String, String>();
		// id2name holds two endpoints separated by a slash, and the second is the one under slave.
		// McTest relies on this to read back what it writes through id2name.
		mcs.put("id2name", "10.17.1.182:11211/10.17.1.182:11222");
		mcs.put("slave", "10.17.1.182:11222");
		return mcs;
	}

	public void info(String msg) {
		System.out.println(msg);
	}

	public Map<String, String> getRedisConfig() {
		HashMap<String, String> redis = new HashMap<String, String>();
		redis.put("Cloth","10.17.1.182:6364");
		return redis;
	}
}
