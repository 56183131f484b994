package com.obteria.amw.ca;

/**
 * Receives ECM/EMM monitoring text, for all services or for one ObteriaCloakedCAService.
 */
public interface ObteriaCloakedCAECMEMMMonitoringListener {
    void onMonitoringEvent(ObteriaCloakedCAECMEMMMonitoringEvent event);
}
