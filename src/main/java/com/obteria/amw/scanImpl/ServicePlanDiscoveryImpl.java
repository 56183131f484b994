package com.obteria.amw.scanImpl;

import android.os.RemoteException;
import android.util.Log;

import com.obteria.amw.impl.ScanManager;
import com.obteria.amw.scan.SatelliteTransponderParameters;
import com.obteria.amw.scan.ServicePlanDiscovery;
import com.obteria.amw.scan.ServicePlanDiscoveryListener;
import com.obteria.amw.scan.ServicePlanDiscoveryRequest;
import com.obteria.amw.scan.ServicePlanListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * This class triggers the service plan discovery and gets the data for service plans when discovered.
 */

public class ServicePlanDiscoveryImpl extends ServicePlanDiscovery {
    public static final String TAG = "SPlanDiscoveryImpl";

    /**
     * Reset, stop and delete listeners are kept in synchronized lists, so registering the same
     * listener twice keeps two entries. Rolling back after a RemoteException removes only one
     * occurrence.
     */
    public static List<ServicePlanDiscoveryListener> mResetListeners;
    public static List<ServicePlanDiscoveryListener> mStopDiscoveryListeners;
    public static List<ServicePlanDiscoveryListener> mDeleteListeners;
    /**
     * Discovery listeners are kept in a synchronized set, so a listener registered for several
     * discoveries is stored once. A failed request removes it even if another ongoing request
     * still uses it.
     */
    public static Set<ServicePlanDiscoveryListener> spdListeners; // service plan discovery listeners
    /**
     * Created lazily as a plain HashSet, without the synchronized wrapper used for the
     * request-specific collections.
     */
    public static Set<ServicePlanDiscoveryListener> genericDiscoveryListener; // generic discovery listener

    /**
     * Created lazily as a plain HashSet, without the synchronized wrapper.
     */
    public static Set<ServicePlanListener> mSPlanListeners; // service plan listeners
    private static final boolean DEBUG = true;
    /**
     * Instance state, unlike the static listener collections. It means addServicePlan has been
     * requested once, so later listeners share that one registration. tryRestoreSpdListeners reads
     * it to repeat the registration.
     */
    private boolean mServicePlanListenerAdded = false;

    /**
     * Package-private; instances are obtained through init, which stores the single instance in
     * sInstance.
     */
    ServicePlanDiscoveryImpl() {
    }

    /**
     * Creates the singleton on first call and reuses it afterwards. The restore step runs on every
     * call. On a fresh instance the flag is still false, so nothing is re-registered until a
     * service plan listener has been added.
     */
    public static void init() {
        if (sInstance == null) {
            sInstance = new ServicePlanDiscoveryImpl();
        } else {
            if (DEBUG) Log.d(TAG, "ServicePlanDiscoveryImpl instance already initialized");
        }
        ServicePlanDiscoveryImpl spdImpl = (ServicePlanDiscoveryImpl) sInstance;
        spdImpl.tryRestoreSpdListeners();
    }

    // Re-registers the service plan listener with the scan service if one was added before
    private void tryRestoreSpdListeners() {
        if (DEBUG) Log.i(TAG, "restoreSpdListeners");
        if (mServicePlanListenerAdded) {
            try {
                ScanManager.getScanService().addServicePlan();
            } catch (RemoteException e) {
                Log.e(TAG, "RemoteException in restoreSpdListeners" + e);
            }
        }
    }

    // @brief: This method adds the generic discovery listener i.e all the discovery callback for any discovery
    @Override
    public void addDiscoveryListener(ServicePlanDiscoveryListener spdListener) {
        // A null listener is ignored without error.
        if (null != spdListener) {
            if (null == genericDiscoveryListener) {
                genericDiscoveryListener = new HashSet<ServicePlanDiscoveryListener>();
            }
            genericDiscoveryListener.add(spdListener);
        }
    }

    // @brief: Removes a generic discovery listener added by addDiscoveryListener
    @Override
    public void removeDiscoveryListener(ServicePlanDiscoveryListener spdListener) {
        if (null != genericDiscoveryListener) {
            genericDiscoveryListener.remove(spdListener);
        }
    }

