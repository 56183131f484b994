/*
 * Carries three calls from a client to the IMW service over Binder. On the client,
 * Stub.asInterface returns the binder's local object when it implements this interface and
 * otherwise wraps the binder in a Proxy, which writes the interface token and the arguments into a
 * Parcel and transacts with code 1, 2 or 3. On the service, Stub.onTransact checks the token,
 * reads the arguments in the same order, calls the matching method and writes an empty exception
 * header to the reply. When transact returns false and a default implementation was set through
 * setDefaultImpl, the Proxy calls that object instead; Default is an implementation that does
 * nothing.
 */
package com.obteria.amw;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the IMW service the client binds to (action com.android.CAManager). The
 * service answers requestServiceSupported through the registered callback and hands each
 * requested sub-service to the callback binder given with requestService.
 */
public interface IIMWManagerService extends IInterface {
    void registerIMWManagerCallback(IIMWManagerServiceCallback callback) throws RemoteException;

    void requestServiceSupported(String serviceName) throws RemoteException;

    void requestService(String serviceName, IBinder callback) throws RemoteException;

    abstract class Stub extends Binder implements IIMWManagerService {
        /**
         * The Proxy writes this string and enforceInterface checks it, so a transaction carrying
         * another interface token is rejected.
         */
        private static final String DESCRIPTOR = "com.obteria.amw.IIMWManagerService";
        /**
         * These codes tie each Proxy method to its case in onTransact; changing one side alone
         * sends calls to the wrong method.
         */
        static final int TRANSACTION_registerIMWManagerCallback = 1;
        static final int TRANSACTION_requestServiceSupported = 2;
        static final int TRANSACTION_requestService = 3;

        public Stub() {
            // attachInterface makes queryLocalInterface return this object, so a caller in the
            // same process gets it back from asInterface with no Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        public static IIMWManagerService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface queryLocalInterface = binder.queryLocalInterface(DESCRIPTOR);
            // A local object under this descriptor that does not implement the interface is
            // wrapped in a Proxy like a remote binder.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IIMWManagerService)) {
                return new Proxy(binder);
            }
            return (IIMWManagerService) queryLocalInterface;
        }

        public static IIMWManagerService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Works once only: a second call throws even with null, and null on the first call returns
         * false and stores nothing.
         */
        public static boolean setDefaultImpl(IIMWManagerService impl) {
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
            // INTERFACE_TRANSACTION is answered with the descriptor string, before any token
            // check.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_registerIMWManagerCallback:
                    data.enforceInterface(DESCRIPTOR);
                    registerIMWManagerCallback(
                            IIMWManagerServiceCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_requestServiceSupported:
                    data.enforceInterface(DESCRIPTOR);
                    requestServiceSupported(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_requestService:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads must follow the Proxy's write order: name first, then binder.
                    requestService(data.readString(), data.readStrongBinder());
                    reply.writeNoException();
                    return true;
                default:
                    // Unknown codes go to Binder.onTransact.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        static class Proxy implements IIMWManagerService {
            /**
             * One static slot shared by every Proxy, filled only through Stub.setDefaultImpl.
             */
            public static IIMWManagerService sDefaultImpl;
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

            public void registerIMWManagerCallback(IIMWManagerServiceCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Only when transact returns false and a default is set does the call go to
                    // the default, and then readException is skipped.
                    if (!this.mRemote.transact(Stub.TRANSACTION_registerIMWManagerCallback, data, reply, 0)
                            && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().registerIMWManagerCallback(callback);
                        return;
                    }
                    // readException rethrows an exception the service wrote into the reply.
                    reply.readException();
                } finally {
                    // Both parcels are recycled in finally, also when readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            public void requestServiceSupported(String serviceName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(serviceName);
                    if (!this.mRemote.transact(Stub.TRANSACTION_requestServiceSupported, data, reply, 0)
                            && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().requestServiceSupported(serviceName);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void requestService(String serviceName, IBinder callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(serviceName);
                    data.writeStrongBinder(callback);
                    if (!this.mRemote.transact(Stub.TRANSACTION_requestService, data, reply, 0)
                            && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().requestService(serviceName, callback);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * Each method does nothing and asBinder returns null.
     */
    class Default implements IIMWManagerService {
        public IBinder asBinder() {
            return null;
        }

        public void registerIMWManagerCallback(IIMWManagerServiceCallback callback) {
        }

        public void requestServiceSupported(String serviceName) {
        }

        public void requestService(String serviceName, IBinder callback) {
        }
    }
}
