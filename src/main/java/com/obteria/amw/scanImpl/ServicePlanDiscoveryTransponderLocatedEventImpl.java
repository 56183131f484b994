/*
 * Holds the original network id and transport stream id of a located transponder. Both are fixed
 * at construction and returned unchanged.
 */
package com.obteria.amw.scanImpl;

import com.obteria.amw.scan.ServicePlanDiscoveryTransponderLocatedEvent;

public class ServicePlanDiscoveryTransponderLocatedEventImpl extends ServicePlanDiscoveryTransponderLocatedEvent {
	private int mOnId;
	private int mTsId;
	
	public ServicePlanDiscoveryTransponderLocatedEventImpl(int onId, int tsId) {
		mOnId = onId;
		mTsId = tsId;
	}
	@Override
	public int getOriginalNetworkId() {
		return mOnId;
	}

	@Override
	public int getTransportStreamId() {
		return mTsId;
	}

}
