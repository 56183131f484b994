/*
 * Binder IPC contract with two one-way calls that start and stop tuner usage. Stub.asInterface
 * returns the service object directly in-process and a Proxy otherwise. Proxy writes the interface
 * token, plus the int token for stopTunerUsages, and sends with FLAG_ONEWAY, so callers never wait
 * and see no result or service-side exception. Stub.onTransact checks the interface token and
 * calls the matching abstract method, and a single process-wide default set through setDefaultImpl
 * handles calls the remote side reports as unhandled.
 */
package com.obteria.amw.scanImpl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ITunerUsage extends IInterface {
    void startTunerUsages() throws RemoteException;

    void stopTunerUsages(int token) throws RemoteException;

    abstract class Stub extends Binder implements ITunerUsage {
        private static final String DESCRIPTOR = "com.obteria.amw.scanImpl.ITunerUsage";
        /**
         * Both sides dispatch on these codes, so changing either value breaks peers built with the
         * old one.
         */
        static final int TRANSACTION_startTunerUsages = 1;
        static final int TRANSACTION_stopTunerUsages = 2;

        static class Proxy implements ITunerUsage {
            /**
             * Shared by all Proxy instances; once set it cannot be replaced, because
             * setDefaultImpl throws on a second call.
             */
            public static ITunerUsage sDefaultImpl;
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

            public void startTunerUsages() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (!this.mRemote.transact(Stub.TRANSACTION_startTunerUsages, data, null,
                            IBinder.FLAG_ONEWAY) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().startTunerUsages();
                    }
                } finally {
                    data.recycle();
                }
            }

            public void stopTunerUsages(int token) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The token is the only argument and follows the interface token; onTransact
                    // reads it back with a single readInt.
                    data.writeInt(token);
                    if (!this.mRemote.transact(Stub.TRANSACTION_stopTunerUsages, data, null,
                            IBinder.FLAG_ONEWAY) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().stopTunerUsages(token);
                    }
                } finally {
                    data.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ITunerUsage asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface queryLocalInterface = binder.queryLocalInterface(DESCRIPTOR);
            // A non-null local interface of another type is not cast but wrapped in a Proxy.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof ITunerUsage)) {
                return new Proxy(binder);
            }
            return (ITunerUsage) queryLocalInterface;
        }

        public static ITunerUsage getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        public static boolean setDefaultImpl(ITunerUsage impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl == null) {
                return false;
            } else {
                Proxy.sDefaultImpl = impl;
                return true;
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Nested checks stand in for a switch: code 1 starts, code 2 reads the token and
            // stops, INTERFACE_TRANSACTION returns the descriptor, and anything else goes to
            // Binder. Neither call writes a reply, matching the one-way Proxy calls.
            if (code != TRANSACTION_startTunerUsages) {
                if (code != TRANSACTION_stopTunerUsages) {
                    if (code == INTERFACE_TRANSACTION) {
                        reply.writeString(DESCRIPTOR);
                        return true;
                    }
                    return super.onTransact(code, data, reply, flags);
                }
                data.enforceInterface(DESCRIPTOR);
                stopTunerUsages(data.readInt());
                return true;
            }
            data.enforceInterface(DESCRIPTOR);
            startTunerUsages();
            return true;
        }
    }

    /**
     * No-op fallback with a null binder, suitable as the argument to setDefaultImpl.
     */
    class Default implements ITunerUsage {
        public IBinder asBinder() {
            return null;
        }

        public void startTunerUsages() {
        }

        public void stopTunerUsages(int token) {
        }
    }
}
