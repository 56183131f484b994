/*
 * Receives the platform service from the remote side and installs it into PlatformDeviceImpl, and
 * when the TV input dies it clears the service in both places.
 */
package com.obteria.amw.platform.impl;

import android.util.Log;

import com.obteria.amw.impl.CountDownLatch;
import com.obteria.amw.impl.TvInputDeathListener;
import com.obteria.amw.platform.IPlatformService;
import com.obteria.amw.platform.IPlatformServiceCallback;

public class PlatformServiceCallback extends IPlatformServiceCallback.Stub
			implements TvInputDeathListener {

	private static final String TAG = "PlatformServiceCallback";
	private static final boolean DEBUG = true;

	private IPlatformService mService;
	private final CountDownLatch mCountDownlatch;

	public PlatformServiceCallback(CountDownLatch latch) {
		mCountDownlatch = latch;
	}

	private void initializeAPI(IPlatformService platformService) {
		PlatformDeviceImpl.init(platformService);
	}

	@Override
	public void onTvInputDied() {
		if (DEBUG) {
			Log.d(TAG, "onTvInputDied");
		}
		// Drop the reference to the dead service
		mService = null;
		// After this, sysCommand throws IllegalStateException until a new service arrives through
		// setPlatformService.
		PlatformDeviceImpl.notifyTvInputDied();
	}

	@Override
	public void setPlatformService(IPlatformService platformService) {
		mService = platformService;
		initializeAPI(mService);
		// The latch is counted down only after PlatformDeviceImpl.init, so the singleton already
		// exists when a waiter is released.
		mCountDownlatch.countDown();
		if (DEBUG) {
			Log.d(TAG, "setPlatformService: Platform service set");
		}
	}
}
