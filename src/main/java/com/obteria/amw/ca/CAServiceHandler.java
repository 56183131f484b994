package com.obteria.amw.ca;

/**
 * Implemented by a CA system registered with CAManager.registerCASystem: called when a service
 * using this CA system is created, updated or closed.
 */
public interface CAServiceHandler {
    void onServiceCreated(CAService service, PMT pmt, int[] ecmPids, int status);

    void onServiceClosed(CAService service);

    void onServiceUpdated(CAService oldService, PMT newPmt, int[] ecmPids, int status);
}
