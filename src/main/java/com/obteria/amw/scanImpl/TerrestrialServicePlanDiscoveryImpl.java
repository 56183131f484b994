/*
 * Starts terrestrial service plan discovery through a remote ITerrestrialScan proxy that is bound
 * on first use from the scan service. Each discovery method adds a non-null listener to the static
 * terrestrialSPDListeners set and makes the remote call under mLock. It then hands the returned
 * request and the listener to ScanManager.cacheOngoingRequest. It returns null if the proxy cannot
 * be bound, or if the call throws, in which case it also removes the listener again.
 * createTransponderParameters builds parameter objects locally and needs no proxy.
 */
package com.obteria.amw.scanImpl;

import android.os.RemoteException;
import android.util.Log;

import com.obteria.amw.impl.ScanManager;
import com.obteria.amw.scan.ServicePlanDiscoveryListener;
import com.obteria.amw.scan.TerrestrialServicePlanDiscovery;
import com.obteria.amw.scan.TerrestrialTransponderParameters;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class TerrestrialServicePlanDiscoveryImpl extends TerrestrialServicePlanDiscovery {
    /**
     * Static and synchronized, shared by every instance. A listener is added before the remote
     * call. Because it is a set, a listener used for two requests is held once, and removing it
     * after one failed call removes it for both.
     */
    public static Set<ServicePlanDiscoveryListener> terrestrialSPDListeners =
            Collections.synchronizedSet(new HashSet<ServicePlanDiscoveryListener>());
    private final String TAG = "TerrestrialSPDImpl";
    private ITerrestrialScan mTerrestrialScanProxy;
    /**
     * Serialises this instance's remote discovery calls; the proxy is bound before the lock is
     * taken.
     */
    private final Object mLock = new Object();

    protected TerrestrialServicePlanDiscoveryImpl() {}

    public static void init() {
        // Assigns a new instance on every call, and the new instance binds its own proxy on first
        // use.
        INST = new TerrestrialServicePlanDiscoveryImpl();
    }

    /**
     * Binds from the TERRESTRIAL_SCAN feature. It returns false when there is no scan service, the
     * lookup throws or the proxy comes back null; the field stays null then, so a later call
     * retries.
     */
    private boolean isTerrestrialScanProxyInitialized() {
        if (this.mTerrestrialScanProxy == null) {
            if (ScanManager.getScanService() != null) {
                try {
                    this.mTerrestrialScanProxy = ITerrestrialScan.Stub.asInterface(
                            ScanManager.getScanService().requestScanFeature(ScanManager.TERRESTRIAL_SCAN));
                    return this.mTerrestrialScanProxy != null;
                } catch (RemoteException e) {
                    Log.e(TAG, "Remote Exception while verifying intialization  " + e);
                    return false;
                }
            }
            Log.e(TAG, "ScanService has not been initialized");
            return false;
        }
        return true;
    }

    @Override
    public TerrestrialTransponderParameters createTransponderParameters(int frequency,
            int bandWidth, int bandPlan, int priority) {
        // Short form: fecRate, inputStreamIdentifier, transmissionMode, guardInterval and spectrum
        // are set to 255, and timeSlicing, mpeFec and hierarchy to 0, in the argument order of the
        // full overload below.
        return new TerrestrialTransponderParametersImpl(frequency, bandWidth,
                bandPlan, priority,
                255, 255, 255, 255, 255,
                0, 0, 0);
    }

    @Override
    public TerrestrialTransponderParameters createTransponderParameters(int frequency,
            int bandWidth, int bandPlan, int priority,
            int fecRate, int inputStreamIdentifier, int transmissionMode,
            int guardInterval, int spectrum, int timeSlicing, int mpeFec, int hierarchy) {
        // Passes every value through as given; no range checks are made here.
        return new TerrestrialTransponderParametersImpl(frequency, bandWidth,
                bandPlan, priority,
                fecRate, inputStreamIdentifier, transmissionMode, guardInterval, spectrum,
                timeSlicing, mpeFec, hierarchy);
    }

    @Override
    public ServicePlanDiscoveryRequestImpl discoverServicePlanByBand(int frequency,
            int bandPlan, int priority, int streamIdentifier,
            int deltaBaseline, int segmentNumber, int totalSegment,
            ServicePlanDiscoveryListener listener) {
        // When binding fails, nothing is registered and the method falls through to the log and
        // returns null.
        if (isTerrestrialScanProxyInitialized()) {
            if (listener != null) {
                terrestrialSPDListeners.add(listener);
            }
            synchronized (this.mLock) {
                try {
                    ServicePlanDiscoveryRequestImpl request = this.mTerrestrialScanProxy
                            .discoverServicePlanByBand(frequency, bandPlan, priority,
                                    streamIdentifier, deltaBaseline, segmentNumber,
                                    totalSegment);
                    if (listener != null) {
                        // Only a call with a listener caches the request; a null listener gets the
                        // request back with no cache entry.
                        ScanManager.cacheOngoingRequest(request, listener);
                    }
                    return request;
                } catch (RemoteException e) {
                    Log.e(this.TAG, " RemoteException in discoverServicePlanByBand " + e);
                    // Takes the listener out again after a failed call; the size check only skips
                    // remove when the set is empty.
                    if (terrestrialSPDListeners.size() > 0) {
                        terrestrialSPDListeners.remove(listener);
                    }
                    return null;
                }
            }
        }
        Log.e(this.TAG, "Terrestrial service plan discovery request failed");
        return null;
    }

    @Override
    public ServicePlanDiscoveryRequestImpl discoverServicePlanByChannel(int frequency,
            int bandWidth, int bandPlan,
            int priority, int channel, ServicePlanDiscoveryListener listener) {
        if (isTerrestrialScanProxyInitialized()) {
            if (listener != null) {
                terrestrialSPDListeners.add(listener);
            }
            synchronized (this.mLock) {
                try {
                    // Same sequence as discoverServicePlanByBand, sending frequency, bandwidth,
                    // band plan, priority and channel.
                    ServicePlanDiscoveryRequestImpl request = this.mTerrestrialScanProxy
                            .discoverServicePlanByChannel(frequency, bandWidth, bandPlan,
                                    priority, channel);
                    if (listener != null) {
                        ScanManager.cacheOngoingRequest(request, listener);
                    }
                    return request;
                } catch (RemoteException e) {
                    Log.e(this.TAG, " RemoteException in discoverServicePlanByBand " + e);
                    if (terrestrialSPDListeners.size() > 0) {
                        terrestrialSPDListeners.remove(listener);
                    }
                    return null;
                }
            }
        }
        Log.e(this.TAG, "Terrestrial service plan discovery request failed");
        return null;
    }

    @Override
    public ServicePlanDiscoveryRequestImpl discoverServicePlanByNetwork(int frequency,
            int bandWidth, int bandPlan,
            int priority, int streamIdentifier, int originalNetworkId, int segmentNumber,
            ServicePlanDiscoveryListener listener) {
        if (isTerrestrialScanProxyInitialized()) {
            if (listener != null) {
                terrestrialSPDListeners.add(listener);
            }
            synchronized (this.mLock) {
                try {
                    // Same sequence again, with the stream identifier, original network id and
                    // segment number sent along with the tuning values.
                    ServicePlanDiscoveryRequestImpl request = this.mTerrestrialScanProxy
                            .discoverServicePlanByNetwork(frequency, bandWidth, bandPlan,
                                    priority, streamIdentifier, originalNetworkId,
                                    segmentNumber);
                    if (listener != null) {
                        ScanManager.cacheOngoingRequest(request, listener);
                    }
                    return request;
                } catch (RemoteException e) {
                    Log.e(this.TAG, " RemoteException in discoverServicePlanByBand " + e);
                    if (terrestrialSPDListeners.size() > 0) {
                        terrestrialSPDListeners.remove(listener);
                    }
                    return null;
                }
            }
        }
        Log.e(this.TAG, "Terrestrial service plan discovery request failed");
        return null;
    }
}
