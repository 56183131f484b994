/*
 * Defines the callback interface: onSetupResult reports a success flag with an error string, and
 * setPvrService hands over an IPvrService binder. The Proxy sends both calls one-way, so the
 * sender never waits and nothing returns in a reply. The Stub reads each parcel in the order the
 * Proxy wrote it. For setPvrService, it turns the received binder back into an IPvrService through
 * IPvrService.Stub.asInterface. As in IPvrService, a process-wide default implementation takes
 * over when transact returns false.
 */
package com.obteria.amw.pvr;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback interface for Pvr setup results and for handing over the {@link IPvrService}.
 *
 */
public interface IPvrServiceCallback  extends IInterface{

    public static abstract class Stub extends Binder implements IPvrServiceCallback
    {
    	 /**
    	  * Differs from IPvrService's token, so a parcel built for one interface fails
    	  * enforceInterface on the other.
    	  */
    	 private static final String DESCRIPTOR = "com.obteria.amw.pvr.IPvrServiceCallback";
    	 /**
    	  * Numbered from FIRST_CALL_TRANSACTION like IPvrService's codes; only the descriptor
    	  * tells the two interfaces apart.
    	  */
    	 static final int TRANSACTION_onSetupResult = (IBinder.FIRST_CALL_TRANSACTION + 0);
         static final int TRANSACTION_setPvrService = (IBinder.FIRST_CALL_TRANSACTION + 1);
    	
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }
        
        public static IPvrServiceCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null)) && ((iin instanceof IPvrServiceCallback))) {
                return (IPvrServiceCallback) iin;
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
                case TRANSACTION_onSetupResult: {
                    data.enforceInterface(DESCRIPTOR);
                    // Booleans travel as ints: the Proxy writes 1 or 0 and any nonzero value reads
                    // as true. For example, onSetupResult(false, msg) sends 0, which arrives as
                    // false.
                    boolean success = data.readInt() != 0;
                    String error = data.readString();
                    this.onSetupResult(success, error);
                    return true;
                }
                case TRANSACTION_setPvrService: {
                    data.enforceInterface(DESCRIPTOR);
                    // A binder from this process yields the local IPvrService object, a remote one
                    // yields an IPvrService.Stub.Proxy, and a null binder yields null.
                    IPvrService service = IPvrService.Stub.asInterface(data.readStrongBinder());
                    this.setPvrService(service);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }
        
        /**
         * Client side of the callback; every method is one-way, so none allocates a reply parcel.
         */
        static class Proxy implements IPvrServiceCallback {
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
			public void onSetupResult(boolean success, String result) throws RemoteException {
			
				
                Parcel data = Parcel.obtain();
                Parcel reply = null;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(success ? 1 : 0);
                    data.writeString(result);
                    // Returns once the call is queued, and the receiver's onSetupResult runs later
                    // on one of its binder threads.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onSetupResult, data, reply, FLAG_ONEWAY);
                    if (!_status && Stub.getDefaultImpl() != null) {
                    	Stub.getDefaultImpl().onSetupResult(success, result);
                        return;
                    }
                } finally {
                    data.recycle();
                }	
			}

			@Override
			public void setPvrService(IPvrService service) throws RemoteException {
				
                Parcel _data = Parcel.obtain();
                Parcel _reply = null;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Sends the service's binder, which is the Stub itself for a local service or
                    // the wrapped remote binder for a Proxy, so the receiver reaches the same
                    // service. A null service is sent as a null binder.
                    _data.writeStrongBinder((service != null) ? service.asBinder() : null);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setPvrService, _data, _reply, FLAG_ONEWAY);
                    if (!_status && Stub.getDefaultImpl() != null) {
                    	Stub.getDefaultImpl().setPvrService(service);
                        return;
                    }
                } finally {
                    // Only the request parcel needs recycling, as _reply stays null.
                    _data.recycle();
                }	
			}
			
            /**
             * Fallback for this interface alone, kept apart from IPvrService's.
             */
            public static IPvrServiceCallback sDefaultImpl;
        }
        
        /**
         * Sets the implementation used when a remote call cannot be delivered.
         * Returns true if the given implementation was set, and false if it was null.
         */
        public static boolean setDefaultImpl(IPvrServiceCallback impl) {
            // Only one user of this interface can use this function
            if (Proxy.sDefaultImpl != null) {
                // Same one-shot rule as IPvrService.Stub.setDefaultImpl: a second call throws
                // whatever impl it is given.
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }
        public static IPvrServiceCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

    }
    
    /**
     * The error string is delivered exactly as the sender wrote it and may be null.
     */
    public void onSetupResult(boolean success, String error) throws RemoteException;
    public void setPvrService(IPvrService service) throws RemoteException;
    /**
     * Ignores both calls and returns a null binder, which suits it for setDefaultImpl.
     */
    public static class Default implements IPvrServiceCallback {
        @Override
        public void onSetupResult(boolean success, String error) {
        }
        @Override
        public void setPvrService(IPvrService service) {
        }
        
        @Override
        public IBinder asBinder() {
            return null;
        }
    }
    
}
