/*
 * Reads connection-pool sizes from the option string stored under "initial_params_mc" in the other
 * config map. It applies them to a SockIOPool, falling back to the caller's defaults for any flag
 * that is missing.
 */
package com.evderel.common.mc;

import com.danga.MemCached.SockIOPool;

import java.util.Map;

class McInitialParams extends InitialParams {

    private static final String MC_SERVER_INITIAL_KEY = "initial_params_mc";

    /**
     * Flags match case-insensitively, and each value is the token after its flag, e.g. "-MaxConn
     * 60 -InitConn 2".
     */
    private static final String KEY_MAX_CONN = "-MaxConn";
    private static final String KEY_MIN_CONN = "-MinConn";
    private static final String KEY_INIT_CONN = "-InitConn";

    McInitialParams(Map<String, String> otherConfigs) {
        super(otherConfigs, MC_SERVER_INITIAL_KEY);
    }
    
    public void setMaxConn(SockIOPool pool, int defaultMaxConn) {
        int maxConn = getIntValue(KEY_MAX_CONN, defaultMaxConn);
        pool.setMaxConn(maxConn);
    }
    
    public void setMinConn(SockIOPool pool, int defaultMinConn) {
        int minConn = getIntValue(KEY_MIN_CONN, defaultMinConn);
        pool.setMinConn(minConn);
    }
    
    public void setInitConn(SockIOPool pool, int defaultInitConn) {
        int initConn = getIntValue(KEY_INIT_CONN, defaultInitConn);
        pool.setInitConn(initConn);
    }
    
}
