/*
 * Wraps the array of transport stream keys that were found. The array is stored and returned by
 * reference, so no copy is made, and null passes through unchanged.
 */
package com.obteria.amw.scanImpl;

import com.obteria.amw.scan.ServicePlanDiscoveryTransportStreamsFoundEvent;

public class ServicePlanDiscoveryTransportStreamsFoundEventImpl extends ServicePlanDiscoveryTransportStreamsFoundEvent {
	private long[] transportStreamKeysFound;
	
	public ServicePlanDiscoveryTransportStreamsFoundEventImpl(long[] transportStreamKeysFound) {
		this.transportStreamKeysFound = transportStreamKeysFound;
	}
	
	@Override
	public long[] getTransportStreamKeysFound() {
		return transportStreamKeysFound;
	}
}
