/*
 * Carries the DDA service calls across a binder in both directions. A client gets a Proxy through
 * Stub.asInterface; each Proxy method writes the interface token and its arguments into a Parcel
 * and transacts it. On the service side, Stub.onTransact reads them back in the same order, calls
 * the matching abstract method and writes the reply. Sessions, download requests and app data
 * tokens travel as flag-prefixed parcelables through readTyped and writeTyped, so any of them may
 * be null. The parcel holds no field names, so both sides must use the same argument order and
 * transaction numbers.
 */
package com.obteria.amw.dda;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Binder interface to the remote DDA service. The subscribe and download calls return the handle
 * that later events on IDynamicDataStreamCallback carry; the AnonymousRef stands for the caller's
 * app data and is echoed back in those events.
 */
public interface IDynamicDataStreamService extends IInterface {
    DynamicDataStreamSessionImpl subscribeToStream(String streamName, AnonymousRef appData)
            throws RemoteException;

    DynamicDataStreamSessionImpl subscribeToStreamWithSizeLimit(String streamName, long maxCacheSize,
            AnonymousRef appData) throws RemoteException;

    DynamicDataStreamSessionImpl subscribeToStreamWithSegementsAndSizeLimit(String streamName,
            String[] segments, long maxCacheSize, AnonymousRef appData) throws RemoteException;

    DynamicDataStreamListSession subscribeToStreamList(AnonymousRef appData) throws RemoteException;

    void unsubscribeFromStream(DynamicDataStreamSessionImpl session) throws RemoteException;

    void unsubscribeFromStreamList(DynamicDataStreamListSession session) throws RemoteException;

    DynamicDataStreamDownloadRequestImpl startDownload(DynamicDataStreamSessionImpl session,
            AnonymousRef appData) throws RemoteException;

    void cancelDownload(DynamicDataStreamDownloadRequestImpl request) throws RemoteException;

    abstract class Stub extends Binder implements IDynamicDataStreamService {
        private static final String DESCRIPTOR = "com.obteria.amw.dda.IDynamicDataStreamService";
        /**
         * Codes run one apart from FIRST_CALL_TRANSACTION, in the order the methods are declared.
         * The number alone tells onTransact which method to run, so a client and a service built
         * with different numbering would call the wrong method.
         */
        static final int TRANSACTION_subscribeToStream = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_subscribeToStreamWithSizeLimit = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_subscribeToStreamWithSegementsAndSizeLimit = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_subscribeToStreamList = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_unsubscribeFromStream = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_unsubscribeFromStreamList = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_startDownload = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_cancelDownload = IBinder.FIRST_CALL_TRANSACTION + 7;

        public Stub() {
            // Registers this object under DESCRIPTOR, so asInterface in the same process finds it
            // through queryLocalInterface and makes direct calls without parcels.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Gives null for a null binder and the object itself when the binder lives in this process
         * and implements the interface. Otherwise it gives a new Proxy that marshals each call.
         */
        public static IDynamicDataStreamService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof IDynamicDataStreamService) {
                return (IDynamicDataStreamService) iInterface;
            }
            return new Proxy(binder);
        }

