/*
 * Defines both ends of a binder protocol for a scan service: the caller-facing interface, a Stub
 * that decodes incoming transactions and dispatches them to an implementation, and a Proxy that
 * encodes calls for a remote binder. Each request is a transaction code plus a Parcel that starts
 * with the interface token and then holds the arguments in declaration order. Each reply starts
 * with an exception header and then holds the result. Stub.asInterface chooses between the local
 * object and a Proxy, so callers in the same process skip marshalling. The two ends share only the
 * descriptor string and the transaction numbering, so both must stay identical.
 */
package com.obteria.amw.scanImpl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Binder interface to the middleware's scan service, handed to the client through
 * IScanServiceCallback.setScanService. The Proxy writes arguments in the same order and types that
 * Stub.onTransact reads them. A parcelable argument or result is preceded by an int: 1 when the
 * object follows, 0 for null. Booleans travel as ints.
 * <p/>
 * requestScanFeature gives the binder of a sub-service: 1 ISMATVController, 2 ISatCRController,
 * 3 ITunerUsage, 4 ISignalMonitoring, 5 ITerrestrialScan, 6 ITerrestrialSignalMonitoring,
 * 7 ICableScan. The discover, reset, stop and delete calls answer with a request whose token the
 * later result events carry.
 */
public interface IScanService extends IInterface {
    /**
     * The Stub writes the returned binder straight into the reply, and the Proxy reads it back
     * with readStrongBinder, so a null from the implementation arrives as null. The caller must
     * turn the binder into the sub-service interface that matches the requested number.
     */
    IBinder requestScanFeature(int feature) throws RemoteException;

    void addServicePlan() throws RemoteException;

    ServicePlanDiscoveryRequestImpl resetServicePlan() throws RemoteException;

    ServicePlanDiscoveryRequestImpl deleteNetwork(int networkId) throws RemoteException;

    ServicePlanDiscoveryRequestImpl discoverBouquetTransponders(long satKey) throws RemoteException;

    /**
     * withSdtOthers travels as the int 1 or 0, and the Stub reads any nonzero int as true.
     */
    ServicePlanDiscoveryRequestImpl discoverNetworkServicePlan(long networkKey, boolean withSdtOthers) throws RemoteException;

    ServicePlanDiscoveryRequestImpl discoverTransponderServicePlan(long transponderKey) throws RemoteException;

    /**
     * Ten values cross the wire: a long, seven ints, a long and then an int. A Parcel carries no
     * field names, so if two ints are swapped on one side only, the call is still accepted and the
     * other side silently gets the wrong values.
     */
    ServicePlanDiscoveryRequestImpl discoverNetworkServicePlanWithNitOther(long satelliteKey, int frequency, int type,
            int symbolRate, int fecRate, int modulation, int modulationSystem, int polarization, long timeout,
            int searchMask) throws RemoteException;

    ServicePlanDiscoveryRequestImpl discoverTransponderLocation(SatelliteTransponderParametersImpl transponderParameters) throws RemoteException;

    ServicePlanDiscoveryRequestImpl discoverNitLinkageDescriptor(SatelliteTransponderParametersImpl transponderParameters,
            int linkageDescriptorIndex) throws RemoteException;

    /**
     * The token is the one carried by a request returned from an earlier discover, reset or delete
     * call.
     */
    ServicePlanDiscoveryRequestImpl stopServicePlanDiscovery(int token) throws RemoteException;

    void setNITPid(int nitPid) throws RemoteException;

    int getNitPid() throws RemoteException;

    /**
     * The boolean comes back as an int, and the Proxy reads any nonzero value as true.
     */
    boolean setUserBouquetId(int userBouquetId) throws RemoteException;

    int getUserBouquetId() throws RemoteException;

    void setSTBRegionId(int regionId) throws RemoteException;

    boolean setRegionalChannel(long channelKey, int regionIdFlag) throws RemoteException;

