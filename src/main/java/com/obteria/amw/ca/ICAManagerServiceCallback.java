/*
 * Defines the binder contract through which a remote CA manager hands service handles and pushes
 * events into this process, together with a Stub for the receiving side and a Proxy for the
 * sending side. A sender holds a Proxy. Each Proxy method writes the interface token and then its
 * arguments in a fixed order, and transacts with one code from the TRANSACTION_ table. On the
 * receiving side, Stub.onTransact checks the token, picks the method by code, reads the arguments
 * back in the same order and calls the abstract method that a subclass implements. Both sides
 * share the descriptor string, the code numbering and writeTyped/readTyped, so a change to any of
 * them has to be made on both sides together.
 */
package com.obteria.amw.ca;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.obteria.amw.ca.fsu.impl.FSUEventImpl;

/**
 * Binder contract through which the CA manager service hands its service objects and pushes its
 * events to the client (CAManagerCallBack). Every call is one-way. A parcelable argument travels
 * as an int marker (1, or 0 for null) followed by the object, as in ICAManagerService.
 */
public interface ICAManagerServiceCallback extends IInterface {
    /**
     * The service travels as a raw binder rather than as a parcelable. The receiver therefore gets
     * a remote handle through ICAManagerService.Stub.asInterface, not a copy of an object.
     */
    void setCAManagerService(ICAManagerService service) throws RemoteException;

    /**
     * Passed the same way as setCAManagerService; a null callback is written as a null binder.
     */
    void setMessageManagerCallback(IMessageManagerCallback callback) throws RemoteException;

    /**
     * CAManager travels as a parcelable, so the receiver works on an instance rebuilt by
     * CAManager.CREATOR from the parcel, not on the sender's object.
     */
    void onCAManager(CAManager caManager) throws RemoteException;

    void onCAServiceEvent(CAServiceEvent event) throws RemoteException;

    void onCASmartCardEvent(CASmartCardEvent event) throws RemoteException;

    void onCAEMMEvent(ObteriaEMMEvent event) throws RemoteException;

    void onFingerprintReceived(ObteriaFingerprintEvent event) throws RemoteException;

    /**
     * Sent as an int, 1 or 0; on receipt any non-zero value reads as true.
     */
    void onFingerprintDisplayChanged(boolean shouldDisplay) throws RemoteException;

    /**
     * The event is written first and the flag second, and onTransact reads them in that order.
     */
    void onMessageEvent(ObteriaMessageEvent event, boolean removeMessageEvent) throws RemoteException;

    void onEcmEmmCountEvent(ObteriaCloakedCAECMEMMCountEvent event) throws RemoteException;

    void onIFCPEvent(IFCPEvent event) throws RemoteException;

    /**
     * Declared with the concrete FSUEventImpl so that onTransact can rebuild it with
     * FSUEventImpl.CREATOR.
     */
    void onFSUEvent(FSUEventImpl event) throws RemoteException;

    void onMonitoringEvent(ObteriaCloakedCAECMEMMMonitoringEvent event) throws RemoteException;

    void onWatermarkRenderBitmapEvent(WatermarkRenderBitmapEvent event) throws RemoteException;

    void onObteriaCloakedCAServiceEvent(ObteriaCloakedCAServiceEvent event) throws RemoteException;

    /**
     * Takes the same arguments as CAServiceHandler.onServiceCreated plus casysId, which both sides
     * carry as a plain int after the status.
     */
    void onServiceCreated(CAService service, PMT pmt, int[] ecmPids, int status, int casysId) throws RemoteException;

    void onServiceClosed(CAService service, int casysId) throws RemoteException;

    void onServiceUpdated(CAService oldService, PMT newPmt, int[] ecmPids, int status, int casysId) throws RemoteException;

