/*
 * Carries the key of the transponder being locked, set once at construction and returned unchanged
 * by its getter.
 */
package com.obteria.amw.scanImpl;

import com.obteria.amw.scan.ServicePlanDiscoveryTransponderLockingEvent;

public class ServicePlanDiscoveryTransponderLockingEventImpl extends ServicePlanDiscoveryTransponderLockingEvent {
	private long transponderKey;
	
	public ServicePlanDiscoveryTransponderLockingEventImpl(long transponderKey) {
		this.transponderKey = transponderKey;
	}
	
	@Override
	public long getTransponderKey() {
		return transponderKey;
	}
}
