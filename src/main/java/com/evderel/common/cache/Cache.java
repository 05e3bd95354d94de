package com.evderel.common.cache;

import java.util.Map;

/**
 * A Map that also exposes its name, size and lifetime limits and hit/miss statistics.
 * 
 */
public interface Cache<K, V> extends Map<K, V> {
	
	 /**
	  * Cache is also a Map, so implementations must keep the Map contract for get, put and remove
	  * alongside the limits and hit/miss counts declared here.
	  */
	 public String getName();

	 /**
	  * No other method in this interface reads the name.
	  */
	 public void setName(String name);

	/**
     * Returns the maximum number of items this cache is allowed to contain.
     *
     * @return the maximum number of items allowed in the cache.
     */
    public long getMaxCacheSize();

    /**
     * Sets the maximum number of items the cache is allowed to contain.
     * 
     * @param maxSize the maximum number of items the cache can contain.
     */
    public void setMaxCacheSize(int maxSize);

    /**
     * Returns the maximum number of milleseconds that items are allowed to
     * stay in the cache before being considered stale.
     *
     * @return the maximum number of milleseconds an item can stay in the
     *      cache before being considered out of date.
     */
    public long getMaxLifetime();

    /**
     * Sets the maximum number of milleseconds that items are allowed to
     * stay in the cache before being considered stale.
     *
     * @param maxLifetime the maximum number of milleseconds an item can
     *      stay in the cache before being considered stale.
     */
    public void setMaxLifetime(long maxLifetime);

    /**
     * Returns the current size of the cache.
     *
     * @return the current size of the cache.
     */
    public int getCacheSize();

    /**
     * Returns the number of cache hits.
     *
     * @return the number of cache hits.
     */
    public long getCacheHits();

    /**
     * Returns the number of cache misses.
     *
     * @return the number of cache misses.
     */
    public long getCacheMisses();
}
