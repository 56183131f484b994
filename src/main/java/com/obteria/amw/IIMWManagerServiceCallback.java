/*
 * Carries one call, onServiceSupported, from the IMW service back to the client as a one-way
 * Binder transaction. The Proxy writes the interface token, the service name and the flag as 1 or
 * 0, and sends them with FLAG_ONEWAY and no reply parcel, so the sender does not wait for the
 * handler to run. Stub.onTransact reads them back in that order, turns any nonzero int into true
 * and writes nothing to the reply. asInterface and setDefaultImpl follow the same rules as in the
 * service interface: a local implementation is returned as is, other binders are wrapped in a
 * Proxy, and the default can be set only once.
 */
package com.obteria.amw;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface the IMW service uses to answer requestServiceSupported.
 */
public interface IIMWManagerServiceCallback extends IInterface {
    void onServiceSupported(String serviceName, boolean isSupported) throws RemoteException;

    abstract class Stub extends Binder implements IIMWManagerServiceCallback {
        /**
         * Proxy and Stub must both use this exact string for the token check to pass.
         */
        private static final String DESCRIPTOR = "com.obteria.amw.IIMWManagerServiceCallback";
        static final int TRANSACTION_onServiceSupported = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IIMWManagerServiceCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface queryLocalInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IIMWManagerServiceCallback)) {
                return new Proxy(binder);
            }
            return (IIMWManagerServiceCallback) queryLocalInterface;
        }

        public static IIMWManagerServiceCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        public static boolean setDefaultImpl(IIMWManagerServiceCallback impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_onServiceSupported:
                    data.enforceInterface(DESCRIPTOR);
                    // No writeNoException follows, since a one-way caller reads no reply.
                    onServiceSupported(data.readString(), data.readInt() != 0);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        static class Proxy implements IIMWManagerServiceCallback {
            public static IIMWManagerServiceCallback sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public void onServiceSupported(String serviceName, boolean isSupported) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(serviceName);
                    data.writeInt(isSupported ? 1 : 0);
                    // With FLAG_ONEWAY and a null reply, the call returns without waiting, and an
                    // exception in the handler does not come back to the sender.
                    if (!this.mRemote.transact(Stub.TRANSACTION_onServiceSupported, data, null,
                            IBinder.FLAG_ONEWAY) && Stub.getDefaultImpl() != null) {
                        // The default is used only when transact returns false.
                        Stub.getDefaultImpl().onServiceSupported(serviceName, isSupported);
                    }
                } finally {
                    data.recycle();
                }
            }
        }
    }

    /**
     * onServiceSupported does nothing and asBinder returns null.
     */
    class Default implements IIMWManagerServiceCallback {
        public IBinder asBinder() {
            return null;
        }

        public void onServiceSupported(String serviceName, boolean isSupported) {
        }
    }
}
