package com.obteria.amw.scan;

/** ServicePlanDiscoveryEvent interface
 * <p/>
 * ServicePlanDiscoveryEvent defines the ServicePlanDiscoveryListener response to discovery ListenerMethod.
 *
 */
public interface ServicePlanDiscoveryEvent {

	 /** Constants used to define the type of the event which can be notified by the ServicePlanDiscovery subsystem
    * when a service plan discovery occurs.
    */
	int TRANSPONDER_LOCKING = 1;
	int TRANSPONDER_LOCK_STATUS = 2;
	int TRANSPORT_STREAMS_FOUND = 3;
	int SDT_TIMEOUT = 4;
	int SERVICES_FOUND = 5;
	int DISCOVERY_REQUEST_RESULT = 6;
	/**
	 * Code 7 is not used: TRANSPONDER_LOCATED is 8, so event types are not contiguous.
	 */
	int TRANSPONDER_LOCATED = 8;
	int NIT_LINKAGE_DESCRIPTOR_DISCOVERED = 9;
	
    
    /** This method allows to get the type of the event.
     * The list of the possible values are described above.
     * @return the type of the event.
     */
    public int getEventType();
}
