package com.obteria.amw.scanImpl;

import com.obteria.amw.scan.SatelliteTransponderParameters;
import com.obteria.amw.scan.ServicePlanDiscoveryEvent;

/**
 * NIT linkage descriptor discovered event (type 9): answer to a NIT linkage descriptor discovery.
 * Holds the values exactly as passed.
 */
public class ServicePlanDiscoveryNitLinkageDescriptorDiscoveredEventImpl implements ServicePlanDiscoveryEvent {
	private SatelliteTransponderParametersImpl mTransponderParameters;
	private boolean mHomeTpReachable;

	public ServicePlanDiscoveryNitLinkageDescriptorDiscoveredEventImpl(SatelliteTransponderParametersImpl transponderParameters, boolean isHomeTpReachable) {
		mTransponderParameters = transponderParameters;
		mHomeTpReachable = isHomeTpReachable;
	}

	@Override
	public int getEventType() {
		return NIT_LINKAGE_DESCRIPTOR_DISCOVERED;
	}

	/**
	 * @return the parameters of the transponder the linkage descriptor points to, or null.
	 */
	public SatelliteTransponderParameters getTransponderParameters() {
		return mTransponderParameters;
	}

	/**
	 * @return true if the home transponder is reachable
	 */
	public boolean isHomeTpReachable() {
		return mHomeTpReachable;
	}
}
