package com.zennetra.tv.util;

/**
 * Interface to filter object
 */
public interface Filter<T> {

    /**
     * Returns true when the value passes the filter.
     */
    boolean accept(T value);
}