    // @brief: Removes a ServicePlanListener added by addServicePlanListener
    @Override
    public void removeServicePlanListener(ServicePlanListener splanListener) {
        if (null != mSPlanListeners) {
            mSPlanListeners.remove(splanListener);
        }
    }

    /**
     * @brief: Adds a ServicePlanListener
     * @param splanListener
     */
    @Override
    public void addServicePlanListener(ServicePlanListener splanListener) {
        if (null != splanListener) {
            Log.d(TAG, "Adding service plan Listener");
            if (null == mSPlanListeners) {
                mSPlanListeners = new HashSet<ServicePlanListener>();
            }
            mSPlanListeners.add(splanListener);

            // With no scan service, the listener stays in the set but nothing is registered
            // remotely. The flag stays false, so a later add retries the registration.
            if (ScanManager.getScanService() != null) {
                // Only the first listener triggers addServicePlan; later listeners are only added
                // to the set.
                if (!mServicePlanListenerAdded) {
                    // The flag is set before the remote call and is cleared again if that call throws.
                    mServicePlanListenerAdded = true;
                    try {
                        ScanManager.getScanService().addServicePlan();
                    } catch (RemoteException e) {
                        Log.e(TAG, "RemoteException in addServicePlanListener" + e);
                        mServicePlanListenerAdded = false;
                        // Only the listener's local entry is undone on failure; the caller is not
                        // notified.
                        mSPlanListeners.remove(splanListener);
                    }
                }
            } else {
                Log.e(TAG, "addServicePlanListener: IScanService reference is null");
            }
        }
    }

    /**
     * @brief This method will delete the network feed from OCAP feed list.
     * @param networkID is the network id to delete
     * @param listener callbacks during the scan. Listener can be null if onStart event is not needed.
     * @return ServicePlanDiscoveryRequest
     */
    @Override
    public ServicePlanDiscoveryRequest deleteNetwork(int networkID, ServicePlanDiscoveryListener listener) {
        // Returns null when the scan service is unavailable or the remote call throws, so callers
        // must check the result.
        ServicePlanDiscoveryRequestImpl request = null;
        if (ScanManager.getScanService() != null) {
            try {
                // The listener is registered before the remote call and removed again if that call
                // throws RemoteException. A null listener is never stored or cached, so no onStart
                // is delivered for it.
                if (listener != null ) {
                    if (mDeleteListeners == null) {
                        mDeleteListeners = Collections.synchronizedList(new ArrayList<ServicePlanDiscoveryListener>());
                    }

                    mDeleteListeners.add(listener);
                }
                request = ScanManager.getScanService().deleteNetwork(networkID);
                // Only requests that have a listener are cached as ongoing.
                if (listener != null) {
                    ScanManager.cacheOngoingRequest(request, listener);
                }
            } catch (RemoteException e) {
                Log.e(TAG, "RemoteException in deleteNetwork" + e);
                if (null != mDeleteListeners && mDeleteListeners.contains(listener)) {
                    mDeleteListeners.remove(listener);
                }
            }
        } else {
            Log.e(TAG, "deleteNetwork: IScanService reference is null");
        }
        return request;
    }

    /**
     * @brief This method will start discovery of the bouquet transponders.
     * @param listener callbacks during the scan. Listener can be null if onStart event is not needed.
     * @return ServicePlanDiscoveryRequest
     */
    @Override
    public ServicePlanDiscoveryRequest discoverBouquetTransponders(long timeout, ServicePlanDiscoveryListener listener) {
        // Same pattern as deleteNetwork, but the listener goes into the shared spdListeners set.
        // The result is null when the service is missing or the call fails.
        ServicePlanDiscoveryRequestImpl request = null;
        if (ScanManager.getScanService() != null) {
            try {
                if (listener != null) {
                    if (spdListeners == null) {
                        spdListeners = Collections.synchronizedSet(new HashSet<ServicePlanDiscoveryListener>());
                    }
                    spdListeners.add(listener);
                }
                request = ScanManager.getScanService().discoverBouquetTransponders(timeout);
                if (listener != null) {
                    ScanManager.cacheOngoingRequest(request, listener);
                }
            } catch (RemoteException e) {
                Log.d(TAG, "RemoteException in discoverBouquetTransponders" + e);
                if (null != spdListeners && spdListeners.contains(listener)) {
                    spdListeners.remove(listener);
                }
            }
        } else {
            Log.e(TAG, "discoverBouquetTransponders: IScanService reference is null");
        }
        return request;
    }

