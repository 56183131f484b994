package com.obteria.amw.ecp;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface to the remote ECP service. Both calls are one-way and carry no arguments, so
 * they only ask the service to start or stop status events; the events arrive through
 * IEcpServiceCallback.
 */
public interface IEcpService extends IInterface {
    void setStatusListener() throws RemoteException;

    void unsetStatusListener() throws RemoteException;

    abstract class Stub extends Binder implements IEcpService {
        private static final String DESCRIPTOR = "com.obteria.amw.ecp.IEcpService";
        /**
         * Transaction codes must match those the remote service dispatches on; renumbering them
         * breaks the call protocol.
         */
        static final int TRANSACTION_setStatusListener = 1;
        static final int TRANSACTION_unsetStatusListener = 2;

        public Stub() {
            attachInterface(this, "com.obteria.amw.ecp.IEcpService");
        }

        /**
         * Returns the local object when the binder lives in this process, a Proxy otherwise, and
         * null for a null binder.
         */
        public static IEcpService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface queryLocalInterface =
                    binder.queryLocalInterface("com.obteria.amw.ecp.IEcpService");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IEcpService)) {
                return new Proxy(binder);
            }
            return (IEcpService) queryLocalInterface;
        }

        public static IEcpService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Once a default is set, every further call throws; a null argument sets nothing and
         * returns false.
         */
        public static boolean setDefaultImpl(IEcpService iEcpService) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (iEcpService != null) {
                Proxy.sDefaultImpl = iEcpService;
                return true;
            }
            return false;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            // Matches IBinder.INTERFACE_TRANSACTION, the descriptor query, so it is answered
            // before normal dispatch.
            if (i == 1598968902) {
                parcel2.writeString("com.obteria.amw.ecp.IEcpService");
                return true;
            }
            switch (i) {
                case TRANSACTION_setStatusListener /*1*/:
                    // Throws if the caller's interface token does not match this descriptor.
                    parcel.enforceInterface("com.obteria.amw.ecp.IEcpService");
                    setStatusListener();
                    return true;
                case TRANSACTION_unsetStatusListener /*2*/:
                    parcel.enforceInterface("com.obteria.amw.ecp.IEcpService");
                    unsetStatusListener();
                    return true;
                default:
                    return super.onTransact(i, parcel, parcel2, i2);
            }
        }

        static class Proxy implements IEcpService {
            public static IEcpService sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.obteria.amw.ecp.IEcpService";
            }

            public void setStatusListener() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.obteria.amw.ecp.IEcpService");
                    // FLAG_ONEWAY with a null reply means the caller does not wait for the
                    // service. The default implementation is used only when transact() returns
                    // false.
                    if (!this.mRemote.transact(Stub.TRANSACTION_setStatusListener, obtain,
                                null, IBinder.FLAG_ONEWAY) &&
                            Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setStatusListener();
                    }
                } finally {
                    obtain.recycle();
                }
            }

            public void unsetStatusListener() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.obteria.amw.ecp.IEcpService");
                    if (!this.mRemote.transact(Stub.TRANSACTION_unsetStatusListener, obtain,
                            null,
                            IBinder.FLAG_ONEWAY)) {
                        if (Stub.getDefaultImpl() != null) {
                            Stub.getDefaultImpl().unsetStatusListener();
                        }
                    }
                } finally {
                    obtain.recycle();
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
