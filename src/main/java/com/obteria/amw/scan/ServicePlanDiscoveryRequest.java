package com.obteria.amw.scan;

/**
 * ServicePlanDiscoveryRequest class.
 * <p/>
 * ServicePlanDiscoveryRequest is returned or received from ServicePlanDiscovery service to specific service plan request.
 * <p/>
 * The main status are:
 * - Get the discovery result.
 * - Monitor transponders status
 * <p>
 *
 */
public abstract class ServicePlanDiscoveryRequest {
    /**
     * Constants used to define the type of the request.
     */
    public static final int SATELLITE_BOUQUETS_DISCOVERY_WITHOUT_SDT = 1;
    /**
     * Type codes run from 1 to 19 with no gaps, but they are not grouped by front end; for
     * example, SATELLITE_BOUQUETS_DISCOVERY_WITH_SDT is 13. Each code must stay unique, because
     * getRequestTypeAsString uses them as case labels.
     */
    public static final int SATELLITE_NETWORK_DISCOVERY_WITHOUT_SDT_OTHERS = 2;
    public static final int SATELLITE_NETWORK_DISCOVERY_WITH_SDT_OTHERS = 3;
    public static final int SATELLITE_TRANSPONDER_DISCOVERY = 4;
    public static final int TERRESTRIAL_BAND_DISCOVERY = 5;
    public static final int TERRESTRIAL_NETWORK_DISCOVERY = 6;
    public static final int STOP_DISCOVERY = 7;
    public static final int RESET_SERVICE_PLAN = 8;
    public static final int DELETE_NETWORK_BY_KEY = 9;
    public static final int DELETE_NETWORK_BY_ID = 10;
    public static final int MONITORING = 11;
    public static final int IP_NETWORK_DISCOVERY = 12;
    public static final int SATELLITE_BOUQUETS_DISCOVERY_WITH_SDT = 13;
    public static final int CABLE_CHANNEL_DISCOVERY = 14;
    public static final int CABLE_NETWORK_DISCOVERY_WITH_SDT_OTHERS = 15;
    public static final int CABLE_NETWORK_DISCOVERY_WITHOUT_SDT_OTHERS = 16;
    public static final int SATELLITE_NETWORK_DISCOVERY_WITH_NIT_OTHER = 17;
    public static final int SATELLITE_TRANSPONDER_LOCATION_DISCOVERY = 18;
    public static final int SATELLITE_NIT_LINKAGE_DESCRIPTOR_DISCOVERY = 19;

    /**
     * Protected constructor
     */
    protected ServicePlanDiscoveryRequest() {
    }

    /**
     * This method allows to get the type of the request.
     * The list of the possible values are described above.
     *
     * @return the type of the request
     */
    public abstract int getType();
    /**
     * Debug method for request type as string
     */
    public static String getRequestTypeAsString(int requestType)
    {
    	// All 19 codes have a case, listed out of numeric order. Any other value, including 0 and
    	// negatives, falls to default and yields a text containing the number, never an exception.
    	switch (requestType)
    	{
    	case SATELLITE_BOUQUETS_DISCOVERY_WITHOUT_SDT :
    		return "SATELLITE_BOUQUETS DISCOVERY WITHOUT SDT";
    	case SATELLITE_NETWORK_DISCOVERY_WITHOUT_SDT_OTHERS :
    		return "SATELLITE NETWORK DISCOVERY WITHOUT SDT OTHERS";
    	case SATELLITE_NETWORK_DISCOVERY_WITH_SDT_OTHERS :
    		return "SATELLITE NETWORK DISCOVERY WITH SDT OTHERS";
    	case SATELLITE_NETWORK_DISCOVERY_WITH_NIT_OTHER :
    		return "SATELLITE NETWORK DISCOVERY WITH NIT OTHER";
    	case SATELLITE_TRANSPONDER_DISCOVERY :
    		return "SATELLITE TRANSPONDER DISCOVERY";
    	case SATELLITE_TRANSPONDER_LOCATION_DISCOVERY :
    		return "SATELLITE TRANSPONDER LOCATION DISCOVERY";
    	case TERRESTRIAL_BAND_DISCOVERY :
    		return "TERRESTRIAL BAND DISCOVERY";
    	case TERRESTRIAL_NETWORK_DISCOVERY :
    		return "TERRESTRIAL NETWORK DISCOVERY";
    	case STOP_DISCOVERY :
    		return "STOP DISCOVERY";
    	case RESET_SERVICE_PLAN :
    		return "RESET SERVICE PLAN";
    	case DELETE_NETWORK_BY_KEY:
    		return "DELETE NETWORK BY KEY";
    	case DELETE_NETWORK_BY_ID:
    		return "DELETE NETWORK BY ID";
    	case MONITORING :
    		return "MONITORING";
    	case IP_NETWORK_DISCOVERY :
    		return "IP NETWORK DISCOVERY";
    	case SATELLITE_BOUQUETS_DISCOVERY_WITH_SDT :
    		return "SATELLITE_BOUQUETS DISCOVERY WITH SDT";
    	case CABLE_CHANNEL_DISCOVERY :
    		return "CABLE CHANNEL DISCOVERY";
    	case CABLE_NETWORK_DISCOVERY_WITH_SDT_OTHERS:
    		return "CABLE NETWORK DISCOVERY WITH SDT OTHERS";
    	case CABLE_NETWORK_DISCOVERY_WITHOUT_SDT_OTHERS :
    		return "CABLE NETWORK DISCOVERY WITHOUT SDT OTHERS";
    	case SATELLITE_NIT_LINKAGE_DESCRIPTOR_DISCOVERY :
    		return "SATELLITE NIT LINKAGE DESCRIPTOR DISCOVERY";
    	default:
    		return "Unkwown request type: " + requestType ;
    	}
    }

    /**
     * This method allows to debug discoveryrequest
     *
     * @return request representation as string
     */
    @Override
    public abstract String toString();

    /**
     * This method allows to get the initial transponder key on which the ServicePlanDiscovery subsystem will start the discovery request.
     *
     * @return the key of the initial transponder.
     * @see com.obteria.amw.system.AbstractDb#INVALID_KEY
     */
    public abstract long getInitialTransponderKey();

    /**
     * This method allows to get the network key to delete.
     *
     * @return the network key to delete.
     * @see com.obteria.amw.system.AbstractDb#INVALID_KEY
     */
    public abstract long getNetworkKeyToDelete();

    /**
     * This method allows to get the network Id to delete.
     *
     * @return the network Id to delete.
     * @see com.obteria.amw.system.AbstractDb#INVALID_KEY
     */
    public abstract int getNetworkIdToDelete();

    /**
     * This method allows to get the discovery result.
     *
     * @return the result of the discovery request.
     * Null if the discovery request has not finished yet or is not complete.
     * @see ServicePlanDiscoveryResult
     */
    public abstract ServicePlanDiscoveryResult getDiscoveryResult();

    /**
     * This method allows to get the request associated to this Stop request.
     *
     * @return The request associated to this Stop request.
     * It could be null if this request  is not a Stop request.
     * @see #getType()
     * @see #STOP_DISCOVERY
     */
    public abstract ServicePlanDiscoveryRequest getRequestToStop();
}
