/*
 * Defines a Binder interface together with its client and service halves. A client gets an
 * instance from Stub.asInterface. In the same process that is the service object itself; otherwise
 * it is a Proxy that writes the interface token and each call's arguments into a Parcel and sends
 * them with a transaction code. On the service side, Stub.onTransact checks the token, reads the
 * arguments back in the same order and calls the method that a Stub subclass implements. Thirteen
 * void calls are sent one-way, while registerCASystem and the two getters wait for a reply. A
 * process-wide fallback set through setDefaultImpl is used when a transaction reports it was not
 * handled.
 */
package com.obteria.amw.ca;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Contract shared by three kinds of implementation: Stub subclasses that do the work, Proxy
 * objects that forward calls across processes, and the no-op Default.
 */
public interface ICAManagerService extends IInterface {
    /**
     * Service-side base class: a subclass supplies the interface methods, and this class turns
     * incoming Binder transactions into calls on them.
     */
    abstract class Stub extends Binder implements ICAManagerService {
        /**
         * Each Proxy call writes this token first and each onTransact case checks it with
         * enforceInterface, so both sides must use exactly this string; it is also the answer to
         * INTERFACE_TRANSACTION.
         */
        private static final String DESCRIPTOR = "com.obteria.amw.ca.ICAManagerService";
        /**
         * Proxy calls and onTransact cases both use these constants.
         */
        static final int TRANSACTION_addECMEMMCountListener = 10;
        /**
         * The sixteen codes run from 1 to 16 and each is used once; renumbering one changes the
         * wire protocol, so a client built with the old numbers would reach the wrong method.
         */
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
         * Client side of the interface: it wraps a remote IBinder and packs each call's arguments
         * in exactly the order the matching onTransact case reads them.
         */
        static class Proxy implements ICAManagerService {
            /**
             * Static, so it is shared by every Proxy in the process; it is set at most once
             * through Stub.setDefaultImpl and is read only when a transaction returns false.
             */
            public static ICAManagerService sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            /**
             * One-way pattern used by every void method here: FLAG_ONEWAY with a null reply means
             * the caller does not wait and gets no result or service-side exception back. If
             * transact returns false and a default implementation is set, the call is repeated
             * locally on it instead.
             */
            public void addECMEMMCountListener() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (this.mRemote.transact(Stub.TRANSACTION_addECMEMMCountListener, data, null,
                            IBinder.FLAG_ONEWAY) || Stub.getDefaultImpl() == null) {
                        return;
                    } else {
                        Stub.getDefaultImpl().addECMEMMCountListener();
                    }
                } finally {
                    // Recycling in finally returns the parcel to the pool even when transact
                    // throws a RemoteException.
                    data.recycle();
                }
            }

