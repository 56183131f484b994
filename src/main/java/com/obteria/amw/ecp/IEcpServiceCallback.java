/*
 * Declares the Binder interface the service calls back on: setEcpService hands over the service
 * object, and onEcpStatus delivers raw status bytes. Incoming transactions are unpacked in
 * Stub.onTransact and passed to the abstract methods, while Proxy packs the same arguments into
 * one-way transactions for the caller side. Its Stub, Proxy, default-implementation and Default
 * parts mirror IEcpService.
 */
package com.obteria.amw.ecp;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IEcpServiceCallback extends IInterface {
    void onEcpStatus(byte[] status) throws RemoteException;

    void setEcpService(IEcpService service) throws RemoteException;

    abstract class Stub extends Binder implements IEcpServiceCallback {
        private static final String DESCRIPTOR = "com.obteria.amw.ecp.IEcpServiceCallback";
        /**
         * Codes here are numbered in reverse of the declaration order; only the number, not the
         * order, has to match the peer.
         */
        static final int TRANSACTION_onEcpStatus = 2;
        static final int TRANSACTION_setEcpService = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Same lookup as IEcpService.Stub.asInterface: null in gives null out, a local object is
         * returned directly, and anything else is wrapped in a Proxy.
         */
        public static IEcpServiceCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface queryLocalInterface =
                    binder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IEcpServiceCallback)) {
                return new Proxy(binder);
            }
            return (IEcpServiceCallback) queryLocalInterface;
        }

        public static IEcpServiceCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Set-once rule: a second call throws even with null, and a null first call returns false.
         */
        public static boolean setDefaultImpl(IEcpServiceCallback impl) {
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
                case TRANSACTION_setEcpService:
                    data.enforceInterface(DESCRIPTOR);
                    // The strong binder read here is wrapped as an IEcpService, so a null binder
                    // written by the caller arrives as a null service.
                    setEcpService(IEcpService.Stub.asInterface(data.readStrongBinder()));
                    return true;
                case TRANSACTION_onEcpStatus:
                    data.enforceInterface(DESCRIPTOR);
                    // createByteArray rebuilds the array written by writeByteArray; a null array
                    // on the sending side comes back as null, and an empty one as length 0, so the
                    // implementation must accept both.
                    onEcpStatus(data.createByteArray());
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        static class Proxy implements IEcpServiceCallback {
            public static IEcpServiceCallback sDefaultImpl;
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

            public void onEcpStatus(byte[] status) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The bytes are copied into the parcel here, so changes to status after this
                    // call do not reach the receiver.
                    data.writeByteArray(status);
                    if (!this.mRemote.transact(Stub.TRANSACTION_onEcpStatus, data,
                                null,
                            IBinder.FLAG_ONEWAY)) {
                        if (Stub.getDefaultImpl() != null) {
                            // Fallback only when transact returns false; the default then gets the
                            // same array object, not a parceled copy.
                            Stub.getDefaultImpl().onEcpStatus(status);
                        }
                    }
                } finally {
                    data.recycle();
                }
            }

            public void setEcpService(IEcpService service) throws RemoteException {
                Parcel data = Parcel.obtain();
                IBinder binder = null;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null service is sent as a null binder rather than rejected.
                    if (service != null) {
                        binder = service.asBinder();
                    }
                    data.writeStrongBinder(binder);
                    if (!this.mRemote.transact(Stub.TRANSACTION_setEcpService, data, null,
                            IBinder.FLAG_ONEWAY)) {
                        if (Stub.getDefaultImpl() != null) {
                            Stub.getDefaultImpl().setEcpService(service);
                        }
                    }
                } finally {
                    data.recycle();
                }
            }
        }
    }

    /**
     * No-op implementation whose asBinder is null.
     */
    class Default implements IEcpServiceCallback {
        public IBinder asBinder() {
            return null;
        }

        public void onEcpStatus(byte[] status) {
        }

        public void setEcpService(IEcpService service) {
        }
    }
}
