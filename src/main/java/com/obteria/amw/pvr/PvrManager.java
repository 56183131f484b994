package com.obteria.amw.pvr;

/**
 * Process-wide entry point for Pvr. Calls fail until sInstance has been assigned.
 */
public abstract class PvrManager {
	private static final String TAG = "PvrManager";
	
	public interface SetupStorageDeviceCallback{
		void onSetupResult(boolean success);
	}
	
	public static PvrManager sInstance;
	
	public static PvrManager getInstance() {
        // Reads the field once so that the null check and the return see the same value even if
        // sInstance changes in between.
        final PvrManager instance = sInstance;
        if (instance == null) {
            throw new IllegalStateException(
                    "Pvr subsystem has not been initialized, unable to access to PvrManager APIs");
        }
        return instance;
    }
	
	/**
     * Sets up the storage device for Pvr
     *
     * @param storagePath path to storage device for storing Pvr stream
     * @param storageSize size of storage device for Pvr stream
     * @param pvrBufferSize allocated buffer size for Pvr stream
     * @param callback callback for establishing storage device
     */
	public abstract void setupStorageDevice(String storagePath, long storageSize, long pvrBufferSize, SetupStorageDeviceCallback callback);
	
	public abstract String getStoragePath();
}
