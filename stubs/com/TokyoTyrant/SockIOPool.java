/*
 * Stand-in for the Tokyo Tyrant Java client's com.TokyoTyrant.SockIOPool, which no registry serves.
 * Tokyo Tyrant speaks the memcached protocol, so this is the com.danga.MemCached stand-in's pool.
 */
package com.TokyoTyrant;

public class SockIOPool extends com.danga.MemCached.SockIOPool {

    private SockIOPool(String poolName) {
        super(poolName);
    }

    public static SockIOPool getInstance(String poolName) {
        return new SockIOPool(poolName);
    }
}
