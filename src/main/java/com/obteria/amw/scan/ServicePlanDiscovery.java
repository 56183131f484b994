package com.obteria.amw.scan;

/** Service Plan Discovery subsystem abstract class.
 * <p />
 * The subsystem is responsible to provide an interface to configure the scanners and to get service plan information.
 * It provides also an interface to manage the discovered service plan. This interface also used at front-end level to discover one or several
 * transponders used by bouquets and/or network.
 * It also provides several listener interfaces to inform the client about the result of service plan discovery.
 * <p/>
 * Before running service plan discovery, the applications first need to add {@link ServicePlanDiscoveryListener}
 * on the service plan. Then, it is possible to start service plan discovery by calling discover API on the subsystem.
 * To stop the service plan discovery request, the applications call {@link #stopServicePlanDiscovery(ServicePlanDiscoveryRequest, ServicePlanDiscoveryListener)}.
 * <p/>
 * The subsystem needs to be initialized at runtime before using it.
 * * <p/>
 * In order to discover manually service plan, the applications shall use the discover API available 
 * on each Front end abstract class .
 * For example for Satellite application shall use {@link SatelliteServicePlanDiscovery}  API to discover service plan.
 *
 */
public abstract class ServicePlanDiscovery 
{
    
    /**
     * The singleton instance of the class
     */
    public static ServicePlanDiscovery sInstance;
    
    /**
     * Constructor
     */
    protected ServicePlanDiscovery()
    {
    }
    
     /** This method allows to get the instance of ServicePlanDiscovery subsystem
     * 
     * @return an instance of the ServicePlanDiscovery subsystem
     * @throws IllegalStateException if the ServicePlanDiscovery subsystem has not been initialized yet
     */
    public static ServicePlanDiscovery getInstance() 
    {
        // sInstance is public and assigned outside this class. Until then this getter throws
        // IllegalStateException, so callers never receive null.
        if (ServicePlanDiscovery.sInstance == null) 
        {
            throw new IllegalStateException("ServicePlanDiscovery subsystem has not been initialized, " +
                                        "unable to access to ServicePlanDiscovery API");
        }
        return ServicePlanDiscovery.sInstance;
    }

    /** Add a service plan listener
     * 
     * @param listener The listener to add.
     * It must be non null.
     */
    public abstract void addServicePlanListener(ServicePlanListener listener);
    
    /** Remove a service plan listener
     * 
     * @param listener the listener to remove.
     */
    public abstract void removeServicePlanListener(ServicePlanListener listener);

    /** Add a Service Plan Discovery listener
     * 
     * @param listener The listener to add.
     * It must be non null
     */
    public abstract void addDiscoveryListener(ServicePlanDiscoveryListener listener);
    
    /** Remove a Service Plan Discovery Listener
     * 
     * @param listener the listener to remove
     */
    public abstract void removeDiscoveryListener(ServicePlanDiscoveryListener listener);
    
    /** This method allows to reset discovered service plan.
     * 
     * An application could use this method to reset the service plan.
     * During the reset operation requested by a client,all existing bouquet and network as well as all existing information should be
     * deleted.
     * @param notifyClient The listener providing the notification for the discovery result.
     * @return The discovery request status.
     * @throws IllegalArgumentException if notifyClient listener is null
     */
    public abstract ServicePlanDiscoveryRequest resetServicePlan(ServicePlanDiscoveryListener notifyClient);

    /** This method allows to discover the list of transponders related to a given satellite.
     * An application could use this method to discover the current list of transponders related to a given satellite.
     * @param satKey The key of the satellite for which the user wants to discover a list of bouquets.
     * @param notifyClient The listener providing the notification for the discovery result.
     * @return The discovery request status.
     * @throws IllegalArgumentException if  the satKey is invalid or notifyClient listener is null
     */
    public abstract ServicePlanDiscoveryRequest discoverBouquetTransponders(long satKey,
                                                                            ServicePlanDiscoveryListener notifyClient);