    /**
     * A receiver subclasses Stub and implements the interface methods; incoming transactions reach
     * those methods only through onTransact.
     */
    abstract class Stub extends Binder implements ICAManagerServiceCallback {
        /**
         * The Proxy writes this string as the interface token and onTransact checks it with
         * enforceInterface, so both sides must use the identical text.
         */
        private static final String DESCRIPTOR = "com.obteria.amw.ca.ICAManagerServiceCallback";
        /**
         * The codes are consecutive offsets from FIRST_CALL_TRANSACTION, 0 to 17. The range check
         * in onTransact treats TRANSACTION_onServiceUpdated as the highest code, so a new method
         * needs the next offset and that check must move with it.
         */
        static final int TRANSACTION_setCAManagerService = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_setMessageManagerCallback = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onCAManager = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onCAServiceEvent = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_onCASmartCardEvent = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_onCAEMMEvent = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_onFingerprintReceived = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_onFingerprintDisplayChanged = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_onMessageEvent = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_onEcmEmmCountEvent = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_onIFCPEvent = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_onFSUEvent = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_onMonitoringEvent = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_onWatermarkRenderBitmapEvent = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_onObteriaCloakedCAServiceEvent = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_onServiceCreated = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_onServiceClosed = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_onServiceUpdated = IBinder.FIRST_CALL_TRANSACTION + 17;

        public Stub() {
            // Registers this object under DESCRIPTOR, which is what lets queryLocalInterface in
            // asInterface find it when caller and receiver share a process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the local object when the binder lives in this process, otherwise a Proxy. A
         * null binder gives null.
         */
        public static ICAManagerServiceCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // In the same process this returns the Stub itself. Calls on it are then plain Java
            // calls that run on the caller's thread, with no parcelling and no one-way behaviour.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ICAManagerServiceCallback) {
                return (ICAManagerServiceCallback) local;
            }
            // A new Proxy is created on every call; it only wraps the binder and keeps no other
            // state.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            // The Stub is its own binder, so passing it with writeStrongBinder hands out this
            // object.
            return this;
        }

