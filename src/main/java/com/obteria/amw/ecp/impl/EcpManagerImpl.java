/*
 * Supplies the EcpManager instance, which forwards listener calls to the EcpServiceCallback
 * singleton that talks to the ECP service.
 */
package com.obteria.amw.ecp.impl;

import android.util.Log;

import com.obteria.amw.ecp.EcpManager;

public class EcpManagerImpl extends EcpManager {
    private static final String TAG = "EcpManager";

    private EcpManagerImpl() {
    }

    /**
     * Creates the instance only once; later calls keep the existing one.
     */
    public static void init() {
        if (mInstance == null) {
            mInstance = new EcpManagerImpl();
        }
    }

    public void setStatusListener(EcpManager.EcpStatusListener listener) {
        Log.d(TAG, "setStatusListener: listener " + listener);
        // Null is rejected before reaching the callback; clearing is done with
        // unsetStatusListener.
        if (listener == null) {
            throw new NullPointerException("listener is null!");
        }
        EcpServiceCallback.getInstance().setStatusListener(listener);
    }

    public void unsetStatusListener() {
        Log.d(TAG, "unsetStatusListener");
        EcpServiceCallback.getInstance().unsetStatusListener();
    }
}
