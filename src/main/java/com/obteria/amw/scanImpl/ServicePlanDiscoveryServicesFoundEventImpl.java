/*
 * Wraps an array of found service keys. The array is stored and returned by reference, not copied,
 * and null passes through unchanged.
 */
package com.obteria.amw.scanImpl;

import com.obteria.amw.scan.ServicePlanDiscoveryServicesFoundEvent;

public class ServicePlanDiscoveryServicesFoundEventImpl extends
		ServicePlanDiscoveryServicesFoundEvent {
	private long[] foundServiceKeys;
	
	public ServicePlanDiscoveryServicesFoundEventImpl(long[] foundServiceKeys) {
		this.foundServiceKeys = foundServiceKeys;
	}
	
	@Override
	public long[] getFoundServiceKeys() {
		return foundServiceKeys;
	}
}