    /**
     * @brief This method will start service plan discovery in all networks.
     * @param hspListener callbacks during the scan. Listener can be null if onStart event is not needed.
     * @return ServicePlanDiscoveryRequest
     */
    @Override
    public ServicePlanDiscoveryRequest discoverNetworkServicePlan(long timeout, boolean strict,
                                                                  ServicePlanDiscoveryListener hspListener) {
        // Same registration and rollback pattern as discoverBouquetTransponders; strict and
        // timeout are passed through unchanged.
        ServicePlanDiscoveryRequestImpl request = null;
        if (ScanManager.getScanService() != null) {
            try {
                if (hspListener != null ) {
                    if (spdListeners == null) {
                        spdListeners = Collections.synchronizedSet(new HashSet<ServicePlanDiscoveryListener>());
                    }
                    spdListeners.add(hspListener);
                }
                request = ScanManager.getScanService().discoverNetworkServicePlan(timeout, strict);
                if (hspListener != null) {
                    ScanManager.cacheOngoingRequest(request, hspListener);
                }
            } catch (RemoteException e) {
                Log.d(TAG, "RemoteException in discoverNetworkServicePlan" + e);
                if (null != spdListeners && spdListeners.contains(hspListener)) {
                    spdListeners.remove(hspListener);
                }
            }
        } else {
            Log.e(TAG, "discoverNetworkServicePlan :IScanService reference is null");
        }
        return request;
    }

    /**
     * @brief This method will start scan discovery with providing nit other pid.
     * @param listener callbacks during the scan. Listener can be null if onStart event is not needed.
     * @return ServicePlanDiscoveryRequest
     */
    public ServicePlanDiscoveryRequest discoverNetworkServicePlanWithNitOther(long streamHandle, int pid,
                                                                              int dataSource, int tableType, int version, int sectionNumber, int lastSectionNumber, int monitorOption, long timeout, int symbolRate,
                                                                              ServicePlanDiscoveryListener listener) {
        // All stream and table parameters are passed to the scan service unchanged, with no
        // validation here.
        ServicePlanDiscoveryRequestImpl request = null;
        if (ScanManager.getScanService() != null) {
            try {
                if (listener != null) {
                    if (spdListeners == null) {
                        spdListeners = Collections.synchronizedSet(new HashSet<ServicePlanDiscoveryListener>());
                    }
                    spdListeners.add(listener);
                }

                request = ScanManager.getScanService().discoverNetworkServicePlanWithNitOther(streamHandle, pid,
                        dataSource, tableType, version, sectionNumber, lastSectionNumber, monitorOption, timeout, symbolRate);
                if (listener != null) {
                    ScanManager.cacheOngoingRequest(request, listener);
                }
            } catch (RemoteException e) {
                Log.d(TAG, "RemoteException in discoverNetworkServicePlanWithNitOther" + e);
                if (null != spdListeners && spdListeners.contains(listener)) {
                    spdListeners.remove(listener);
                }
            }
        } else {
            Log.e(TAG, "discoverNetworkServicePlanWithNitOther: IScanService reference is null");
        }
        return request;
    }

