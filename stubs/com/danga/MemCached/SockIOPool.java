/*
 * Stand-in for the 2.x memcached client's com.danga.MemCached.SockIOPool, which no registry serves:
 * the members MemcachedNode calls, handed on to com.whalin.MemCached.SockIOPool 3.0.2.
 */
package com.danga.MemCached;

public class SockIOPool {

    private final com.whalin.MemCached.SockIOPool pool;

    protected SockIOPool(String poolName) {
        pool = com.whalin.MemCached.SockIOPool.getInstance(poolName);
    }

    /**
     * Each call makes a new wrapper, unlike the 2.x pool, which returns one shared object per
     * name; only the wrapped 3.0.2 pool is looked up by name.
     */
    public static SockIOPool getInstance(String poolName) {
        return new SockIOPool(poolName);
    }

    public void setServers(String[] servers) {
        pool.setServers(servers);
    }

    public void setWeights(Integer[] weights) {
        pool.setWeights(weights);
    }

    public void setInitConn(int initConn) {
        pool.setInitConn(initConn);
    }

    public void setMinConn(int minConn) {
        pool.setMinConn(minConn);
    }

    public void setMaxConn(int maxConn) {
        pool.setMaxConn(maxConn);
    }

    public void setMaxIdle(int maxIdle) {
        pool.setMaxIdle(maxIdle);
    }

    public void setMaxBusyTime(long maxBusyTime) {
        pool.setMaxBusyTime(maxBusyTime);
    }

    public void setMaintSleep(long maintSleep) {
        pool.setMaintSleep(maintSleep);
    }

    public void setNagle(boolean nagle) {
        pool.setNagle(nagle);
    }

    public void setSocketTO(int socketTO) {
        pool.setSocketTO(socketTO);
    }

    public void setSocketConnectTO(int socketConnectTO) {
        pool.setSocketConnectTO(socketConnectTO);
    }

    public void setAliveCheck(boolean aliveCheck) {
        pool.setAliveCheck(aliveCheck);
    }

    public void setHashingAlg(int alg) {
        pool.setHashingAlg(alg);
    }

    public void initialize() {
        pool.initialize();
    }

    public boolean isInitialized() {
        return pool.isInitialized();
    }

    public void shutDown() {
        pool.shutDown();
    }
}
