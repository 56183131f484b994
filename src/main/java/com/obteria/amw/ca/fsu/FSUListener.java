package com.obteria.amw.ca.fsu;

/**
 * Receives the events of a forced software update (FSU).
 */
public interface FSUListener {
    void onFSUEvent(FSUEvent event);
}
