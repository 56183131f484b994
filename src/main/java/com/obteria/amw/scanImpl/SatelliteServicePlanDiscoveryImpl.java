/*
 * Handles satellite-specific service plan work. It builds LNB and transponder parameter objects
 * locally and forwards satellite and transponder create, update and delete calls to the scan
 * service held by ScanManager. Discovery requests go to the general ServicePlanDiscovery
 * singleton. init() installs a new instance as INST. Each remote call returns the service's
 * ServicePlanRequestResult, or null when there is no scan service or RemoteException is thrown, so
 * callers must treat null as failure.
 */
package com.obteria.amw.scanImpl;

import android.os.RemoteException;
import android.util.Log;

import com.obteria.amw.impl.ScanManager;
import com.obteria.amw.scan.SatLNBParameters;
import com.obteria.amw.scan.SatelliteServicePlanDiscovery;
import com.obteria.amw.scan.SatelliteTransponderParameters;
import com.obteria.amw.scan.ServicePlanDiscovery;
import com.obteria.amw.scan.ServicePlanDiscoveryListener;
import com.obteria.amw.scan.ServicePlanDiscoveryRequest;
import com.obteria.amw.scan.ServicePlanRequestResult;

public class SatelliteServicePlanDiscoveryImpl extends SatelliteServicePlanDiscovery {

    public static final String TAG = "SServicePlanDiscovery";

    /**
     * Package-private, so instances come from init() or other code in this package.
     */
    SatelliteServicePlanDiscoveryImpl() {

    }

    /**
     * Assigns a fresh instance on every call and replaces any earlier one, unlike
     * SatCRControllerImpl.initialize, which keeps the first.
     */
    public static void init() {
        INST = new SatelliteServicePlanDiscoveryImpl();
    }

    @Override
    public SatLNBParameters createLNBParameters(int lnbType, int powerMode,
                                                int frequency22KHZBurst, int portNumber) {
        // Fills in universal band values: low 10700000 to 11700000 kHz with LO 9750000, and high
        // 11700000 to 12750000 with LO 10600000. For a C_BAND type the low band getters still
        // return C-band constants.
        return createLNBParameters(lnbType,
                powerMode,
                SatLNBParametersImpl.UNIVERSAL_LOW_BAND_START,
                SatLNBParametersImpl.UNIVERSAL_LOW_BAND_END,
                SatLNBParametersImpl.UNIVERSAL_LOW_LO_FREQ,
                SatLNBParametersImpl.UNIVERSAL_HIGH_BAND_START,
                SatLNBParametersImpl.UNIVERSAL_HIGH_BAND_END,
                SatLNBParametersImpl.UNIVERSAL_HIGH_LO_FREQ,
                frequency22KHZBurst,
                portNumber);
    }

    @Override
    public SatLNBParameters createLNBParameters(int lnbType, int powerMode,
                                                int lowBandStart, int lowBandEnd, int lowBandLo, int highBandStart,
                                                int highBandEnd, int highBandLo, int frequency22KHZBurst, int portNumber) {
        // The burst value becomes the DiseqC 22 kHz setting and portNumber becomes the DiseqC
        // port. The constructor takes type and power first, then the six band values.
        SatLNBParametersImpl params = new SatLNBParametersImpl(lnbType,
                powerMode,
                lowBandStart,
                lowBandEnd,
                lowBandLo,
                highBandStart,
                highBandEnd,
                highBandLo,
                frequency22KHZBurst, portNumber);

        return params;
    }


    @Override
    public ServicePlanRequestResult createSatellite(String satelliteName,
                                                    SatLNBParameters lnbParameters) {
        Log.d(TAG, "createSatellite called");
        // Timing is only logged for a successful call and does not affect the result.
        long startTime = System.currentTimeMillis();
        ServicePlanRequestResult createSatelliteResult = null;

        if (ScanManager.getScanService() != null) {
            try {
                // The cast throws ClassCastException for any other SatLNBParameters
                // implementation. Only RemoteException is caught, so that exception reaches the
                // caller. A null lnbParameters passes the cast unchanged.
                createSatelliteResult = ScanManager.getScanService().createSatellite(satelliteName,
                        (SatLNBParametersImpl) lnbParameters);

                long duration = System.currentTimeMillis() - startTime;
                Log.d(TAG, "createSatellite call duration " + duration + " ms ");

            } catch (RemoteException e) {
                Log.e(TAG, "RemoteException in createSatellite" + e);
                createSatelliteResult = null;
            }

        } else {
            Log.e(TAG, "IScanService reference is null");
        }

        return createSatelliteResult;
    }

    @Override
    public ServicePlanRequestResult createTransponder(long satKey,
                                                      int frequency, int symbolRate, int polarization, int rollOff,
                                                      int modulationSystem, int modulationType, int fecRate) {

        ServicePlanRequestResult createTransponderResult = null;
        long startTime = System.currentTimeMillis();
        if (ScanManager.getScanService() != null) {
            try {
                // Arguments follow the service's order: frequency, symbol rate, polarization,
                // roll-off, system, type, FEC.
                createTransponderResult = ScanManager.getScanService().createTransponder(
                        satKey, frequency, symbolRate, polarization, rollOff,
                        modulationSystem, modulationType, fecRate);
                long lDuration = System.currentTimeMillis() - startTime;
                Log.d(TAG, "createTransponder call duration " + lDuration + " ms ");

            } catch (RemoteException e) {
                Log.d(TAG, "RemoteException in createTransponder" + e);
                createTransponderResult = null;
            }
        } else {
            Log.d(TAG, "IScanService reference is null");
        }
        return createTransponderResult;
    }

