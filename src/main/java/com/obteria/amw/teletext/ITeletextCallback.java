/*
 * Defines a callback that a teletext service can invoke across processes to report availability,
 * hold state, page search, page display, pages not broadcast and an updated ITeletextService. Stub
 * is the receiving side: onTransact checks the interface token, reads the arguments in the order
 * Proxy wrote them and calls the matching abstract method. Proxy is the calling side: each method
 * marshals its arguments into a Parcel, sends it under a fixed transaction code and rethrows any
 * exception reported in the reply. Default does nothing and can be installed as a fallback for
 * transactions the receiver does not handle.
 */
package com.obteria.amw.teletext;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ITeletextCallback extends IInterface {
    /**
     * Default implementation for ITeletextCallback.
     */
    public static class Default implements ITeletextCallback {
        @Override
        public void onTeletextAvailabilityChanged(boolean isAvailable) {
        }

        @Override
        public void onTeletextHoldChanged(boolean isHoldOn) {
        }

        @Override
        public void onTeletextNewPageDisplayed(int page, int subCode) {
        }

        @Override
        public void onTeletextPageNotBroadcasted(int page, int subCode) {
        }

        @Override
        public void onTeletextSearchingPage(int page, int subCode) {
        }

        @Override
        public void onTeletextServiceUpdated(ITeletextService service) {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends Binder implements ITeletextCallback {
        /**
         * Identifies the interface: Proxy writes it as the token at the start of each call,
         * onTransact enforces it, and attachInterface and queryLocalInterface use it to find a
         * local object.
         */
        private static final java.lang.String DESCRIPTOR = "com.obteria.amw.teletext.ITeletextCallback";
        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface in asInterface
            // return it directly when the caller and the callback live in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }
        /**
         * Proxy sends and onTransact dispatches on these codes, so both sides of a connection must
         * use the same number for each method; if one side's value changed alone, calls would be
         * routed to the wrong method.
         */
        static final int TRANSACTION_onTeletextServiceUpdated = 1;
        static final int TRANSACTION_onTeletextAvailabilityChanged = 2;
        static final int TRANSACTION_onTeletextPageNotBroadcasted = 3;
        static final int TRANSACTION_onTeletextSearchingPage = 4;
        static final int TRANSACTION_onTeletextNewPageDisplayed = 5;
        static final int TRANSACTION_onTeletextHoldChanged = 6;

        /**
         * Cast an IBinder object into an ITeletextCallback interface,
         * generating a proxy if needed.
         */
        public static ITeletextCallback asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A same-process binder yields the object itself, with no marshalling; any other
            // binder is wrapped in a new Proxy on each call.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ITeletextCallback))) {
                return ((ITeletextCallback) iin);
            }
            return new ITeletextCallback.Stub.Proxy(obj);
        }

        /**
         * Retrieve the default implementation of ITeletextCallback.
         */
        public static ITeletextCallback getDefaultImpl() {
            return ITeletextCallback.Stub.Proxy.sDefaultImpl;
        }

        /**
         * Set the default implementation of ITeletextCallback.
         */
        public static boolean setDefaultImpl(ITeletextCallback impl) {
            // Once a fallback is set, any further call throws; passing null while none is set
            // changes nothing and returns false.
            if (ITeletextCallback.Stub.Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl != null) {
                ITeletextCallback.Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query, which needs no interface token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onTeletextServiceUpdated: {
                    // Rejects the call unless the parcel starts with the DESCRIPTOR token that
                    // Proxy writes; the binder read next is turned into a local object or a proxy
                    // by ITeletextService.Stub.asInterface, and a null binder gives null.
                    data.enforceInterface(DESCRIPTOR);
                    ITeletextService _arg0;
                    _arg0 = ITeletextService.Stub.asInterface(data.readStrongBinder());
                    this.onTeletextServiceUpdated(_arg0);
                    // Marks success in the reply; Proxy's readException reads this marker and
                    // returns normally.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onTeletextAvailabilityChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0;
                    // Booleans travel as ints: Proxy writes 1 or 0, and any nonzero value reads as
                    // true.
                    _arg0 = (0 != data.readInt());
                    this.onTeletextAvailabilityChanged(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onTeletextPageNotBroadcasted: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    // The two ints are read as page then subCode, the order in which Proxy writes
                    // them.
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    this.onTeletextPageNotBroadcasted(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onTeletextSearchingPage: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    this.onTeletextSearchingPage(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onTeletextNewPageDisplayed: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    this.onTeletextNewPageDisplayed(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onTeletextHoldChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0;
                    _arg0 = (0 != data.readInt());
                    this.onTeletextHoldChanged(_arg0);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Unknown codes fall through to Binder.onTransact, which returns false for
                    // codes it does not know.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Holds the remote binder and turns each callback into a synchronous transaction: flags 0
         * means the call waits for the reply.
         */
        static class Proxy implements ITeletextCallback {
            /**
             * Static fallback shared by all Proxy instances, read through Stub.getDefaultImpl and
             * set through Stub.setDefaultImpl.
             */
            public static ITeletextCallback sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onTeletextServiceUpdated(ITeletextService service) throws RemoteException {
                // Both parcels come from the framework's pool and are returned in the finally
                // block, even if transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null service is sent as a null binder, which onTransact turns back into
                    // null.
                    _data.writeStrongBinder((((service != null)) ? (service.asBinder()) : (null)));
                    boolean _status = ITeletextCallback.Stub.Proxy.this.mRemote.transact(TRANSACTION_onTeletextServiceUpdated, _data, _reply, 0);
                    // transact returns false when the receiver did not handle the code; if a
                    // fallback is installed, it receives the call locally and the reply is not
                    // read.
                    if (!_status && ITeletextCallback.Stub.getDefaultImpl() != null) {
                        ITeletextCallback.Stub.getDefaultImpl().onTeletextServiceUpdated(service);
                        return;
                    }
                    // Rethrows an exception that the receiver reported in the reply; after
                    // writeNoException it returns normally.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onTeletextAvailabilityChanged(boolean isAvailable) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Encoded as 1 or 0 to match the int read in onTransact.
                    _data.writeInt(((isAvailable) ? (1) : (0)));
                    boolean _status = ITeletextCallback.Stub.Proxy.this.mRemote.transact(TRANSACTION_onTeletextAvailabilityChanged, _data, _reply, 0);
                    if (!_status && ITeletextCallback.Stub.getDefaultImpl() != null) {
                        ITeletextCallback.Stub.getDefaultImpl().onTeletextAvailabilityChanged(isAvailable);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onTeletextPageNotBroadcasted(int page, int subCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // page is written before subCode, and onTransact reads them in this order.
                    _data.writeInt(page);
                    _data.writeInt(subCode);
                    boolean _status = ITeletextCallback.Stub.Proxy.this.mRemote.transact(TRANSACTION_onTeletextPageNotBroadcasted, _data, _reply, 0);
                    if (!_status && ITeletextCallback.Stub.getDefaultImpl() != null) {
                        ITeletextCallback.Stub.getDefaultImpl().onTeletextPageNotBroadcasted(page, subCode);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onTeletextSearchingPage(int page, int subCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Same argument order as onTeletextPageNotBroadcasted; only the transaction
                    // code differs.
                    _data.writeInt(page);
                    _data.writeInt(subCode);
                    boolean _status = ITeletextCallback.Stub.Proxy.this.mRemote.transact(TRANSACTION_onTeletextSearchingPage, _data, _reply, 0);
                    if (!_status && ITeletextCallback.Stub.getDefaultImpl() != null) {
                        ITeletextCallback.Stub.getDefaultImpl().onTeletextSearchingPage(page, subCode);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onTeletextNewPageDisplayed(int page, int subCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Same argument order as the other page callbacks, under its own transaction
                    // code.
                    _data.writeInt(page);
                    _data.writeInt(subCode);
                    boolean _status = ITeletextCallback.Stub.Proxy.this.mRemote.transact(TRANSACTION_onTeletextNewPageDisplayed, _data, _reply, 0);
                    if (!_status && ITeletextCallback.Stub.getDefaultImpl() != null) {
                        ITeletextCallback.Stub.getDefaultImpl().onTeletextNewPageDisplayed(page, subCode);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onTeletextHoldChanged(boolean isHoldOn) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Encoded as 1 or 0 and decoded in onTransact as true for any nonzero value.
                    _data.writeInt(((isHoldOn) ? (1) : (0)));
                    boolean _status = ITeletextCallback.Stub.Proxy.this.mRemote.transact(TRANSACTION_onTeletextHoldChanged, _data, _reply, 0);
                    if (!_status && ITeletextCallback.Stub.getDefaultImpl() != null) {
                        ITeletextCallback.Stub.getDefaultImpl().onTeletextHoldChanged(isHoldOn);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * Declared to throw RemoteException because Proxy's transact can fail.
     */
    void onTeletextAvailabilityChanged(boolean isAvailable) throws RemoteException;

    void onTeletextHoldChanged(boolean isHoldOn) throws RemoteException;

    void onTeletextNewPageDisplayed(int page, int subCode) throws RemoteException;

    void onTeletextPageNotBroadcasted(int page, int subCode) throws RemoteException;

    void onTeletextSearchingPage(int page, int subCode) throws RemoteException;

    /**
     * Receives null, a local ITeletextService, or a Proxy when the service lives in another
     * process.
     */
    void onTeletextServiceUpdated(ITeletextService service) throws RemoteException;
}
