package com.obteria.amw.scanImpl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract for terrestrial signal monitoring. Proxy and Stub.onTransact share the
 * transaction codes and the order of values in each parcel, so a change on one side must be
 * mirrored on the other and on any remote peer.
 */
public interface ITerrestrialSignalMonitoring extends IInterface {
    int getSignalNotificationDelay() throws RemoteException;

    TerrestrialSignalInformationImpl getTerrestrialSignalInformation() throws RemoteException;

    int setSignalNotificationDelay(int i) throws RemoteException;

    void startSignalMonitoring() throws RemoteException;

    int startSignalMonitoringOnTranspParams(TerrestrialTransponderParametersImpl terrestrialTransponderParametersImpl) throws RemoteException;

    void stopSignalMonitoring() throws RemoteException;

    void stopSignalMonitoringRequest(int i) throws RemoteException;

    abstract class Stub extends Binder implements ITerrestrialSignalMonitoring {
        private static final String DESCRIPTOR = "com.obteria.amw.scanImpl.ITerrestrialSignalMonitoring";
        /**
         * Codes do not follow declaration order. Each value is written into both Proxy and
         * onTransact, so renumbering breaks peers that use the old numbers.
         */
        static final int TRANSACTION_getSignalNotificationDelay = 6;
        static final int TRANSACTION_getTerrestrialSignalInformation = 1;
        static final int TRANSACTION_setSignalNotificationDelay = 7;
        static final int TRANSACTION_startSignalMonitoring = 2;
        static final int TRANSACTION_startSignalMonitoringOnTranspParams = 4;
        static final int TRANSACTION_stopSignalMonitoring = 3;
        static final int TRANSACTION_stopSignalMonitoringRequest = 5;

        static class Proxy implements ITerrestrialSignalMonitoring {
            /**
             * Fallback used only when transact returns false, meaning the remote side did not
             * handle the code. It can be set once through setDefaultImpl.
             */
            public static ITerrestrialSignalMonitoring sDefaultImpl;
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

            public void startSignalMonitoring() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(DESCRIPTOR);
                    // Flag 1 is FLAG_ONEWAY. No reply parcel is used, the call returns without
                    // waiting, and exceptions thrown by the service never reach the caller.
                    if (!this.mRemote.transact(2, obtain, null, 1) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().startSignalMonitoring();
                    }
                } finally {
                    obtain.recycle();
                }
            }

