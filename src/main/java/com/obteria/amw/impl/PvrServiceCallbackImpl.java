/*
 * Receives the PVR service handle and storage-setup results from the remote side, and counts down
 * a latch shared with other service callbacks. Either setPvrService or, when PVR is unsupported,
 * setPvrNotSupported counts the latch down once, so code waiting on it can go on in both cases.
 */
package com.obteria.amw.impl;

import android.util.Log;

import com.obteria.amw.pvr.IPvrService;
import com.obteria.amw.pvr.IPvrServiceCallback;
import com.obteria.amw.pvrImpl.PvrManagerImpl;

/**
 * Implementation class for the PVR service callback.
 *
 */
public class PvrServiceCallbackImpl extends IPvrServiceCallback.Stub implements
                                                                     TvInputDeathListener
{
    private static final boolean DEBUG = true;

    private static final String TAG = "PvrServiceCallbackImpl";
    /**
     * The remote IPvrService APIs
     */
    private static IPvrService mService;
    private final CountDownLatch mCountDown;
    private PvrManagerImpl pvrManager;

    PvrServiceCallbackImpl(CountDownLatch countDownLatch)
    {
        mCountDown = countDownLatch;
    }

    /**
     * Gets the remote Pvr Service APIs.
     * @return Instance of {@link IPvrService}.
     */
    public static IPvrService getPvrService()
    {
        // The handle is static, so all instances share it. It is null until setPvrService runs,
        // and null again after onTvInputDied.
        return mService;
    }

    @Override
    public void onSetupResult(boolean success, String message)
    {
        if (DEBUG)
        {
            Log.d(TAG, "onSetupResult() called with: success = [" + success + "]");
        }

        //send the result to the listeners
        pvrManager.mSetupStorageListeners.forEach(setupPvrStorageCallback ->
                                      setupPvrStorageCallback.onSetupResult(success));
        // Clearing after the loop means each pending listener hears a single result. This step
        // relies on setPvrService having already set pvrManager.
        pvrManager.mSetupStorageListeners.clear();
        //set the result and save it.
        pvrManager.setStorageDeviceSetupResult(success,message);
    }

    @Override
    public void onTvInputDied()
    {
        Log.d(TAG, "onTvInputDied");
        if (mService != null)
        {
            mService = null;

        }
    }

    public void setPvrNotSupported()
    {
        Log.d(TAG, "setPvrNotSupported() called");
        mCountDown.countDown();
    }

    @Override
    public void setPvrService(IPvrService service)
    {
        Log.d(TAG, "setPvrService() called with: service = [" + service + "]");

        // The handle is stored before the count-down, so a thread released by the latch can
        // already read it through getPvrService.
        mService = service;
        pvrManager = PvrManagerImpl.init();
        mCountDown.countDown();
    }
}
