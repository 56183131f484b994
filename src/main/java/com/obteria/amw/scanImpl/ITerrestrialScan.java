/*
 * Carries three terrestrial service plan discovery calls across Binder. Every call takes only ints
 * and answers with a ServicePlanDiscoveryRequestImpl or null. Proxy.call writes the token and then
 * the ints in order, transacts synchronously and reads the exception header. It then reads a null
 * marker and, if that is nonzero, the parcelled request. Stub.onTransact reads the ints back,
 * calls the implementation and writes the answer through one reply path shared by all three cases.
 */
package com.obteria.amw.scanImpl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Binder interface to the terrestrial scan service (scan feature 5). The Proxy writes arguments in
 * the same order and types that Stub.onTransact reads them. Each call answers with a request whose
 * events come back through IScanServiceCallback.onTerrestrialServicePlanDiscoveryEvent.
 */
public interface ITerrestrialScan extends IInterface {
    /**
     * This takes seven ints and, unlike the other two calls, has no bandWidth. The order of the
     * parameters is their order on the wire.
     */
    ServicePlanDiscoveryRequestImpl discoverServicePlanByBand(int frequency, int bandPlan, int priority,
            int streamIdentifier, int deltaBaseline, int segmentNumber, int totalSegment) throws RemoteException;

    ServicePlanDiscoveryRequestImpl discoverServicePlanByChannel(int frequency, int bandWidth, int bandPlan,
            int priority, int channel) throws RemoteException;

    /**
     * Like discoverServicePlanByBand this takes seven ints, but with other meanings. The two ends
     * tell the calls apart only by the transaction code.
     */
    ServicePlanDiscoveryRequestImpl discoverServicePlanByNetwork(int frequency, int bandWidth, int bandPlan,
            int priority, int streamIdentifier, int originalNetworkId, int segmentNumber) throws RemoteException;

    public static abstract class Stub extends Binder implements ITerrestrialScan {
        /**
         * Written as the token by Proxy.call and checked by enforceInterface in onTransact. It is
         * also looked up by asInterface, so both ends must agree on it.
         */
        private static final String DESCRIPTOR = "com.obteria.amw.scanImpl.ITerrestrialScan";
        /**
         * call and onTransact pair a call with its code; a mismatch would run the wrong method or
         * reach super.onTransact.
         */
        static final int TRANSACTION_discoverServicePlanByBand = 1;
        static final int TRANSACTION_discoverServicePlanByChannel = 2;
        static final int TRANSACTION_discoverServicePlanByNetwork = 3;

        public Stub() {
            // This lets asInterface return this object directly when client and service share a
            // process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null, a local binder gives its own implementation, and any other
         * binder is wrapped in a Proxy.
         */
        public static ITerrestrialScan asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ITerrestrialScan) {
                return (ITerrestrialScan) iin;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Each handled case sets result and the default case returns first, so the shared
            // reply code after the switch always has it set.
            ServicePlanDiscoveryRequestImpl result;
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_discoverServicePlanByBand:
                    // The token precedes the arguments in data and must be consumed first.
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, the order the Proxy writes them.
                    result = this.discoverServicePlanByBand(data.readInt(), data.readInt(), data.readInt(),
                            data.readInt(), data.readInt(), data.readInt(), data.readInt());
                    break;
                case TRANSACTION_discoverServicePlanByChannel:
                    data.enforceInterface(DESCRIPTOR);
                    result = this.discoverServicePlanByChannel(data.readInt(), data.readInt(), data.readInt(),
                            data.readInt(), data.readInt());
                    break;
                case TRANSACTION_discoverServicePlanByNetwork:
                    data.enforceInterface(DESCRIPTOR);
                    result = this.discoverServicePlanByNetwork(data.readInt(), data.readInt(), data.readInt(),
                            data.readInt(), data.readInt(), data.readInt(), data.readInt());
                    break;
                default:
                    // Unknown codes go to Binder.onTransact and skip the shared reply code below.
                    return super.onTransact(code, data, reply, flags);
            }
            // Proxy.call reads this header before the marker, so the order here must stay the
            // same.
            reply.writeNoException();
            // A leading 1 means a parcelled request follows and 0 means null.
            if (result != null) {
                reply.writeInt(1);
                // This flag marks the write as a return value, unlike the argument writes in the
                // signal monitoring Proxy, which use 0.
                result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            } else {
                reply.writeInt(0);
            }
            return true;
        }

        /**
         * Client-side stub that marshals each call into a Parcel and sends it to mRemote.
         */
        static class Proxy implements ITerrestrialScan {
            /**
             * Set once in the constructor; call sends every transaction through it.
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
             * Writes the ints in order, sends them and reads back the request. Both parcels are
             * recycled on every path.
             */
            private ServicePlanDiscoveryRequestImpl call(int code, int... args) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token must come first because enforceInterface reads it before any
                    // argument.
                    data.writeInterfaceToken(DESCRIPTOR);
                    // For example, discoverServicePlanByChannel(f, bw, bp, pr, ch) gives the token
                    // followed by f, bw, bp, pr and ch. onTransact reads them back in that order.
                    for (int arg : args) {
                        data.writeInt(arg);
                    }
                    // Flags 0 make this call block until the service has written the reply.
                    this.mRemote.transact(code, data, reply, 0);
                    reply.readException();
                    // A 0 marker gives null. Otherwise CREATOR reads the request from reply,
                    // before the finally block recycles reply.
                    return reply.readInt() != 0 ? ServicePlanDiscoveryRequestImpl.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public ServicePlanDiscoveryRequestImpl discoverServicePlanByBand(int frequency, int bandPlan, int priority,
                    int streamIdentifier, int deltaBaseline, int segmentNumber, int totalSegment) throws RemoteException {
                // The varargs are packed into a new int array for each call, in parameter order.
                return call(TRANSACTION_discoverServicePlanByBand, frequency, bandPlan, priority, streamIdentifier,
                        deltaBaseline, segmentNumber, totalSegment);
            }

            @Override
            public ServicePlanDiscoveryRequestImpl discoverServicePlanByChannel(int frequency, int bandWidth, int bandPlan,
                    int priority, int channel) throws RemoteException {
                return call(TRANSACTION_discoverServicePlanByChannel, frequency, bandWidth, bandPlan, priority, channel);
            }

            @Override
            public ServicePlanDiscoveryRequestImpl discoverServicePlanByNetwork(int frequency, int bandWidth, int bandPlan,
                    int priority, int streamIdentifier, int originalNetworkId, int segmentNumber) throws RemoteException {
                return call(TRANSACTION_discoverServicePlanByNetwork, frequency, bandWidth, bandPlan, priority,
                        streamIdentifier, originalNetworkId, segmentNumber);
            }
        }
    }
}
