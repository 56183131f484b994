package com.obteria.amw.ca;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract for the CA manager service. Stub receives calls in the serving process, Proxy
 * marshals them from a client, and Default is a do-nothing fallback.
 */
public interface ICAManagerService extends IInterface {
    abstract class Stub extends Binder implements ICAManagerService {
        /**
         * Every request starts with this token, and the receiver checks it in enforceInterface.
         * Both sides must use the same string or every call fails.
         */
        private static final String DESCRIPTOR = "com.obteria.amw.ca.ICAManagerService";
        /**
         * Proxy methods pass these codes as literals rather than through these constants.
         * Renumbering one means changing the matching Proxy call and the onTransact case as well.
         */
        static final int TRANSACTION_addECMEMMCountListener = 10;
        static final int TRANSACTION_addObteriaCloakedCAServiceListener = 8;
        static final int TRANSACTION_addMonitoringListener = 12;
        static final int TRANSACTION_allowFTAServices = 6;
        static final int TRANSACTION_cancelFSU = 4;
        static final int TRANSACTION_disallowFTAServices = 7;
        static final int TRANSACTION_getCAServices = 15;
        static final int TRANSACTION_getObteriaCloakedCAServices = 14;
        static final int TRANSACTION_handleFingerprintDisplay = 16;
        static final int TRANSACTION_onServiceStatus = 2;
        static final int TRANSACTION_registerCASystem = 1;
        static final int TRANSACTION_removeECMEMMCountListener = 11;
        static final int TRANSACTION_removeObteriaCloakedCAServiceListener = 9;
        static final int TRANSACTION_removeMonitoringListener = 13;
        static final int TRANSACTION_setFSUCASystemId = 5;
        static final int TRANSACTION_unregisterCASystem = 3;

        /**
         * Client-side proxy: writes arguments into a Parcel and sends them to mRemote.
         */
        static class Proxy implements ICAManagerService {
            /**
             * Process-wide fallback, set through Stub.setDefaultImpl. It is used only when a
             * transaction is not handled remotely.
             */
            public static ICAManagerService sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            public void addECMEMMCountListener() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Flag 1 makes the call one-way: it gets no reply Parcel, the caller does not
                    // wait, and exceptions thrown by the service do not reach it. The default
                    // implementation runs only when transact returns false and one has been set.
                    if (this.mRemote.transact(10, data, null, 1) || Stub.getDefaultImpl() == null) {
                        return;
                    } else {
                        Stub.getDefaultImpl().addECMEMMCountListener();
                    }
                } finally {
                    // Pooled Parcels go back to the pool on every path, including when transact
                    // throws.
                    data.recycle();
                }
            }

