package com.obteria.amw.ca;

/**
 * Receives ECM/EMM counts per operator.
 */
public interface ObteriaCloakedCAECMEMMCountListener {
    void onEcmEmmCountEvent(ObteriaCloakedCAECMEMMCountEvent event);
}
