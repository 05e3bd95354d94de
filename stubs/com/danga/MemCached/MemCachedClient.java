/*
 * Stand-in for the 2.x memcached client's com.danga.MemCached.MemCachedClient, which no registry serves:
 * the members MemcachedNode calls, handed on to com.whalin.MemCached.MemCachedClient 3.0.2 (text protocol).
 * Where 3.0.2 falls short of 2.x it does the work itself: the errors of the client go to the ErrorHandler
 * that was set, counters are stored as decimal text (so memcached's incr/decr and getCounter work on them),
 * and the compression settings are accepted.
 */
package com.danga.MemCached;

import java.util.Date;
import java.util.Map;

public class MemCachedClient {

    private final com.whalin.MemCached.MemCachedClient client;

    private ErrorHandler errorHandler;

    public MemCachedClient(String poolName) {
        client = new com.whalin.MemCached.MemCachedClient(poolName, true, false, null, new ErrorForwarder());
    }

    public void setErrorHandler(ErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
    }

    // 3.0.2 has no such settings
    public void setCompressEnable(boolean compressEnable) {
    }

    /**
     * Both compression settings are ignored here, so values are never compressed, unlike the 2.x
     * client, which compresses values over the threshold when compression is on.
     */
    public void setCompressThreshold(long compressThreshold) {
    }

    public Object get(String key) {
        return client.get(key);
    }

    public boolean set(String key, Object value) {
        return client.set(key, value);
    }

    public boolean set(String key, Object value, Date expiry) {
        return client.set(key, value, expiry);
    }

    public boolean add(String key, Object value, Date expiry) {
        return client.add(key, value, expiry);
    }

    public boolean delete(String key) {
        return client.delete(key);
    }

    public boolean keyExists(String key) {
        return client.keyExists(key);
    }

    public Map<String, Object> getMulti(String[] keys) {
        return client.getMulti(keys);
    }

    public Map<String, Object> getMulti(String[] keys, Integer[] hashCodes, boolean asString) {
        return client.getMulti(keys, hashCodes, asString);
    }

    public Object[] getMultiArray(String[] keys) {
        return client.getMultiArray(keys);
    }

    public boolean storeCounter(String key, long counter) {
        return client.set(key, String.valueOf(counter));
    }

    public long getCounter(String key) {
        return client.getCounter(key);
    }

    public long addOrIncr(String key, long inc) {
        return client.addOrIncr(key, inc);
    }

    public long addOrDecr(String key, long inc) {
        return client.addOrDecr(key, inc);
    }

    public long incr(String key) {
        return client.incr(key);
    }

    public long incr(String key, long inc) {
        return client.incr(key, inc);
    }

    public long decr(String key) {
        return client.decr(key);
    }

    public long decr(String key, long inc) {
        return client.decr(key, inc);
    }

    public boolean flushAll() {
        return client.flushAll();
    }

    public Map<String, Map<String, String>> stats() {
        return client.stats();
    }

    // passes the errors of the 3.0.2 client on to the ErrorHandler that was set
    private class ErrorForwarder implements com.whalin.MemCached.ErrorHandler {

        public void handleErrorOnInit(com.whalin.MemCached.MemCachedClient c, Throwable error) {
            if (errorHandler != null) {
                errorHandler.handleErrorOnInit(MemCachedClient.this, error);
            }
        }

        public void handleErrorOnGet(com.whalin.MemCached.MemCachedClient c, Throwable error, String cacheKey) {
            if (errorHandler != null) {
                errorHandler.handleErrorOnGet(MemCachedClient.this, error, cacheKey);
            }
        }

        public void handleErrorOnGet(com.whalin.MemCached.MemCachedClient c, Throwable error, String[] cacheKeys) {
            if (errorHandler != null) {
                errorHandler.handleErrorOnGet(MemCachedClient.this, error, cacheKeys);
            }
        }

        public void handleErrorOnSet(com.whalin.MemCached.MemCachedClient c, Throwable error, String cacheKey) {
            if (errorHandler != null) {
                errorHandler.handleErrorOnSet(MemCachedClient.this, error, cacheKey);
            }
        }

        public void handleErrorOnDelete(com.whalin.MemCached.MemCachedClient c, Throwable error, String cacheKey) {
            if (errorHandler != null) {
                errorHandler.handleErrorOnDelete(MemCachedClient.this, error, cacheKey);
            }
        }

        public void handleErrorOnFlush(com.whalin.MemCached.MemCachedClient c, Throwable error) {
            if (errorHandler != null) {
                errorHandler.handleErrorOnFlush(MemCachedClient.this, error);
            }
        }

        public void handleErrorOnStats(com.whalin.MemCached.MemCachedClient c, Throwable error) {
            if (errorHandler != null) {
                errorHandler.handleErrorOnStats(MemCachedClient.this, error);
            }
        }
    }
}