    @Override
    public SatelliteTransponderParameters createTransponderParameters(
            int frequency, int polarization, int symbolRate, int fecRate,
            int modulation, int modulationSystem, int scanMode, SatLNBParameters lnbParams) {
        // Argument order differs from createTransponder: polarization comes before symbol rate and
        // there is no roll-off. No scan service call is made here.
        return new SatelliteTransponderParametersImpl(frequency, polarization,
                symbolRate, fecRate, modulation, modulationSystem, scanMode,
                lnbParams);
    }

    @Override
    public ServicePlanRequestResult deleteSatellite(long satelliteId) {
        ServicePlanRequestResult deleteSatelliteResult = null;

        if (ScanManager.getScanService() != null) {
            try {
                // A null result means there was no service or the remote call failed.
                deleteSatelliteResult = ScanManager.getScanService().deleteSatellite(satelliteId);
            } catch (RemoteException e) {
                Log.e(TAG, "RemoteException in deleteSatellite" + e);
                deleteSatelliteResult = null;
            }

        } else {
            Log.e(TAG, "IScanService reference is null");
        }

        return deleteSatelliteResult;
    }

    @Override
    public ServicePlanRequestResult deleteTransponder(long transponderId) {
        ServicePlanRequestResult deleteTransponderResult = null;

        if (ScanManager.getScanService() != null) {
            try {
                // Same null convention as deleteSatellite.
                deleteTransponderResult = ScanManager.getScanService().deleteTransponder(transponderId);
            } catch (RemoteException e) {
                Log.e(TAG, "RemoteException in deleteTransponder" + e);
                deleteTransponderResult = null;
            }

        } else {

            Log.e(TAG, "IScanService reference is null");
        }

        return deleteTransponderResult;
    }

    @Override
    public ServicePlanDiscoveryRequest discoverNetworkServicePlanWithNitOther(
            long nSatelliteID, int frequency, int type, int symbolRate, int fecRate,
            int modulation, int modulationSystem, int polarization, long timeOut,
            int searchMask, ServicePlanDiscoveryListener servicePlanListener) {
        ServicePlanDiscoveryRequest dataRequest = null;

        // Discovery goes through the shared ServicePlanDiscovery instance, which must be a
        // ServicePlanDiscoveryImpl or the cast throws. No service check is done here, and the
        // returned request is passed back as is.
        dataRequest = ((ServicePlanDiscoveryImpl) ServicePlanDiscovery.getInstance())
                .discoverNetworkServicePlanWithNitOther(nSatelliteID, frequency, type,
                        symbolRate, fecRate, modulation, modulationSystem, polarization,
                        timeOut, searchMask, servicePlanListener);

        return dataRequest;
    }

    @Override
    public ServicePlanDiscoveryRequest discoverNitLinkageDescriptor(
            SatelliteTransponderParameters transponderParameters,
            int linkageDescriptorIndex, ServicePlanDiscoveryListener servicePlanDiscoveryListener) {
        // Same delegation and cast requirement as the NIT-other discovery above.
        return ((ServicePlanDiscoveryImpl) ServicePlanDiscovery.getInstance())
                .discoverNitLinkageDescriptor(transponderParameters,
                        linkageDescriptorIndex,
                        servicePlanDiscoveryListener);
    }

    @Override
    public ServicePlanDiscoveryRequest discoverTransponderLocation(
            SatelliteTransponderParameters transponderParameters,
            ServicePlanDiscoveryListener servicePlanDiscoveryListener) {
        // Uses the same shared instance and cast; the listener is passed through untouched.
        return ((ServicePlanDiscoveryImpl) ServicePlanDiscovery
                .getInstance()).discoverTransponderLocation(transponderParameters,
                servicePlanDiscoveryListener);

    }

    @Override
    public ServicePlanRequestResult updateSatellite(long satelliteId,
                                                    String satelliteName, SatLNBParameters lnbParameters) {
        ServicePlanRequestResult updateSatelliteResult = null;

        if (ScanManager.getScanService() != null) {
            try {
                // The same SatLNBParametersImpl cast applies as in createSatellite, with the same
                // uncaught ClassCastException for other implementations.
                updateSatelliteResult = ScanManager.getScanService().updateSatellite(satelliteId, satelliteName,
                        (SatLNBParametersImpl) lnbParameters);
            } catch (RemoteException e) {
                Log.e(TAG, "RemoteException in updateSatellite" + e);
                updateSatelliteResult = null;
            }

        } else {
            Log.e(TAG, "IScanService reference is null");
        }

        return updateSatelliteResult;

    }

    @Override
    public ServicePlanRequestResult updateTransponder(long transponderKey,
                                                      int frequency,
                                                      int symbolRate,
                                                      int polarization, int rollOff, int modulationSystem,
                                                      int modulationType, int fecRate) {
        ServicePlanRequestResult updateTransponderResult = null;

        if (ScanManager.getScanService() != null) {
            try {
                // Argument order matches createTransponder, with the transponder key in place of
                // the satellite key.
                updateTransponderResult = ScanManager.getScanService()
                        .updateTransponder(transponderKey, frequency,
                                symbolRate, polarization, rollOff,
                                modulationSystem, modulationType, fecRate);
            } catch (RemoteException e) {
                Log.e(TAG, "RemoteException in updateTransponder" + e);
                updateTransponderResult = null;
            }

        } else {
            Log.e(TAG, "IScanService reference is null");
        }

        return updateTransponderResult;
    }
}
