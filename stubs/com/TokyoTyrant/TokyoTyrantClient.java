/*
 * Stand-in for the Tokyo Tyrant Java client's com.TokyoTyrant.TokyoTyrantClient, which no registry serves.
 * Tokyo Tyrant speaks the memcached protocol, so this is the com.danga.MemCached stand-in's client,
 * with the one member TKtyrantNode calls beside those.
 */
package com.TokyoTyrant;

import com.danga.MemCached.MemCachedClient;

public class TokyoTyrantClient extends MemCachedClient {

    public TokyoTyrantClient(String poolName) {
        super(poolName);
    }

    public boolean add(String key, Object value) {
        return add(key, value, null);
    }
}
