/*
 * Runs MemcachedNode against two real memcached servers. Nodes are set up through properties
 * loaded by ConfReaderFactory and fetched by name. "pair" lists both servers split by "/", while
 * "first" and "second" each read one server, which shows where a pair write lands. Setup must
 * install the log, start the servers and load the config before getMcNode. Teardown destroys the
 * nodes before stopping the servers.
 */
package com.evderel.common.mc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evderel.common.KeptLog;
import com.evderel.common.MemcachedServer;
import com.evderel.common.config.ConfReaderFactory;
import com.danga.MemCached.SockIOPool;

import java.util.Date;
import java.util.Map;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class MemcachedNodeTest {

	/**
	 * Static and shared by all tests, which use the same servers, so each test uses its own keys
	 * to avoid clashes.
	 */
	private static KeptLog log;
	private static MemcachedServer server1;
	private static MemcachedServer server2;
	private static Properties conf = new Properties();
	private static MemcachedNode pair;
	private static MemcachedNode first;
	private static MemcachedNode second;

	@BeforeClass
	public static void setUp() throws Exception {
		log = KeptLog.install();
		server1 = new MemcachedServer();
		server2 = new MemcachedServer();
		conf.setProperty("mc.pair", server1.address + "/" + server2.address);
		conf.setProperty("mc.first", server1.address);
		conf.setProperty("mc.second", server2.address);
		conf.setProperty("mc.moved", server1.address);
		// A free port where nothing listens, for the "down" node whose calls must fail.
		conf.setProperty("mc.down", "127.0.0.1:" + MemcachedServer.freePort());
		// The option names are in mixed case; "-MINCONN 3" is later seen as the min conn of pool
		// "pair-1".
		conf.setProperty("other.initial_params_mc", "-maxconn 7 -MINCONN 3");
		// Called for its effect only: getMcNode below reads the settings this call loads.
		ConfReaderFactory.createConfigReader(conf);

		pair = MemcachedNode.getMcNode("pair");
		first = MemcachedNode.getMcNode("first");
		second = MemcachedNode.getMcNode("second");
	}

	@AfterClass
	public static void tearDown() throws Exception {
		MemcachedNode.destoryAll();
		server1.stop();
		server2.stop();
	}

	@Test
	public void writesReachEverySubNodeAndReadsComeFromTheFirst() {
		assertTrue(pair.set("k", Integer.valueOf(1)));
		assertEquals(1, first.get("k"));
		assertEquals(1, second.get("k"));

		// Writing 2 to the second server alone leaves pair reading 1, so reads come from the first
		// sub-node.
		second.set("k", Integer.valueOf(2));
		assertEquals(1, pair.get("k"));

		assertTrue(pair.delete("k"));
		assertNull(first.get("k"));
		assertNull(second.get("k"));

		assertTrue(pair.add("a", "x", new Date(System.currentTimeMillis() + 60000)));
		// The second add fails because the key exists, and the second server still holds "x".
		assertFalse(pair.add("a", "y", new Date(System.currentTimeMillis() + 60000)));
		assertEquals("x", second.get("a"));
		assertTrue(pair.keyExists("a"));
	}

	@Test
	public void countersReachEverySubNode() {
		// Traced: stored 5, +1 gives 6, +3 gives 9, -1 gives 8, -2 gives 6, and the second server
		// alone also holds 6.
		assertTrue(pair.storeCounter("c", 5));
		assertEquals(6, pair.incr("c"));
		assertEquals(9, pair.incr("c", 3));
		assertEquals(8, pair.decr("c"));
		assertEquals(6, pair.decr("c", 2));
		assertEquals(6, second.getCounter("c"));

		// On a missing key addOrIncr stores 4; then 4 + 2 gives 6, and addOrDecr gives 6 - 1 = 5.
		assertEquals(4, pair.addOrIncr("n", 4));
		assertEquals(6, pair.addOrIncr("n", 2));
		assertEquals(5, pair.addOrDecr("n", 1));
		assertEquals(5, second.getCounter("n"));

		Map<String, Long> counters = pair.getMultiCounters(new String[] { "c", "n" });
		assertEquals(Map.of("c", 6L, "n", 5L), counters);
	}

	@Test
	public void initialParamsComeFromOtherWhateverTheirCaseElseTheDefault() {
		// This pool subclass only records what each setter receives: slot 0 init, slot 1 min, slot
		// 2 max.
		final int[] set = new int[3];
		SockIOPool pool = new SockIOPool("params") {
			public void setInitConn(int initConn) {
				set[0] = initConn;
			}

			public void setMinConn(int minConn) {
				set[1] = minConn;
			}

			public void setMaxConn(int maxConn) {
				set[2] = maxConn;
			}
		};
		McInitialParams params = new McInitialParams(Map.of("initial_params_mc", "-maxconn 7 -INITCONN 2"));
		params.setInitConn(pool, 1);
		params.setMinConn(pool, 8);
		params.setMaxConn(pool, 40);
		// The defaults passed are 1, 8 and 40; "-INITCONN 2" and "-maxconn 7" override them
		// whatever their case, and min has no entry, so 8 stays.
		assertArrayEquals(new int[] { 2, 8, 7 }, set);

		// the node's own pool, made from the settings
		assertEquals(3, com.whalin.MemCached.SockIOPool.getInstance("pair-1").getMinConn());
	}

	@Test
	public void reConfigPicksUpTheChangedServers() {
		second.set("only2", "v");
		MemcachedNode moved = MemcachedNode.getMcNode("moved");
		assertNull(moved.get("only2"));

		conf.setProperty("mc.moved", server2.address);
		MemcachedNode.reConfig("moved");
		assertEquals("v", moved.get("only2"));
	}

	@Test
	public void aNodeWhoseServerIsDownLogsAndAnswersNullOrFalse() {
		// A node whose server is unreachable still comes back; get gives null and set false, each
		// logging one error.
		MemcachedNode down = MemcachedNode.getMcNode("down");
		log.errors.clear();
		assertNull(down.get("k"));
		assertFalse(down.set("k", "v"));
		assertEquals(2, log.errors.size());
		assertTrue(log.errors.get(0), log.errors.get(0).startsWith("mc get error : k"));
	}
}
