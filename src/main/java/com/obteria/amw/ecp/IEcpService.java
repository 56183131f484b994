/*
 * Declares a Binder interface with two argument-free calls that set and unset the status listener
 * at the service, plus the Stub that receives them and the Proxy that sends them. Callers get one
 * or the other through Stub.asInterface, and each Proxy call becomes a one-way transaction whose
 * code Stub.onTransact maps back to the abstract method.
 */
package com.obteria.amw.ecp;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IEcpService extends IInterface {
    void setStatusListener() throws RemoteException;

    void unsetStatusListener() throws RemoteException;

    abstract class Stub extends Binder implements IEcpService {
        /**
         * Written as the interface token on every outgoing call and checked on every incoming one,
         * so both sides must use the same string.
         */
        private static final String DESCRIPTOR = "com.obteria.amw.ecp.IEcpService";
        /**
         * Transaction codes are the wire contract with the other process; changing a value breaks
         * calls between sides that disagree.
         */
        static final int TRANSACTION_setStatusListener = 1;
        static final int TRANSACTION_unsetStatusListener = 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the object itself when the Stub lives in this process,
         * and otherwise a Proxy that forwards calls through the binder.
         */
        public static IEcpService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface queryLocalInterface =
                    binder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IEcpService)) {
                return new Proxy(binder);
            }
            return (IEcpService) queryLocalInterface;
        }

        public static IEcpService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Allowed once: a second call throws even if the new value is null, while a null first
         * call sets nothing and returns false.
         */
        public static boolean setDefaultImpl(IEcpService impl) {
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

        /**
         * Each method code checks the interface token first, so a parcel from another interface is
         * rejected.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_setStatusListener:
                    data.enforceInterface(DESCRIPTOR);
                    setStatusListener();
                    return true;
                case TRANSACTION_unsetStatusListener:
                    data.enforceInterface(DESCRIPTOR);
                    unsetStatusListener();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        static class Proxy implements IEcpService {
            public static IEcpService sDefaultImpl;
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

            public void setStatusListener() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // FLAG_ONEWAY with a null reply returns without waiting for the service or its
                    // result; the default implementation runs only when transact returns false.
                    if (!this.mRemote.transact(Stub.TRANSACTION_setStatusListener, data,
                                null, IBinder.FLAG_ONEWAY) &&
                            Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setStatusListener();
                    }
                } finally {
                    // Returns the parcel to the pool whether or not transact threw.
                    data.recycle();
                }
            }

            public void unsetStatusListener() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (!this.mRemote.transact(Stub.TRANSACTION_unsetStatusListener, data,
                            null,
                            IBinder.FLAG_ONEWAY)) {
                        if (Stub.getDefaultImpl() != null) {
                            Stub.getDefaultImpl().unsetStatusListener();
                        }
                    }
                } finally {
                    data.recycle();
                }
            }
        }
    }

    class Default implements IEcpService {
        public IBinder asBinder() {
            return null;
        }

        public void setStatusListener() {
        }

        public void unsetStatusListener() {
        }
    }
}
