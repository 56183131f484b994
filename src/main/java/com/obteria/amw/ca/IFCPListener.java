package com.obteria.amw.ca;

/**
 * Receives IFCP image status and package download progress.
 */
public interface IFCPListener {
    void onIFCPEvent(IFCPEvent event);
}
