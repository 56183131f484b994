package com.obteria.amw.ca;

/**
 * Receives CA service started, status updated and stopped events.
 */
public interface CAServiceListener {
    void onCAServiceEvent(CAServiceEvent event);
}