            public void addObteriaCloakedCAServiceListener(int[] values) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // A null array travels as a null marker and comes back as null from
                    // createIntArray on the receiving side.
                    data.writeIntArray(values);
                    if (this.mRemote.transact(8, data, null, 1) || Stub.getDefaultImpl() == null) {
                        return;
                    } else {
                        Stub.getDefaultImpl().addObteriaCloakedCAServiceListener(values);
                    }
                } finally {
                    data.recycle();
                }
            }

            public void addMonitoringListener(String str, int i, int[] values) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // The write order (string, int, array) must match the read order in case 12 of
                    // onTransact.
                    data.writeString(str);
                    data.writeInt(i);
                    data.writeIntArray(values);
                    if (this.mRemote.transact(12, data, null, 1) || Stub.getDefaultImpl() == null) {
                        return;
                    } else {
                        Stub.getDefaultImpl().addMonitoringListener(str, i, values);
                    }
                } finally {
                    data.recycle();
                }
            }

            public void allowFTAServices() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (this.mRemote.transact(6, data, null, 1) || Stub.getDefaultImpl() == null) {
                        return;
                    } else {
                        Stub.getDefaultImpl().allowFTAServices();
                    }
                } finally {
                    data.recycle();
                }
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public void cancelFSU(int i) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(i);
                    if (this.mRemote.transact(4, data, null, 1) || Stub.getDefaultImpl() == null) {
                        return;
                    } else {
                        Stub.getDefaultImpl().cancelFSU(i);
                    }
                } finally {
                    data.recycle();
                }
            }

            public void disallowFTAServices(String str, int i) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(str);
                    data.writeInt(i);
                    if (this.mRemote.transact(7, data, null, 1) || Stub.getDefaultImpl() == null) {
                        return;
                    } else {
                        Stub.getDefaultImpl().disallowFTAServices(str, i);
                    }
                } finally {
                    data.recycle();
                }
            }

            /**
             * Two-way call: flag 0 blocks until the service writes its reply.
             */
            public CAService[] getCAServices() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (this.mRemote.transact(15, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        // If the service wrote an exception into the reply, this rethrows it here
                        // before any result is read.
                        reply.readException();
                        // The result array is rebuilt from the reply through CAService.CREATOR.
                        return reply.createTypedArray(CAService.CREATOR);
                    }
                    return Stub.getDefaultImpl().getCAServices();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            public ObteriaCloakedCAService[] getObteriaCloakedCAServices() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (this.mRemote.transact(14, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.createTypedArray(ObteriaCloakedCAService.CREATOR);
                    }
                    return Stub.getDefaultImpl().getObteriaCloakedCAServices();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void handleFingerprintDisplay(boolean z) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // The boolean travels as an int, 1 or 0, and is read back as "not zero".
                    data.writeInt(z ? 1 : 0);
                    if (this.mRemote.transact(16, data, null, 1) || Stub.getDefaultImpl() == null) {
                        return;
                    } else {
                        Stub.getDefaultImpl().handleFingerprintDisplay(z);
                    }
                } finally {
                    data.recycle();
                }
            }

            public void onServiceStatus(int i, int i2, CAStatus status) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(i);
                    data.writeInt(i2);
                    // Presence marker comes first, 1 followed by the status or 0 alone, so the
                    // receiver knows whether to unparcel a CAStatus. Case 2 reads the same layout.
                    if (status != null) {
                        data.writeInt(1);
                        status.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (this.mRemote.transact(2, data, null, 1) || Stub.getDefaultImpl() == null) {
                        return;
                    } else {
                        Stub.getDefaultImpl().onServiceStatus(i, i2, status);
                    }
                } finally {
                    data.recycle();
                }
            }

            /**
             * The only two-way call that returns a plain value. It sends the int then the string
             * and reads one int back.
             */
            public int registerCASystem(int i, String str) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(i);
                    data.writeString(str);
                    if (this.mRemote.transact(1, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readInt();
                    }
                    return Stub.getDefaultImpl().registerCASystem(i, str);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void removeECMEMMCountListener() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (this.mRemote.transact(11, data, null, 1) || Stub.getDefaultImpl() == null) {
                        return;
                    } else {
                        Stub.getDefaultImpl().removeECMEMMCountListener();
                    }
                } finally {
                    data.recycle();
                }
            }

            public void removeObteriaCloakedCAServiceListener() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (this.mRemote.transact(9, data, null, 1) || Stub.getDefaultImpl() == null) {
                        return;
                    } else {
                        Stub.getDefaultImpl().removeObteriaCloakedCAServiceListener();
                    }
                } finally {
                    data.recycle();
                }
            }

            public void removeMonitoringListener(String str, int i) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(str);
                    data.writeInt(i);
                    if (this.mRemote.transact(13, data, null, 1) || Stub.getDefaultImpl() == null) {
                        return;
                    } else {
                        Stub.getDefaultImpl().removeMonitoringListener(str, i);
                    }
                } finally {
                    data.recycle();
                }
            }

            public void setFSUCASystemId(int i) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(i);
                    if (this.mRemote.transact(5, data, null, 1) || Stub.getDefaultImpl() == null) {
                        return;
                    } else {
                        Stub.getDefaultImpl().setFSUCASystemId(i);
                    }
                } finally {
                    data.recycle();
                }
            }

            public void unregisterCASystem(int i) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(i);
                    if (this.mRemote.transact(3, data, null, 1) || Stub.getDefaultImpl() == null) {
                        return;
                    } else {
                        Stub.getDefaultImpl().unregisterCASystem(i);
                    }
                } finally {
                    data.recycle();
                }
            }
        }

        /**
         * Registers this object under DESCRIPTOR so that queryLocalInterface can find it when
         * caller and service share a process.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. A binder from the same process yields the service object
         * itself, so calls skip parceling. Any other binder is wrapped in a new Proxy.
         */
        public static ICAManagerService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface localInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            return (localInterface == null || !(localInterface instanceof ICAManagerService)) ? new Proxy(iBinder) : (ICAManagerService) localInterface;
        }

        public static ICAManagerService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * May be set only once. A second call throws even if the argument is null. A null argument
         * on the first call returns false and leaves the fallback unset.
         */
        public static boolean setDefaultImpl(ICAManagerService impl) {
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

        /**
         * Server-side dispatch. Each case reads arguments in the exact order the matching Proxy
         * method wrote them.
         */
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            // This code is the standard Binder request for the interface name. It is answered with
            // the descriptor alone, without enforceInterface.
            if (i == 1598968902) {
                parcel2.writeString(DESCRIPTOR);
                return true;
            }
            switch (i) {
                case 1:
                    parcel.enforceInterface(DESCRIPTOR);
                    // The reply holds a no-exception header followed by the int result, which
                    // Proxy reads with readException and readInt.
                    i = registerCASystem(parcel.readInt(), parcel.readString());
                    parcel2.writeNoException();
                    parcel2.writeInt(i);
                    return true;
                case 2:
                    CAStatus status;
                    parcel.enforceInterface(DESCRIPTOR);
                    int firstArg = parcel.readInt();
                    int secondArg = parcel.readInt();
                    // Reads the presence marker written by onServiceStatus; 0 means the listener
                    // receives a null status.
                    if (parcel.readInt() != 0) {
                        status = CAStatus.CREATOR.createFromParcel(parcel);
                    } else {
                        status = null;
                    }
                    onServiceStatus(firstArg, secondArg, status);
                    // One-way cases write nothing to the reply Parcel, which the caller passes as
                    // null.
                    return true;
                case 3:
                    parcel.enforceInterface(DESCRIPTOR);
                    unregisterCASystem(parcel.readInt());
                    return true;
                case 4:
                    parcel.enforceInterface(DESCRIPTOR);
                    cancelFSU(parcel.readInt());
                    return true;
                case 5:
                    parcel.enforceInterface(DESCRIPTOR);
                    setFSUCASystemId(parcel.readInt());
                    return true;
                case 6:
                    parcel.enforceInterface(DESCRIPTOR);
                    allowFTAServices();
                    return true;
                case 7:
                    parcel.enforceInterface(DESCRIPTOR);
                    disallowFTAServices(parcel.readString(), parcel.readInt());
                    return true;
                case 8:
                    parcel.enforceInterface(DESCRIPTOR);
                    addObteriaCloakedCAServiceListener(parcel.createIntArray());
                    return true;
                case 9:
                    parcel.enforceInterface(DESCRIPTOR);
                    removeObteriaCloakedCAServiceListener();
                    return true;
                case 10:
                    parcel.enforceInterface(DESCRIPTOR);
                    addECMEMMCountListener();
                    return true;
                case 11:
                    parcel.enforceInterface(DESCRIPTOR);
                    removeECMEMMCountListener();
                    return true;
                case TRANSACTION_addMonitoringListener /*12*/:
                    parcel.enforceInterface(DESCRIPTOR);
                    addMonitoringListener(parcel.readString(), parcel.readInt(), parcel.createIntArray());
                    return true;
                case TRANSACTION_removeMonitoringListener /*13*/:
                    parcel.enforceInterface(DESCRIPTOR);
                    removeMonitoringListener(parcel.readString(), parcel.readInt());
                    return true;
                case 14:
                    parcel.enforceInterface(DESCRIPTOR);
                    ObteriaCloakedCAService[] obteriaCloakedCAServices = getObteriaCloakedCAServices();
                    parcel2.writeNoException();
                    // Flag 1 marks the elements as return values when they are written.
                    parcel2.writeTypedArray(obteriaCloakedCAServices, 1);
                    return true;
                case 15:
                    parcel.enforceInterface(DESCRIPTOR);
                    CAService[] caServices = getCAServices();
                    parcel2.writeNoException();
                    parcel2.writeTypedArray(caServices, 1);
                    return true;
                case TRANSACTION_handleFingerprintDisplay /*16*/:
                    parcel.enforceInterface(DESCRIPTOR);
                    handleFingerprintDisplay(parcel.readInt() != 0);
                    return true;
                default:
                    // Codes not listed here go to Binder. An unhandled code makes transact return
                    // false on the client, which lets Proxy fall back to the default
                    // implementation.
                    return super.onTransact(i, parcel, parcel2, i2);
            }
        }
    }

    /**
     * Fallback that does nothing: void methods return at once, arrays come back null, and
     * registerCASystem returns 0. Callers of the getters must be prepared for null.
     */
    class Default implements ICAManagerService {
        public void addECMEMMCountListener() {
        }

        public void addObteriaCloakedCAServiceListener(int[] values) {
        }

        public void addMonitoringListener(String str, int i, int[] values) {
        }

        public void allowFTAServices() {
        }

        public IBinder asBinder() {
            return null;
        }

        public void cancelFSU(int i) {
        }

        public void disallowFTAServices(String str, int i) {
        }

        public CAService[] getCAServices() {
            return null;
        }

        public ObteriaCloakedCAService[] getObteriaCloakedCAServices() {
            return null;
        }

        public void handleFingerprintDisplay(boolean z) {
        }

        public void onServiceStatus(int i, int i2, CAStatus status) {
        }

        public int registerCASystem(int i, String str) {
            return 0;
        }

        public void removeECMEMMCountListener() {
        }

        public void removeObteriaCloakedCAServiceListener() {
        }

        public void removeMonitoringListener(String str, int i) {
        }

        public void setFSUCASystemId(int i) {
        }

        public void unregisterCASystem(int i) {
        }
    }

    void addECMEMMCountListener() throws RemoteException;

    void addObteriaCloakedCAServiceListener(int[] values) throws RemoteException;

    void addMonitoringListener(String str, int i, int[] values) throws RemoteException;

    void allowFTAServices() throws RemoteException;

    void cancelFSU(int i) throws RemoteException;

    void disallowFTAServices(String str, int i) throws RemoteException;

    CAService[] getCAServices() throws RemoteException;

    ObteriaCloakedCAService[] getObteriaCloakedCAServices() throws RemoteException;

    void handleFingerprintDisplay(boolean z) throws RemoteException;

    void onServiceStatus(int i, int i2, CAStatus status) throws RemoteException;

    int registerCASystem(int i, String str) throws RemoteException;

    void removeECMEMMCountListener() throws RemoteException;

    void removeObteriaCloakedCAServiceListener() throws RemoteException;

    void removeMonitoringListener(String str, int i) throws RemoteException;

    void setFSUCASystemId(int i) throws RemoteException;

    void unregisterCASystem(int i) throws RemoteException;
}
