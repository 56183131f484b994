/*
 * Lets a client switch the service's own rendering of DVB and teletext subtitles on or off across
 * a Binder connection. The proxy writes the interface token and the flag as an int (1 or 0), then
 * sends a one-way transaction. The stub checks the token, reads the int back and calls the
 * matching method on the implementing object. Both sides must agree on the transaction codes and
 * the descriptor string. asInterface chooses between an object in the same process and a proxy. A
 * static default implementation can stand in when a transaction is not handled.
 */
package com.obteria.amw.subtitles.impl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The interface to communicate with the ISubtitlesService present in the TV Input adapter
 */
public interface ISubtitlesService extends IInterface {
    void handleExternalDvbSubtitlesDisplay(boolean enabled) throws RemoteException;

    void handleExternalTeletextSubtitlesDisplay(boolean enabled) throws RemoteException;

    public static abstract class Stub extends Binder implements ISubtitlesService {
        /**
         * The proxy and onTransact both match these codes by number, so changing one on only one
         * side sends calls to the wrong method.
         */
        static final int TRANSACTION_handleExternalDvbSubtitlesDisplay = 2;
        static final int TRANSACTION_handleExternalTeletextSubtitlesDisplay = 1;
        private static final String DESCRIPTOR = "com.obteria.amw.subtitles.impl.ISubtitlesService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. A binder created in this process gives back the local
         * object itself, with no parceling; any other binder gets a proxy that wraps it.
         */
        public static ISubtitlesService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface queryLocalInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface != null && (queryLocalInterface instanceof ISubtitlesService)) {
                return (ISubtitlesService) queryLocalInterface;
            }
            return new Proxy(binder);
        }

        public static ISubtitlesService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Can succeed only once per process. Once a default is set, any further call throws,
         * whether its argument is null or not. Before that, a null argument returns false and sets
         * nothing.
         */
        public static boolean setDefaultImpl(ISubtitlesService impl) {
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

        /**
         * INTERFACE_TRANSACTION is answered with the descriptor so a caller can check what it is
         * talking to, and unknown codes go to Binder's default handling. Any nonzero int reads as
         * true, which matches the proxy's 1 for true. No reply is written here, since these calls
         * arrive one-way.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != INTERFACE_TRANSACTION) {
                boolean enabled = false;
                switch (code) {
                    case TRANSACTION_handleExternalDvbSubtitlesDisplay:
                        data.enforceInterface(DESCRIPTOR);
                        if (data.readInt() != 0) {
                            enabled = true;
                        }
                        handleExternalDvbSubtitlesDisplay(enabled);
                        return true;
                    case TRANSACTION_handleExternalTeletextSubtitlesDisplay:
                        data.enforceInterface(DESCRIPTOR);
                        if (data.readInt() != 0) {
                            enabled = true;
                        }
                        handleExternalTeletextSubtitlesDisplay(enabled);
                        return true;
                    default:
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }

        static class Proxy implements ISubtitlesService {
            public static ISubtitlesService sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            @Override
            public void handleExternalDvbSubtitlesDisplay(boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(enabled ? 1 : 0);
                    // FLAG_ONEWAY returns without waiting and passes no reply parcel, so a failure
                    // inside the remote method is not reported to this caller. The static default
                    // implementation, if set, is called instead only when transact returns false.
                    if (!this.mRemote.transact(Stub.TRANSACTION_handleExternalDvbSubtitlesDisplay, data, null, IBinder.FLAG_ONEWAY) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().handleExternalDvbSubtitlesDisplay(enabled);
                    }
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void handleExternalTeletextSubtitlesDisplay(boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(enabled ? 1 : 0);
                    if (!this.mRemote.transact(Stub.TRANSACTION_handleExternalTeletextSubtitlesDisplay, data, null, IBinder.FLAG_ONEWAY) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().handleExternalTeletextSubtitlesDisplay(enabled);
                    }
                } finally {
                    data.recycle();
                }
            }
        }
    }

    /**
     * No-op implementation with no binder, usable as a fallback through setDefaultImpl.
     */
    class Default implements ISubtitlesService {

        @Override
        public void handleExternalDvbSubtitlesDisplay(boolean enabled) throws RemoteException {

        }

        @Override
        public void handleExternalTeletextSubtitlesDisplay(boolean enabled) throws RemoteException {

        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
