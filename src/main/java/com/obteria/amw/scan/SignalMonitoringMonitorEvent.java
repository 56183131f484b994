package com.obteria.amw.scan;

/**
 * Signal monitoring event (type 2) that carries a new signal reading.
 */
public interface SignalMonitoringMonitorEvent extends SignalMonitoringEvent {
}
