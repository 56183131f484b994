package com.zennetra.tv.tracking;

/** A screen that names itself for tracking. */
public interface HasLabel {
    String getKey();
}