    /**
     * The name is written with writeString, so null is allowed and arrives as null. The LNB
     * parameters follow, preceded by their presence marker.
     */
    ServicePlanRequestResultImpl createSatellite(String satelliteName, SatLNBParametersImpl lnbParameters) throws RemoteException;

    ServicePlanRequestResultImpl updateSatellite(long satelliteKey, String satelliteName, SatLNBParametersImpl lnbParameters) throws RemoteException;

    ServicePlanRequestResultImpl deleteSatellite(long satelliteKey) throws RemoteException;

    /**
     * createTransponder and updateTransponder share one wire layout built by
     * Proxy.transponderData. The leading long is the satellite key here and the transponder key in
     * the update call.
     */
    ServicePlanRequestResultImpl createTransponder(long satelliteKey, int frequency, int symbolRate, int polarization,
            int rollOff, int modulationSystem, int modulationType, int fecRate) throws RemoteException;

    ServicePlanRequestResultImpl updateTransponder(long transponderKey, int frequency, int symbolRate, int polarization,
            int rollOff, int modulationSystem, int modulationType, int fecRate) throws RemoteException;

    ServicePlanRequestResultImpl deleteTransponder(long transponderKey) throws RemoteException;

    void setStandbyTsLocator(int networkId, int transportStreamId) throws RemoteException;

    /**
     * The package name and the class name are sent as two strings, in that order.
     */
    void registerSetupActivity(String packageName, String className) throws RemoteException;

    /**
     * The service side extends this class and implements the interface methods. onTransact turns
     * each incoming Parcel back into a direct call on this object.
     */
    public static abstract class Stub extends Binder implements IScanService {
        /**
         * The descriptor is written as the request token by Proxy.obtain, checked by
         * enforceInterface and used as the key for queryLocalInterface. Any change to it must be
         * made in both processes.
         */
        private static final String DESCRIPTOR = "com.obteria.amw.scanImpl.IScanService";
        /**
         * The codes follow declaration order starting at FIRST_CALL_TRANSACTION, which is 1, so
         * for example setNITPid is 1 + 11 = 12. Both ends must use the same numbers, and inserting
         * a method in the middle shifts every later code.
         */
        static final int TRANSACTION_requestScanFeature = FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_addServicePlan = FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_resetServicePlan = FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_deleteNetwork = FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_discoverBouquetTransponders = FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_discoverNetworkServicePlan = FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_discoverTransponderServicePlan = FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_discoverNetworkServicePlanWithNitOther = FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_discoverTransponderLocation = FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_discoverNitLinkageDescriptor = FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_stopServicePlanDiscovery = FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_setNITPid = FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_getNitPid = FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_setUserBouquetId = FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_getUserBouquetId = FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_setSTBRegionId = FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_setRegionalChannel = FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_createSatellite = FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_updateSatellite = FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_deleteSatellite = FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_createTransponder = FIRST_CALL_TRANSACTION + 20;
        static final int TRANSACTION_updateTransponder = FIRST_CALL_TRANSACTION + 21;
        static final int TRANSACTION_deleteTransponder = FIRST_CALL_TRANSACTION + 22;
        static final int TRANSACTION_setStandbyTsLocator = FIRST_CALL_TRANSACTION + 23;
        /**
         * This is the highest code. The range check in onTransact and its default branch depend on
         * registerSetupActivity staying last.
         */
        static final int TRANSACTION_registerSetupActivity = FIRST_CALL_TRANSACTION + 24;

        public Stub() {
            // Registering this object under the descriptor lets queryLocalInterface return it to
            // callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null, a local binder gives its own implementation, and any other
         * binder is wrapped in a Proxy.
         */
        public static IScanService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // queryLocalInterface gives the object registered by attachInterface only when the
            // binder lives in this process; otherwise it gives null.
            IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IScanService) {
                return (IScanService) iin;
            }
            // A remote binder, or a local one registered under another descriptor, is wrapped so
            // that every call is marshalled through transact.
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            // The stub is itself the binder, so handing it out exposes this implementation.
            return this;
        }

