package com.obteria.amw.ca.fsu;

/**
 * An FSU session, identified by its ID. It is what ObteriaCloakedCALibrary.cancelFSU cancels.
 */
public abstract class FSUSession {
    public abstract int getSessionID();
}