     ServicePlanDiscoveryRequest discoverTransponderLocation(SatelliteTransponderParameters transponderParameters, ServicePlanDiscoveryListener listener) {
        ServicePlanDiscoveryRequestImpl request = null;
        if (ScanManager.getScanService() != null) {
            try {
                // A null listener is rejected only when the scan service is available. With no
                // service, the method logs and returns null without checking the listener. The
                // IllegalStateException is not a RemoteException, so it propagates to the caller.
                if (null == listener) {
                    throw new IllegalStateException("A non null listener must be provided to retrieve the location discovery result!");
                }
                if (spdListeners == null) {
                    spdListeners = Collections.synchronizedSet(new HashSet<ServicePlanDiscoveryListener>());
                }
                spdListeners.add(listener);
                // Only the library's own parameter implementation can be passed over the remote
                // call. Any other SatelliteTransponderParameters type throws
                // IllegalStateException, which propagates.
                if (transponderParameters instanceof SatelliteTransponderParametersImpl) {

                    request = ScanManager.getScanService().discoverTransponderLocation((SatelliteTransponderParametersImpl)transponderParameters);
                    ScanManager.cacheOngoingRequest(request, listener);
                } else {
                    throw new IllegalStateException("Please use SatelliteServicePlanDiscovery#createTransponderParameters API to create your SatelliteTransponderParameters!");
                }
            } catch (RemoteException e) {
                Log.d(TAG, "RemoteException in discoverTransponderLocation" + e);
                if (null != spdListeners && spdListeners.contains(listener)) {
                    spdListeners.remove(listener);
                }
            }
        } else {
            Log.e(TAG, "discoverTransponderLocation: IScanService reference is null");
        }
        return request;
    }

     ServicePlanDiscoveryRequest discoverNitLinkageDescriptor(SatelliteTransponderParameters transponderParameters, int timeout, ServicePlanDiscoveryListener listener) {
        ServicePlanDiscoveryRequestImpl request = null;
        if (ScanManager.getScanService() != null) {
            try {
                // Same rules as discoverTransponderLocation: a null listener or a foreign
                // parameter type throws only when the scan service is present.
                if (null == listener) {
                    throw new IllegalStateException("A non null listener must be provided to retrieve the location discovery result!");
                }
                if (spdListeners == null) {
                    spdListeners = Collections.synchronizedSet(new HashSet<ServicePlanDiscoveryListener>());
                }
                spdListeners.add(listener);
                if (transponderParameters instanceof SatelliteTransponderParametersImpl) {

                    request = ScanManager.getScanService().discoverNitLinkageDescriptor((SatelliteTransponderParametersImpl)transponderParameters, timeout);
                    ScanManager.cacheOngoingRequest(request, listener);
                } else {
                    throw new IllegalStateException("Please use SatelliteServicePlanDiscovery#createTransponderParameters API to create your SatelliteTransponderParameters!");
                }
            } catch (RemoteException e) {
                Log.d(TAG, "RemoteException in discoverNitLinkageDescriptor" + e);
                if (null != spdListeners && spdListeners.contains(listener)) {
                    spdListeners.remove(listener);
                }
            }
        } else {
            Log.e(TAG, "discoverNitLinkageDescriptor: IScanService reference is null");
        }
        return request;
    }

    /**
     * @brief Start discovery for a transponder.
     * @param networkId unique identifier for service plan discovery.
     * @param listener callbacks during the scan. Listener can be null if onStart event is not needed.
     * @return ServicePlanDiscoveryRequest object which has unique req id and associated Tune object.
     */
    @Override
    public ServicePlanDiscoveryRequest discoverTransponderServicePlan(long networkId,
                                                                      ServicePlanDiscoveryListener listener) {
        // Returns null when the scan service is unavailable or the remote call throws.
        ServicePlanDiscoveryRequestImpl request = null;
        if (ScanManager.getScanService() != null) {
            try {
                if (listener != null ) {
                    if (spdListeners == null) {
                        spdListeners = Collections.synchronizedSet(new HashSet<ServicePlanDiscoveryListener>());
                    }
                    spdListeners.add(listener);
                }

                request = ScanManager.getScanService().discoverTransponderServicePlan(networkId);
                if (listener != null) {
                    ScanManager.cacheOngoingRequest(request, listener);
                }
            } catch (RemoteException e) {
                Log.d(TAG, "RemoteException in discoverTransponderServicePlan" + e);
                if (null != spdListeners && spdListeners.contains(listener)) {
                    spdListeners.remove(listener);
                }
            }
        } else {
            Log.e(TAG, "discoverTransponderServicePlan: IScanService reference is null");
        }
        return request;
    }

