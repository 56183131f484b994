/*
 * Binder IPC contract for a remote signal-monitoring service. Callers get an
 * ITerrestrialSignalMonitoring through Stub.asInterface, which hands back the service object
 * itself when it lives in the same process and otherwise wraps the binder in a Proxy. Proxy
 * marshals each call into a Parcel headed by the interface token and sends it with a transaction
 * code. Stub.onTransact on the serving side checks that token, reads the arguments in the same
 * order, calls the abstract method and writes any result. startSignalMonitoring,
 * stopSignalMonitoring and stopSignalMonitoringRequest are one-way, and the rest wait for a reply;
 * a process-wide default, set once, answers calls the remote side reports as unhandled.
 */
package com.obteria.amw.scanImpl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface ITerrestrialSignalMonitoring extends IInterface {
    int getSignalNotificationDelay() throws RemoteException;

    TerrestrialSignalInformationImpl getTerrestrialSignalInformation() throws RemoteException;

    int setSignalNotificationDelay(int delay) throws RemoteException;

    void startSignalMonitoring() throws RemoteException;

    int startSignalMonitoringOnTranspParams(TerrestrialTransponderParametersImpl params) throws RemoteException;

    void stopSignalMonitoring() throws RemoteException;

    void stopSignalMonitoringRequest(int requestId) throws RemoteException;

    /**
     * Server-side base: a service subclasses Stub, implements the seven methods and hands the Stub
     * out as its binder, and the constructor registers it so asInterface can find it locally.
     */
    abstract class Stub extends Binder implements ITerrestrialSignalMonitoring {
        /**
         * Written first into every request and checked by enforceInterface on receipt, so both
         * ends must use exactly this string or each call is rejected.
         */
        private static final String DESCRIPTOR = "com.obteria.amw.scanImpl.ITerrestrialSignalMonitoring";
        /**
         * Codes do not follow declaration order. Proxy and onTransact both use these constants,
         * so renumbering breaks peers that use the old numbers.
         */
        static final int TRANSACTION_getSignalNotificationDelay = 6;
        static final int TRANSACTION_getTerrestrialSignalInformation = 1;
        static final int TRANSACTION_setSignalNotificationDelay = 7;
        static final int TRANSACTION_startSignalMonitoring = 2;
        static final int TRANSACTION_startSignalMonitoringOnTranspParams = 4;
        static final int TRANSACTION_stopSignalMonitoring = 3;
        static final int TRANSACTION_stopSignalMonitoringRequest = 5;

        /**
         * Client-side marshaller used when the binder belongs to another process; it holds no
         * state beyond the remote binder.
         */
        static class Proxy implements ITerrestrialSignalMonitoring {
            /**
             * Static, so one fallback is shared by every Proxy of this interface; it is read
             * through Stub.getDefaultImpl and set only through Stub.setDefaultImpl.
             */
            public static ITerrestrialSignalMonitoring sDefaultImpl;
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

            /**
             * One-way call: no reply parcel is passed, so the caller does not wait and any
             * exception thrown by the service is not reported back.
             */
            public void startSignalMonitoring() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // transact returns false when the remote side did not handle the code; only
                    // then, and only if a default has been set, is the call redirected to the
                    // local default.
                    if (!this.mRemote.transact(Stub.TRANSACTION_startSignalMonitoring, data, null,
                            IBinder.FLAG_ONEWAY) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().startSignalMonitoring();
                    }
                } finally {
                    data.recycle();
                }
            }

            /**
             * Returns the int the service writes after the no-exception marker, which onTransact
             * holds as requestId before writing it.
             */
            public int startSignalMonitoringOnTranspParams(TerrestrialTransponderParametersImpl params) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A leading int marks presence: 1 followed by the object's fields, or 0 alone
                    // for null. onTransact reads the same marker before calling the CREATOR, so
                    // the two orders must stay in step.
                    if (params != null) {
                        data.writeInt(1);
                        params.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (!this.mRemote.transact(Stub.TRANSACTION_startSignalMonitoringOnTranspParams,
                            data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().startSignalMonitoringOnTranspParams(params);
                    }
                    // Rethrows on this thread an exception the service recorded in the reply,
                    // before the result int is read.
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void stopSignalMonitoring() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (!this.mRemote.transact(Stub.TRANSACTION_stopSignalMonitoring, data, null,
                            IBinder.FLAG_ONEWAY) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().stopSignalMonitoring();
                    }
                } finally {
                    data.recycle();
                }
            }

            public void stopSignalMonitoringRequest(int requestId) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(requestId);
                    if (!this.mRemote.transact(Stub.TRANSACTION_stopSignalMonitoringRequest, data,
                            null, IBinder.FLAG_ONEWAY) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().stopSignalMonitoringRequest(requestId);
                    }
                } finally {
                    data.recycle();
                }
            }

            public TerrestrialSignalInformationImpl getTerrestrialSignalInformation() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Unlike the other two-way calls the default check is nested here, but the
                    // effect is the same: with no default set, execution falls through to reading
                    // the reply.
                    if (!this.mRemote.transact(Stub.TRANSACTION_getTerrestrialSignalInformation,
                            data, reply, 0)) {
                        if (Stub.getDefaultImpl() != null) {
                            return Stub.getDefaultImpl().getTerrestrialSignalInformation();
                        }
                    }
                    reply.readException();
                    // A 0 marker means the service returned null; otherwise the CREATOR rebuilds
                    // the object from the rest of the reply.
                    return reply.readInt() != 0 ? TerrestrialSignalInformationImpl.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public int getSignalNotificationDelay() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (!this.mRemote.transact(Stub.TRANSACTION_getSignalNotificationDelay, data,
                            reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getSignalNotificationDelay();
                    }
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends delay and returns whatever int the service writes back; the shown code gives
             * that value no further meaning.
             */
            public int setSignalNotificationDelay(int delay) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(delay);
                    if (!this.mRemote.transact(Stub.TRANSACTION_setSignalNotificationDelay, data,
                            reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().setSignalNotificationDelay(delay);
                    }
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * attachInterface makes queryLocalInterface on this binder return the object itself, which
         * is what lets asInterface skip the Proxy in-process.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. Example: a Stub from the same process comes back as
         * itself, so calls run directly with no parceling; a binder from another process, or one
         * whose local interface is of another type, is wrapped in a new Proxy.
         */
        public static ITerrestrialSignalMonitoring asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface queryLocalInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof ITerrestrialSignalMonitoring)) {
                return new Proxy(binder);
            }
            return (ITerrestrialSignalMonitoring) queryLocalInterface;
        }

        public static ITerrestrialSignalMonitoring getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Returns false and stores nothing for null; once a non-null default is stored, any later
         * call throws, even one passing null.
         */
        public static boolean setDefaultImpl(ITerrestrialSignalMonitoring impl) {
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
         * Runs on the serving side; each case must read arguments in the same order its Proxy
         * method wrote them.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_getTerrestrialSignalInformation:
                    data.enforceInterface(DESCRIPTOR);
                    TerrestrialSignalInformationImpl terrestrialSignalInformation = getTerrestrialSignalInformation();
                    reply.writeNoException();
                    if (terrestrialSignalInformation != null) {
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE tells writeToParcel that the object is
                        // being written as a return value.
                        terrestrialSignalInformation.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case TRANSACTION_startSignalMonitoring:
                    data.enforceInterface(DESCRIPTOR);
                    // One-way cases write nothing to reply, since their Proxy methods pass none.
                    startSignalMonitoring();
                    return true;
                case TRANSACTION_stopSignalMonitoring:
                    data.enforceInterface(DESCRIPTOR);
                    stopSignalMonitoring();
                    return true;
                case TRANSACTION_startSignalMonitoringOnTranspParams:
                    data.enforceInterface(DESCRIPTOR);
                    // The same 1/0 presence marker the Proxy writes decides whether a transponder
                    // parameter object or null is passed on.
                    int requestId = startSignalMonitoringOnTranspParams(data.readInt() != 0 ? TerrestrialTransponderParametersImpl.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    reply.writeInt(requestId);
                    return true;
                case TRANSACTION_stopSignalMonitoringRequest:
                    data.enforceInterface(DESCRIPTOR);
                    stopSignalMonitoringRequest(data.readInt());
                    return true;
                case TRANSACTION_getSignalNotificationDelay:
                    data.enforceInterface(DESCRIPTOR);
                    // code is reused to hold the result; this works because the switch has already
                    // dispatched on it and the case returns right after.
                    code = getSignalNotificationDelay();
                    reply.writeNoException();
                    reply.writeInt(code);
                    return true;
                case TRANSACTION_setSignalNotificationDelay:
                    data.enforceInterface(DESCRIPTOR);
                    code = setSignalNotificationDelay(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(code);
                    return true;
                // Answers a descriptor query without enforceInterface, since such a request
                // carries no interface token.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                // Unknown codes go to Binder.onTransact, which handles the framework's own codes
                // and otherwise returns false; that false is what sends a Proxy to its default.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    /**
     * Inert implementation: every call is a no-op returning 0 or null, and asBinder is null;
     * suitable as the argument to setDefaultImpl.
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

        public int setSignalNotificationDelay(int delay) {
            return 0;
        }

        public void startSignalMonitoring() {
        }

        public int startSignalMonitoringOnTranspParams(TerrestrialTransponderParametersImpl params) {
            return 0;
        }

        public void stopSignalMonitoring() {
        }

        public void stopSignalMonitoringRequest(int requestId) {
        }
    }
}
