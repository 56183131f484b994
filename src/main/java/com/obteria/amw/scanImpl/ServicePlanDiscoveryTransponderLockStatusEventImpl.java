/*
 * Holds a transponder key and its lock status, both fixed at construction and returned unchanged
 * by the getters.
 */
package com.obteria.amw.scanImpl;

import com.obteria.amw.scan.ServicePlanDiscoveryTransponderLockStatusEvent;

public class ServicePlanDiscoveryTransponderLockStatusEventImpl extends ServicePlanDiscoveryTransponderLockStatusEvent {
	private long transponderKey;
	private int lockStatus;

	public ServicePlanDiscoveryTransponderLockStatusEventImpl(long transponderKey, int lockStatus) {
		this.transponderKey = transponderKey;
		this.lockStatus = lockStatus;
	}

	@Override
	public int getLockStatus() {
		return lockStatus;
	}

	@Override
	public long getTransponderkey() {
		return transponderKey;
	}
	
	@Override
	public String toString() {
        // Any lock status other than TUNER_LOCKED prints as "UNLOCKED", so an unknown code reads
        // as unlocked. The key prints in decimal.
        return "ServicePlanDiscoveryTransponderLockStatusEvent" + "[" +
				"transponder=" + transponderKey +
				", lock status=" + (lockStatus == TUNER_LOCKED?"LOCKED":"UNLOCKED") +
				"]";
	}
}
