/*
 * Holds one transport stream key for an SDT timeout event, fixed at construction and returned
 * unchanged by its getter.
 */
package com.obteria.amw.scanImpl;

import com.obteria.amw.scan.ServicePlanDiscoverySDTTimeoutEvent;

public class ServicePlanDiscoverySDTTimeoutEventImpl extends ServicePlanDiscoverySDTTimeoutEvent {
	private long transportStreamKey;
	
	public ServicePlanDiscoverySDTTimeoutEventImpl(long transportStreamKey) {
		this.transportStreamKey = transportStreamKey;
	}
	@Override
	public long getTransportStreamKey() {
		return transportStreamKey;
	}

}
