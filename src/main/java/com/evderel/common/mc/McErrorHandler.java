/*
 * Routes every memcached client error callback to the application logger. Each message names the
 * operation and, where the callback supplies them, the key or keys. The client that raised the
 * error is not used. One shared handler instance is built on the first call to instance() and
 * returned by every later call.
 */
package com.evderel.common.mc;

import com.evderel.common.ApplicationLocal;
import com.danga.MemCached.ErrorHandler;
import com.danga.MemCached.MemCachedClient;

import java.util.Arrays;

public class McErrorHandler implements ErrorHandler {

    private final ApplicationLocal log;

    private static McErrorHandler _instance;

    /**
     * Creates the handler on the first call from the application-wide ApplicationLocal and returns
     * that same object afterwards.
     */
    public static ErrorHandler instance() {
        if (_instance == null) {
            _instance = new McErrorHandler(ApplicationLocal.instance());
        }
        return _instance;
    }

    private McErrorHandler(ApplicationLocal app) {
        log = app;
    }

    @Override
    public void handleErrorOnInit(MemCachedClient client, Throwable error) {
        log.error("mc init error : ", error);
    }

    @Override
    public void handleErrorOnGet(MemCachedClient client, Throwable error, String cacheKey) {
        log.error("mc get error : " + cacheKey, error);
    }

    @Override
    public void handleErrorOnGet(MemCachedClient client, Throwable error, String[] cacheKeys) {
        // Arrays.toString renders the keys as, for example, "[a, b]", so one log line covers the
        // whole batch.
        log.error("mc get error : " + Arrays.toString(cacheKeys), error);
    }

    @Override
    public void handleErrorOnSet(MemCachedClient client, Throwable error, String cacheKey) {
        log.error("mc set error : " + cacheKey, error);
    }

    @Override
    public void handleErrorOnDelete(MemCachedClient client, Throwable error, String cacheKey) {
        log.error("mc delete error : " + cacheKey, error);
    }

    @Override
    public void handleErrorOnFlush(MemCachedClient client, Throwable error) {
        log.error("mc flush error : ", error);
    }

    @Override
    public void handleErrorOnStats(MemCachedClient client, Throwable error) {
        log.error("mc stats error : ", error);
    }

}
