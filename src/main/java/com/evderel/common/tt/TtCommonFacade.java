/*
 * Routes per-user Tokyo Tyrant reads and writes to a node picked from the user id and a name
 * pattern, and builds the keys stored there. A deprecated visitor list is kept as one
 * space-separated string per user, newest visitor first. Weekly counters are stored as Tyrant
 * counters keyed by user, action and target.
 */
package com.evderel.common.tt;

import com.evderel.common.ApplicationLocal;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于管理TT
 * 
 * 
 */
public class TtCommonFacade {

	@Deprecated
	private static final String HOUSEVISITOR_KEY = "hvl_%s";

	private static final String WEEKLY_COUNT_KEY = "wk_%s_%s_%s";

	@Deprecated
	private static final int FULL_VISITOR_COUNT = 10;

	private static final int Id100w = 1000000;

	private static final int Id500w = 5000000;

	public static TKtyrantNode getTt(String nodeNamePrefix, int userId) {
		// 每500万个用户ID对应一个节点：[0,5000000)为Tt500w，[5000000,10000000)为Tt1000w，依此类推
		int ttNodeIndex = (userId / Id500w) * 500 + Id100w / 2000;
		String nodeName = String.format(nodeNamePrefix, ttNodeIndex);
		TKtyrantNode ttc = TKtyrantNode.getTtNode(nodeName);
		// A missing node is only logged; the caller receives null.
		if (ttc == null) {
			ApplicationLocal.instance().error(nodeName + " node is not created yet");

		}
		return ttc;
	}

	@Deprecated
	public static List<String> getHouseVisitorList(int userId) {
		TKtyrantNode node = getTt(TKtyrantNode.NODES_TT, userId);
		Object o = node.get(createHouseVisitorKey(userId));
		if (o == null)
			return null;

		// Each space-separated token becomes one entry, in stored order.
		List<String> hvl = new ArrayList<String>();
		String result = (String) o;
		String[] names = result.split(" ");
		for (String n : names) {
			hvl.add(n);
		}
		return hvl;

	}

	@Deprecated
	public static void setHouseVisitorList(int userId, String visitorName) {
		try {
			StringBuilder sb = new StringBuilder();
			int length = 0;
			if (visitorName == null)
				return;

			// The new visitor goes first; length counts the names already in the builder.
			sb.append(visitorName);
			++length;

			TKtyrantNode node = getTt(TKtyrantNode.NODES_TT, userId);
			Object o = node.get(createHouseVisitorKey(userId));
			if (o != null) {
				String result = (String) o;
				String[] hvl = result.split(" ");
				for (String name : hvl) {
					// Stored names equal to the visitor, ignoring case, are dropped, so the
					// visitor appears once.
					if (!name.equalsIgnoreCase(visitorName)) {
						// length starts at 1, so at most 9 older names are kept and the list never
						// exceeds 10.
						if (length++ < FULL_VISITOR_COUNT) {
							sb.append(" ").append(name);
						}
					}
				}
			}

			getTt(TKtyrantNode.NODES_TT, userId).set(createHouseVisitorKey(userId), sb.toString());
		} catch (Exception e) {
			logError("TtCommonFacade setHouseVisitorList : ", e);
		}
	}

	@Deprecated
	public static void setHouseVisitorListWithList(int userId, List<String> hvl) {
		try {
			StringBuilder sb = new StringBuilder();
			int length = 0;
			if (hvl != null) {
				for (String name : hvl) {
					// Only the first 10 names are written; a null list writes nothing, and an
					// empty one writes an empty string.
					if (length++ >= FULL_VISITOR_COUNT)
						break;

					sb.append(name).append(" ");
				}

				// trim removes the space appended after the last name.
				getTt(TKtyrantNode.NODES_TT, userId).set(createHouseVisitorKey(userId), sb.toString().trim());
			}
		} catch (Exception e) {
			logError("TtCommonFacade setHouseVisitorList : ", e);
		}
	}

	public static int getWeeklyCount(int userId, String what, String target) {
		long result = getTt(TKtyrantNode.NODES_WEEKLY, userId).getCounter(createWeeklyCountKey(userId, what, target));
		// A counter value of -1 is reported as 0; other values are narrowed to int.
		return result == -1 ? 0 : (int) result;
	}

	public static void setWeeklyCount(int userId, String what, String target, int count) {
		getTt(TKtyrantNode.NODES_WEEKLY, userId).storeCounter(createWeeklyCountKey(userId, what, target), count);
	}

	public static void increaseWeeklyCount(int userId, String what, String target, int increment) {
		// The value returned by addOrIncr is discarded.
		getTt(TKtyrantNode.NODES_WEEKLY, userId).addOrIncr(createWeeklyCountKey(userId, what, target), increment);
	}

	private static String createHouseVisitorKey(int userId) {
		return String.format(HOUSEVISITOR_KEY, userId);
	}

	private static String createWeeklyCountKey(int userId, String what, String target) {
		// Example: user 42, what "gift", target "x" gives "wk_42_gift_x".
		return String.format(WEEKLY_COUNT_KEY, userId, what, target);
	}

	private static void logError(String msg, Throwable t) {
		ApplicationLocal.instance().error(msg, t);
	}

}
