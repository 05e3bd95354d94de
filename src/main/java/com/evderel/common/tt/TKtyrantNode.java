/*
 * Keeps a static registry of named Tokyo Tyrant nodes. Each node owns a connection pool and a
 * client, both built from a comma-separated server list. The static initializer reads the Tt
 * configuration map once and creates one node per entry, and callers then look nodes up by name
 * through getTtNode. The reConfig methods load the map again and either rebuild an existing node's
 * pool in place or create and count a new node. Every data operation on a node delegates straight
 * to its client.
 */
package com.evderel.common.tt;

import com.TokyoTyrant.SockIOPool;
import com.TokyoTyrant.TokyoTyrantClient;
import com.evderel.common.ApplicationLocal;
import com.evderel.common.config.ConfReaderFactory;
import com.evderel.common.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

public class TKtyrantNode {

	private final static String SERVER_SP = ",";

	public static final String NODES_TT = "Tt%sw";

	public static final String NODES_WEEKLY = "weekly";

	/**
	 * Keyed by node name; create overwrites any entry already stored under the same name.
	 */
	private static HashMap<String, TKtyrantNode> nodes = new HashMap<String, TKtyrantNode>();

	/**
	 * Set to the config size at startup and raised by one for each node that reConfigWithAdd later
	 * adds.
	 */
	private static int NODES_TT_COUNT = 0;

	private String name;

	private SockIOPool pool;

	private TokyoTyrantClient ttc;

	static {
		initTtNode();
	}

	private static void initTtNode() {
		try {
			// Any exception here is logged rather than thrown, so class initialization still
			// completes, possibly with fewer nodes registered.
			Map<String, String> TtConfig = loadConfig();

			if (TtConfig == null) {
				return;
			}
			// The count is taken from the config size before any node is built.
			setTtNodesCount(TtConfig);
			for (Entry<String, String> en : TtConfig.entrySet()) {
				create(en.getKey(), en.getValue());
			}
		} catch (Exception e) {
			ApplicationLocal.instance().error("init tt node error:", e);
		}
	}

	private static Map<String, String> loadConfig() {
		return ConfReaderFactory.getConfigReader().loadTtConfig();
	}

	// 生成tt node
	public static TKtyrantNode create(String name, String serverConfigString) {
		TKtyrantNode node = new TKtyrantNode(name, serverConfigString);
		nodes.put(name, node);
		return node;
	}

	public static void setTtNodesCount(Map TtConfig) {
		NODES_TT_COUNT = TtConfig.size();
	}

	public static int getTtNodesCount() {
		return NODES_TT_COUNT;
	}

	// 获取tt node
	public static TKtyrantNode getTtNode(String name) {
		return nodes.get(name);
	}

	/**
	 * Existing nodes are rebuilt and new names are added; names missing from the fresh config stay
	 * registered unchanged.
	 */
	public static void reConfigAll() {
		Map<String, String> TtConfig = loadConfig();
		for (Entry<String, String> en : TtConfig.entrySet()) {
			String name = en.getKey();
			String config = en.getValue();
			reConfigWithAdd(name, config);
		}
	}

	/**
	 * Looks up one name in a freshly loaded config; a missing or empty entry is logged and nothing
	 * changes.
	 */
	public static void reConfig(String name) {
		Map<String, String> TtConfig = loadConfig();
		String config = TtConfig.get(name);
		if (StringUtils.isEmpty(config)) {
			ApplicationLocal.instance().error(name + " tt node null config.");
			return;
		}
		reConfigWithAdd(name, config);
	}

	private static void reConfigWithAdd(String name, String config) {
		TKtyrantNode node = nodes.get(name);
		if (node != null) {
			node.reload(config);
		} else {
			create(name, config);
			// Only a node that did not exist before raises the count, which keeps it in step with
			// the registry when it started from the config size.
			NODES_TT_COUNT++;
		}

	}

	/**
	 * 重新加载配置，这个方法外部用时，会移除和添加配置，存在多个线程的时候，可能导致异常
	 * @param name
	 * @param serverConfigString
	 */
	@Deprecated
	public static void reConfig(String name, String serverConfigString) {
		TKtyrantNode node = nodes.get(name);
		if (node != null) {
			node.reload(serverConfigString);
		}
	}

	// 销毁所有node
	public static void destoryAll() {
		// Shuts down each pool but leaves the nodes registered in the map.
		for (TKtyrantNode node : nodes.values()) {
			node.destory();
		}
	}

	private TKtyrantNode(String name, String serverConfigString) {
		this.name = name;
		// Init failures are logged instead of thrown, so create still registers the node.
		try {
			init(serverConfigString);
		} catch (Exception e) {
			ApplicationLocal.instance().error("MemcachedNode init error:", e);
		}
	}

	private void init(String serverConfigString) {
		// The pool is fetched by the node's name, and the client below is built with that same
		// name.
		pool = SockIOPool.getInstance(name);
		// E.g. "a:1978,b:1978" yields two servers, and every server gets weight 1.
		String[] servers = serverConfigString.split(SERVER_SP);
		Integer[] weights = new Integer[servers.length];
		for (int i = 0; i < weights.length; i++) {
			weights[i] = 1;
		}

		pool.setServers(servers);
		pool.setWeights(weights);

		pool.setInitConn(1);
		pool.setMinConn(8);
		pool.setMaxConn(40);
		// 1000*60*5 is 300000, and 1000*20 below is 20000.
		pool.setMaxIdle(1000 * 60 * 5);

		pool.setMaxBusyTime(1000 * 20);
		pool.setMaintSleep(10000);

		pool.setNagle(false);

		pool.setSocketTO(3000);
		pool.setSocketConnectTO(0);

		pool.setAliveCheck(true);

		pool.setHashingAlg(0);

		// Runs after all settings are applied; destory later checks isInitialized before shutting
		// this pool down.
		pool.initialize();

		ttc = new TokyoTyrantClient(name);
		ttc.setCompressEnable(true);
		// 1024*64 is 65536.
		ttc.setCompressThreshold(1024 * 64);
	}

	/**
	 * 重新加载节点，会移除和添加配置，存在多个线程的时候，可能导致异常
	 * @param serverConfigString
	 */
	private void reload(String serverConfigString) {
		// The pool is shut down first, then init fetches the pool by the same name and configures
		// it with the new server list.
		destory();
		init(serverConfigString);
	}

	private void destory() {
		if (pool.isInitialized()) {
			pool.shutDown();
		}
	}

	public String getName() {
		return name;
	}

	public Object get(String key) {

		return ttc.get(key);
	}

	public boolean set(String key, Object value) {
		return ttc.set(key, value);
	}

	public long getCounter(String key) {
		return ttc.getCounter(key);
	}

	public boolean storeCounter(String key, long counter) {
		return ttc.storeCounter(key, counter);
	}

	public long addOrIncr(String key, long inc) {
		return ttc.addOrIncr(key, inc);
	}

	public long incr(String key, long inc) {
		return ttc.incr(key, inc);
	}

	public long decr(String key, long inc) {
		return ttc.decr(key, inc);
	}

	public boolean delete(String key) {
		return ttc.delete(key);
	}

	public boolean add(String key, Object value) {
		return ttc.add(key, value);
	}
}
