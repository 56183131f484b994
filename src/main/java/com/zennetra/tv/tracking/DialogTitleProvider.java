package com.zennetra.tv.tracking;

/** A dialog that names itself for tracking. */
public interface DialogTitleProvider {
    String getTitle();
}
