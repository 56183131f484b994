package com.obteria.amw.scanImpl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract with two one-way calls. Codes 1 and 2 must match between Proxy and onTransact.
 */
public interface ITunerUsage extends IInterface {
    void startTunerUsages() throws RemoteException;

    void stopTunerUsages(int i) throws RemoteException;

    abstract class Stub extends Binder implements ITunerUsage {
        private static final String DESCRIPTOR = "com.obteria.amw.scanImpl.ITunerUsage";
        static final int TRANSACTION_startTunerUsages = 1;
        static final int TRANSACTION_stopTunerUsages = 2;

        static class Proxy implements ITunerUsage {
            public static ITunerUsage sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public void startTunerUsages() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(DESCRIPTOR);
                    // One-way (flag 1): the call returns at once and never reports exceptions from
                    // the service. If the remote side does not handle the code, sDefaultImpl is
                    // called instead.
                    if (!this.mRemote.transact(1, obtain, null, 1) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().startTunerUsages();
                    }
                } finally {
                    obtain.recycle();
                }
            }

            public void stopTunerUsages(int i) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(DESCRIPTOR);
                    obtain.writeInt(i);
                    if (!this.mRemote.transact(2, obtain, null, 1) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().stopTunerUsages(i);
                    }
                } finally {
                    obtain.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ITunerUsage asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof ITunerUsage)) {
                return new Proxy(iBinder);
            }
            return (ITunerUsage) queryLocalInterface;
        }

        public static ITunerUsage getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Can be set once only: a second call throws even with null. A null first argument returns
         * false and sets nothing.
         */
        public static boolean setDefaultImpl(ITunerUsage iTunerUsage) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (iTunerUsage == null) {
                return false;
            } else {
                Proxy.sDefaultImpl = iTunerUsage;
                return true;
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            // Dispatch order: code 1 starts, code 2 stops with the int read from the parcel,
            // 1598968902 is IBinder.INTERFACE_TRANSACTION, and anything else goes to Binder.
            if (i != 1) {
                if (i != 2) {
                    if (i == 1598968902) {
                        parcel2.writeString(DESCRIPTOR);
                        return true;
                    }
                    return super.onTransact(i, parcel, parcel2, i2);
                }
                // Neither branch writes a reply, matching the one-way proxy calls.
                parcel.enforceInterface(DESCRIPTOR);
                stopTunerUsages(parcel.readInt());
                return true;
            }
            parcel.enforceInterface(DESCRIPTOR);
            startTunerUsages();
            return true;
        }
    }

    class Default implements ITunerUsage {
        public IBinder asBinder() {
            return null;
        }

        public void startTunerUsages() {
        }

        public void stopTunerUsages(int i) {
        }
    }
}
