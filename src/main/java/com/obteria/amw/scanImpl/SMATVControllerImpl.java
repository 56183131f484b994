/*
 * Process-wide SMATV controller that sends transponder-binding requests to the remote scan service
 * and keeps each caller's listener and tag under an int token. init creates the single instance
 * and registers it for TV input death. bindSMATVTransponderToNetwork fetches the remote
 * controller, issues the request and records the token, and removeListener drops entries, as
 * SMATVRequestImpl.abort does. When the TV input dies, each listener still registered receives a
 * completion with result 2 and its entry is removed.
 */
package com.obteria.amw.scanImpl;

import android.os.RemoteException;
import android.util.Log;
import android.util.SparseArray;

import com.obteria.amw.impl.ScanManager;
import com.obteria.amw.impl.TvInputDeathListener;
import com.obteria.amw.scan.SMATVController;
import com.obteria.amw.scan.SMATVListener;
import com.obteria.amw.scan.SMATVRequest;

import java.util.concurrent.atomic.AtomicInteger;

public class SMATVControllerImpl extends SMATVController implements TvInputDeathListener {
    private static final boolean DEBUG = true;
    private static final String TAG = "SMATVControllerImpl";
    private ISMATVController mController;
    /**
     * Tokens count up from 22 within this process; getAndIncrement keeps them distinct across
     * threads.
     */
    private AtomicInteger tokenGenerator = new AtomicInteger(22);
    /**
     * Both arrays use the same token keys and are added to and removed from together.
     */
    private final SparseArray<Object> mUserDatas = new SparseArray<>();
    private final SparseArray<SMATVListener> mListeners = new SparseArray<>();

    private SMATVControllerImpl() {
    }

    /**
     * A second call only logs, and this must run before anything casts getInstance to this class.
     */
    public static void init() {
        if (sInstance == null) {
            SMATVControllerImpl controller = new SMATVControllerImpl();
            sInstance = controller;
            ScanManager.subscribeToTvInputDeath(controller);
            return;
        }
        Log.d(TAG, "SMATVControllerImpl already initialized.");
    }

    @Override
    public SMATVRequest bindSMATVTransponderToNetwork(long frequency, long symbolRate, SMATVListener listener, Object tag) {
        if (ScanManager.getScanService() == null) {
            return null;
        }
        try {
            // The remote controller is fetched again on each request and replaces mController,
            // which abort later uses.
            this.mController = ISMATVController.Stub.asInterface(ScanManager.getScanService().requestScanFeature(ScanManager.SMATV));
            if (this.mController == null) {
                return null;
            }
            int token = this.tokenGenerator.getAndIncrement();
            // If this call throws, the token is consumed but nothing is stored for it, so it never
            // reaches a listener.
            this.mController.bindSMATVTransponderToNetwork(frequency, symbolRate, token);
            // Entries are stored only after the remote call returns, so a failed call leaves no
            // listener behind.
            this.mUserDatas.put(token, tag);
            this.mListeners.put(token, listener);
            return new SMATVRequestImpl(tag, token);
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception while bindSMATVTransponderToNetwork " + e);
            return null;
        }
    }

    public ISMATVController getController() {
        return this.mController;
    }

    public SparseArray<SMATVListener> getSMATVListeners() {
        return this.mListeners;
    }

    public SparseArray<Object> getUserDatas() {
        return this.mUserDatas;
    }

    @Override
    public void onTvInputDied() {
        dispatchSmaTvInterrupted();
    }

    public void removeListener(int token) {
        this.mListeners.remove(token);
        this.mUserDatas.remove(token);
    }

    private void dispatchSmaTvInterrupted() {
        if (this.mListeners.size() > 0) {
            int size = this.mListeners.size();
            Log.d(TAG, "dispatchSmaTvInterrupted: " + size + " requests ongoing, will dispatch error.");
            // Walk backwards so removing the current entry does not shift the ones still to visit
            for (int i = size - 1; i >= 0; i--) {
                int token = this.mListeners.keyAt(i);
                SMATVListener listener = this.mListeners.get(token);
                if (listener != null) {
                    listener.onSMATVCompletion(new SMATVRequestImpl(this.mUserDatas.get(token), token, 2));
                    removeListener(token);
                } else {
                    Log.e(TAG, "dispatchSmaTvInterrupted: Did not get to find corresponding listener.");
                }
            }
            return;
        }
        Log.d(TAG, "dispatchSmaTvInterrupted: no ongoing request found.");
    }
}
