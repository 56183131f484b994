/*
 * Defines the Binder contract for cable service-plan discovery and the code that marshals it on
 * both sides. A caller turns an IBinder into an ICableScan with Stub.asInterface, getting the
 * local object in the same process or a Proxy otherwise. Proxy writes the interface token and
 * arguments into a Parcel and sends them under a transaction code; Stub.onTransact on the service
 * side reads them back in the same order, calls the implementation and writes the result. Results
 * travel as a presence flag followed by a ServicePlanDiscoveryRequestImpl parcelable. A
 * process-wide default implementation can be installed once to answer calls the remote side does
 * not handle.
 */
package com.obteria.amw.scanImpl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface ICableScan extends IInterface {
    ServicePlanDiscoveryRequestImpl discoverServicePlanByChannel(int frequency, int symbolRate, int modulationType, int vctId, int startTime)
            throws RemoteException;

    ServicePlanDiscoveryRequestImpl discoverServicePlanByNetwork(int frequency, int symbolRate, int modulationType, int nit, int startTime, boolean isOpenTVNetwork)
            throws RemoteException;

    public static abstract class Stub extends Binder implements ICableScan {
        /**
         * Written as the interface token by Proxy and checked by enforceInterface in onTransact,
         * so both sides must use the same string.
         */
        private static final String DESCRIPTOR = "com.obteria.amw.scanImpl.ICableScan";
        /**
         * onTransact uses these codes as its case labels.
         */
        static final int TRANSACTION_discoverServicePlanByChannel = 1;
        /**
         * Both sides use these constants, so changing a value breaks calls between builds that
         * disagree on it.
         */
        static final int TRANSACTION_discoverServicePlanByNetwork = 2;

        public Stub() {
            // Registers this object under the descriptor so queryLocalInterface can find it when
            // caller and service share a process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. Otherwise it returns the local implementation when the
         * binder belongs to this process, which skips parceling, or wraps the remote binder in a
         * new Proxy.
         */
        public static ICableScan asInterface(IBinder binder) {
            if(binder == null) {
                return null;
            } else {
                IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
                return iin != null && iin instanceof ICableScan?(ICableScan)iin:new ICableScan.Stub.Proxy(binder);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case must read its arguments in the exact order the matching Proxy method writes
         * them.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
                case TRANSACTION_discoverServicePlanByChannel:
                    data.enforceInterface(DESCRIPTOR);
                    // Five ints are read in order: frequency, symbol rate, modulation type, vctId
                    // and start time.
                    ServicePlanDiscoveryRequestImpl _result = this.discoverServicePlanByChannel(data.readInt(), data.readInt(), data.readInt(), data.readInt(), data.readInt());
                    // Marks the reply as exception-free before the payload; Proxy's readException
                    // consumes this header.
                    reply.writeNoException();
                    // A leading 1 means a parcelable follows and 0 means null, which is how Proxy
                    // tells the two apart.
                    if(_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }

                    return true;

                case TRANSACTION_discoverServicePlanByNetwork:
                    data.enforceInterface(DESCRIPTOR);
                    // The sixth int carries the boolean, and any non-zero value reads as true.
                    ServicePlanDiscoveryRequestImpl result = this.discoverServicePlanByNetwork(data .readInt(), data.readInt(),
                            data.readInt(), data.readInt(),  data.readInt(),  (data.readInt()  != 0));
                    reply.writeNoException();
                    if( result  != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }

                    return true;

                // interface transaction: reply with the descriptor
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Codes not handled here go to Binder's own handling, which returns false for
                    // codes it does not know; Proxy then falls back to the default implementation
                    // if one is set.
                    return super.onTransact(code, data, reply, flags);
            }

        }

        static class Proxy implements ICableScan {
            private IBinder mRemote;
            /**
             * Process-wide fallback used when transact reports the code as unhandled; it is set
             * through Stub.setDefaultImpl.
             */
            public static ICableScan sDefaultImpl;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }


            @Override
            public ServicePlanDiscoveryRequestImpl discoverServicePlanByChannel(int frequency, int symbolRate,
                                                                                int modulationType, int vctId, int startTime) throws RemoteException {
                // Parcels come from a pool and are recycled in finally on every path, including
                // the early return through the default implementation.
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                ServicePlanDiscoveryRequestImpl _result;

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(frequency);
                    data.writeInt(symbolRate);
                    data.writeInt(modulationType);
                    data.writeInt(vctId);
                    data.writeInt(startTime);

                    // Flags 0 makes this a blocking two-way call that waits for the reply.
                    boolean _status = this.mRemote.transact(ICableScan.Stub.TRANSACTION_discoverServicePlanByChannel, data, reply, 0);

                        // A false status means the remote side did not handle the code. The
                        // default implementation then answers the call when one is set; otherwise
                        // the reply is read as usual.
                        if(!_status && ICableScan.Stub.getDefaultImpl() != null) {
                            return ICableScan.Stub.getDefaultImpl().discoverServicePlanByChannel(frequency, symbolRate, modulationType, vctId, startTime);
                        }

                        // Rethrows an exception the service wrote into the reply; otherwise it
                        // consumes the no-exception header written by onTransact.
                        reply.readException();
                        if(reply.readInt() != 0) {
                            _result = ServicePlanDiscoveryRequestImpl.CREATOR.createFromParcel(reply);
                        } else {
                            _result = null;
                        }
                } finally {
                        reply.recycle();
                        data.recycle();
                }

                return _result;
            }

            @Override
            public ServicePlanDiscoveryRequestImpl discoverServicePlanByNetwork(int frequency, int symbolRate,
                                                                                int modulationType, int nit, int startTime, boolean isOpenTVNetwork) throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                ServicePlanDiscoveryRequestImpl _result;
                try {

                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(frequency);
                    data.writeInt(symbolRate);
                    data.writeInt(modulationType);
                    data.writeInt(nit);
                    data.writeInt(startTime);
                    // The boolean travels as an int, 1 for true and 0 for false, matching the
                    // non-zero check in onTransact.
                    data.writeInt((isOpenTVNetwork ? 1 : 0));

                    boolean _status = this.mRemote.transact(ICableScan.Stub.TRANSACTION_discoverServicePlanByNetwork, data, reply, 0);

                        if(!_status && ICableScan.Stub.getDefaultImpl() != null) {
                            return ICableScan.Stub.getDefaultImpl().discoverServicePlanByNetwork(frequency, symbolRate, modulationType, nit, startTime, isOpenTVNetwork);
                        }

                        reply.readException();
                        if(reply.readInt() != 0) {
                            _result = ServicePlanDiscoveryRequestImpl.CREATOR.createFromParcel(reply);
                        } else {
                            _result = null;
                        }
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return _result;
            }
        }

        public static ICableScan getDefaultImpl() {
            return ICableScan.Stub.Proxy.sDefaultImpl;
        }

        /**
         * Allows one install only: a second call with a default already set throws
         * IllegalStateException, and a null argument sets nothing and returns false.
         */
        public static boolean setDefaultImpl(ICableScan impl) {
            if(ICableScan.Stub.Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if(impl != null) {
                ICableScan.Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

    }

    /**
     * No-op implementation that answers every discovery with null and has no binder. As a class
     * nested in an interface it is implicitly public and static.
     */
    class Default implements ICableScan {

        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public ServicePlanDiscoveryRequestImpl discoverServicePlanByChannel(int frequency, int symbolRate,
                                                                            int modulationType, int vctId, int startTime) {
            return null;
        }

        @Override
        public ServicePlanDiscoveryRequestImpl discoverServicePlanByNetwork(int frequency, int symbolRate,
                                                                            int modulationType, int nit, int startTime, boolean useOpenTVNetwork){
            return null;

        }

    }
}
