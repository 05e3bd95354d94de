/*
 * Keeps a static registry of named memcached nodes that is built from configuration when the class
 * loads. A node's config string is split on "/" into sub-nodes, each with its own named SockIOPool
 * and client, and the first sub-node acts as master. Writes, counter changes and flushes go to
 * every other sub-node first and then to the master, and only the master's result is returned.
 * Reads go only to the master. Reconfiguring shuts a node's pools down and rebuilds them inside
 * the same object, or creates the node when the name is new.
 */
package com.evderel.common.mc;

import com.evderel.common.ApplicationLocal;
import com.evderel.common.config.ConfReaderFactory;
import com.evderel.common.utils.StringUtils;
import com.danga.MemCached.ErrorHandler;
import com.danga.MemCached.MemCachedClient;
import com.danga.MemCached.SockIOPool;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MemcachedNode {

    public static final String SUB_NODE_SP = "/";
    private static final String SERVER_SP = ",";

    @Deprecated
    public static final String SESSION_MC = "session";
    
    @Deprecated
    public static final String DAILY_MC = "daily";
    
    @Deprecated
    public static final String ID2NAME_MC = "id2name";
    
    @Deprecated
    public static final String NAME2ID_MC = "name2id";
    
    @Deprecated
    public static final String MEMBER_MC = "member";
    
    @Deprecated
    public static final String FEE_MC = "fee";
    
    @Deprecated
    public static final String DUODUO_MC = "duoduo";
    
    @Deprecated
    public static final String NICKNAME2ID_MC = "nickname2id";
    
    @Deprecated
    public static final String NICKNAME_MC_CHECKER = "nicknameChecker";
    
    /**
     * The registry is keyed by node name. A later create with the same name replaces the existing
     * entry.
     */
    private static HashMap<String, MemcachedNode> nodes = new HashMap<String, MemcachedNode>();

    static {
        // Runs once at class load, so the nodes are registered before the first getMcNode lookup.
        initMcNode();
    }

    
    /**
     * A null mc config leaves the registry empty. Any exception is logged rather than thrown, so
     * loading the class still succeeds.
     */
    private static void initMcNode() {
        try {
            Map<String, String> mcConfig = loadConfig();
            if (mcConfig == null) {
                return;
            }
            Map<String, String> otherConfigs = loadOtherConfig();
            McInitialParams mcInitialParams = new McInitialParams(otherConfigs);
            // Each entry maps a node name to its server string, e.g. "a:11211,b:11211/c:11211".
            for (Map.Entry<String, String> en : mcConfig.entrySet()) {
                create(en.getKey(), en.getValue(), mcInitialParams);
            }
        } catch (Exception e) {
            ApplicationLocal.instance().error("init mc node error:", e);
        }
    }

    private static Map<String, String> loadConfig() {
        return ConfReaderFactory.getConfigReader().loadMcConfig();
    }

    private static Map<String, String> loadOtherConfig() {
        return ConfReaderFactory.getConfigReader().loadOtherConfig();
    }

    /**
     * The constructor initializes all pools and clients before the node is put in the registry.
     */
    public static MemcachedNode create(String name, String serverConfigString, McInitialParams mcInitialParams) {
        MemcachedNode node = new MemcachedNode(name, serverConfigString, mcInitialParams);
        nodes.put(name, node);
        return node;
    }

    public static MemcachedNode getMcNode(String name) {
        return nodes.get(name);
    }

    /**
     * Reloads nodes that already exist and creates new names. Names that are no longer in the
     * config stay registered and untouched.
     */
    public static void reConfigAll() {
        Map<String, String> mcConfig = loadConfig();
        Map<String, String> otherConfigs = loadOtherConfig();
        McInitialParams mcInitialParams = new McInitialParams(otherConfigs);
        for (Map.Entry<String, String> en : mcConfig.entrySet()) {
            reConfigWithAdd(en.getKey(), en.getValue(), mcInitialParams);
        }
    }

    /**
     * A missing or empty config for the name is logged, and the current node is left as it is.
     */
    public static void reConfig(String name) {
        Map<String, String> mcConfig = loadConfig();
        String config = mcConfig.get(name);
        if (StringUtils.isEmpty(config)) {
            ApplicationLocal.instance().error(name + " memcached node null config.");
            return;
        }
        Map<String, String> otherConfigs = loadOtherConfig();
        McInitialParams mcInitialParams = new McInitialParams(otherConfigs);
        reConfigWithAdd(name, config, mcInitialParams);
    }

    /**
     * Reloading reuses the same MemcachedNode object, so callers that hold a reference see the
     * rebuilt pools.
     */
    private static void reConfigWithAdd(String name, String config, McInitialParams mcInitialParams) {
        MemcachedNode node = nodes.get(name);
        if (node != null) {
            node.reload(config, mcInitialParams);
        } else {
            create(name, config, mcInitialParams);
        }
    }

    /**
     * 更新配置
     * 
     * @param name
     *            节点名称
     * @param serverConfigString
     *            具体配置
     */
    @Deprecated
    public static void reConfig(String name, String serverConfigString) {
        // Only reloads a node that is already registered; an unknown name is ignored.
        MemcachedNode node = nodes.get(name);
        if (node != null) {
            Map<String, String> otherConfigs = loadOtherConfig();
            McInitialParams mcInitialParams = new McInitialParams(otherConfigs);
            node.reload(serverConfigString, mcInitialParams);
        }
    }

    /**
     * Shuts down the pools of every node but leaves the nodes in the registry.
     */
    public static void destoryAll() {
        for (MemcachedNode node : nodes.values()) {
            node.destory();
        }
    }

    private String name;// 节点名称
    private SockIOPool[] pools;// 连接池
    private MemCachedClient master;
    private MemCachedClient[] subNodes;
    /**
     * Attached to each sub-node client that init builds, including the clients rebuilt on reload.
     */
    private ErrorHandler errorHandler = McErrorHandler.instance();

    private MemcachedNode(String name, String serverConfigString, McInitialParams mcInitialParams) {
        this.name = name;
        init(serverConfigString, mcInitialParams);
    }

    /**
     * For "a:11211,b:11211/c:11211", this builds sub-node "name-0" over a and b and sub-node
     * "name-1" over c, and "name-0" becomes master. Errors are logged, not thrown.
     */
    private void init(String serverConfigString, McInitialParams mcInitialParams) {
        try {
            String[] subNodeConfigs = serverConfigString.split(SUB_NODE_SP);
            int subNodeCount = subNodeConfigs.length;
            subNodes = new MemCachedClient[subNodeCount];
            pools = new SockIOPool[subNodeCount];
            for (int i = 0; i < subNodeCount; i++) {
                String subNodeName = name + "-" + i;// 节点名称-子节点编号
                String subNodeConfig = subNodeConfigs[i];
                initSubNode(subNodeName, subNodeConfig, i, mcInitialParams);
            }
            master = subNodes[0];
        } catch (Exception e) {
            ApplicationLocal.instance().error("MemcachedNode init error:", e);
        }
    }

    private void initSubNode(String subNodeName, String subNodeConfigString, int subNodeIndex, McInitialParams mcInitialParams) {
        // The pool is fetched by the sub-node name. The client built below with the same name uses
        // this pool.
        SockIOPool pool = SockIOPool.getInstance(subNodeName);
        pools[subNodeIndex] = pool;

        String[] servers = subNodeConfigString.split(SERVER_SP);
        // Every server in a sub-node gets the same weight of 1.
        Integer[] weights = new Integer[servers.length];
        for (int i = 0; i < weights.length; i++) {
            weights[i] = 1;
        }

        pool.setServers(servers);
        pool.setWeights(weights);
        // The defaults are 1 initial, 8 minimum and 40 maximum connections, and each can be
        // overridden through the option flags.
        mcInitialParams.setInitConn(pool, 1);
        mcInitialParams.setMinConn(pool, 8);
        mcInitialParams.setMaxConn(pool, 40);
        // Idle connections last up to 5 minutes (300000 ms), busy time is limited to 20 s, and the
        // maintenance thread runs every 10 s.
        pool.setMaxIdle(1000 * 60 * 5);
        pool.setMaxBusyTime(1000 * 20);
        pool.setMaintSleep(1000 * 10);

        pool.setNagle(false);
        // Socket reads time out after 3000 ms.
        pool.setSocketTO(3000);
        pool.setSocketConnectTO(0);

        pool.setAliveCheck(true);
        pool.setHashingAlg(0);

        // Called after all the settings above, so the pool starts with them.
        pool.initialize();

        MemCachedClient mcc = new MemCachedClient(subNodeName);
        mcc.setErrorHandler(errorHandler);
        mcc.setCompressEnable(true);
        // Values larger than 64 KB (65536 bytes) are compressed before storage.
        mcc.setCompressThreshold(1024 * 64);
        subNodes[subNodeIndex] = mcc;
    }

    /**
     * The stored handler is used for clients built by a later reload. For now it is attached only
     * to the master client.
     */
    public void setErrorHandler(ErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
        master.setErrorHandler(this.errorHandler);
    }

    /**
     * 重载
     * 
     * @param serverConfigString
     */
    private void reload(String serverConfigString, McInitialParams mcInitialParams) {
        // The sub-node pool names repeat on every init, so the old pools are shut down before init
        // fetches pools under those names again.
        destory();
        init(serverConfigString, mcInitialParams);
    }

    private void destory() {
        for (SockIOPool pool : pools) {
            // Pools that never initialized are skipped.
            if (pool.isInitialized()) {
                pool.shutDown();
            }
        }
    }

    public String getName() {
        return name;
    }

    public Object get(String key) {
        return master.get(key);
    }

    public boolean set(String key, Object value) {
        // The other sub-nodes are written first and their results ignored, so the return value
        // reflects only the master.
        for (int i = 1; i < subNodes.length; i++) {
            subNodes[i].set(key, value);
        }
        return master.set(key, value);
    }

    public boolean set(String key, Object value, Date expiry) {
        for (int i = 1; i < subNodes.length; i++) {
            subNodes[i].set(key, value, expiry);
        }
        return master.set(key, value, expiry);
    }

    public boolean delete(String key) {
        for (int i = 1; i < subNodes.length; i++) {
            subNodes[i].delete(key);
        }
        return master.delete(key);
    }

    public boolean keyExists(String key) {
        return master.keyExists(key);
    }

    public boolean add(String key, Object value, Date date) {
        for (int i = 1; i < subNodes.length; i++) {
            subNodes[i].add(key, value, date);
        }
        return master.add(key, value, date);
    }

    public Map<String, Object> getMulti(String[] keys) {
        return master.getMulti(keys);
    }

    public Map<String, Object> getMulti(Collection<String> keys) {
        // Converts to an array so the array overload does the work.
        return getMulti(keys.toArray(new String[0]));
    }

    public boolean storeCounter(String key, long counter) {
        for (int i = 1; i < subNodes.length; i++) {
            subNodes[i].storeCounter(key, counter);
        }
        return master.storeCounter(key, counter);
    }

    public long getCounter(String key) {
        return master.getCounter(key);
    }

    /**
     * Each sub-node keeps its own counter. The returned value is the master's, which can differ
     * from the others if they ever diverged.
     */
    public long addOrIncr(String key, long inc) {
        for (int i = 1; i < subNodes.length; i++) {
            subNodes[i].addOrIncr(key, inc);
        }
        return master.addOrIncr(key, inc);
    }

    public long addOrDecr(String key, long inc) {
        for (int i = 1; i < subNodes.length; i++) {
            subNodes[i].addOrDecr(key, inc);
        }
        return master.addOrDecr(key, inc);
    }

    public long incr(String key, long inc) {
        for (int i = 1; i < subNodes.length; i++) {
            subNodes[i].incr(key, inc);
        }
        return master.incr(key, inc);
    }

    public long incr(String key) {
        for (int i = 1; i < subNodes.length; i++) {
            subNodes[i].incr(key);
        }
        return master.incr(key);
    }

    public long decr(String key, long inc) {
        for (int i = 1; i < subNodes.length; i++) {
            subNodes[i].decr(key, inc);
        }
        return master.decr(key, inc);
    }

    public long decr(String key) {
        for (int i = 1; i < subNodes.length; i++) {
            subNodes[i].decr(key);
        }
        return master.decr(key);
    }

    public Object[] getMultiArray(String[] keys) {
        return master.getMultiArray(keys);
    }

    public Map<String, Long> getMultiCounters(String[] keys) {
        // Fetches values as strings, with the third argument set to true, because counters are
        // stored as text.
        Map<String, Object> result = master.getMulti(keys, null, true);
        if (result == null) {
            return null;
        }
        Map<String, Long> ret = new HashMap<String, Long>(keys.length);
        for (Map.Entry<String, Object> en : result.entrySet()) {
            Long l = null;
            String val = (String) en.getValue();
            // A null or empty value maps to a null entry. Otherwise the value is trimmed and
            // parsed, e.g. "42 " becomes 42L.
            if (val != null && !val.equals("")) {
                l = Long.parseLong(val.trim());
            }
            ret.put(en.getKey(), l);
        }
        return ret;
    }

    public Map<String, Long> getMultiCounters(Collection<String> keys) {
        // Converts to an array so the array overload does the work.
        return getMultiCounters(keys.toArray(new String[0]));
    }

    public boolean flushAll() {
        // Flushes the other sub-nodes first; only the master's result is returned.
        for (int i = 1; i < subNodes.length; i++) {
            subNodes[i].flushAll();
        }
        return master.flushAll();
    }

    public boolean ping() {
        // Only the master is checked. The result is true when stats returns at least one server
        // entry.
        Map<String, Map<String, String>> ret = master.stats();
        return !ret.isEmpty();
    }
}
