/*
 * Process-wide holder for a PlatformDevice; getInstance throws IllegalStateException until
 * mInstance is assigned, so initialization must come first.
 */
package com.obteria.amw.platform;

public abstract class PlatformDevice {
	public abstract int sysCommand(int command, byte[] inbuf, byte[] outbuf);

	public static PlatformDevice mInstance;

	public static PlatformDevice getInstance() {
		if (mInstance == null) {
			throw new IllegalStateException("Platform device singleton has not been initialized!");
		}
		return mInstance;
	}
}
