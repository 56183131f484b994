package com.obteria.amw.ecp;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface the remote side uses to call into this process: setEcpService delivers the
 * IEcpService handle and onEcpStatus delivers status bytes.
 */
public interface IEcpServiceCallback extends IInterface {
    void onEcpStatus(byte[] bArr) throws RemoteException;

    void setEcpService(IEcpService iEcpService) throws RemoteException;

    abstract class Stub extends Binder implements IEcpServiceCallback {
        private static final String DESCRIPTOR = "com.obteria.amw.ecp.IEcpServiceCallback";
        /**
         * setEcpService is 1 and onEcpStatus is 2, the reverse of declaration order; both sides
         * must keep these numbers in step.
         */
        static final int TRANSACTION_onEcpStatus = 2;
        static final int TRANSACTION_setEcpService = 1;

        public Stub() {
            attachInterface(this, "com.obteria.amw.ecp.IEcpServiceCallback");
        }

        /**
         * Returns the local object in the same process, a Proxy otherwise, and null for a null
         * binder.
         */
        public static IEcpServiceCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface queryLocalInterface =
                    binder.queryLocalInterface("com.obteria.amw.ecp.IEcpServiceCallback");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IEcpServiceCallback)) {
                return new Proxy(binder);
            }
            return (IEcpServiceCallback) queryLocalInterface;
        }

        public static IEcpServiceCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Once a default is set, further calls throw; a null argument sets nothing and returns
         * false.
         */
        public static boolean setDefaultImpl(IEcpServiceCallback iEcpServiceCallback) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (iEcpServiceCallback != null) {
                Proxy.sDefaultImpl = iEcpServiceCallback;
                return true;
            }
            return false;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            // Matches IBinder.INTERFACE_TRANSACTION, the descriptor query.
            if (i == 1598968902) {
                parcel2.writeString("com.obteria.amw.ecp.IEcpServiceCallback");
                return true;
            }
            switch (i) {
                case TRANSACTION_setEcpService /*1*/:
                    parcel.enforceInterface("com.obteria.amw.ecp.IEcpServiceCallback");
                    // A null strong binder becomes a null service through asInterface.
                    setEcpService(IEcpService.Stub.asInterface(parcel.readStrongBinder()));
                    return true;
                case TRANSACTION_onEcpStatus /*2*/:
                    parcel.enforceInterface("com.obteria.amw.ecp.IEcpServiceCallback");
                    // createByteArray returns null for a null array and an empty array for an
                    // empty one, so the receiver sees the same distinction the sender made.
                    onEcpStatus(parcel.createByteArray());
                    return true;
                default:
                    return super.onTransact(i, parcel, parcel2, i2);
            }
        }

        static class Proxy implements IEcpServiceCallback {
            public static IEcpServiceCallback sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.obteria.amw.ecp.IEcpServiceCallback";
            }

            public void onEcpStatus(byte[] bArr) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.obteria.amw.ecp.IEcpServiceCallback");
                    // Written after the token, in the order onTransact reads it back.
                    obtain.writeByteArray(bArr);
                    // One-way call, so the caller does not wait. The default implementation is
                    // used only when transact() returns false.
                    if (!this.mRemote.transact(Stub.TRANSACTION_onEcpStatus, obtain,
                                null,
                            IBinder.FLAG_ONEWAY)) {
                        if (Stub.getDefaultImpl() != null) {
                            Stub.getDefaultImpl().onEcpStatus(bArr);
                        }
                    }
                } finally {
                    obtain.recycle();
                }
            }

            public void setEcpService(IEcpService iEcpService) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                IBinder iBinder = null;
                try {
                    obtain.writeInterfaceToken("com.obteria.amw.ecp.IEcpServiceCallback");
                    // A null service is sent as a null binder.
                    if (iEcpService != null) {
                        iBinder = iEcpService.asBinder();
                    }
                    obtain.writeStrongBinder(iBinder);
                    if (!this.mRemote.transact(Stub.TRANSACTION_setEcpService, obtain, null,
                            IBinder.FLAG_ONEWAY)) {
                        if (Stub.getDefaultImpl() != null) {
                            Stub.getDefaultImpl().setEcpService(iEcpService);
                        }
                    }
                } finally {
                    obtain.recycle();
                }
            }
        }
    }

    class Default implements IEcpServiceCallback {
        public IBinder asBinder() {
            return null;
        }

        public void onEcpStatus(byte[] bArr) {
        }

        public void setEcpService(IEcpService iEcpService) {
        }
    }
}
