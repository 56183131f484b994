/*
 * Carries the six signal monitoring calls across Binder between a client and the service process.
 * A client gets an ISignalMonitoring from Stub.asInterface. Each Proxy method builds a Parcel that
 * holds the interface token and then its arguments, and sends it under its transaction code. It
 * then reads the exception header and, where there is one, an int result. On the service side a
 * subclass of Stub implements the six methods. Stub.onTransact checks the token, reads the same
 * arguments, calls the implementation and writes the no-exception header before any result.
 */
package com.obteria.amw.scanImpl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface to the signal monitoring service (scan feature 4). The Proxy writes arguments
 * in the same order and types that Stub.onTransact reads them. Every start call returns the id of
 * the monitoring request, or -1.
 */
public interface ISignalMonitoring extends IInterface {
    int startSignalMonitoringOnDemux(int demuxId) throws RemoteException;

    /**
     * The key travels as a 64-bit long through writeLong and readLong, so both sides must keep
     * that width.
     */
    int startSignalMonitoringOnTransponder(long transponderKey) throws RemoteException;

    /**
     * A null argument is allowed: the Proxy sends a 0 marker and the Stub passes null on to the
     * implementation.
     */
    int startSignalMonitoringOnTranspParams(SatelliteTransponderParametersImpl transponderParameters) throws RemoteException;

    /**
     * No result is read back: the Proxy calls call with hasResult false, and the 0 it returns is
     * dropped.
     */
    void stopSignalMonitoring(int requestId) throws RemoteException;

    int getSignalNotificationDelay() throws RemoteException;

    void setSignalNotificationDelay(int delay) throws RemoteException;

    public static abstract class Stub extends Binder implements ISignalMonitoring {
        /**
         * The Proxy writes this string as the interface token and each case of onTransact checks
         * it with enforceInterface. asInterface also uses it to find a local implementation, so
         * both ends must share the same value.
         */
        private static final String DESCRIPTOR = "com.obteria.amw.scanImpl.ISignalMonitoring";
        /**
         * Each Proxy method sends one of these codes and onTransact switches on it. A value
         * changed on one side only would run the wrong method, or fall through to
         * super.onTransact.
         */
        static final int TRANSACTION_startSignalMonitoringOnDemux = 1;
        static final int TRANSACTION_startSignalMonitoringOnTransponder = 2;
        static final int TRANSACTION_startSignalMonitoringOnTranspParams = 3;
        static final int TRANSACTION_stopSignalMonitoring = 4;
        static final int TRANSACTION_getSignalNotificationDelay = 5;
        static final int TRANSACTION_setSignalNotificationDelay = 6;