    /** This method allows to discover the service plan for a given network.
     * @param networkKey The key of the network for which the user wants to discover the service plan.
     * @param withSdtOthers true if SDT others is requested during the network service plan discovery.
     * @param notifyClient The listener providing the notification for the discovery result.
     * @return The discovery request status.
     * @throws IllegalArgumentException if  the networkKey is invalid or notifyClient listener is null
     * @see #getNitPid()
     */
    public abstract ServicePlanDiscoveryRequest discoverNetworkServicePlan(long networkKey,
                                                                           boolean withSdtOthers,
                                                                           ServicePlanDiscoveryListener notifyClient);

    /** This method allows to discover info for a given transponder.
     * Depending on the frontend type, the content of the transponder parameter may be not required.
     * For example, for a Satellite scan, then only the transponder key is required and the transponder
     * parameters are not used during the discovery request.
     * @param transponderKey The key of the transponder to discover, it must be valid.
     * @param notifyClient The listener providing the notification for the discovery result.
     * @return The discovery request status.
     * @throws IllegalArgumentException if notifyClient listener is null or the transponder parameter is invalid.
     */
    public abstract ServicePlanDiscoveryRequest discoverTransponderServicePlan(long transponderKey, 
                                                                                ServicePlanDiscoveryListener notifyClient);
    
    /** This method allows to delete a specific network and the services information.
     * @param networkId The ID of the network to delete, it must be valid.
     * @param notifyClient The listener providing the notification for the discovery result.
     * @return The discovery request status.
     * @throws IllegalArgumentException if  notifyClient listener is null or the networkId parameter is invalid.
     */
    public abstract ServicePlanDiscoveryRequest deleteNetwork(int networkId , ServicePlanDiscoveryListener notifyClient);

    /** This method allows to stop the requested service plan discovery.
     * @param requestToStop the original discovery request to stop
     * @param notifyClient The listener providing the notification for the discovery result.
     * @return The discovery request status.
     * @throws IllegalArgumentException if  notifyClient listener is null or  if the requestToStop is null or not understandable by this subsystem.
     */
    public abstract ServicePlanDiscoveryRequest stopServicePlanDiscovery(ServicePlanDiscoveryRequest requestToStop,
                                                                         ServicePlanDiscoveryListener notifyClient);
    
    /**
     * This method allows to set the network pid.
     * Normally, the ServicePlanDiscovery will discovery the right NIT PID for current network.
     * But in some case, like 3D service plan discovery needed to store the 3D NIT Descriptor in its own NIT PID, we cannot call ServicePlanDiscovery by" discoverNetworkServicePlan" or "discoverBouquetTransponders" to compulsory discovery service in right NIT PID stored in current network.
	 * In order to include similar kinds of cases, we introduce this interface here.
If received the request to discover network service with the specified network Pid, 
the ServicePlanDiscovery will not discovery the right network Pid for current network, but discovery network service within "Nit PID" set by this interface.
Note:nitPid must be >=0 and <= 8190 (0x1FFE). You can use -1 to reset current NitPid.
     * @param nitPid the network pid
     */
    public abstract void setNITPid(int nitPid);
    /**
     * This method return the current NIT Pid
     * @return current NIT Pid
     */
  
    public abstract int getNitPid();
    
    /** This method allow to set current user bouquet ID.
     * 
     * @param userBouquetId the user bouquet ID
     * @see #getUserBouquetId()
     */
    public abstract void setUserBouquetId(int userBouquetId);
    
    /**
     * This method allows to get the current user bouquet Id
     * @return the current user bouquet Id
     * @see #setUserBouquetId(int)
     */
    public abstract int getUserBouquetId();

    /**
     * This method allows to set the current STB region ID.
     * @param newStbRegionId the new STB region ID
     */
    public abstract void setSTBRegionId(int newStbRegionId);
    
    /**
     * This method allows to set the region ID flag of the given channel.
     * @param channelKey the key of the channel
     * @param regionIdFlag the region ID flag
     * @see ServicePlanDiscoveryEvent#SERVICES_FOUND
     */
    public abstract void setRegionalChannel(long channelKey , int regionIdFlag);
}
