/*
 * Defines a Binder interface with two remote calls: delete takes an id and returns an int, and
 * setStatus takes an id and a string and returns a boolean. Stub receives incoming transactions
 * and dispatches them to a subclass's implementation. Proxy writes the arguments into a Parcel and
 * sends them through the remote binder. asInterface returns the local object when one exists in
 * this process and otherwise wraps the binder in a Proxy. A single static default implementation
 * can answer a call when transact returns false.
 */
package com.obteria.amw.ca;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMessageManagerCallback extends IInterface {
    int delete(long id) throws RemoteException;

    boolean setStatus(long id, String status) throws RemoteException;

    abstract class Stub extends Binder implements IMessageManagerCallback {
        /**
         * Proxy writes this string as the interface token and onTransact checks it with
         * enforceInterface, so both sides must use the same value.
         */
        private static final String DESCRIPTOR = "com.obteria.amw.ca.IMessageManagerCallback";
        /**
         * These codes are 1 and 2, since FIRST_CALL_TRANSACTION is 1, and onTransact and the Proxy
         * transact calls both use them. Renumbering one place without the others routes calls to
         * the wrong method.
         */
        static final int TRANSACTION_delete = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_setStatus = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            // Registering the descriptor lets queryLocalInterface in the same process return this
            // object, so asInterface can skip creating a Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        public static IMessageManagerCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface queryLocalInterface = binder.queryLocalInterface(DESCRIPTOR);
            // A binder from another process has no local interface, so its calls must be
            // marshalled through a Proxy.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IMessageManagerCallback)) {
                return new Proxy(binder);
            }
            return (IMessageManagerCallback) queryLocalInterface;
        }

        public static IMessageManagerCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Only one default can be set: any call after that throws, even with null, while a null
         * argument before that returns false and leaves it unset.
         */
        public static boolean setDefaultImpl(IMessageManagerCallback impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl == null) {
                return false;
            } else {
                Proxy.sDefaultImpl = impl;
                return true;
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION is the standard query that asks which descriptor this binder
            // implements.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            } else if (code == TRANSACTION_delete) {
                data.enforceInterface(DESCRIPTOR);
                // The long id must be read in the order Proxy wrote it, right after the interface
                // token.
                int delete = delete(data.readLong());
                reply.writeNoException();
                reply.writeInt(delete);
                return true;
            } else if (code != TRANSACTION_setStatus) {
                return super.onTransact(code, data, reply, flags);
            } else {
                data.enforceInterface(DESCRIPTOR);
                // The long is read before the string, matching Proxy.setStatus, and the boolean
                // result is sent as the int 1 or 0.
                boolean status = setStatus(data.readLong(), data.readString());
                reply.writeNoException();
                reply.writeInt(status ? 1 : 0);
                return true;
            }
        }

        static class Proxy implements IMessageManagerCallback {
            /**
             * This field is static, so one default is shared by every Proxy and read through
             * Stub.getDefaultImpl.
             */
            public static IMessageManagerCallback sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public int delete(long id) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result = 0;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(id);
                    // The default only answers when transact returns false and a default is set;
                    // otherwise readException rethrows any exception reported by the remote side
                    // before the result is read.
                    if (!this.mRemote.transact(Stub.TRANSACTION_delete, data, reply, 0)
                            && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().delete(id);
                    }
                    reply.readException();
                    result = reply.readInt();
                    return result;
                } finally {
                    // Both parcels come from Parcel.obtain and are recycled in finally, including
                    // on the early return and on exceptions.
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public boolean setStatus(long id, String status) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(id);
                    data.writeString(status);
                    if (!this.mRemote.transact(Stub.TRANSACTION_setStatus, data, reply, 0)
                            && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().setStatus(id, status);
                    }
                    reply.readException();
                    // Any nonzero int reads as true, so both 1 and other values map to true.
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * Default returns 0, false and a null binder, and it can be passed to setDefaultImpl as a
     * no-op fallback.
     */
    class Default implements IMessageManagerCallback {
        public IBinder asBinder() {
            return null;
        }

        public int delete(long id) {
            return 0;
        }

        public boolean setStatus(long id, String status) {
            return false;
        }
    }
}
