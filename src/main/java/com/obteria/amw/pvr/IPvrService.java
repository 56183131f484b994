/*
 * Defines a Binder interface with two calls: one sets up a storage device from a path, a size and
 * a buffer size, and the other fetches the RecordingSegment array for a recording id. The serving
 * side extends Stub, whose onTransact reads each parcel in the order the Proxy wrote it and calls
 * the matching method. asInterface gives a caller either the local Stub or a Proxy that packs the
 * arguments and sends them with transact. When transact returns false, the Proxy falls back to a
 * process-wide default implementation instead.
 */
package com.obteria.amw.pvr;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Binder interface for Pvr commands.
 *
 */
public interface IPvrService extends IInterface{

    public static abstract class Stub extends Binder implements IPvrService
    {
    	 /**
    	  * Token written first into every request and checked by enforceInterface. The constructor
    	  * also registers the local object under it, so it must be identical on both sides.
    	  */
    	 private static final String DESCRIPTOR = "com.obteria.amw.pvr.IPvrService";
    	 /**
    	  * Proxy and onTransact must agree on these codes, so renumbering them breaks any peer
    	  * that still uses the old values.
    	  */
    	 static final int TRANSACTION_setupStorageDevice = (IBinder.FIRST_CALL_TRANSACTION + 0);
         static final int TRANSACTION_getRecordingSegment = (IBinder.FIRST_CALL_TRANSACTION + 1);
    	
        public Stub() {
            // Registering under DESCRIPTOR lets queryLocalInterface in asInterface return this
            // object itself when the caller shares its process.
            this.attachInterface(this, DESCRIPTOR);
        }
        
        public static IPvrService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A non-null result means a Stub lives in this process and calls skip parceling;
            // otherwise a Proxy wraps the remote binder.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null)) && ((iin instanceof IPvrService))) {
                return (IPvrService) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
        
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_setupStorageDevice: {
                    // Throws if the token differs from DESCRIPTOR; the reads that follow must keep
                    // the Proxy's write order: string, long, long.
                    data.enforceInterface(DESCRIPTOR);
                    String storagePath = data.readString();
                    long storageSize = data.readLong();
                    long pvrBufferSize = data.readLong();
                    // Nothing goes into reply, because the Proxy sends this call one-way with no
                    // reply parcel.
                    this.setupStorageDevice(storagePath, storageSize, pvrBufferSize);
                    return true;
                }
                case TRANSACTION_getRecordingSegment: {
                    data.enforceInterface(DESCRIPTOR);
                    long recordingId = data.readLong();
                    RecordingSegment[] result = this.getRecordingSegment(recordingId);
                    // Marks a normal return; the Proxy's readException consumes this header before
                    // the array, so the two stay paired.
                    reply.writeNoException();
                    // Writes the length and then each element via RecordingSegment.writeToParcel;
                    // a null array is encoded so that createTypedArray returns null.
                    reply.writeTypedArray(result, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }
        
        static class Proxy implements IPvrService {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }
            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
			@Override
			public void setupStorageDevice(String storagePath, long storageSize, long pvrBufferSize)
					throws RemoteException {
													
                Parcel data = Parcel.obtain();
                Parcel reply = null;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(storagePath);
                    data.writeLong(storageSize);
                    data.writeLong(pvrBufferSize);
                    // FLAG_ONEWAY returns without waiting for the service, so no reply or remote
                    // exception comes back.
                    boolean result = mRemote.transact(Stub.TRANSACTION_setupStorageDevice, data, reply, FLAG_ONEWAY);
                    if (!result && Stub.getDefaultImpl() != null) {
                    	Stub.getDefaultImpl().setupStorageDevice(storagePath, storageSize, pvrBufferSize);
                        return;
                    }
                } finally {
                    data.recycle();
                }
			}
			@Override
			public RecordingSegment[] getRecordingSegment(long recordingId) throws RemoteException {
			
				Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                	data.writeInterfaceToken(DESCRIPTOR);
                	data.writeLong(recordingId);
                	// Flags 0 makes the call block until onTransact has filled reply.
                	boolean result = mRemote.transact(Stub.TRANSACTION_getRecordingSegment, data,
                            reply, 0);
                    if (!result && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getRecordingSegment(recordingId);
                    }
                    // Rethrows an exception the service wrote in place of writeNoException, before
                    // any array data is read.
                    reply.readException();
                    // Rebuilds each element through RecordingSegment.CREATOR and gives null when
                    // the service returned null, as Default does.
                    return reply.createTypedArray(RecordingSegment.CREATOR);
                } finally {
                    // Both pooled parcels are recycled even when readException throws.
                    reply.recycle();
                    data.recycle();
                }
			}
			
            /**
             * Shared by every Proxy of this interface in the process and set only through
             * Stub.setDefaultImpl.
             */
            public static IPvrService sDefaultImpl;
        }
        
        /**
         * Sets the implementation used when a remote call cannot be delivered.
         * Returns true if the given implementation was set, and false if it was null.
         */
        public static boolean setDefaultImpl(IPvrService impl) {
            // Only one user of this interface can use this function
            if (Proxy.sDefaultImpl != null) {
                // Throws whenever a default exists, even for a null impl, so the first non-null
                // one stays for the life of the process.
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }
        public static IPvrService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

    }
    
    public void setupStorageDevice(String storagePath, long storageSize, long pvrBufferSize) throws RemoteException;
    public RecordingSegment[] getRecordingSegment(long recordingId) throws RemoteException;
    
    /**
     * No-op implementation whose null asBinder means it has no binder to send across processes.
     */
    public static class Default implements IPvrService {
        @Override
        public void setupStorageDevice(String storagePath, long storageSize,
                long pvrBufferSize) {
        }
        @Override
        public RecordingSegment[] getRecordingSegment(long recordingId) {
        	return null;
        }
        @Override
        public IBinder asBinder() {
            return null;
        }
    }

}