        /**
         * The leading int lets null be sent: 1 means an object follows and 0 means nothing
         * follows. Flags 0 means the object is written as a plain argument.
         */
        static void writeTyped(Parcel data, Parcelable value) {
            if (value != null) {
                data.writeInt(1);
                value.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
        }

        static <T> T readTyped(Parcel data, Parcelable.Creator<T> creator) {
            // Reads the marker first; for 0 it returns null without touching the creator. Calls
            // must come in the same order as the matching writeTyped calls, or every later field
            // is misread.
            return data.readInt() != 0 ? creator.createFromParcel(data) : null;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The interface-name query is answered before the token check, because such a request
            // carries no token.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside the call range, such as the framework's ping or dump codes, go to
            // Binder's default handling before any token check. For example,
            // FIRST_CALL_TRANSACTION + 18 falls through here.
            if (code < FIRST_CALL_TRANSACTION || code > TRANSACTION_onServiceUpdated) {
                return super.onTransact(code, data, reply, flags);
            }
            // Reads the token written by writeInterfaceToken and throws SecurityException when it
            // differs from DESCRIPTOR, so a parcel meant for another interface is never decoded.
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                // Every case returns true and writes nothing to reply, because the Proxy sends
                // each call one-way with a null reply parcel.
                case TRANSACTION_setCAManagerService:
                    setCAManagerService(ICAManagerService.Stub.asInterface(data.readStrongBinder()));
                    return true;
                case TRANSACTION_setMessageManagerCallback:
                    setMessageManagerCallback(IMessageManagerCallback.Stub.asInterface(data.readStrongBinder()));
                    return true;
                case TRANSACTION_onCAManager:
                    onCAManager(readTyped(data, CAManager.CREATOR));
                    return true;
                case TRANSACTION_onCAServiceEvent:
                    onCAServiceEvent(readTyped(data, CAServiceEvent.CREATOR));
                    return true;
                case TRANSACTION_onCASmartCardEvent:
                    onCASmartCardEvent(readTyped(data, CASmartCardEvent.CREATOR));
                    return true;
                case TRANSACTION_onCAEMMEvent:
                    onCAEMMEvent(readTyped(data, ObteriaEMMEvent.CREATOR));
                    return true;
                case TRANSACTION_onFingerprintReceived:
                    onFingerprintReceived(readTyped(data, ObteriaFingerprintEvent.CREATOR));
                    return true;
                case TRANSACTION_onFingerprintDisplayChanged:
                    // Matches the Proxy's writeInt(shouldDisplay ? 1 : 0).
                    onFingerprintDisplayChanged(data.readInt() != 0);
                    return true;
                case TRANSACTION_onMessageEvent: {
                    // Reading into locals first fixes the order, event then flag, which Java
                    // argument evaluation would also give but less visibly.
                    ObteriaMessageEvent event = readTyped(data, ObteriaMessageEvent.CREATOR);
                    boolean removeMessageEvent = data.readInt() != 0;
                    onMessageEvent(event, removeMessageEvent);
                    return true;
                }
                case TRANSACTION_onEcmEmmCountEvent:
                    onEcmEmmCountEvent(readTyped(data, ObteriaCloakedCAECMEMMCountEvent.CREATOR));
                    return true;
                case TRANSACTION_onIFCPEvent:
                    onIFCPEvent(readTyped(data, IFCPEvent.CREATOR));
                    return true;
                case TRANSACTION_onFSUEvent:
                    onFSUEvent(readTyped(data, FSUEventImpl.CREATOR));
                    return true;
                case TRANSACTION_onMonitoringEvent:
                    onMonitoringEvent(readTyped(data, ObteriaCloakedCAECMEMMMonitoringEvent.CREATOR));
                    return true;
                case TRANSACTION_onWatermarkRenderBitmapEvent:
                    onWatermarkRenderBitmapEvent(readTyped(data, WatermarkRenderBitmapEvent.CREATOR));
                    return true;
                case TRANSACTION_onObteriaCloakedCAServiceEvent:
                    onObteriaCloakedCAServiceEvent(readTyped(data, ObteriaCloakedCAServiceEvent.CREATOR));
                    return true;
                // The field order is service, pmt, ecmPids, status and casysId, exactly as the
                // Proxy writes them. A null array sent by writeIntArray comes back as null from
                // createIntArray.
                case TRANSACTION_onServiceCreated: {
                    CAService service = readTyped(data, CAService.CREATOR);
                    PMT pmt = readTyped(data, PMT.CREATOR);
                    int[] ecmPids = data.createIntArray();
                    int status = data.readInt();
                    int casysId = data.readInt();
                    onServiceCreated(service, pmt, ecmPids, status, casysId);
                    return true;
                }
                case TRANSACTION_onServiceClosed: {
                    // Only the service and casysId are read here; there is no PMT or status for a
                    // closed service.
                    CAService service = readTyped(data, CAService.CREATOR);
                    int casysId = data.readInt();
                    onServiceClosed(service, casysId);
                    return true;
                }
                case TRANSACTION_onServiceUpdated: {
                    // Same layout as onServiceCreated, with the old service first and the new PMT
                    // second.
                    CAService oldService = readTyped(data, CAService.CREATOR);
                    PMT newPmt = readTyped(data, PMT.CREATOR);
                    int[] ecmPids = data.createIntArray();
                    int status = data.readInt();
                    int casysId = data.readInt();
                    onServiceUpdated(oldService, newPmt, ecmPids, status, casysId);
                    return true;
                }
                // Reached only if a code inside the checked range has no case of its own.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client-side proxy: writes the arguments into a Parcel and sends them one-way to mRemote.
         */
        static class Proxy implements ICAManagerServiceCallback {
            /**
             * The binder of the receiving side; every transaction of this proxy goes through it.
             */
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder so that this proxy can itself be passed on in another
                // parcel.
                return mRemote;
            }

            @Override
            public void setCAManagerService(ICAManagerService service) throws RemoteException {
                // The parcel comes from the framework's pool. The finally block returns it even
                // when transact throws RemoteException, for example because the receiving process
                // has died.
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(service != null ? service.asBinder() : null);
                    // FLAG_ONEWAY makes transact return without waiting for the receiver, so
                    // exceptions thrown by the receiver's implementation do not reach this caller.
                    mRemote.transact(TRANSACTION_setCAManagerService, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void setMessageManagerCallback(IMessageManagerCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_setMessageManagerCallback, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onCAManager(CAManager caManager) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null caManager is written as the single marker 0, and onTransact then
                    // passes null to onCAManager.
                    writeTyped(data, caManager);
                    mRemote.transact(TRANSACTION_onCAManager, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onCAServiceEvent(CAServiceEvent event) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    writeTyped(data, event);
                    mRemote.transact(TRANSACTION_onCAServiceEvent, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onCASmartCardEvent(CASmartCardEvent event) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    writeTyped(data, event);
                    mRemote.transact(TRANSACTION_onCASmartCardEvent, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onCAEMMEvent(ObteriaEMMEvent event) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    writeTyped(data, event);
                    mRemote.transact(TRANSACTION_onCAEMMEvent, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onFingerprintReceived(ObteriaFingerprintEvent event) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    writeTyped(data, event);
                    mRemote.transact(TRANSACTION_onFingerprintReceived, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onFingerprintDisplayChanged(boolean shouldDisplay) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Booleans are sent as int 1 or 0 because onTransact reads them with readInt.
                    data.writeInt(shouldDisplay ? 1 : 0);
                    mRemote.transact(TRANSACTION_onFingerprintDisplayChanged, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onMessageEvent(ObteriaMessageEvent event, boolean removeMessageEvent) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    writeTyped(data, event);
                    // Must come after the event; swapping these two writes would make readTyped
                    // take the flag as the null marker.
                    data.writeInt(removeMessageEvent ? 1 : 0);
                    mRemote.transact(TRANSACTION_onMessageEvent, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onEcmEmmCountEvent(ObteriaCloakedCAECMEMMCountEvent event) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    writeTyped(data, event);
                    mRemote.transact(TRANSACTION_onEcmEmmCountEvent, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onIFCPEvent(IFCPEvent event) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    writeTyped(data, event);
                    mRemote.transact(TRANSACTION_onIFCPEvent, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onFSUEvent(FSUEventImpl event) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    writeTyped(data, event);
                    mRemote.transact(TRANSACTION_onFSUEvent, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onMonitoringEvent(ObteriaCloakedCAECMEMMMonitoringEvent event) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    writeTyped(data, event);
                    mRemote.transact(TRANSACTION_onMonitoringEvent, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onWatermarkRenderBitmapEvent(WatermarkRenderBitmapEvent event) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    writeTyped(data, event);
                    mRemote.transact(TRANSACTION_onWatermarkRenderBitmapEvent, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onObteriaCloakedCAServiceEvent(ObteriaCloakedCAServiceEvent event) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    writeTyped(data, event);
                    mRemote.transact(TRANSACTION_onObteriaCloakedCAServiceEvent, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onServiceCreated(CAService service, PMT pmt, int[] ecmPids, int status, int casysId) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // These five writes must stay in the order read by onTransact: service, pmt,
                    // ecmPids, status, casysId.
                    writeTyped(data, service);
                    writeTyped(data, pmt);
                    // writeIntArray stores the length before the elements, or -1 for a null array.
                    data.writeIntArray(ecmPids);
                    data.writeInt(status);
                    data.writeInt(casysId);
                    mRemote.transact(TRANSACTION_onServiceCreated, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onServiceClosed(CAService service, int casysId) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    writeTyped(data, service);
                    // casysId follows the service marker and its data directly, as onTransact
                    // expects.
                    data.writeInt(casysId);
                    mRemote.transact(TRANSACTION_onServiceClosed, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onServiceUpdated(CAService oldService, PMT newPmt, int[] ecmPids, int status, int casysId) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    writeTyped(data, oldService);
                    writeTyped(data, newPmt);
                    // Written in the same order as in onServiceCreated, since onTransact decodes
                    // both calls alike.
                    data.writeIntArray(ecmPids);
                    data.writeInt(status);
                    data.writeInt(casysId);
                    mRemote.transact(TRANSACTION_onServiceUpdated, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
