/*
 * Tests TtCommonFacade against one memcached server registered under the three tt names the tested
 * calls reach.
 */
package com.evderel.common.tt;

import static org.junit.Assert.assertEquals;

import com.evderel.common.KeptLog;
import com.evderel.common.MemcachedServer;
import com.evderel.common.config.ConfReaderFactory;

import java.util.Arrays;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class TtCommonFacadeTest {

	private static MemcachedServer server;

	@BeforeClass
	public static void setUp() throws Exception {
		KeptLog.install();
		server = new MemcachedServer();
		Properties conf = new Properties();
		conf.setProperty("tt.Tt500w", server.address);
		conf.setProperty("tt.Tt1000w", server.address);
		conf.setProperty("tt.weekly", server.address);
		ConfReaderFactory.createConfigReader(conf);
	}

	@AfterClass
	public static void tearDown() throws Exception {
		TKtyrantNode.destoryAll();
		server.stop();
	}

	@Test
	public void weeklyCount() {
		// A count never written reads 0; increases add up (3 + 2 = 5), set overwrites it with 9,
		// and another key ("garden") keeps its own count.
		assertEquals(0, TtCommonFacade.getWeeklyCount(8, "visit", "house"));
		TtCommonFacade.increaseWeeklyCount(8, "visit", "house", 3);
		TtCommonFacade.increaseWeeklyCount(8, "visit", "house", 2);
		assertEquals(5, TtCommonFacade.getWeeklyCount(8, "visit", "house"));
		TtCommonFacade.setWeeklyCount(8, "visit", "house", 9);
		assertEquals(9, TtCommonFacade.getWeeklyCount(8, "visit", "house"));
		assertEquals(0, TtCommonFacade.getWeeklyCount(8, "visit", "garden"));
	}

	@Test
	public void houseVisitorListKeepsTheNewestTenWithoutRepeats() {
		for (int i = 0; i < 12; i++) {
			TtCommonFacade.setHouseVisitorList(7, "v" + i);
		}
		// After v0 to v11 the list keeps the ten newest, newest first. Adding "V5" puts it first
		// and removes v5, so a repeat is matched whatever its case; v1 and v0 fall off the end.
		TtCommonFacade.setHouseVisitorList(7, "V5");
		assertEquals(Arrays.asList("V5", "v11", "v10", "v9", "v8", "v7", "v6", "v4", "v3", "v2"),
				TtCommonFacade.getHouseVisitorList(7));
	}

	@Test
	public void getTtPicksTheNodeOfEveryFiveMillionIds() {
		// Id 4999999 goes to Tt500w and 5000000 to Tt1000w, so each node covers a band of five
		// million ids.
		assertEquals("Tt500w", TtCommonFacade.getTt(TKtyrantNode.NODES_TT, 4999999).getName());
		assertEquals("Tt1000w", TtCommonFacade.getTt(TKtyrantNode.NODES_TT, 5000000).getName());
	}
}
