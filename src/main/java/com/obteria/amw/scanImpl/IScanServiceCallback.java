/*
 * Defines the callback contract a scanning service uses to push events back to its client (service
 * plans, discovered service plans per tuner type, signal readings, SMATV completions and tuner
 * release notices), together with the Binder plumbing that carries those calls between processes.
 * On the sending side, Stub.Proxy flattens each call into a Parcel (interface token first, then
 * the arguments in a fixed order) and sends it one-way under a transaction code. On the receiving
 * side, Stub.onTransact matches the code, reads the arguments back in the same order and invokes
 * the client's implementation. Stub.asInterface hands same-process callers the object itself and
 * wraps remote binders in a Proxy, and a single process-wide fallback installed through
 * setDefaultImpl gets the call whenever a proxy's transact reports false. The Proxy writers, the
 * onTransact readers and the TRANSACTION codes must change together, or the two peers misread each
 * other.
 */
package com.obteria.amw.scanImpl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The scan service callback interface is used by the scanning service to
 * communicate events back to its client using a scan service callback object.
 *
 * <p>
 * Signal Information
 * <ul>
 *     <li> {@link #onSignalInformationEvent(SignalMonitoringEventImpl)} is received whenever
 *        signal information is available for cable tuners.
 *     </li>
 *     <li> {@link #onTerrestrialSignalInformationEvent(SignalMonitoringEventImpl)} is received whenever
 *        signal information is available for terrestrial tuners.
 *     </li>
 * </ul>
 *
 *
 * Service Plan Discovery
 * <ul>
 *     <li> {@link #onCableServicePlanDiscoveryEvent(ServicePlanDiscoveryEventImpl)} is received whenever
 *        a new service plan is received while scanning with a cable tuner.
 *     </li>
 *     <li> {@link #onTerrestrialServicePlanDiscoveryEvent(ServicePlanDiscoveryEventImpl)} is received whenever
 *        a new service plan is received while scanning with a terrestrial tuner.
 *     </li>
 * </ul>
 *
 * Service Plan Event
 * <ul>
 *     <li> {@link #onServicePlanEvent(ServicePlanEventImpl)} is received whenever a service plan
 *        event is available.
 *     </li>
 * </ul>
 *
 * Tuner Usages Stopped
 * <ul>
 *     <li> {@link #tunerUsagesStopped(int, int)} A callback message indicating a service stopped using a tuner.
 *     </li>
 * </ul>
 */

public interface IScanServiceCallback extends IInterface {

    /**
     * Sets the scan service into the callback
     *
     * @param service The scan service that was instantiated
     */
    void setScanService(IScanService service) throws RemoteException;


    /**
     * This callback is used to send service plan events.
     *
     * @param servicePlanEvent Provides the service plan object
     */
    void onServicePlanEvent(ServicePlanEventImpl servicePlanEvent) throws RemoteException;

    /**
     * This callback is used to send a service plan information during a scan.
     *
     * @param servicePlanDiscoveryEvent the discovered service plan
     * @param tunerId                   the id of the tuner
     */
    void onServicePlanDiscoveryEvent(ServicePlanDiscoveryEventImpl servicePlanDiscoveryEvent, int tunerId) throws RemoteException;

    /**
     * This callback is used to send a service plan information during a terrestrial scan.
     *
     * @param servicePlanDiscoveryEvent the discovered service plan
     */
    void onTerrestrialServicePlanDiscoveryEvent(ServicePlanDiscoveryEventImpl servicePlanDiscoveryEvent) throws RemoteException;

    /**
     * This callback is used to send a service plan information during a cable scan.
     *
     * @param servicePlanDiscoveryEvent the discovered service plan
     */
    void onCableServicePlanDiscoveryEvent(ServicePlanDiscoveryEventImpl servicePlanDiscoveryEvent) throws RemoteException;

    /**
     * This callback is for test purposes only
     */
    void exampleListener(String listenerCallbackTest) throws RemoteException;

    /**
     * This callback is for SMATV purposes only
     *
     * @param smatvRequest the completed SMATV request
     */
    void onSMATVCompletion(SMATVRequestImpl smatvRequest) throws RemoteException;
 

    /**
     * Callback to indicate that a service stopped using a tuner.
     *
     * @param tunerId   the id of the tuner
     *
     * @param source    the tuner usage status
     */

    void tunerUsagesStopped(final int tunerId, final int source) throws RemoteException;

    
    /**
     * This callback is used to send signal information.
     *
     * @param signalMonitoringEvent Provides the signal monitoring event
     */
    void onSignalInformationEvent(SignalMonitoringEventImpl signalMonitoringEvent) throws RemoteException;

    /**
     * This callback is used to send terrestrial signal information.
     *
     * @param signalMonitoringEvent Provides the signal monitoring event
     */
    void onTerrestrialSignalInformationEvent(SignalMonitoringEventImpl signalMonitoringEvent) throws RemoteException;

    /**
     * Default implementation that ignores every callback.
     */
    public static class Default implements IScanServiceCallback {
        /**
         * Returns null because Default has no Binder behind it, so an instance cannot be handed to
         * another process and can only be called directly.
         */
        @Override
        public android.os.IBinder asBinder() {
            return null;
        }

        /**
         * Every event method in Default has an empty body, so any callback it receives has no
         * effect.
         */
        @Override
        public void setScanService(IScanService service) {
        }

        @Override
        public void onServicePlanEvent(ServicePlanEventImpl servicePlanEvent) {
        }

        @Override
        public void onServicePlanDiscoveryEvent(ServicePlanDiscoveryEventImpl servicePlanDiscoveryEvent, int tunerId) {
        }

        @Override
        public void onTerrestrialServicePlanDiscoveryEvent(ServicePlanDiscoveryEventImpl servicePlanDiscoveryEvent) {
        }

        @Override
        public void onCableServicePlanDiscoveryEvent(ServicePlanDiscoveryEventImpl servicePlanDiscoveryEvent) {
        }

        @Override
        public void exampleListener(java.lang.String listenerCallbackTest) {
        }

        @Override
        public void onSMATVCompletion(SMATVRequestImpl smatvRequest) {
        }

        @Override
        public void tunerUsagesStopped(int tunerId, int source) {
        }

        @Override
        public void onSignalInformationEvent(SignalMonitoringEventImpl signalMonitoringEvent) {
        }

        /**
         * Default is concrete, so any method added to the interface must also get a body here or
         * this class no longer compiles.
         */
        @Override
        public void onTerrestrialSignalInformationEvent(SignalMonitoringEventImpl signalMonitoringEvent) {
        }
    }

    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends Binder implements IScanServiceCallback {
        /**
         * Interface token written first into every outgoing Parcel and checked by enforceInterface
         * on receipt. The constructor also registers the stub under this key, so a change here
         * must reach both peers at once.
         */
        private static final String DESCRIPTOR = "com.obteria.amw.scanImpl.IScanServiceCallback";

        /**
         * Construct the stub and attach it to the interface.
         */
        public Stub() {
            // Registering under DESCRIPTOR is what lets queryLocalInterface in asInterface find
            // this object, so a same-process caller gets the stub itself instead of a Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.obteria.amw.scanImpl.IScanServiceCallback interface,
         * generating a proxy if needed.
         */
        public static com.obteria.amw.scanImpl.IScanServiceCallback asInterface(android.os.IBinder obj) {
            // A null binder yields a null callback instead of a Proxy wrapped around nothing.
            if ((obj == null)) {
                return null;
            }
            // Non-null only when the binder lives in this process and was attached under the same
            // descriptor, as the Stub constructor does.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof test keeps an object attached under this descriptor that does not
            // implement this interface from being cast.
            if (((iin != null) && (iin instanceof com.obteria.amw.scanImpl.IScanServiceCallback))) {
                // Direct reference: calls on it run synchronously on the caller's thread with no
                // parceling, unlike the one-way Proxy calls.
                return ((com.obteria.amw.scanImpl.IScanServiceCallback) iin);
            }
            // Remote binder: each method called on the returned Proxy becomes a one-way
            // transaction on obj.
            return new com.obteria.amw.scanImpl.IScanServiceCallback.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            // The stub is itself the Binder; a Proxy returns the remote binder it wraps instead.
            return this;
        }

        /**
         * Each case checks the interface token, reads the arguments in exactly the order the
         * matching Proxy method wrote them, then calls the implementation. Because every Proxy
         * call is sent one-way, nothing is written to reply except for INTERFACE_TRANSACTION.
         * Returning true marks the code as handled.
         */
        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answers a descriptor query with DESCRIPTOR; this case reads no token from
                    // data.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_exampleListener: {
                    // enforceInterface throws if the token the sender wrote differs from
                    // DESCRIPTOR, so a Parcel built for another interface is rejected before any
                    // argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    // The string arrives as Proxy.exampleListener wrote it, and a null sent there
                    // is read back as null.
                    _arg0 = data.readString();
                    this.exampleListener(_arg0);
                    return true;
                }
                case TRANSACTION_setScanService: {
                    data.enforceInterface(DESCRIPTOR);
                    IScanService _arg0;
                    // The sender wrote only the service's binder, or null; it is turned back into
                    // an IScanService handle here so the client can call the scanning service
                    // through it.
                    _arg0 = IScanService.Stub.asInterface(data.readStrongBinder());
                    this.setScanService(_arg0);
                    return true;
                }
                case TRANSACTION_onServicePlanEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    ServicePlanEventImpl _arg0;
                    // Presence flag: the Proxy writes 1 before a non-null event and 0 for null.
                    // When it is 0, nothing else was written for this argument, so the parcelable
                    // reader is skipped and the client receives null.
                    if ((0 != data.readInt())) {
                        // CREATOR reads the fields back in the order
                        // ServicePlanEventImpl.writeToParcel wrote them.
                        _arg0 = ServicePlanEventImpl.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onServicePlanEvent(_arg0);
                    return true;
                }
                case TRANSACTION_onServicePlanDiscoveryEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    ServicePlanDiscoveryEventImpl _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = ServicePlanDiscoveryEventImpl.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    // tunerId follows the event's fields. Example: a proxy call with a null event
                    // and tunerId 3 leaves the ints 0 and 3 after the token; the flag 0 gives null
                    // and the next int gives 3. Reading tunerId before the event would misalign
                    // both values.
                    int _arg1 = data.readInt();
                    this.onServicePlanDiscoveryEvent(_arg0, _arg1);
                    return true;
                }
                // Same flag-then-fields layout as above. Terrestrial and cable discovery events
                // share one parcelable type and differ only by transaction code.
                case TRANSACTION_onTerrestrialServicePlanDiscoveryEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    ServicePlanDiscoveryEventImpl _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = ServicePlanDiscoveryEventImpl.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onTerrestrialServicePlanDiscoveryEvent(_arg0);
                    return true;
                }
                // Cable discovery: identical layout, distinct code.
                case TRANSACTION_onCableServicePlanDiscoveryEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    ServicePlanDiscoveryEventImpl _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = ServicePlanDiscoveryEventImpl.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onCableServicePlanDiscoveryEvent(_arg0);
                    return true;
                }
                case TRANSACTION_onSMATVCompletion: {
                    data.enforceInterface(DESCRIPTOR);
                    SMATVRequestImpl _arg0;
                    // SMATV completion uses the same flag-then-fields layout with
                    // SMATVRequestImpl.
                    if ((0 != data.readInt())) {
                        _arg0 = SMATVRequestImpl.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onSMATVCompletion(_arg0);
                    return true;
                }
                case TRANSACTION_tunerUsagesStopped: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    // Two plain ints, tuner id then usage status, read in the order
                    // Proxy.tunerUsagesStopped wrote them. There is no presence flag because
                    // primitives cannot be null.
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    this.tunerUsagesStopped(_arg0, _arg1);
                    return true;
                }
                case TRANSACTION_onSignalInformationEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    SignalMonitoringEventImpl _arg0;
                    // The two signal methods share SignalMonitoringEventImpl and its layout; only
                    // the transaction code tells them apart.
                    if ((0 != data.readInt())) {
                        _arg0 = SignalMonitoringEventImpl.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onSignalInformationEvent(_arg0);
                    return true;
                }
                case TRANSACTION_onTerrestrialSignalInformationEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    SignalMonitoringEventImpl _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = SignalMonitoringEventImpl.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onTerrestrialSignalInformationEvent(_arg0);
                    return true;
                }
            }
            // Codes not matched above fall back to Binder's own handling, which covers the
            // standard system codes and returns false for unknown ones.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Stands in for a callback living in another process. Each method serialises its arguments
         * and sends them through mRemote, and none of them waits for or reads a reply.
         */
        static class Proxy implements com.obteria.amw.scanImpl.IScanServiceCallback {
            /**
             * Remote binder this proxy forwards to. asBinder returns it, so passing this Proxy on
             * to another process forwards the original remote object.
             */
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            /**
             * Not part of the interface; returns the same token each method writes first.
             */
            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void setScanService(IScanService service) throws android.os.RemoteException {
                // Parcel.obtain takes a pooled Parcel. The finally block recycles it on every
                // path, including the early return and a RemoteException from transact.
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Only the service's binder crosses the process boundary, and a null service
                    // is sent as a null binder.
                    _data.writeStrongBinder((((service != null)) ? (service.asBinder()) : (null)));
                    // FLAG_ONEWAY with a null reply: transact returns without waiting for the
                    // receiver to run setScanService, so exceptions thrown on that side do not
                    // reach this caller.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setScanService, _data, null, FLAG_ONEWAY);
                    // When transact reports false and a process-wide default is set, the call is
                    // replayed on that default with the original arguments; otherwise the method
                    // just returns.
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setScanService(service);
                        return;
                    }
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onServicePlanEvent(ServicePlanEventImpl servicePlanEvent) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes flag 1 and then the event's own fields, or just 0 for null;
                    // onTransact mirrors this order exactly.
                    if ((servicePlanEvent != null)) {
                        _data.writeInt(1);
                        // Flags 0 because the object is an argument, not a return value.
                        servicePlanEvent.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onServicePlanEvent, _data, null, FLAG_ONEWAY);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onServicePlanEvent(servicePlanEvent);
                        return;
                    }
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onServicePlanDiscoveryEvent(ServicePlanDiscoveryEventImpl servicePlanDiscoveryEvent, int tunerId) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((servicePlanDiscoveryEvent != null)) {
                        _data.writeInt(1);
                        servicePlanDiscoveryEvent.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // tunerId goes after the event data, matching the read order in onTransact.
                    _data.writeInt(tunerId);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onServicePlanDiscoveryEvent, _data, null, FLAG_ONEWAY);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onServicePlanDiscoveryEvent(servicePlanDiscoveryEvent, tunerId);
                        return;
                    }
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onTerrestrialServicePlanDiscoveryEvent(ServicePlanDiscoveryEventImpl servicePlanDiscoveryEvent) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((servicePlanDiscoveryEvent != null)) {
                        _data.writeInt(1);
                        servicePlanDiscoveryEvent.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Same layout as the cable variant; only the transaction code differs, and it
                    // is what routes the event to the terrestrial handler.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onTerrestrialServicePlanDiscoveryEvent, _data, null, FLAG_ONEWAY);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onTerrestrialServicePlanDiscoveryEvent(servicePlanDiscoveryEvent);
                        return;
                    }
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onCableServicePlanDiscoveryEvent(ServicePlanDiscoveryEventImpl servicePlanDiscoveryEvent) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((servicePlanDiscoveryEvent != null)) {
                        _data.writeInt(1);
                        servicePlanDiscoveryEvent.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onCableServicePlanDiscoveryEvent, _data, null, FLAG_ONEWAY);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onCableServicePlanDiscoveryEvent(servicePlanDiscoveryEvent);
                        return;
                    }
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void exampleListener(java.lang.String listenerCallbackTest) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeString accepts null, which the receiver reads back as null.
                    _data.writeString(listenerCallbackTest);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_exampleListener, _data, null, FLAG_ONEWAY);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().exampleListener(listenerCallbackTest);
                        return;
                    }
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onSMATVCompletion(SMATVRequestImpl smatvRequest) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((smatvRequest != null)) {
                        _data.writeInt(1);
                        smatvRequest.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onSMATVCompletion, _data, null, FLAG_ONEWAY);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onSMATVCompletion(smatvRequest);
                        return;
                    }
                } finally {
                    _data.recycle();
                }
            }
            
            @Override
            public void tunerUsagesStopped(int tunerId, int source) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Tuner id first, then usage status; swapping these writes would swap the
                    // values the client sees.
                    _data.writeInt(tunerId);
                    _data.writeInt(source);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_tunerUsagesStopped, _data, null, FLAG_ONEWAY);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().tunerUsagesStopped(tunerId, source);
                        return;
                    }
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onSignalInformationEvent(SignalMonitoringEventImpl signalMonitoringEvent) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((signalMonitoringEvent != null)) {
                        _data.writeInt(1);
                        signalMonitoringEvent.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // The two signal proxies are identical except for this transaction code.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onSignalInformationEvent, _data, null, FLAG_ONEWAY);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onSignalInformationEvent(signalMonitoringEvent);
                        return;
                    }
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onTerrestrialSignalInformationEvent(SignalMonitoringEventImpl signalMonitoringEvent) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((signalMonitoringEvent != null)) {
                        _data.writeInt(1);
                        signalMonitoringEvent.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onTerrestrialSignalInformationEvent, _data, null, FLAG_ONEWAY);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onTerrestrialSignalInformationEvent(signalMonitoringEvent);
                        return;
                    }
                } finally {
                    _data.recycle();
                }
            }
            /**
             * Process-wide fallback shared by every Proxy. It stays null until setDefaultImpl
             * stores one, and while it is null a failed transact is not replayed anywhere.
             */
            public static com.obteria.amw.scanImpl.IScanServiceCallback sDefaultImpl;
        }

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION, which is 1, so exampleListener is 1,
         * setScanService 2, and so on up to onTerrestrialSignalInformationEvent at 10. Proxy and
         * onTransact on both peers must use identical numbering, or a peer dispatches calls to the
         * wrong method. IBinder and Stub expose the same FIRST_CALL_TRANSACTION value.
         */
        static final int TRANSACTION_setScanService = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onServicePlanEvent = Stub.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onServicePlanDiscoveryEvent = Stub.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_onTerrestrialServicePlanDiscoveryEvent = Stub.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_onCableServicePlanDiscoveryEvent = Stub.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_exampleListener = Stub.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onSMATVCompletion = Stub.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_tunerUsagesStopped = Stub.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_onSignalInformationEvent = Stub.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_onTerrestrialSignalInformationEvent = Stub.FIRST_CALL_TRANSACTION + 9;

        /**
         * Installs the one fallback used by every Proxy in this process. A second call throws once
         * a value is stored, even if the new argument is null. A null argument on the first call
         * stores nothing and returns false, so a later call can still succeed.
         */
        public static boolean setDefaultImpl(com.obteria.amw.scanImpl.IScanServiceCallback impl) {
            // Only one user of this interface can use this function
            // at a time. This is a heuristic to detect if two different
            // users in the same process use this function.

            if (Stub.Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                // Stored in a static field, so it outlives any single Proxy, and this method
                // offers no way to clear it.
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        /**
         * Each Proxy method reads this only after transact returns false.
         */
        public static com.obteria.amw.scanImpl.IScanServiceCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }
}