            public int startSignalMonitoringOnTranspParams(TerrestrialTransponderParametersImpl terrestrialTransponderParametersImpl) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(DESCRIPTOR);
                    // A leading int marks presence: 1 followed by the fields, or 0 for null.
                    // onTransact reads this marker before calling CREATOR, so both sides must stay
                    // in step.
                    if (terrestrialTransponderParametersImpl != null) {
                        obtain.writeInt(1);
                        terrestrialTransponderParametersImpl.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    boolean transact = this.mRemote.transact(4, obtain, obtain2, 0);
                    if (!transact && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().startSignalMonitoringOnTranspParams(terrestrialTransponderParametersImpl);
                    }
                    // The reply starts with the exception header written by the service, so this
                    // must run before the result is read.
                    obtain2.readException();
                    return obtain2.readInt();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public void stopSignalMonitoring() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(DESCRIPTOR);
                    if (!this.mRemote.transact(3, obtain, null, 1) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().stopSignalMonitoring();
                    }
                } finally {
                    obtain.recycle();
                }
            }

            public void stopSignalMonitoringRequest(int i) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(DESCRIPTOR);
                    obtain.writeInt(i);
                    // Also one-way: the int argument is delivered and nothing comes back.
                    if (!this.mRemote.transact(5, obtain, null, 1) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().stopSignalMonitoringRequest(i);
                    }
                } finally {
                    obtain.recycle();
                }
            }

            public TerrestrialSignalInformationImpl getTerrestrialSignalInformation() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(DESCRIPTOR);
                    if (!this.mRemote.transact(1, obtain, obtain2, 0)) {
                        if (Stub.getDefaultImpl() != null) {
                            return Stub.getDefaultImpl().getTerrestrialSignalInformation();
                        }
                    }
                    obtain2.readException();
                    // Mirrors the 1/0 presence marker written in onTransact case 1. A 0 yields
                    // null.
                    return obtain2.readInt() != 0 ? TerrestrialSignalInformationImpl.CREATOR.createFromParcel(obtain2) : null;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public int getSignalNotificationDelay() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(DESCRIPTOR);
                    if (!this.mRemote.transact(6, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getSignalNotificationDelay();
                    }
                    obtain2.readException();
                    return obtain2.readInt();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public int setSignalNotificationDelay(int i) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(DESCRIPTOR);
                    obtain.writeInt(i);
                    boolean transact = this.mRemote.transact(7, obtain, obtain2, 0);
                    if (!transact && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().setSignalNotificationDelay(i);
                    }
                    obtain2.readException();
                    return obtain2.readInt();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. When the binder's object lives in this process, the
         * local Stub is returned directly and calls skip parcelling. Otherwise calls go through a
         * Proxy.
         */
        public static ITerrestrialSignalMonitoring asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof ITerrestrialSignalMonitoring)) {
                return new Proxy(iBinder);
            }
            return (ITerrestrialSignalMonitoring) queryLocalInterface;
        }

        public static ITerrestrialSignalMonitoring getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * A second call throws even if its argument is null. A null argument on the first call
         * returns false and leaves the slot empty.
         */
        public static boolean setDefaultImpl(ITerrestrialSignalMonitoring iTerrestrialSignalMonitoring) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (iTerrestrialSignalMonitoring == null) {
                return false;
            } else {
                Proxy.sDefaultImpl = iTerrestrialSignalMonitoring;
                return true;
            }
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case checks the interface token before reading arguments, so a parcel built for
         * another interface is rejected first.
         */
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            switch (i) {
                case 1:
                    parcel.enforceInterface(DESCRIPTOR);
                    TerrestrialSignalInformationImpl terrestrialSignalInformation = getTerrestrialSignalInformation();
                    parcel2.writeNoException();
                    if (terrestrialSignalInformation != null) {
                        parcel2.writeInt(1);
                        // Flag 1 is PARCELABLE_WRITE_RETURN_VALUE, marking the object as a return
                        // value.
                        terrestrialSignalInformation.writeToParcel(parcel2, 1);
                    } else {
                        parcel2.writeInt(0);
                    }
                    return true;
                case 2:
                    parcel.enforceInterface(DESCRIPTOR);
                    // One-way cases write nothing to the reply, matching the proxy that passes no
                    // reply parcel.
                    startSignalMonitoring();
                    return true;
                case 3:
                    parcel.enforceInterface(DESCRIPTOR);
                    stopSignalMonitoring();
                    return true;
                case 4:
                    parcel.enforceInterface(DESCRIPTOR);
                    int startSignalMonitoringOnTranspParams = startSignalMonitoringOnTranspParams(parcel.readInt() != 0 ? TerrestrialTransponderParametersImpl.CREATOR.createFromParcel(parcel) : null);
                    parcel2.writeNoException();
                    parcel2.writeInt(startSignalMonitoringOnTranspParams);
                    return true;
                case 5:
                    parcel.enforceInterface(DESCRIPTOR);
                    stopSignalMonitoringRequest(parcel.readInt());
                    return true;
                case 6:
                    parcel.enforceInterface(DESCRIPTOR);
                    // The code variable is reused to hold the result. It is not read again in this
                    // branch.
                    i = getSignalNotificationDelay();
                    parcel2.writeNoException();
                    parcel2.writeInt(i);
                    return true;
                case 7:
                    parcel.enforceInterface(DESCRIPTOR);
                    i = setSignalNotificationDelay(parcel.readInt());
                    parcel2.writeNoException();
                    parcel2.writeInt(i);
                    return true;
                // Descriptor query, answered without the interface token check.
                case IBinder.INTERFACE_TRANSACTION /*1598968902*/:
                    parcel2.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Binder's own handling returns false for codes it does not know. The calling
                    // proxy then turns to sDefaultImpl.
                    return super.onTransact(i, parcel, parcel2, i2);
            }
        }
    }

    /**
     * No-op implementation: numeric methods return 0, the information getter returns null, and
     * asBinder returns null, so it has no binder of its own.
     */
    class Default implements ITerrestrialSignalMonitoring {
        public IBinder asBinder() {
            return null;
        }

        public int getSignalNotificationDelay() {
            return 0;
        }

        public TerrestrialSignalInformationImpl getTerrestrialSignalInformation() {
            return null;
        }

        public int setSignalNotificationDelay(int i) {
            return 0;
        }

        public void startSignalMonitoring() {
        }

        public int startSignalMonitoringOnTranspParams(TerrestrialTransponderParametersImpl terrestrialTransponderParametersImpl) {
            return 0;
        }

        public void stopSignalMonitoring() {
        }

        public void stopSignalMonitoringRequest(int i) {
        }
    }
}
