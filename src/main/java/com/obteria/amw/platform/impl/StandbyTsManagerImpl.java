/*
 * Implements StandbyTsManager by forwarding the standby locator to the scan service obtained from
 * ScanManager.
 */
package com.obteria.amw.platform.impl;

import android.os.RemoteException;
import android.util.Log;

import com.obteria.amw.impl.ScanManager;
import com.obteria.amw.platform.StandbyTsManager;
import com.obteria.amw.scanImpl.IScanService;

public class StandbyTsManagerImpl extends StandbyTsManager {

	private static final String TAG = "StandbyTsManagerImpl";

	/**
	 * Creates the singleton; repeated calls are ignored.
	 */
	public static void init() {
		if (instance != null) {
			Log.w(TAG, "init: StandbyTsManager already initialized, ignore");
			return;
		}
		instance = new StandbyTsManagerImpl();
	}

	@Override
	public void setStandbyTsLocator(int networkId, int transportStreamId) {
		// Fetched again on each call; a null service or a RemoteException is only logged, so the
		// call never fails toward its caller and reports no outcome.
		IScanService scanService = ScanManager.getScanService();
		if (scanService != null) {
			try {
				scanService.setStandbyTsLocator(networkId, transportStreamId);
			} catch (RemoteException e) {
				Log.e(TAG, "Exception when calling setStandbyTsLocator", e);
			}
		} else {
			Log.e(TAG, "setStandbyTSLocator: scanService is null, ignore");
		}
	}
}