            public void addObteriaCloakedCAServiceListener(int[] values) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // writeIntArray stores the length before the elements, and a null array is
                    // stored as length -1, which createIntArray on the service side turns back
                    // into null.
                    data.writeIntArray(values);
                    if (this.mRemote.transact(Stub.TRANSACTION_addObteriaCloakedCAServiceListener,
                            data, null, IBinder.FLAG_ONEWAY) || Stub.getDefaultImpl() == null) {
                        return;
                    } else {
                        Stub.getDefaultImpl().addObteriaCloakedCAServiceListener(values);
                    }
                } finally {
                    data.recycle();
                }
            }

            public void addMonitoringListener(String serviceName, int serviceId, int[] caSystemIds) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // The string, the int and then the array must stay in this order, because
                    // onTransact reads them positionally in the same sequence.
                    data.writeString(serviceName);
                    data.writeInt(serviceId);
                    data.writeIntArray(caSystemIds);
                    if (this.mRemote.transact(Stub.TRANSACTION_addMonitoringListener, data, null,
                            IBinder.FLAG_ONEWAY) || Stub.getDefaultImpl() == null) {
                        return;
                    } else {
                        Stub.getDefaultImpl().addMonitoringListener(serviceName, serviceId, caSystemIds);
                    }
                } finally {
                    data.recycle();
                }
            }

            public void allowFTAServices() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (this.mRemote.transact(Stub.TRANSACTION_allowFTAServices, data, null,
                            IBinder.FLAG_ONEWAY) || Stub.getDefaultImpl() == null) {
                        return;
                    } else {
                        Stub.getDefaultImpl().allowFTAServices();
                    }
                } finally {
                    data.recycle();
                }
            }

            /**
             * Returns the remote binder rather than this object, so callers can pass it on or link
             * death notifications to the real service.
             */
            public IBinder asBinder() {
                return this.mRemote;
            }

            public void cancelFSU(int sessionId) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(sessionId);
                    if (this.mRemote.transact(Stub.TRANSACTION_cancelFSU, data, null,
                            IBinder.FLAG_ONEWAY) || Stub.getDefaultImpl() == null) {
                        return;
                    } else {
                        Stub.getDefaultImpl().cancelFSU(sessionId);
                    }
                } finally {
                    data.recycle();
                }
            }

            public void disallowFTAServices(String ftaBlockingErrorCode, int flags) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(ftaBlockingErrorCode);
                    data.writeInt(flags);
                    if (this.mRemote.transact(Stub.TRANSACTION_disallowFTAServices, data, null,
                            IBinder.FLAG_ONEWAY) || Stub.getDefaultImpl() == null) {
                        return;
                    } else {
                        Stub.getDefaultImpl().disallowFTAServices(ftaBlockingErrorCode, flags);
                    }
                } finally {
                    data.recycle();
                }
            }

            /**
             * Two-way pattern: flags 0 blocks until the service replies. readException rethrows
             * any exception the service wrote in place of writeNoException, and createTypedArray
             * rebuilds each element with CAService.CREATOR. A null array written by the service
             * comes back as null.
             */
            public CAService[] getCAServices() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // The reply is read when the service handled the code, and also when it did
                    // not but no default is set; the default implementation is consulted only when
                    // transact returns false and one is present.
                    if (this.mRemote.transact(Stub.TRANSACTION_getCAServices, data, reply, 0)
                            || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.createTypedArray(CAService.CREATOR);
                    }
                    return Stub.getDefaultImpl().getCAServices();
                } finally {
                    // Both parcels are recycled whichever branch returned or threw.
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
                    if (this.mRemote.transact(Stub.TRANSACTION_getObteriaCloakedCAServices, data,
                            reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.createTypedArray(ObteriaCloakedCAService.CREATOR);
                    }
                    return Stub.getDefaultImpl().getObteriaCloakedCAServices();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void handleFingerprintDisplay(boolean enable) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Parcel has no boolean writer here, so the flag is sent as 1 or 0, and
                    // onTransact treats any non-zero value as true.
                    data.writeInt(enable ? 1 : 0);
                    if (this.mRemote.transact(Stub.TRANSACTION_handleFingerprintDisplay, data, null,
                            IBinder.FLAG_ONEWAY) || Stub.getDefaultImpl() == null) {
                        return;
                    } else {
                        Stub.getDefaultImpl().handleFingerprintDisplay(enable);
                    }
                } finally {
                    data.recycle();
                }
            }

            public void onServiceStatus(int caSystemHandle, int requestId, CAStatus status) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(caSystemHandle);
                    data.writeInt(requestId);
                    // A presence marker precedes the optional object. For example, a null status
                    // makes the payload after the token handle, requestId, 0; onTransact reads the
                    // marker before deciding whether to call CAStatus.CREATOR.
                    if (status != null) {
                        data.writeInt(1);
                        status.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (this.mRemote.transact(Stub.TRANSACTION_onServiceStatus, data, null,
                            IBinder.FLAG_ONEWAY) || Stub.getDefaultImpl() == null) {
                        return;
                    } else {
                        Stub.getDefaultImpl().onServiceStatus(caSystemHandle, requestId, status);
                    }
                } finally {
                    data.recycle();
                }
            }

            /**
             * The int result travels in the reply after the exception marker, matching the
             * writeNoException and writeInt pair in onTransact.
             */
            public int registerCASystem(int caSystemId, String caSystemName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(caSystemId);
                    data.writeString(caSystemName);
                    if (this.mRemote.transact(Stub.TRANSACTION_registerCASystem, data, reply, 0)
                            || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readInt();
                    }
                    return Stub.getDefaultImpl().registerCASystem(caSystemId, caSystemName);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void removeECMEMMCountListener() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (this.mRemote.transact(Stub.TRANSACTION_removeECMEMMCountListener, data,
                            null, IBinder.FLAG_ONEWAY) || Stub.getDefaultImpl() == null) {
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
                    if (this.mRemote.transact(Stub.TRANSACTION_removeObteriaCloakedCAServiceListener,
                            data, null, IBinder.FLAG_ONEWAY) || Stub.getDefaultImpl() == null) {
                        return;
                    } else {
                        Stub.getDefaultImpl().removeObteriaCloakedCAServiceListener();
                    }
                } finally {
                    data.recycle();
                }
            }

            public void removeMonitoringListener(String serviceName, int serviceId) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(serviceName);
                    data.writeInt(serviceId);
                    if (this.mRemote.transact(Stub.TRANSACTION_removeMonitoringListener, data, null,
                            IBinder.FLAG_ONEWAY) || Stub.getDefaultImpl() == null) {
                        return;
                    } else {
                        Stub.getDefaultImpl().removeMonitoringListener(serviceName, serviceId);
                    }
                } finally {
                    data.recycle();
                }
            }

            public void setFSUCASystemId(int caSystemId) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(caSystemId);
                    if (this.mRemote.transact(Stub.TRANSACTION_setFSUCASystemId, data, null,
                            IBinder.FLAG_ONEWAY) || Stub.getDefaultImpl() == null) {
                        return;
                    } else {
                        Stub.getDefaultImpl().setFSUCASystemId(caSystemId);
                    }
                } finally {
                    data.recycle();
                }
            }

            public void unregisterCASystem(int caSystemHandle) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(caSystemHandle);
                    if (this.mRemote.transact(Stub.TRANSACTION_unregisterCASystem, data, null,
                            IBinder.FLAG_ONEWAY) || Stub.getDefaultImpl() == null) {
                        return;
                    } else {
                        Stub.getDefaultImpl().unregisterCASystem(caSystemHandle);
                    }
                } finally {
                    data.recycle();
                }
            }
        }

        /**
         * attachInterface makes queryLocalInterface on this binder return this object, which lets
         * asInterface in the same process skip the Proxy.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A local object carrying this descriptor is returned as is, and
         * anything else is wrapped in a new Proxy on each call.
         */
        public static ICAManagerService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            return (localInterface == null || !(localInterface instanceof ICAManagerService)) ? new Proxy(binder) : (ICAManagerService) localInterface;
        }

        public static ICAManagerService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * It can succeed only once per process: any call after a successful one throws, even with
         * null. A first call with null returns false and leaves the fallback unset.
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

        /**
         * The Stub is itself the Binder that is sent to clients.
         */
        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case checks the interface token before reading, and enforceInterface throws a
         * SecurityException on a mismatch. Cases for one-way calls write nothing to the reply.
         * Returning true marks the code as handled, and that is what lets the Proxy skip its
         * fallback.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The descriptor query is answered before any token check, since the caller is asking
            // which interface this binder speaks.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_registerCASystem:
                    data.enforceInterface(DESCRIPTOR);
                    // The code parameter is reused to hold the method's result once dispatch has
                    // been decided.
                    code = registerCASystem(data.readInt(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(code);
                    return true;
                case TRANSACTION_onServiceStatus:
                    CAStatus status;
                    data.enforceInterface(DESCRIPTOR);
                    int firstArg = data.readInt();
                    int secondArg = data.readInt();
                    // Reads the presence marker written by Proxy.onServiceStatus: zero means no
                    // CAStatus follows, so nothing more is read.
                    if (data.readInt() != 0) {
                        status = CAStatus.CREATOR.createFromParcel(data);
                    } else {
                        status = null;
                    }
                    onServiceStatus(firstArg, secondArg, status);
                    return true;
                case TRANSACTION_unregisterCASystem:
                    data.enforceInterface(DESCRIPTOR);
                    unregisterCASystem(data.readInt());
                    return true;
                case TRANSACTION_cancelFSU:
                    data.enforceInterface(DESCRIPTOR);
                    cancelFSU(data.readInt());
                    return true;
                case TRANSACTION_setFSUCASystemId:
                    data.enforceInterface(DESCRIPTOR);
                    setFSUCASystemId(data.readInt());
                    return true;
                case TRANSACTION_allowFTAServices:
                    data.enforceInterface(DESCRIPTOR);
                    allowFTAServices();
                    return true;
                case TRANSACTION_disallowFTAServices:
                    data.enforceInterface(DESCRIPTOR);
                    disallowFTAServices(data.readString(), data.readInt());
                    return true;
                case TRANSACTION_addObteriaCloakedCAServiceListener:
                    data.enforceInterface(DESCRIPTOR);
                    addObteriaCloakedCAServiceListener(data.createIntArray());
                    return true;
                case TRANSACTION_removeObteriaCloakedCAServiceListener:
                    data.enforceInterface(DESCRIPTOR);
                    removeObteriaCloakedCAServiceListener();
                    return true;
                case TRANSACTION_addECMEMMCountListener:
                    data.enforceInterface(DESCRIPTOR);
                    addECMEMMCountListener();
                    return true;
                case TRANSACTION_removeECMEMMCountListener:
                    data.enforceInterface(DESCRIPTOR);
                    removeECMEMMCountListener();
                    return true;
                case TRANSACTION_addMonitoringListener:
                    data.enforceInterface(DESCRIPTOR);
                    addMonitoringListener(data.readString(), data.readInt(), data.createIntArray());
                    return true;
                case TRANSACTION_removeMonitoringListener:
                    data.enforceInterface(DESCRIPTOR);
                    removeMonitoringListener(data.readString(), data.readInt());
                    return true;
                case TRANSACTION_getObteriaCloakedCAServices:
                    data.enforceInterface(DESCRIPTOR);
                    ObteriaCloakedCAService[] obteriaCloakedCAServices = getObteriaCloakedCAServices();
                    reply.writeNoException();
                    // PARCELABLE_WRITE_RETURN_VALUE is passed to each element's writeToParcel to
                    // mark it as a return value; a null array is written as a -1 length.
                    reply.writeTypedArray(obteriaCloakedCAServices, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                case TRANSACTION_getCAServices:
                    data.enforceInterface(DESCRIPTOR);
                    CAService[] caServices = getCAServices();
                    reply.writeNoException();
                    reply.writeTypedArray(caServices, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                case TRANSACTION_handleFingerprintDisplay:
                    data.enforceInterface(DESCRIPTOR);
                    handleFingerprintDisplay(data.readInt() != 0);
                    return true;
                default:
                    // Unknown codes go to Binder's own handling, which normally returns false for
                    // them.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    /**
     * Implementation that does nothing: the getters return null, registerCASystem returns 0 and
     * asBinder returns null, so it can serve as a fallback passed to setDefaultImpl without having
     * a binder.
     */
    class Default implements ICAManagerService {
        public void addECMEMMCountListener() {
        }

        public void addObteriaCloakedCAServiceListener(int[] values) {
        }

        public void addMonitoringListener(String serviceName, int serviceId, int[] caSystemIds) {
        }

        public void allowFTAServices() {
        }

        public IBinder asBinder() {
            return null;
        }

        public void cancelFSU(int sessionId) {
        }

        public void disallowFTAServices(String ftaBlockingErrorCode, int flags) {
        }

        public CAService[] getCAServices() {
            return null;
        }

        public ObteriaCloakedCAService[] getObteriaCloakedCAServices() {
            return null;
        }

        public void handleFingerprintDisplay(boolean enable) {
        }

        public void onServiceStatus(int caSystemHandle, int requestId, CAStatus status) {
        }

        public int registerCASystem(int caSystemId, String caSystemName) {
            return 0;
        }

        public void removeECMEMMCountListener() {
        }

        public void removeObteriaCloakedCAServiceListener() {
        }

        public void removeMonitoringListener(String serviceName, int serviceId) {
        }

        public void setFSUCASystemId(int caSystemId) {
        }

        public void unregisterCASystem(int caSystemHandle) {
        }
    }

    /**
     * Through a Proxy, each void method here is one-way, so the caller never waits and the
     * service's own exceptions are not returned; only the three methods with results block.
     */
    void addECMEMMCountListener() throws RemoteException;

    void addObteriaCloakedCAServiceListener(int[] values) throws RemoteException;

    void addMonitoringListener(String serviceName, int serviceId, int[] caSystemIds) throws RemoteException;

    void allowFTAServices() throws RemoteException;

    void cancelFSU(int sessionId) throws RemoteException;

    void disallowFTAServices(String ftaBlockingErrorCode, int flags) throws RemoteException;

    /**
     * May return null, either from the Default implementation or when the service writes a null
     * array.
     */
    CAService[] getCAServices() throws RemoteException;

    ObteriaCloakedCAService[] getObteriaCloakedCAServices() throws RemoteException;

    void handleFingerprintDisplay(boolean enable) throws RemoteException;

    void onServiceStatus(int caSystemHandle, int requestId, CAStatus status) throws RemoteException;

    /**
     * The returned int is whatever the implementation yields; Default gives 0.
     */
    int registerCASystem(int caSystemId, String caSystemName) throws RemoteException;

    void removeECMEMMCountListener() throws RemoteException;

    void removeObteriaCloakedCAServiceListener() throws RemoteException;

    void removeMonitoringListener(String serviceName, int serviceId) throws RemoteException;

    void setFSUCASystemId(int caSystemId) throws RemoteException;

    void unregisterCASystem(int caSystemHandle) throws RemoteException;
}