    /**
     * @brief Clear all the service plan and notify back for list all.
     * @param listener callbacks during the scan. Listener can be null if onStart event is not needed.
     * @return ServicePlanDiscoveryRequest object
     */
    @Override
    public ServicePlanDiscoveryRequest resetServicePlan(ServicePlanDiscoveryListener listener) {
        // t1 is taken before the listener is registered, so the logged duration also includes the
        // list update, not only the remote call.
        long t1 = System.currentTimeMillis();
        ServicePlanDiscoveryRequestImpl request = null;
        if (ScanManager.getScanService() != null) {
            try {
                // Reset listeners use their own list, separate from spdListeners.
                if (listener != null) {
                    if (mResetListeners == null) {
                        mResetListeners = Collections.synchronizedList(new ArrayList<ServicePlanDiscoveryListener>());
                    }

                    mResetListeners.add(listener);
                }
                request = ScanManager.getScanService().resetServicePlan();
                long t2 = System.currentTimeMillis();
                Log.d(TAG, "resetServicePlan call duration " + (t2 - t1) + " ms ");
                if (listener != null) {
                    ScanManager.cacheOngoingRequest(request, listener);
                }
            } catch (RemoteException e) {
                Log.d(TAG, "RemoteException in resetServicePlan" + e);
                if (null != mResetListeners && mResetListeners.contains(listener)) {
                    mResetListeners.remove(listener);
                }
            }
        } else {
            Log.e(TAG, "resetServicePlan: IScanService reference is null");
        }
        return request;
    }

    /**
     * @brief Stop ongoing discovery
     * @param requestID is the request id obtained when the discovery request was submitted.
     * @param listener callbacks during the scan. Listener can be null if onStart event is not needed.
     * @return ServicePlanDiscoveryRequest object
     */
    @Override
    public ServicePlanDiscoveryRequest stopServicePlanDiscovery(ServicePlanDiscoveryRequest requestID,
                                                                ServicePlanDiscoveryListener listener) {
        ServicePlanDiscoveryRequestImpl request = null;
        if (ScanManager.getScanService() != null) {
            try {
                // Stop listeners use their own list, separate from spdListeners.
                if (listener != null ) {
                    if (mStopDiscoveryListeners == null) {
                        mStopDiscoveryListeners = Collections.synchronizedList(new ArrayList<ServicePlanDiscoveryListener>());
                    }

                    mStopDiscoveryListeners.add(listener);
                }
                // The request is cast to ServicePlanDiscoveryRequestImpl to read its token, so a
                // request of any other ServicePlanDiscoveryRequest type throws ClassCastException,
                // and a null request throws NullPointerException. Either one removes the listener
                // again and is then rethrown to the caller.
                request = ScanManager.getScanService().stopServicePlanDiscovery(((ServicePlanDiscoveryRequestImpl)requestID).getToken());
                if (listener != null) {
                    ScanManager.cacheOngoingRequest(request, listener);
                }
            } catch (RemoteException e) {
                Log.e(TAG, "RemoteException in stopServicePlanDiscovery" + e);
                if (null != mStopDiscoveryListeners && mStopDiscoveryListeners.contains(listener)) {
                    mStopDiscoveryListeners.remove(listener);
                }
            } catch (RuntimeException e) {
                if (null != mStopDiscoveryListeners && mStopDiscoveryListeners.contains(listener)) {
                    mStopDiscoveryListeners.remove(listener);
                }
                throw e;
            }
        } else {
            Log.e(TAG, "stopServicePlanDiscovery: IScanService reference is null");
        }
        return request;
    }

    /**
     * @brief Sets the network pid used to read the NIT table.
     * Failures are only logged, not reported to the caller.
     * @param networkPid Specifies the network pid.
     */
    @Override
    public void setNITPid(int networkPid) {
        // With no scan service the call does nothing and logs nothing.
        if (ScanManager.getScanService() != null) {
            try {
                ScanManager.getScanService().setNITPid(networkPid);
            } catch (RemoteException e) {
                Log.e(TAG, "setNITPid: RemoteException while setNITPid to :" + networkPid, e);
            }
        }
    }

