package com.evderel.common.cache;

import java.io.Serializable;

/**
 * An object that can report an estimate of its size when stored in a cache.
 * To estimate the size of a cache object, return the number of
 * bytes it takes to represent the object in memory. Approximations are ok.<p>
 *
 * As long as the {@link #getCachedSize()} method is fast, it is ok to
 * represent the cache size recursively. For example, a cache implementation
 * of a Collection could estimate its size by calling the getCachedSize()
 * of its member objects.
 * 
 */
public interface Cacheable extends Serializable {

    /**
     * Returns the number of bytes this object takes up in the cache. The
     * number of bytes doesn't have to be exact, close approximations are ok.
     * 4 bytes = Integer (32 bit)
     * 2 bytes = Short (16 bit)
     * 1 byte  = Byte (8 bit)
     * 1 byte  = Boolean
     * 4 bytes = Float (32 bit)
     * 8 bytes = Long (64 bit)
     * 8 bytes = Double (64 bit)
     * 2 bytes = Character (16 bit - unicode)
     * 32 bytes = String + a reasonable estimate of the string size.
     * 4 bytes = Object reference
     * 
     * Variable length data types such as String and collections must assume
     * a reference size also. 64 bit data types get an additional byte for
     * word alignment.
     *
     * @return the size of the object in bytes.
     */
    public int getCachedSize();
}
