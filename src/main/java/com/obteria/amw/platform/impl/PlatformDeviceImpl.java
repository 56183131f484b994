/*
 * Implements PlatformDevice by forwarding sysCommand to an IPlatformService that can be replaced
 * or cleared at runtime. init creates the singleton on its first call and after that only swaps
 * the service, so the instance stays the same across service changes.
 */
package com.obteria.amw.platform.impl;

import android.os.RemoteException;
import android.util.Log;

import com.obteria.amw.platform.IPlatformService;
import com.obteria.amw.platform.PlatformDevice;

import java.util.Arrays;

public class PlatformDeviceImpl extends PlatformDevice {

	private static final String TAG = "PlatformDeviceImpl";
	private static final boolean DEBUG = true;

	/**
	 * volatile so that a service set by init or cleared by notifyTvInputDied is seen by threads
	 * calling sysCommand.
	 */
	private volatile IPlatformService mService;

	public PlatformDeviceImpl(IPlatformService mService) {
		this.mService = mService;
	}

	public static void init(IPlatformService service) {
		if(mInstance == null) {
			mInstance = new PlatformDeviceImpl(service);
		} else {
			PlatformDeviceImpl impl = (PlatformDeviceImpl) mInstance;
			impl.setPlatformService(service);
		}
	}

	static void notifyTvInputDied() {
		PlatformDeviceImpl impl = (PlatformDeviceImpl) mInstance;
		impl.setPlatformService(null);
	}

	void setPlatformService(IPlatformService mService) {
		this.mService = mService;
	}

	@Override
	public int sysCommand(int command, byte[] inbuf, byte[] outbuf) {
		// Read once into a local so that the null check and the call use the same service even if
		// the field is cleared in between.
		IPlatformService service = mService;
		if (service == null) {
			throw new IllegalStateException("Trying to call sysCommand while TvInput has died and not restarted yet!");
		}
		if (inbuf == null) {
			throw new IllegalArgumentException("input must not be null, use empty array instead");
		}
		if (outbuf == null) {
			throw new IllegalArgumentException("output must not be null, use empty array instead");
		}
		if (DEBUG) {
			Log.d(TAG, "sysCommand(): commandCode = " + command
					+ " input = " + Arrays.toString(inbuf)
					+ " output = " + Arrays.toString(outbuf));
		}
		try {
			return service.sysCommand(command, inbuf, outbuf);
		} catch (RemoteException e) {
			// Turns the remote failure into an unchecked exception, because the abstract
			// sysCommand declares none.
			throw new IllegalStateException("Failed to call sysCommand on remote service");
		}

	}

}