    /**
     * @brief Gets the network pid used to read the NIT table.
     * @return Return network pid. On failure, it will return -1.
     */
    @Override
    public int getNitPid() {
        // Stays -1 when the scan service is missing or the remote call throws.
        int nitPid = -1;
        if (ScanManager.getScanService() != null) {
            try {
                nitPid = ScanManager.getScanService().getNitPid();
            } catch (RemoteException e) {
                Log.e(TAG, "RemoteException while calling getNitPid ", e);
            }
        }
        return nitPid;
    }

    /**
     * @brief Sets the user bouquet id to set manual scan single bouquetMode.
     * @param userBouquetID Specifies the valid user bouquet id for single bouquet mode.
     */
    @Override
    public void setUserBouquetId(int userBouquetID) {
        // A zero id is rejected before the service is contacted, even when no scan service is
        // available. Example: 0 gives the message "Invalid user bouquet id value:0/0x0".
        if (userBouquetID == 0) {
            throw new IllegalArgumentException("Invalid user bouquet id value:" + userBouquetID + "/0x" + Integer.toHexString(userBouquetID));
        }

        if (ScanManager.getScanService() != null) {
            try {
                boolean status = ScanManager.getScanService().setUserBouquetId(userBouquetID);
                // A false result from the service throws IllegalStateException to the caller. A
                // RemoteException, by contrast, is only logged.
                if (!status) {
                    throw new IllegalStateException("User bouquet monitoring mode is not enabled");
                }
            } catch (RemoteException e) {
                Log.e(TAG, "RemoteException while setUserBouquetId" + e);
            }
        } else {
            Log.e(TAG, "setUserBouquetId: IScanService reference is null");
        }
    }

    /**
     * @brief Gets the user bouquet id.
     * @return Return user bouquet ID. On failure, it will return -1.
     */
    @Override
    public int getUserBouquetId() {
        // Returns -1 when the service is missing or the call fails, so -1 cannot be told apart
        // from a stored value of -1.
        if (ScanManager.getScanService() != null) {
            try {
                return ScanManager.getScanService().getUserBouquetId();
            } catch (RemoteException e) {
                Log.e(TAG, "RemoteException while getUserBouquetId" + e);
            }
        }
        else {
            Log.e(TAG, "getUserBouquetId: IScanService reference is null");
        }
        return -1;
    }

    /**
     * @brief Sets the STB region id.
     * @param regionID region id
     */
    @Override
    public void setSTBRegionId(int regionID) {
        // Failures are only logged; the caller gets no indication.
        if (ScanManager.getScanService() != null) {
            try {
                ScanManager.getScanService().setSTBRegionId(regionID);
            } catch (RemoteException e) {
                Log.e(TAG, "RemoteException in setSTBRegionId" + e);
            }
        }
        else {
            Log.e(TAG, "setSTBRegionId: IScanService reference is null");
        }
    }

    /**
     * @brief Sets the regional channel for a bouquet.
     * @param parentIpAddress : Specify address to get bouquet.
     * @param bouquetId  Id of the selected bouquet.
     */
    @Override
    public void setRegionalChannel(long parentIpAddress, int bouquetId) {
        if (ScanManager.getScanService() != null) {
            try {
                // False from the service throws IllegalStateException to the caller. A
                // RemoteException is only logged and the method returns normally.
                boolean status = ScanManager.getScanService().setRegionalChannel(parentIpAddress, bouquetId);
                if (!status) {
                    throw new IllegalStateException("Single bouquet monitoring mode is not enabled so regional channel can't be updated");
                }
            } catch (RemoteException e) {
                Log.e(TAG, "setRegionalChannel: RemoteException while setUserBouquetId" + e);
            }
        } else {
            Log.e(TAG, "setRegionalChannel: IScanService reference is null");
        }
    }
}