        /**
         * Reads the presence marker and builds the object only when the marker is nonzero. It must
         * consume exactly what Proxy.writeParcelable wrote, or an int that follows, such as the
         * linkage descriptor index, is read from the wrong position.
         */
        private static SatelliteTransponderParametersImpl readTransponderParameters(Parcel data) {
            return data.readInt() != 0 ? SatelliteTransponderParametersImpl.CREATOR.createFromParcel(data) : null;
        }

        /**
         * This works like readTransponderParameters. In updateSatellite it runs after the long key
         * and the name string have been read.
         */
        private static SatLNBParametersImpl readLnbParameters(Parcel data) {
            return data.readInt() != 0 ? SatLNBParametersImpl.CREATOR.createFromParcel(data) : null;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // This query asks which interface the binder implements. It is answered without an
            // interface token, before the range check, because its code lies outside the call
            // range.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside the contiguous call range go to Binder.onTransact, which handles the
            // binder's built-in system codes and returns false for unknown ones.
            if (code < TRANSACTION_requestScanFeature || code > TRANSACTION_registerSetupActivity) {
                return super.onTransact(code, data, reply, flags);
            }
            // This reads the token that Proxy.obtain wrote first and throws SecurityException when
            // it names a different interface, before any argument is read.
            data.enforceInterface(DESCRIPTOR);
            // Calls with a parcelable answer set result; the others write their reply in place.
            // Java evaluates arguments left to right, the order the Proxy writes them.
            Parcelable result = null;
            // Set to false by the void calls, which have already written their header. The calls
            // with an int or binder result return early, so only parcelable results reach the
            // block after the switch.
            boolean parcelableAnswer = true;
            switch (code) {
                case TRANSACTION_requestScanFeature:
                    // The feature number is the only argument.
                    IBinder feature = this.requestScanFeature(data.readInt());
                    reply.writeNoException();
                    reply.writeStrongBinder(feature);
                    // Returning here skips the parcelable block, because a binder has no presence
                    // marker.
                    return true;
                case TRANSACTION_addServicePlan:
                    this.addServicePlan();
                    // A void reply holds only the exception header, which the Proxy reads in call
                    // before it recycles the reply.
                    parcelableAnswer = false;
                    reply.writeNoException();
                    break;
                case TRANSACTION_resetServicePlan:
                    // This call has no arguments beyond the interface token.
                    result = this.resetServicePlan();
                    break;
                case TRANSACTION_deleteNetwork:
                    result = this.deleteNetwork(data.readInt());
                    break;
                case TRANSACTION_discoverBouquetTransponders:
                    result = this.discoverBouquetTransponders(data.readLong());
                    break;
                case TRANSACTION_discoverNetworkServicePlan:
                    // Example: the Proxy call discoverNetworkServicePlan(5, true) writes the
                    // token, the long 5 and the int 1. Here readLong gives 5 and 1 != 0 gives
                    // true.
                    result = this.discoverNetworkServicePlan(data.readLong(), data.readInt() != 0);
                    break;
                case TRANSACTION_discoverTransponderServicePlan:
                    result = this.discoverTransponderServicePlan(data.readLong());
                    break;
                case TRANSACTION_discoverNetworkServicePlanWithNitOther:
                    // The read sequence readLong, seven readInts, readLong, readInt mirrors the
                    // Proxy writes for satelliteKey through searchMask. timeout is the second
                    // long.
                    result = this.discoverNetworkServicePlanWithNitOther(data.readLong(), data.readInt(), data.readInt(),
                            data.readInt(), data.readInt(), data.readInt(), data.readInt(), data.readInt(),
                            data.readLong(), data.readInt());
                    break;
                case TRANSACTION_discoverTransponderLocation:
                    result = this.discoverTransponderLocation(readTransponderParameters(data));
                    break;
                case TRANSACTION_discoverNitLinkageDescriptor:
                    // The transponder parameters, with their marker, are read before the index,
                    // matching the order of the Proxy's writes.
                    result = this.discoverNitLinkageDescriptor(readTransponderParameters(data), data.readInt());
                    break;
                case TRANSACTION_stopServicePlanDiscovery:
                    result = this.stopServicePlanDiscovery(data.readInt());
                    break;
                case TRANSACTION_setNITPid:
                    this.setNITPid(data.readInt());
                    parcelableAnswer = false;
                    reply.writeNoException();
                    break;
                case TRANSACTION_getNitPid:
                    // The value is stored before the header is written, so a throw from getNitPid
                    // leaves the reply untouched.
                    int nitPid = this.getNitPid();
                    reply.writeNoException();
                    reply.writeInt(nitPid);
                    return true;
                case TRANSACTION_setUserBouquetId:
                    boolean bouquetSet = this.setUserBouquetId(data.readInt());
                    reply.writeNoException();
                    // true is written as 1 and false as 0, the encoding the Proxy's callInt check
                    // expects.
                    reply.writeInt(bouquetSet ? 1 : 0);
                    return true;
                case TRANSACTION_getUserBouquetId:
                    int bouquetId = this.getUserBouquetId();
                    reply.writeNoException();
                    reply.writeInt(bouquetId);
                    return true;
                case TRANSACTION_setSTBRegionId:
                    this.setSTBRegionId(data.readInt());
                    parcelableAnswer = false;
                    reply.writeNoException();
                    break;
                case TRANSACTION_setRegionalChannel:
                    // The channel key is a long and the region flag an int, read in that order.
                    boolean regionSet = this.setRegionalChannel(data.readLong(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(regionSet ? 1 : 0);
                    return true;
                case TRANSACTION_createSatellite:
                    // The name string is read before the LNB marker and object, the order
                    // createSatellite writes them.
                    result = this.createSatellite(data.readString(), readLnbParameters(data));
                    break;
                case TRANSACTION_updateSatellite:
                    result = this.updateSatellite(data.readLong(), data.readString(), readLnbParameters(data));
                    break;
                case TRANSACTION_deleteSatellite:
                    result = this.deleteSatellite(data.readLong());
                    break;
                case TRANSACTION_createTransponder:
                    // The layout is one long and seven ints, shared with updateTransponder below
                    // because the Proxy builds both with transponderData.
                    result = this.createTransponder(data.readLong(), data.readInt(), data.readInt(), data.readInt(),
                            data.readInt(), data.readInt(), data.readInt(), data.readInt());
                    break;
                case TRANSACTION_updateTransponder:
                    result = this.updateTransponder(data.readLong(), data.readInt(), data.readInt(), data.readInt(),
                            data.readInt(), data.readInt(), data.readInt(), data.readInt());
                    break;
                case TRANSACTION_deleteTransponder:
                    result = this.deleteTransponder(data.readLong());
                    break;
                case TRANSACTION_setStandbyTsLocator:
                    this.setStandbyTsLocator(data.readInt(), data.readInt());
                    parcelableAnswer = false;
                    reply.writeNoException();
                    break;
                // Because of the range check, this branch is reached only by
                // TRANSACTION_registerSetupActivity. A new method needs its own case, and the
                // check must be widened to cover it.
                default:
                    this.registerSetupActivity(data.readString(), data.readString());
                    parcelableAnswer = false;
                    reply.writeNoException();
                    break;
            }
            // The exception header must come before the result, because the Proxy calls
            // readException before reading the marker.
            if (parcelableAnswer) {
                reply.writeNoException();
                // A null result is sent as the marker 0 alone, and callRequest or callResult then
                // returns null.
                if (result != null) {
                    reply.writeInt(1);
                    // PARCELABLE_WRITE_RETURN_VALUE tells the object it is being written as a
                    // return value rather than as an argument.
                    result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
            }
            // Returning true reports that the code was handled, so the reply is sent back to the
            // caller.
            return true;
        }

        /**
         * Client-side stub that marshals each call into a Parcel and sends it to mRemote.
         */
        static class Proxy implements IScanService {
            /**
             * mRemote is the binder every call is sent through. It is set once at construction.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // asBinder returns the remote binder, not this proxy, so two proxies for the same
                // service share one binder identity.
                return this.mRemote;
            }

            /**
             * This is not part of IScanService. It only exposes the same descriptor that obtain
             * writes.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            private Parcel obtain() {
                // Each request gets its own parcel from the pool. call recycles it once the
                // transaction ends.
                Parcel data = Parcel.obtain();
                // The token is written first so that enforceInterface on the Stub side reads it
                // before any argument.
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            private static void writeParcelable(Parcel data, Parcelable value) {
                if (value != null) {
                    data.writeInt(1);
                    // Flags 0 mark the object as an argument. The Stub sends results with
                    // PARCELABLE_WRITE_RETURN_VALUE instead.
                    value.writeToParcel(data, 0);
                } else {
                    // A null argument is sent as the marker 0 with nothing after it, and
                    // readTransponderParameters or readLnbParameters rebuild it as null.
                    data.writeInt(0);
                }
            }

            /**
             * Sends data and returns the reply, positioned after the exception header. The caller
             * reads the result and recycles the reply; data is recycled here.
             */
            private Parcel call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    // Flags 0 make this a two-way call that blocks until the remote onTransact
                    // returns and the reply is filled.
                    this.mRemote.transact(code, data, reply, 0);
                    // If the remote side wrote an exception header, readException rethrows it
                    // here, so the typed helpers read a result only after a successful call.
                    reply.readException();
                    return reply;
                } catch (RuntimeException | RemoteException e) {
                    // On failure the reply is recycled before the rethrow, because no caller will
                    // receive it.
                    reply.recycle();
                    throw e;
                } finally {
                    // The request parcel is recycled on both paths, so callers must not touch data
                    // after passing it in.
                    data.recycle();
                }
            }

            private void callVoid(int code, Parcel data) throws RemoteException {
                // Only the exception header is checked, then the reply is released at once.
                call(code, data).recycle();
            }

            private int callInt(int code, Parcel data) throws RemoteException {
                Parcel reply = call(code, data);
                try {
                    // One int is read after the header. setUserBouquetId and setRegionalChannel
                    // turn it into a boolean with != 0.
                    return reply.readInt();
                } finally {
                    reply.recycle();
                }
            }

            private ServicePlanDiscoveryRequestImpl callRequest(int code, Parcel data) throws RemoteException {
                Parcel reply = call(code, data);
                try {
                    // The marker tells whether a ServicePlanDiscoveryRequestImpl follows. The
                    // value 0 yields null.
                    return reply.readInt() != 0 ? ServicePlanDiscoveryRequestImpl.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                }
            }

            private ServicePlanRequestResultImpl callResult(int code, Parcel data) throws RemoteException {
                Parcel reply = call(code, data);
                try {
                    // This is the same marker scheme as callRequest, for the satellite and
                    // transponder edit calls.
                    return reply.readInt() != 0 ? ServicePlanRequestResultImpl.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public IBinder requestScanFeature(int feature) throws RemoteException {
                Parcel data = obtain();
                data.writeInt(feature);
                Parcel reply = call(TRANSACTION_requestScanFeature, data);
                try {
                    // readStrongBinder returns the binder written by the Stub, or null, and the
                    // reply is recycled afterwards either way.
                    return reply.readStrongBinder();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void addServicePlan() throws RemoteException {
                // With no arguments, the request holds only the interface token.
                callVoid(TRANSACTION_addServicePlan, obtain());
            }

            @Override
            public ServicePlanDiscoveryRequestImpl resetServicePlan() throws RemoteException {
                return callRequest(TRANSACTION_resetServicePlan, obtain());
            }

            @Override
            public ServicePlanDiscoveryRequestImpl deleteNetwork(int networkId) throws RemoteException {
                Parcel data = obtain();
                data.writeInt(networkId);
                return callRequest(TRANSACTION_deleteNetwork, data);
            }

            @Override
            public ServicePlanDiscoveryRequestImpl discoverBouquetTransponders(long satKey) throws RemoteException {
                Parcel data = obtain();
                data.writeLong(satKey);
                return callRequest(TRANSACTION_discoverBouquetTransponders, data);
            }

            @Override
            public ServicePlanDiscoveryRequestImpl discoverNetworkServicePlan(long networkKey, boolean withSdtOthers) throws RemoteException {
                Parcel data = obtain();
                data.writeLong(networkKey);
                // true is sent as 1 and false as 0. The Stub reads any nonzero value as true.
                data.writeInt(withSdtOthers ? 1 : 0);
                return callRequest(TRANSACTION_discoverNetworkServicePlan, data);
            }

            @Override
            public ServicePlanDiscoveryRequestImpl discoverTransponderServicePlan(long transponderKey) throws RemoteException {
                Parcel data = obtain();
                data.writeLong(transponderKey);
                return callRequest(TRANSACTION_discoverTransponderServicePlan, data);
            }

            @Override
            public ServicePlanDiscoveryRequestImpl discoverNetworkServicePlanWithNitOther(long satelliteKey, int frequency, int type,
                    int symbolRate, int fecRate, int modulation, int modulationSystem, int polarization, long timeout,
                    int searchMask) throws RemoteException {
                Parcel data = obtain();
                data.writeLong(satelliteKey);
                data.writeInt(frequency);
                data.writeInt(type);
                data.writeInt(symbolRate);
                data.writeInt(fecRate);
                data.writeInt(modulation);
                data.writeInt(modulationSystem);
                data.writeInt(polarization);
                // timeout is written as a long between the ints, matching the Stub's second
                // readLong.
                data.writeLong(timeout);
                data.writeInt(searchMask);
                return callRequest(TRANSACTION_discoverNetworkServicePlanWithNitOther, data);
            }

            @Override
            public ServicePlanDiscoveryRequestImpl discoverTransponderLocation(SatelliteTransponderParametersImpl transponderParameters) throws RemoteException {
                Parcel data = obtain();
                // A null transponderParameters is allowed and reaches the implementation as null.
                writeParcelable(data, transponderParameters);
                return callRequest(TRANSACTION_discoverTransponderLocation, data);
            }

            @Override
            public ServicePlanDiscoveryRequestImpl discoverNitLinkageDescriptor(SatelliteTransponderParametersImpl transponderParameters,
                    int linkageDescriptorIndex) throws RemoteException {
                Parcel data = obtain();
                writeParcelable(data, transponderParameters);
                // The index is written after the parcelable block, so the Stub must fully read
                // that block before reading the index.
                data.writeInt(linkageDescriptorIndex);
                return callRequest(TRANSACTION_discoverNitLinkageDescriptor, data);
            }

            @Override
            public ServicePlanDiscoveryRequestImpl stopServicePlanDiscovery(int token) throws RemoteException {
                Parcel data = obtain();
                data.writeInt(token);
                return callRequest(TRANSACTION_stopServicePlanDiscovery, data);
            }

            @Override
            public void setNITPid(int nitPid) throws RemoteException {
                Parcel data = obtain();
                data.writeInt(nitPid);
                callVoid(TRANSACTION_setNITPid, data);
            }

            @Override
            public int getNitPid() throws RemoteException {
                return callInt(TRANSACTION_getNitPid, obtain());
            }

            @Override
            public boolean setUserBouquetId(int userBouquetId) throws RemoteException {
                Parcel data = obtain();
                data.writeInt(userBouquetId);
                // The server writes 1 or 0, so the comparison recovers the boolean.
                return callInt(TRANSACTION_setUserBouquetId, data) != 0;
            }

            @Override
            public int getUserBouquetId() throws RemoteException {
                return callInt(TRANSACTION_getUserBouquetId, obtain());
            }

            @Override
            public void setSTBRegionId(int regionId) throws RemoteException {
                Parcel data = obtain();
                data.writeInt(regionId);
                callVoid(TRANSACTION_setSTBRegionId, data);
            }

            @Override
            public boolean setRegionalChannel(long channelKey, int regionIdFlag) throws RemoteException {
                Parcel data = obtain();
                data.writeLong(channelKey);
                data.writeInt(regionIdFlag);
                // This is the same int-to-boolean step as in setUserBouquetId.
                return callInt(TRANSACTION_setRegionalChannel, data) != 0;
            }

            @Override
            public ServicePlanRequestResultImpl createSatellite(String satelliteName, SatLNBParametersImpl lnbParameters) throws RemoteException {
                Parcel data = obtain();
                data.writeString(satelliteName);
                writeParcelable(data, lnbParameters);
                return callResult(TRANSACTION_createSatellite, data);
            }

            @Override
            public ServicePlanRequestResultImpl updateSatellite(long satelliteKey, String satelliteName, SatLNBParametersImpl lnbParameters) throws RemoteException {
                Parcel data = obtain();
                data.writeLong(satelliteKey);
                data.writeString(satelliteName);
                // The LNB block follows the key and the name, the order in which the Stub's
                // updateSatellite case reads them.
                writeParcelable(data, lnbParameters);
                return callResult(TRANSACTION_updateSatellite, data);
            }

            @Override
            public ServicePlanRequestResultImpl deleteSatellite(long satelliteKey) throws RemoteException {
                Parcel data = obtain();
                data.writeLong(satelliteKey);
                return callResult(TRANSACTION_deleteSatellite, data);
            }

            /**
             * Builds the request for both transponder calls. The first long is whichever key the
             * caller passes, and the seven ints follow in the same order as the parameters.
             */
            private Parcel transponderData(long key, int frequency, int symbolRate, int polarization, int rollOff,
                    int modulationSystem, int modulationType, int fecRate) {
                Parcel data = obtain();
                data.writeLong(key);
                data.writeInt(frequency);
                data.writeInt(symbolRate);
                data.writeInt(polarization);
                data.writeInt(rollOff);
                data.writeInt(modulationSystem);
                data.writeInt(modulationType);
                data.writeInt(fecRate);
                return data;
            }

            @Override
            public ServicePlanRequestResultImpl createTransponder(long satelliteKey, int frequency, int symbolRate, int polarization,
                    int rollOff, int modulationSystem, int modulationType, int fecRate) throws RemoteException {
                // The satellite key fills the leading long, so the new transponder is created
                // under that satellite.
                return callResult(TRANSACTION_createTransponder, transponderData(satelliteKey, frequency, symbolRate,
                        polarization, rollOff, modulationSystem, modulationType, fecRate));
            }

            @Override
            public ServicePlanRequestResultImpl updateTransponder(long transponderKey, int frequency, int symbolRate, int polarization,
                    int rollOff, int modulationSystem, int modulationType, int fecRate) throws RemoteException {
                // The transponder key takes the place of the satellite key in the same layout, and
                // the Stub tells the two calls apart only by transaction code.
                return callResult(TRANSACTION_updateTransponder, transponderData(transponderKey, frequency, symbolRate,
                        polarization, rollOff, modulationSystem, modulationType, fecRate));
            }

            @Override
            public ServicePlanRequestResultImpl deleteTransponder(long transponderKey) throws RemoteException {
                Parcel data = obtain();
                data.writeLong(transponderKey);
                return callResult(TRANSACTION_deleteTransponder, data);
            }

            @Override
            public void setStandbyTsLocator(int networkId, int transportStreamId) throws RemoteException {
                Parcel data = obtain();
                // The network id is written before the transport stream id, matching the Stub's
                // two readInts.
                data.writeInt(networkId);
                data.writeInt(transportStreamId);
                callVoid(TRANSACTION_setStandbyTsLocator, data);
            }

            @Override
            public void registerSetupActivity(String packageName, String className) throws RemoteException {
                Parcel data = obtain();
                // The package name is written before the class name, the order the Stub's default
                // branch reads them.
                data.writeString(packageName);
                data.writeString(className);
                callVoid(TRANSACTION_registerSetupActivity, data);
            }
        }
    }
}