        public Stub() {
            // Registering under DESCRIPTOR lets queryLocalInterface in asInterface return this
            // object inside the same process, so no Parcel is used there.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null, a local binder gives its own implementation, and any other
         * binder is wrapped in a Proxy.
         */
        public static ISignalMonitoring asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ISignalMonitoring) {
                return (ISignalMonitoring) iin;
            }
            // Each call to asInterface with a remote binder makes a new Proxy around the same
            // binder.
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // The framework sends this code to ask for the descriptor, and it is answered
                // without any token check.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_startSignalMonitoringOnDemux:
                    // The token written by writeInterfaceToken comes first in data, so it must be
                    // read and checked before any argument for the reads to line up.
                    data.enforceInterface(DESCRIPTOR);
                    int id = this.startSignalMonitoringOnDemux(data.readInt());
                    // Proxy.call runs readException before readInt, so this header must be written
                    // before the result.
                    reply.writeNoException();
                    reply.writeInt(id);
                    return true;
                case TRANSACTION_startSignalMonitoringOnTransponder:
                    data.enforceInterface(DESCRIPTOR);
                    id = this.startSignalMonitoringOnTransponder(data.readLong());
                    reply.writeNoException();
                    reply.writeInt(id);
                    return true;
                case TRANSACTION_startSignalMonitoringOnTranspParams:
                    data.enforceInterface(DESCRIPTOR);
                    // A leading 1 means a parcelled object follows and 0 means null.
                    SatelliteTransponderParametersImpl params = data.readInt() != 0
                            ? SatelliteTransponderParametersImpl.CREATOR.createFromParcel(data) : null;
                    id = this.startSignalMonitoringOnTranspParams(params);
                    reply.writeNoException();
                    reply.writeInt(id);
                    return true;
                case TRANSACTION_stopSignalMonitoring:
                    data.enforceInterface(DESCRIPTOR);
                    this.stopSignalMonitoring(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getSignalNotificationDelay:
                    data.enforceInterface(DESCRIPTOR);
                    int delay = this.getSignalNotificationDelay();
                    reply.writeNoException();
                    reply.writeInt(delay);
                    return true;
                case TRANSACTION_setSignalNotificationDelay:
                    data.enforceInterface(DESCRIPTOR);
                    this.setSignalNotificationDelay(data.readInt());
                    reply.writeNoException();
                    return true;
                default:
                    // Codes not listed here go to Binder.onTransact, which handles the framework's
                    // own codes.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client-side stub that marshals each call into a Parcel and sends it to mRemote.
         */
        static class Proxy implements ISignalMonitoring {
            /**
             * Set only in the constructor; every transaction of this Proxy goes through it.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * Sends data (already holding the arguments) and returns the int the service answered,
             * or 0 for a call without result. Both parcels are recycled on every path.
             */
            private int call(int code, Parcel data, boolean hasResult) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    // Flags 0 make the transaction synchronous: transact returns only once the
                    // service has filled reply, so reply can be read at once.
                    this.mRemote.transact(code, data, reply, 0);
                    // If the service wrote an exception instead of the no-exception header, it is
                    // thrown here and no result is read.
                    reply.readException();
                    // For getSignalNotificationDelay the int written by onTransact is read here.
                    // For stop and set, hasResult is false and nothing more is read.
                    return hasResult ? reply.readInt() : 0;
                } finally {
                    reply.recycle();
                    // data is recycled here, so the caller hands it over and must not touch it
                    // after call returns or throws.
                    data.recycle();
                }
            }

            private Parcel obtain() {
                Parcel data = Parcel.obtain();
                // The token goes first; every method writes its arguments after it, in the order
                // onTransact reads them.
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            @Override
            public int startSignalMonitoringOnDemux(int demuxId) throws RemoteException {
                Parcel data = obtain();
                data.writeInt(demuxId);
                return call(TRANSACTION_startSignalMonitoringOnDemux, data, true);
            }

            @Override
            public int startSignalMonitoringOnTransponder(long transponderKey) throws RemoteException {
                Parcel data = obtain();
                data.writeLong(transponderKey);
                return call(TRANSACTION_startSignalMonitoringOnTransponder, data, true);
            }

            @Override
            public int startSignalMonitoringOnTranspParams(SatelliteTransponderParametersImpl transponderParameters) throws RemoteException {
                Parcel data = obtain();
                // With parameters the Parcel holds the token, 1 and then the parameter fields;
                // with null it holds the token and 0. This matches the ternary in onTransact.
                if (transponderParameters != null) {
                    data.writeInt(1);
                    // Flag 0 is used because this is an argument, not a return value.
                    transponderParameters.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
                return call(TRANSACTION_startSignalMonitoringOnTranspParams, data, true);
            }

            @Override
            public void stopSignalMonitoring(int requestId) throws RemoteException {
                Parcel data = obtain();
                data.writeInt(requestId);
                call(TRANSACTION_stopSignalMonitoring, data, false);
            }

            @Override
            public int getSignalNotificationDelay() throws RemoteException {
                // There are no arguments, so the Parcel from obtain, holding only the token, goes
                // straight to call.
                return call(TRANSACTION_getSignalNotificationDelay, obtain(), true);
            }

            @Override
            public void setSignalNotificationDelay(int delay) throws RemoteException {
                Parcel data = obtain();
                data.writeInt(delay);
                call(TRANSACTION_setSignalNotificationDelay, data, false);
            }
        }
    }
}
