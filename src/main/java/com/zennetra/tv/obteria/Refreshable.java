/*
 * Callback contract with a single method, onRefresh, that takes no arguments and returns nothing.
 */
package com.zennetra.tv.obteria;

public interface Refreshable {
    void onRefresh();
}
