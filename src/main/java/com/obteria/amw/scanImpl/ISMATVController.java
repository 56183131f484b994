/*
 * Defines a Binder contract with two calls and the code that marshals them on both sides: abort
 * takes a session id and returns a boolean, and bindSMATVTransponderToNetwork takes two longs and
 * an int and returns nothing. Stub.asInterface yields the local implementation in the same process
 * or a Proxy over the remote binder. Proxy writes the interface token and arguments under a
 * transaction code, and Stub.onTransact reads them back in the same order and calls the
 * implementation. A default implementation can be installed once to answer calls the remote side
 * does not handle.
 */
package com.obteria.amw.scanImpl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISMATVController extends IInterface {
    boolean abort(int sessionId) throws RemoteException;

    void bindSMATVTransponderToNetwork(long nit, long spi, int lnbControlMap) throws RemoteException;

    public static abstract class Stub extends Binder implements ISMATVController {
        private static final String DESCRIPTOR = "com.obteria.amw.scanImpl.ISMATVController";
        static final int TRANSACTION_bindSMATVTransponderToNetwork = 1;
        /**
         * Only these values must agree with the peer process; the order in which the interface
         * declares the methods plays no part.
         */
        static final int TRANSACTION_abort = 2;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ISMATVController asInterface(IBinder binder) {
            if(binder == null) {
                return null;
            } else {
                IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
                // Callers in the same process get the implementation itself and others get a
                // Proxy; a null binder yields null.
                return iin != null && iin instanceof ISMATVController?(ISMATVController)iin:new Stub.Proxy(binder);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
                case TRANSACTION_bindSMATVTransponderToNetwork:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads two longs and then an int, matching the write order in
                    // Proxy.bindSMATVTransponderToNetwork.
                    this.bindSMATVTransponderToNetwork(data.readLong(), data.readLong(), data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_abort:
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.abort(data.readInt());
                    reply.writeNoException();
                    // The boolean result goes out as 1 or 0, and Proxy.abort reads any non-zero
                    // value as true.
                    reply.writeInt(_result?1:0);
                    return true;
                // interface transaction: reply with the descriptor
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        static class Proxy implements ISMATVController {
            private IBinder mRemote;
            /**
             * Fallback shared by every Proxy of this interface, installed through
             * Stub.setDefaultImpl.
             */
            public static ISMATVController sDefaultImpl;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public void bindSMATVTransponderToNetwork(long nit, long spi, int lnbControlMap) throws RemoteException {
                // Pooled parcels, recycled in finally on every path, including the early return
                // through the default.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(nit);
                    _data.writeLong(spi);
                    _data.writeInt(lnbControlMap);
                    boolean _status = this.mRemote.transact(ISMATVController.Stub.TRANSACTION_bindSMATVTransponderToNetwork, _data, _reply, 0);
                    // When the remote side did not handle the code and a default exists, the
                    // default does the work and the reply is never read.
                    if(!_status && ISMATVController.Stub.getDefaultImpl() != null) {
                        ISMATVController.Stub.getDefaultImpl().bindSMATVTransponderToNetwork(nit, spi, lnbControlMap);
                        return;
                    }

                    // Nothing follows the header for this void call, so readException only
                    // rethrows an exception the service wrote.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public boolean abort(int sessionId) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();

                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(sessionId);

                    boolean _status = this.mRemote.transact(ISMATVController.Stub.TRANSACTION_abort, _data, _reply, 0);
                    // Same fallback as bindSMATVTransponderToNetwork, but here the default's
                    // boolean becomes the result.
                    if(!_status && ISMATVController.Stub.getDefaultImpl() != null) {
                        return ISMATVController.Stub.getDefaultImpl().abort(sessionId);
                    }

                    _reply.readException();
                    // Any non-zero int counts as true, so the service side must write 0 for false.
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }
        }

        public static ISMATVController getDefaultImpl() {
            return ISMATVController.Stub.Proxy.sDefaultImpl;
        }

        /**
         * Installable once per process: a second call throws IllegalStateException, and a null
         * argument is ignored with a result of false.
         */
        public static boolean setDefaultImpl(ISMATVController impl) {
            if(ISMATVController.Stub.Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if(impl != null) {
                ISMATVController.Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }
    }

    /**
     * No-op implementation: binding does nothing, abort always reports false, and there is no
     * binder.
     */
    class Default implements ISMATVController
    {
        public IBinder asBinder()
        {
            return null;
        }

        public void bindSMATVTransponderToNetwork(long nit, long spi, int controlMap)
        {
        }

        public boolean abort(int sessionId)
        {
            return false;
        }
    }
}
