/*
 * Holds a discovery result together with the keys of the services that were added, updated and
 * removed, each read back through its own getter. The object has no setters, but the arrays stay
 * open to change by whoever holds them.
 */
package com.obteria.amw.scanImpl;

import com.obteria.amw.scan.ServicePlanDiscoveryRequestResultEvent;
import com.obteria.amw.scan.ServicePlanDiscoveryResult;

public class ServicePlanDiscoveryRequestResultEventImpl extends ServicePlanDiscoveryRequestResultEvent {
	private long[] addedServiceKeys;
	private long[] updatedServiceKeys;
	private long[] removedServiceKeys;
	private ServicePlanDiscoveryResult result;

	/**
	 * The three arrays are stored by reference, not copied, so later changes made by the caller
	 * show through the getters. Any of them may be null.
	 */
	public ServicePlanDiscoveryRequestResultEventImpl(ServicePlanDiscoveryResult result,
			long[] addedServiceKeys,
			long[] updatedServiceKeys,
			long[] removedServiceKeys) {
		this.result = result;
		this.addedServiceKeys = addedServiceKeys;
		this.updatedServiceKeys = updatedServiceKeys;
		this.removedServiceKeys = removedServiceKeys;
	}
	
	@Override
	public long[] getAddedServiceKeys() {
		return addedServiceKeys;
	}

	@Override
	public long[] getRemovedServiceKeys() {
		return removedServiceKeys;
	}

	@Override
	public ServicePlanDiscoveryResult getResult() {
		return result;
	}

	@Override
	public long[] getUpdatedServiceKeys() {
		return updatedServiceKeys;
	}

	@Override
	public String toString() {
		// A null array prints as "no" and any other array prints as its length, so three added
		// keys read "3 added services" and a null removed array reads "no removed services".
		return "ServicePlanDiscoveryRequestResultEvent[" +
					result + ", " +
					((addedServiceKeys == null)?"no":"" + addedServiceKeys.length) + " added services, " +
					((updatedServiceKeys == null)?"no":"" + updatedServiceKeys.length) + " updated services, " +
					((removedServiceKeys == null)?"no":"" + removedServiceKeys.length) + " removed services]";
	}
}
