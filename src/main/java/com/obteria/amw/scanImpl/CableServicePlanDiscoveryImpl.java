/*
 * Forwards cable service-plan discovery requests to a remote cable scan feature obtained through
 * ScanManager. Both discovery methods first make sure the binder proxy exists, fetching it lazily
 * from the scan service and caching it. They then add the caller's listener to the shared static
 * listener set, make the remote call under one lock and cache the returned request with its
 * listener in ScanManager. On a RemoteException the listener is removed again and null is
 * returned; null is also returned when no proxy can be obtained.
 */
package com.obteria.amw.scanImpl;

import android.os.RemoteException;
import android.util.Log;

import com.obteria.amw.impl.ScanManager;
import com.obteria.amw.scan.CableServicePlanDiscovery;
import com.obteria.amw.scan.ServicePlanDiscoveryListener;
import com.obteria.amw.scan.ServicePlanDiscoveryRequest;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/*
 *    Cable service plan discovery implementation class. Requests made through
 *    discoverServicePlanByChannel or discoverServicePlanByNetwork are forwarded to the cable scan service.
 */
public class CableServicePlanDiscoveryImpl extends CableServicePlanDiscovery {

    private final String TAG = "CableServicePlanDiscoveryImpl";
    private final Object mLock = new Object();
    /**
     * Protected so that instances come from init.
     */
    protected CableServicePlanDiscoveryImpl() { }

    /**
     * Creates a fresh instance and stores it in the inherited INST field; calling it again
     * replaces the earlier instance, and its cached proxy with it.
     */
    public static void init() {
        INST = new CableServicePlanDiscoveryImpl();
    }

    /**
     * Stays null until isCableScanProxyInitialized succeeds, so a failed lookup is tried again on
     * the next request.
     */
    private ICableScan mCableScanProxy;

    /**
     * Returns true at once when the proxy is already cached. Otherwise it asks the scan service
     * for the CABLE_SCAN feature binder and wraps it with asInterface; it returns false when the
     * scan service is missing, the wrapped result is null or the call throws RemoteException.
     */
    private boolean isCableScanProxyInitialized() {

        if(mCableScanProxy == null){
            if(ScanManager.getScanService() != null){

                try {
                    mCableScanProxy  = ICableScan.Stub.asInterface(ScanManager.getScanService().requestScanFeature(ScanManager.CABLE_SCAN));

                    return mCableScanProxy != null;
                } catch (RemoteException e){
                    Log.e(TAG, "Remote Exception while verifying intialization  " + e );
                }

            } else  Log.e(TAG, "ScanService has not been initialized");
        } else return true;

        return false;
    }



    @Override
    public ServicePlanDiscoveryRequest discoverServicePlanByChannel(int frequency, int symbolRate, int modulationType, int vctId,
                                                                    int startTime, ServicePlanDiscoveryListener listener) {

        if (isCableScanProxyInitialized()) {

            if (listener != null)
                cableSPDListeners.add(listener);

            // Holding mLock makes the remote call and the caching of its request one step, so
            // requests through either method reach the service one at a time.
            synchronized (mLock) {
                try {

                    ServicePlanDiscoveryRequestImpl request = mCableScanProxy.discoverServicePlanByChannel(frequency, symbolRate, modulationType,
                            vctId, startTime);

                    // A request is cached only when there is a listener to tie it to; a null
                    // request from the service is still returned and, with a listener, still
                    // passed to cacheOngoingRequest.
                    if( listener != null) ScanManager.cacheOngoingRequest(request, listener);
                    return request;

                } catch (RemoteException e) {
                    Log.e(TAG, " RemoteException in discoverServicePlanByChannel " + e);

                    // - If any exception occurs then we remove the listener.
                    if (cableSPDListeners.size() > 0) {
                        // The set holds each listener once, so this also drops the listener if an
                        // earlier request registered the same one.
                        cableSPDListeners.remove(listener);
                    }
                }
            }
        } else  Log.e(TAG, "Cable service plan discovery request failed");

        return null;
        }


    @Override
    public ServicePlanDiscoveryRequest discoverServicePlanByNetwork(int frequency, int symbolRate, int modulationType, int nit,
                                                                    int startTime, boolean isOpenTVNetwork, final ServicePlanDiscoveryListener listener) {

        // Same flow as discoverServicePlanByChannel, with nit and the OpenTV flag sent in place of
        // vctId.
        if ( isCableScanProxyInitialized()) {

            if (listener != null)
                cableSPDListeners.add(listener);

            synchronized (mLock) {
                try {

                    ServicePlanDiscoveryRequestImpl request = mCableScanProxy.discoverServicePlanByNetwork(frequency, symbolRate, modulationType,
                            nit, startTime, isOpenTVNetwork);

                    if( listener != null) ScanManager.cacheOngoingRequest(request, listener);

                    return request;

                } catch (RemoteException e) {
                    Log.e(TAG, " RemoteException in discoverServicePlanByChannel " + e);

                    // - If any exception occurs then we remove the listener.
                    if (cableSPDListeners.size() > 0) {
                        cableSPDListeners.remove(listener);
                    }
                }
            }
        } else Log.e(TAG, "Cable service plan discovery request failed");

        return null;
    }

    /**
     * Static and shared by every instance; synchronizedSet guards add and remove on its own, since
     * listeners are added before mLock is taken.
     */
    public static Set<ServicePlanDiscoveryListener> cableSPDListeners = Collections.synchronizedSet(
            new HashSet<ServicePlanDiscoveryListener>());

}