        /**
         * Fallback shared by all Proxy instances through the static field; it is null until
         * setDefaultImpl succeeds.
         */
        public static IDynamicDataStreamService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Sets the fallback only once. A non-null value when none is set returns true, and null
         * returns false without changing anything. Any call after a successful one throws
         * IllegalStateException, even when it passes null.
         */
        public static boolean setDefaultImpl(IDynamicDataStreamService defaultImpl) {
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

        /** Reads a flag-prefixed parcelable: int 0 for null, else int 1 and the object. */
        static <T> T readTyped(Parcel data, Parcelable.Creator<T> creator) {
            return data.readInt() != 0 ? creator.createFromParcel(data) : null;
        }

        /**
         * Writes the header that readTyped expects: 1 and then the object's fields for a non-null
         * value, or 0 alone for null. This lets a null session, request or app data token cross
         * the binder and come back as null.
         */
        static void writeTyped(Parcel dest, Parcelable value) {
            if (value != null) {
                dest.writeInt(1);
                value.writeToParcel(dest, 0);
            } else {
                dest.writeInt(0);
            }
        }

        /**
         * Each case checks the interface token first, then reads the arguments in the order the
         * Proxy wrote them and calls the service method. It writes the no-exception header before
         * any result, because the Proxy's readException consumes that header before it reads the
         * result. Codes not listed go to Binder.onTransact.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query, with no token check.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_subscribeToStream: {
                    data.enforceInterface(DESCRIPTOR);
                    // The name is read into a local before the app data token, the order the Proxy
                    // writes them. A null session is returned to the client as flag 0.
                    String name = data.readString();
                    DynamicDataStreamSessionImpl session =
                            subscribeToStream(name, readTyped(data, AnonymousRef.CREATOR));
                    reply.writeNoException();
                    writeTyped(reply, session);
                    return true;
                }
                case TRANSACTION_subscribeToStreamWithSizeLimit: {
                    data.enforceInterface(DESCRIPTOR);
                    String name = data.readString();
                    // The size limit sits between the name and the app data token, the same order
                    // as the Proxy's writes.
                    long size = data.readLong();
                    DynamicDataStreamSessionImpl session = subscribeToStreamWithSizeLimit(name, size,
                            readTyped(data, AnonymousRef.CREATOR));
                    reply.writeNoException();
                    writeTyped(reply, session);
                    return true;
                }
                case TRANSACTION_subscribeToStreamWithSegementsAndSizeLimit: {
                    data.enforceInterface(DESCRIPTOR);
                    String name = data.readString();
                    // The order is name, segment names, size limit, then app data token.
                    // createStringArray turns the -1 length written for a null array back into
                    // null.
                    String[] segments = data.createStringArray();
                    long size = data.readLong();
                    DynamicDataStreamSessionImpl session = subscribeToStreamWithSegementsAndSizeLimit(
                            name, segments, size, readTyped(data, AnonymousRef.CREATOR));
                    reply.writeNoException();
                    writeTyped(reply, session);
                    return true;
                }
                case TRANSACTION_subscribeToStreamList: {
                    data.enforceInterface(DESCRIPTOR);
                    DynamicDataStreamListSession session =
                            subscribeToStreamList(readTyped(data, AnonymousRef.CREATOR));
                    reply.writeNoException();
                    writeTyped(reply, session);
                    return true;
                }
                // The unsubscribe cases write only the no-exception header, because the Proxy
                // reads nothing more.
                case TRANSACTION_unsubscribeFromStream:
                    data.enforceInterface(DESCRIPTOR);
                    unsubscribeFromStream(readTyped(data, DynamicDataStreamSessionImpl.CREATOR));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_unsubscribeFromStreamList:
                    data.enforceInterface(DESCRIPTOR);
                    unsubscribeFromStreamList(readTyped(data, DynamicDataStreamListSession.CREATOR));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_startDownload: {
                    data.enforceInterface(DESCRIPTOR);
                    // The session is read before the app data token, because the Proxy writes them
                    // in that order.
                    DynamicDataStreamSessionImpl session =
                            readTyped(data, DynamicDataStreamSessionImpl.CREATOR);
                    DynamicDataStreamDownloadRequestImpl request =
                            startDownload(session, readTyped(data, AnonymousRef.CREATOR));
                    reply.writeNoException();
                    writeTyped(reply, request);
                    return true;
                }
                case TRANSACTION_cancelDownload:
                    data.enforceInterface(DESCRIPTOR);
                    cancelDownload(readTyped(data, DynamicDataStreamDownloadRequestImpl.CREATOR));
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client side for a binder in another process. Its only state is the remote binder, so
         * asInterface can create one on each call.
         */
        static class Proxy implements IDynamicDataStreamService {
            /**
             * Public and static, so it is shared by all proxies. Stub.setDefaultImpl sets it and
             * refuses to set it a second time.
             */
            public static IDynamicDataStreamService sDefaultImpl;
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /** Sends a two-way call whose arguments are already in data, and checks the reply. */
            private boolean call(int code, Parcel data, Parcel reply) throws RemoteException {
                // transact returns false when the remote did not handle the code. Only in that
                // case, and only when a default implementation is set, does this return false, so
                // the caller reruns the call on the default. Otherwise readException consumes the
                // reply header and rethrows any exception the service wrote, which leaves the
                // reply at the result.
                if (!mRemote.transact(code, data, reply, 0) && getDefaultImpl() != null) {
                    return false;
                }
                reply.readException();
                return true;
            }

            @Override
            public DynamicDataStreamSessionImpl subscribeToStream(String streamName,
                    AnonymousRef appData) throws RemoteException {
                // Both parcels come from the pool and are returned in the finally block. The
                // return expression runs first, so the session is fully read before the reply is
                // recycled.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token must come first, because onTransact calls enforceInterface before
                    // it reads any argument.
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(streamName);
                    writeTyped(data, appData);
                    if (!call(TRANSACTION_subscribeToStream, data, reply)) {
                        // The same arguments go to the default implementation, and its result is
                        // returned as it is.
                        return getDefaultImpl().subscribeToStream(streamName, appData);
                    }
                    // Reads the flag and the session written by writeTyped on the service side; a
                    // flag of 0 gives null.
                    return readTyped(reply, DynamicDataStreamSessionImpl.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public DynamicDataStreamSessionImpl subscribeToStreamWithSizeLimit(String streamName,
                    long maxCacheSize, AnonymousRef appData) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(streamName);
                    // The size limit is written between the name and the app data token, the order
                    // onTransact reads them in.
                    data.writeLong(maxCacheSize);
                    writeTyped(data, appData);
                    if (!call(TRANSACTION_subscribeToStreamWithSizeLimit, data, reply)) {
                        return getDefaultImpl().subscribeToStreamWithSizeLimit(streamName,
                                maxCacheSize, appData);
                    }
                    return readTyped(reply, DynamicDataStreamSessionImpl.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public DynamicDataStreamSessionImpl subscribeToStreamWithSegementsAndSizeLimit(
                    String streamName, String[] segments, long maxCacheSize, AnonymousRef appData)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(streamName);
                    // writeStringArray writes -1 for a null array, which lets the service side
                    // read the segment list back as null.
                    data.writeStringArray(segments);
                    data.writeLong(maxCacheSize);
                    writeTyped(data, appData);
                    if (!call(TRANSACTION_subscribeToStreamWithSegementsAndSizeLimit, data, reply)) {
                        return getDefaultImpl().subscribeToStreamWithSegementsAndSizeLimit(
                                streamName, segments, maxCacheSize, appData);
                    }
                    return readTyped(reply, DynamicDataStreamSessionImpl.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public DynamicDataStreamListSession subscribeToStreamList(AnonymousRef appData)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The list subscription carries only the app data token, and it returns a list
                    // session instead of a stream session.
                    writeTyped(data, appData);
                    if (!call(TRANSACTION_subscribeToStreamList, data, reply)) {
                        return getDefaultImpl().subscribeToStreamList(appData);
                    }
                    return readTyped(reply, DynamicDataStreamListSession.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unsubscribeFromStream(DynamicDataStreamSessionImpl session)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    writeTyped(data, session);
                    // The call returns no result, but call still reads the reply header, so an
                    // exception the service reports is rethrown here.
                    if (!call(TRANSACTION_unsubscribeFromStream, data, reply)) {
                        getDefaultImpl().unsubscribeFromStream(session);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unsubscribeFromStreamList(DynamicDataStreamListSession session)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    writeTyped(data, session);
                    if (!call(TRANSACTION_unsubscribeFromStreamList, data, reply)) {
                        getDefaultImpl().unsubscribeFromStreamList(session);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public DynamicDataStreamDownloadRequestImpl startDownload(
                    DynamicDataStreamSessionImpl session, AnonymousRef appData)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The session is written first and the app data token second, the order the
                    // startDownload case in onTransact reads them.
                    writeTyped(data, session);
                    writeTyped(data, appData);
                    if (!call(TRANSACTION_startDownload, data, reply)) {
                        return getDefaultImpl().startDownload(session, appData);
                    }
                    return readTyped(reply, DynamicDataStreamDownloadRequestImpl.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void cancelDownload(DynamicDataStreamDownloadRequestImpl request)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Like the unsubscribe calls, this sends only the token object and reads
                    // nothing after the reply header.
                    writeTyped(data, request);
                    if (!call(TRANSACTION_cancelDownload, data, reply)) {
                        getDefaultImpl().cancelDownload(request);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
