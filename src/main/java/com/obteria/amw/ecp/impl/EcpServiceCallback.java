/*
 * Receives calls from the ECP service and keeps the service handle and the app's status listener
 * in one process-wide instance. setEcpService must come first: it stores the service and creates
 * the EcpManager instance, without which EcpManager.getInstance throws. Listener changes made
 * before then, or after onTvInputDied clears the service, throw IllegalStateException. Status
 * bytes from the service are logged and passed to the current listener.
 */
package com.obteria.amw.ecp.impl;

import android.os.RemoteException;
import android.util.Log;

import com.obteria.amw.ecp.EcpManager;
import com.obteria.amw.ecp.IEcpService;
import com.obteria.amw.ecp.IEcpServiceCallback;
import com.obteria.amw.impl.TvInputDeathListener;

public class EcpServiceCallback extends IEcpServiceCallback.Stub implements TvInputDeathListener {
    private static final String TAG = "EcpServiceCallback";
    private static final EcpServiceCallback mInstance = new EcpServiceCallback();
    private EcpManager.EcpStatusListener mListener = null;
    private IEcpService mService = null;

    private EcpServiceCallback() {
    }

    public static EcpServiceCallback getInstance() {
        return mInstance;
    }

    private void initializeAPI() {
        EcpManagerImpl.init();
    }

    public void onEcpStatus(byte[] status) {
        String statusText;
        // Null and empty arrays get distinct labels; otherwise each byte becomes two lowercase hex
        // digits, e.g. {0x1A, (byte) 0xFF} yields 1aff after the prefix.
        if (status == null) {
            statusText = "<null>";
        } else if (status.length == 0) {
            statusText = "<empty>";
        } else {
            StringBuilder sb = new StringBuilder(status.length * 2);
            sb.append("ox");
            for (byte b : status) {
                sb.append(String.format("%02x", b));
            }
            statusText = sb.toString();
        }
        Log.d(TAG, "received ECP status event: value=" + statusText);
        // Read once into a local so a concurrent unset between the null check and the call cannot
        // cause a NullPointerException.
        EcpManager.EcpStatusListener listener = this.mListener;
        if (listener != null) {
            listener.onEcpStatus(status);
        } else {
            Log.e(TAG, "listener not configured!");
        }
    }

    public void onTvInputDied() {
        Log.d(TAG, "onTvInputDied");
        // Only the service handle is dropped; the listener field is kept.
        if (this.mService != null) {
            this.mService = null;
        }
    }

    public void setEcpService(IEcpService service) {
        this.mService = service;
        initializeAPI();
    }

    public void setStatusListener(EcpManager.EcpStatusListener listener) {
        if (this.mListener != null) {
            Log.w(TAG, "changing ECP status listener!");
        }
        IEcpService service = this.mService;
        if (service != null) {
            // A failed remote call is only logged; the listener is stored anyway.
            try {
                service.setStatusListener();
            } catch (RemoteException e) {
                Log.e(TAG, String.valueOf(e.getMessage()));
            }
            this.mListener = listener;
            return;
        }
        throw new IllegalStateException("ECP service not configured!");
    }

    public void unsetStatusListener() {
        IEcpService service = this.mService;
        if (service != null) {
            try {
                service.unsetStatusListener();
            } catch (RemoteException e) {
                Log.e(TAG, String.valueOf(e.getMessage()));
            }
            this.mListener = null;
            return;
        }
        throw new IllegalStateException("ECP service not configured!");
    }
}
