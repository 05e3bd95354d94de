/*
 * Stand-in for the 2.x memcached client's com.danga.MemCached.ErrorHandler, which no registry serves.
 * MemCachedClient here passes on to it the errors of com.whalin.MemCached 3.0.2, the client it hands on to.
 */
package com.danga.MemCached;

public interface ErrorHandler {

    void handleErrorOnInit(MemCachedClient client, Throwable error);

    void handleErrorOnGet(MemCachedClient client, Throwable error, String cacheKey);

    void handleErrorOnGet(MemCachedClient client, Throwable error, String[] cacheKeys);

    void handleErrorOnSet(MemCachedClient client, Throwable error, String cacheKey);

    void handleErrorOnDelete(MemCachedClient client, Throwable error, String cacheKey);

    void handleErrorOnFlush(MemCachedClient client, Throwable error);

    void handleErrorOnStats(MemCachedClient client, Throwable error);
}
