/*
 * Defines a binder callback through which a remote service pushes stream-list, cache and
 * download-response events to a client, and can also hand the client a reference to that service.
 * On the sending side, Stub.asInterface yields either the local object or a Proxy. Each Proxy
 * method writes the interface token and an optional parcelable into a Parcel and sends it one-way
 * under a fixed transaction code. On the receiving side, Stub.onTransact checks the token,
 * rebuilds the argument and calls the matching abstract method. A process-wide default
 * implementation, settable once, is called locally when a Proxy's transact reports false.
 */
package com.obteria.amw.dda;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDynamicDataStreamCallback extends IInterface {

    void notifyInitialStreamList(DynamicDataStreamListEvent listEvent)
            throws RemoteException;

    void notifyStreamListUpdate(DynamicDataStreamListEvent listUpdateEvent)
            throws RemoteException;

    void notifyInitialStreamCache(DynamicDataStreamCacheEventImpl cacheEvent)
            throws RemoteException;

    void notifyStreamCacheUpdate(DynamicDataStreamCacheEventImpl cacheEvent)
            throws RemoteException;

    void notifyStreamDownloadAnswer(DynamicDataStreamDownloadResponseEventImpl downloadResponse)
            throws RemoteException;

    void setDynamicDataStreamService(IDynamicDataStreamService dynamicDataStreamService)
            throws RemoteException;

    /**
     * Base class for the receiving side: a subclass implements the six callback methods, and the
     * Binder base hands each incoming transaction to onTransact.
     */
    abstract class Stub extends Binder implements IDynamicDataStreamCallback {

        private static final String DESCRIPTOR = "com.obteria.amw.dda.IDynamicDataStreamCallback";
        /**
         * Proxy.transact calls and the onTransact cases must use the same codes. The service
         * setter takes code 1 though it is declared last, so the wire format follows these
         * constants, not the order of declaration.
         */
        static final int TRANSACTION_setDynamicDataStreamService = 1;
        static final int TRANSACTION_notifyInitialStreamList = 2;
        static final int TRANSACTION_notifyStreamListUpdate = 3;
        static final int TRANSACTION_notifyInitialStreamCache = 4;
        static final int TRANSACTION_notifyStreamCacheUpdate = 5;
        static final int TRANSACTION_notifyStreamDownloadAnswer = 6;

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
            // can return it when caller and callee share a process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A binder whose local interface is found under DESCRIPTOR is
         * returned as the object itself, so calls run as plain method calls on the caller's thread
         * with no parceling. Any other binder is wrapped in a new Proxy.
         */
        public static IDynamicDataStreamCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof IDynamicDataStreamCallback) {
                return (IDynamicDataStreamCallback) iInterface;
            }
            return new IDynamicDataStreamCallback.Stub.Proxy(iBinder);
        }

        public static IDynamicDataStreamCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Only the first non-null argument is stored. A null argument returns false and leaves the
         * slot empty. Once the slot is set, every later call throws, even one passing null.
         */
        public static boolean setDefaultImpl(IDynamicDataStreamCallback defaultImpl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (defaultImpl != null) {
                Proxy.sDefaultImpl = defaultImpl;
                return true;
            }
            return false;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // Each case reads in the order the Proxy writes: the token, then for event arguments a
            // presence int and the parcelable. No case writes to reply, because the Proxy sends
            // every call one-way with no reply parcel.
            switch (code) {
                case TRANSACTION_setDynamicDataStreamService: {
                    // Throws SecurityException when the token written by writeInterfaceToken on
                    // the sending side does not equal DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    // A null binder read here becomes a null service argument, since asInterface
                    // returns null for null.
                    setDynamicDataStreamService(
                            IDynamicDataStreamService.Stub.asInterface(data.readStrongBinder()));
                    return true;
                }
                case TRANSACTION_notifyInitialStreamList: {
                    data.enforceInterface(DESCRIPTOR);
                    DynamicDataStreamListEvent listEvent;
                    // The presence flag decides the argument: a sender that wrote 1 and then the
                    // event gets it rebuilt here, while a sender that wrote 0 delivers null to the
                    // handler.
                    if (0 != data.readInt()) {
                        listEvent = DynamicDataStreamListEvent.CREATOR.createFromParcel(data);
                    } else {
                        listEvent = null;
                    }
                    notifyInitialStreamList(listEvent);
                    return true;
                }
                case TRANSACTION_notifyStreamListUpdate: {
                    data.enforceInterface(DESCRIPTOR);
                    DynamicDataStreamListEvent listUpdateEvent;
                    if (0 != data.readInt()) {
                        listUpdateEvent = DynamicDataStreamListEvent.CREATOR.createFromParcel(data);
                    } else {
                        listUpdateEvent = null;
                    }
                    notifyStreamListUpdate(listUpdateEvent);
                    return true;
                }
                case TRANSACTION_notifyInitialStreamCache: {
                    data.enforceInterface(DESCRIPTOR);
                    DynamicDataStreamCacheEventImpl initialCache;
                    // Same flag-then-parcelable layout as the list events, rebuilt through the
                    // cache event's CREATOR.
                    if (0 != data.readInt()) {
                        initialCache = DynamicDataStreamCacheEventImpl.CREATOR
                                .createFromParcel(data);
                    } else {
                        initialCache = null;
                    }
                    notifyInitialStreamCache(initialCache);
                    return true;
                }
                case TRANSACTION_notifyStreamCacheUpdate: {
                    data.enforceInterface(DESCRIPTOR);
                    DynamicDataStreamCacheEventImpl cacheUpdate;
                    if (0 != data.readInt()) {
                        cacheUpdate = DynamicDataStreamCacheEventImpl.CREATOR
                                .createFromParcel(data);
                    } else {
                        cacheUpdate = null;
                    }
                    notifyStreamCacheUpdate(cacheUpdate);
                    return true;
                }
                case TRANSACTION_notifyStreamDownloadAnswer: {
                    data.enforceInterface(DESCRIPTOR);
                    DynamicDataStreamDownloadResponseEventImpl responseEvent;
                    // The download response uses the same layout; the handler receives null when
                    // the flag is 0.
                    if (0 != data.readInt()) {
                        responseEvent = DynamicDataStreamDownloadResponseEventImpl
                                .CREATOR.createFromParcel(data);
                    } else {
                        responseEvent = null;
                    }
                    notifyStreamDownloadAnswer(responseEvent);
                    return true;
                }
                // Answers the framework's descriptor query, which reports the interface name this
                // binder serves.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
            }
            // Unrecognised codes go to Binder, which handles its own system codes and otherwise
            // returns false.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Sending-side wrapper around a binder. Its only per-instance state is that binder, so
         * asInterface can create a fresh one on every call.
         */
        static class Proxy implements IDynamicDataStreamCallback {
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void setDynamicDataStreamService(
                    IDynamicDataStreamService dynamicDataStreamService)
                    throws RemoteException {
                // Parcel.obtain draws from a pool; the finally block recycles the parcel even when
                // transact throws.
                Parcel reqData = Parcel.obtain();
                try {
                    reqData.writeInterfaceToken(DESCRIPTOR);
                    // Sends the service's binder, or null, so the receiver can call back into that
                    // service.
                    reqData.writeStrongBinder(
                            dynamicDataStreamService != null ? dynamicDataStreamService.asBinder() : null);
                    // With FLAG_ONEWAY and a null reply, the call returns without waiting for the
                    // remote handler and does not see exceptions thrown there. If transact reports
                    // false and a default implementation is set, the same call is repeated locally
                    // on that implementation.
                    if (!mRemote.transact(TRANSACTION_setDynamicDataStreamService, reqData, null,
                            FLAG_ONEWAY)
                            && getDefaultImpl() != null) {
                        getDefaultImpl().setDynamicDataStreamService(dynamicDataStreamService);
                    }
                } finally {
                    reqData.recycle();
                }
            }

            @Override
            public void notifyInitialStreamList(DynamicDataStreamListEvent listEvent)
                    throws RemoteException {
                Parcel reqData = Parcel.obtain();
                try {
                    reqData.writeInterfaceToken(DESCRIPTOR);
                    // Writes presence flag 1 followed by the event's fields, or only 0 for null;
                    // onTransact reads back this exact layout.
                    if (listEvent != null) {
                        reqData.writeInt(1);
                        listEvent.writeToParcel(reqData, 0);
                    } else {
                        reqData.writeInt(0);
                    }
                    // Code 2, sent one-way, with the same local fallback as the service setter.
                    if (!mRemote.transact(TRANSACTION_notifyInitialStreamList, reqData, null,
                            FLAG_ONEWAY)
                            && getDefaultImpl() != null) {
                        getDefaultImpl().notifyInitialStreamList(listEvent);
                    }
                } finally {
                    reqData.recycle();
                }
            }

            @Override
            public void notifyStreamListUpdate(DynamicDataStreamListEvent listUpdateEvent)
                    throws RemoteException {
                Parcel reqData = Parcel.obtain();
                try {
                    reqData.writeInterfaceToken(DESCRIPTOR);
                    // Same encoding as the initial list; only the transaction code (3) differs, so
                    // receivers tell initial and update apart by code alone.
                    if (listUpdateEvent != null) {
                        reqData.writeInt(1);
                        listUpdateEvent.writeToParcel(reqData, 0);
                    } else {
                        reqData.writeInt(0);
                    }
                    if (!mRemote.transact(TRANSACTION_notifyStreamListUpdate, reqData, null,
                            FLAG_ONEWAY)
                            && getDefaultImpl() != null) {
                        getDefaultImpl().notifyStreamListUpdate(listUpdateEvent);
                    }
                } finally {
                    reqData.recycle();
                }
            }

            @Override
            public void notifyInitialStreamCache(DynamicDataStreamCacheEventImpl cacheEvent)
                    throws RemoteException {
                Parcel reqData = Parcel.obtain();
                try {
                    reqData.writeInterfaceToken(DESCRIPTOR);
                    // Cache events use the same flag-then-fields encoding through their own
                    // writeToParcel.
                    if (cacheEvent != null) {
                        reqData.writeInt(1);
                        cacheEvent.writeToParcel(reqData, 0);
                    } else {
                        reqData.writeInt(0);
                    }
                    // Code 4, sent one-way; the fallback receives the original object, not a copy
                    // rebuilt from the parcel.
                    if (!mRemote.transact(TRANSACTION_notifyInitialStreamCache, reqData, null,
                            FLAG_ONEWAY)
                            && getDefaultImpl() != null) {
                        getDefaultImpl().notifyInitialStreamCache(cacheEvent);
                    }
                } finally {
                    reqData.recycle();
                }
            }

            @Override
            public void notifyStreamCacheUpdate(DynamicDataStreamCacheEventImpl cacheEvent)
                    throws RemoteException {
                Parcel reqData = Parcel.obtain();
                try {
                    reqData.writeInterfaceToken(DESCRIPTOR);
                    if (cacheEvent != null) {
                        reqData.writeInt(1);
                        cacheEvent.writeToParcel(reqData, 0);
                    } else {
                        reqData.writeInt(0);
                    }
                    // Code 5 separates cache updates from the initial cache sent under code 4.
                    if (!mRemote.transact(TRANSACTION_notifyStreamCacheUpdate, reqData, null,
                            FLAG_ONEWAY)
                            && getDefaultImpl() != null) {
                        getDefaultImpl().notifyStreamCacheUpdate(cacheEvent);
                    }
                } finally {
                    reqData.recycle();
                }
            }

            @Override
            public void notifyStreamDownloadAnswer(
                    DynamicDataStreamDownloadResponseEventImpl responseEvent)
                    throws RemoteException {
                Parcel reqData = Parcel.obtain();
                try {
                    reqData.writeInterfaceToken(DESCRIPTOR);
                    // The download response follows the same optional-parcelable encoding.
                    if (responseEvent != null) {
                        reqData.writeInt(1);
                        responseEvent.writeToParcel(reqData, 0);
                    } else {
                        reqData.writeInt(0);
                    }
                    // Code 6, the last transaction; a receiver that does not handle this code
                    // leaves the call to Binder's default handling.
                    if (!mRemote.transact(TRANSACTION_notifyStreamDownloadAnswer, reqData, null,
                            FLAG_ONEWAY)
                            && getDefaultImpl() != null) {
                        getDefaultImpl().notifyStreamDownloadAnswer(responseEvent);
                    }
                } finally {
                    reqData.recycle();
                }
            }

            /**
             * Shared by every Proxy instance and assigned only through Stub.setDefaultImpl; it
             * stays null until then.
             */
            public static IDynamicDataStreamCallback sDefaultImpl;

        }
    }

    /**
     * No-op implementation: every callback ignores its argument. It can be passed to
     * setDefaultImpl so that unhandled proxy calls are quietly dropped.
     */
    class Default implements IDynamicDataStreamCallback {
        @Override
        public void setDynamicDataStreamService(
                IDynamicDataStreamService dynamicDataStreamService) {
        }

        @Override
        public void notifyInitialStreamList(
                DynamicDataStreamListEvent listEvent) {
        }

        @Override
        public void notifyStreamListUpdate(
                DynamicDataStreamListEvent listUpdateEvent) {
        }

        @Override
        public void notifyInitialStreamCache(
                DynamicDataStreamCacheEventImpl cacheEvent) {
        }

        @Override
        public void notifyStreamCacheUpdate(
                DynamicDataStreamCacheEventImpl cacheEvent) {
        }

        @Override
        public void notifyStreamDownloadAnswer(
                DynamicDataStreamDownloadResponseEventImpl responseEvent) {
        }

        @Override
        public IBinder asBinder() {
            // Returns null because this object is not backed by a Binder, so it cannot be sent to
            // another process.
            return null;
        }
    }
}
