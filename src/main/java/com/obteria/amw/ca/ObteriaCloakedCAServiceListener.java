package com.obteria.amw.ca;

/**
 * Receives enabled, disabled and updated events of ObteriaCloakedCAServices.
 */
public interface ObteriaCloakedCAServiceListener {
    void onCloakedCAServiceEvent(ObteriaCloakedCAServiceEvent event);
}
