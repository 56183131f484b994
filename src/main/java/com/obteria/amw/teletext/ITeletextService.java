/*
 * Defines a Binder IPC contract for controlling teletext: turning it on and off, choosing pages
 * and subpages, the four colour keys, and the mix and hold modes. A client turns an IBinder into
 * an ITeletextService with Stub.asInterface. It gets the service object itself when that object
 * lives in the same process, and a Proxy otherwise. The Proxy writes an interface token and the
 * arguments into a Parcel and calls transact with a fixed code. On the service side,
 * Stub.onTransact checks the token, reads the arguments in the same order, calls the subclass's
 * method and writes the reply. Default is a do-nothing implementation, and setDefaultImpl can
 * install one static fallback that the Proxy uses when transact returns false.
 */
package com.obteria.amw.teletext;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * A caller holding a Proxy makes a cross-process call for every method, and each call may throw
 * RemoteException. A caller in the service's own process gets the Stub subclass back from
 * asInterface and calls it directly.
 */
public interface ITeletextService extends IInterface
{

    void disableTeletext() throws RemoteException;

    /**
     * Sent as two ints with pageNumberX first. The Stub reads them back in that order, so swapping
     * either the writes or the reads would swap the arguments.
     */
    void displayPageNumber(int pageNumberX, int pageNumberY) throws RemoteException;

    void enableTeletext() throws RemoteException;

    /**
     * The result crosses the Binder as an int, 1 for true and 0 for false, and any nonzero int
     * read back counts as true.
     */
    boolean getHoldModeConfiguration() throws RemoteException;

    boolean getMixModeConfiguration() throws RemoteException;

    void goNextSubpage() throws RemoteException;

    void goPreviousSubpage() throws RemoteException;

    void onBlueKeyPressed() throws RemoteException;

    void onGreenKeyPressed() throws RemoteException;

    void onRedKeyPressed() throws RemoteException;

    void onYellowKeyPressed() throws RemoteException;

    void selectPage(int pageNumber) throws RemoteException;

    void selectPageAndSubpage(int pageNumber, int subPageNumber) throws RemoteException;

    void useHoldMode(boolean enabled) throws RemoteException;

    void useMixMode(boolean enabled) throws RemoteException;

    /**
     * Base for the service side: a subclass implements the interface methods, and Binder delivers
     * incoming calls to onTransact, which decodes them and invokes those methods on this object.
     */
    abstract class Stub extends Binder implements ITeletextService
    {
        /**
         * Written as the first item of every request and checked by enforceInterface before any
         * argument is read. It is also the key the constructor registers and asInterface looks up,
         * so both ends must use the same string.
         */
        private static final String DESCRIPTOR = "com.obteria.amw.teletext.ITeletextService";
        /**
         * These codes are the wire contract. The Proxy passes them to transact and onTransact
         * switches on them, so changing a number in only one process sends calls to the wrong
         * method.
         */
        static final int TRANSACTION_disableTeletext = 4;
        static final int TRANSACTION_displayPageNumber = 15;
        static final int TRANSACTION_enableTeletext = 1;
        static final int TRANSACTION_getHoldModeConfiguration = 8;
        static final int TRANSACTION_getMixModeConfiguration = 6;
        static final int TRANSACTION_goNextSubpage = 13;
        static final int TRANSACTION_goPreviousSubpage = 14;
        static final int TRANSACTION_onBlueKeyPressed = 12;
        static final int TRANSACTION_onGreenKeyPressed = 10;
        static final int TRANSACTION_onRedKeyPressed = 9;
        static final int TRANSACTION_onYellowKeyPressed = 11;
        static final int TRANSACTION_selectPage = 2;
        static final int TRANSACTION_selectPageAndSubpage = 3;
        static final int TRANSACTION_useHoldMode = 7;
        static final int TRANSACTION_useMixMode = 5;

        static class Proxy implements ITeletextService
        {

            /**
             * Static, so one fallback is shared by every Proxy of this interface. It is written
             * only through Stub.setDefaultImpl and read through Stub.getDefaultImpl.
             */
            public static ITeletextService sDefaultImpl;

            /**
             * The binder received from asInterface; every call goes through it, and asBinder
             * returns it.
             */
            private IBinder mRemote;

            Proxy(IBinder remote)
            {
                this.mRemote = remote;
            }

            public IBinder asBinder()
            {
                return this.mRemote;
            }

            public void disableTeletext() throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // Must come before any argument, because onTransact calls enforceInterface
                    // before it reads the first int.
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The call goes to the fallback only when transact returns false and a
                    // fallback is set. In every other case the reply is read, including a false
                    // return with no fallback.
                    if (this.mRemote.transact(Stub.TRANSACTION_disableTeletext, data, reply, 0)
                            || Stub.getDefaultImpl() == null) {
                        // Rethrows an exception that the service side wrote into the reply; after
                        // writeNoException it returns normally.
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().disableTeletext();
                    }
                } finally {
                    // Also runs after the fallback call or a thrown exception, returning both
                    // Parcels to the pool.
                    reply.recycle();
                    data.recycle();
                }
            }

            public void displayPageNumber(int pageNumberX, int pageNumberY) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Argument order here is the wire order: onTransact reads pageNumberX with its
                    // first readInt.
                    data.writeInt(pageNumberX);
                    data.writeInt(pageNumberY);
                    if (this.mRemote.transact(Stub.TRANSACTION_displayPageNumber, data, reply, 0)
                            || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().displayPageNumber(pageNumberX, pageNumberY);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void enableTeletext() throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (this.mRemote.transact(Stub.TRANSACTION_enableTeletext, data, reply, 0)
                            || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().enableTeletext();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public java.lang.String getInterfaceDescriptor()
            {
                return DESCRIPTOR;
            }

            public boolean getHoldModeConfiguration() throws RemoteException
            {
                // Holds the decoded reply; it stays false unless the service wrote a nonzero int.
                boolean isKeyValid = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Same routing as the void calls, written inverted. With transact false and a
                    // fallback set, the fallback's value is returned at once and the reply is
                    // never read, while finally still recycles the Parcels.
                    if (!this.mRemote.transact(Stub.TRANSACTION_getHoldModeConfiguration, data,
                            reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getHoldModeConfiguration();
                    }
                    // The exception header comes before the value, matching onTransact, which
                    // calls writeNoException before writeInt. Reading the int first would misread
                    // the reply.
                    reply.readException();
                    // For example, a reply of 1 or of 7 gives true, and 0 gives false.
                    if (reply.readInt() != 0) {
                        isKeyValid = true;
                    }
                    return isKeyValid;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public boolean getMixModeConfiguration() throws RemoteException
            {
                boolean isKeyValid = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Routing matches getHoldModeConfiguration: a false transact with a fallback
                    // set returns the fallback's answer without reading the reply.
                    if (!this.mRemote.transact(Stub.TRANSACTION_getMixModeConfiguration, data,
                            reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getMixModeConfiguration();
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        isKeyValid = true;
                    }
                    return isKeyValid;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void goNextSubpage() throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (this.mRemote.transact(Stub.TRANSACTION_goNextSubpage, data, reply, 0)
                            || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().goNextSubpage();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void goPreviousSubpage() throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (this.mRemote.transact(Stub.TRANSACTION_goPreviousSubpage, data, reply, 0)
                            || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().goPreviousSubpage();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onBlueKeyPressed() throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (this.mRemote.transact(Stub.TRANSACTION_onBlueKeyPressed, data, reply, 0)
                            || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().onBlueKeyPressed();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onGreenKeyPressed() throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (this.mRemote.transact(Stub.TRANSACTION_onGreenKeyPressed, data, reply, 0)
                            || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().onGreenKeyPressed();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onRedKeyPressed() throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (this.mRemote.transact(Stub.TRANSACTION_onRedKeyPressed, data, reply, 0)
                            || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().onRedKeyPressed();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onYellowKeyPressed() throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (this.mRemote.transact(Stub.TRANSACTION_onYellowKeyPressed, data, reply, 0)
                            || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().onYellowKeyPressed();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void selectPage(int pageNumber) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // After the token, this single int is all that onTransact reads for this code.
                    data.writeInt(pageNumber);
                    if (this.mRemote.transact(Stub.TRANSACTION_selectPage, data, reply, 0)
                            || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().selectPage(pageNumber);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void selectPageAndSubpage(int pageNumber, int subPageNumber) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // pageNumber goes first. onTransact passes its two readInt calls as arguments,
                    // and Java evaluates arguments left to right, so the first value read becomes
                    // pageNumber.
                    data.writeInt(pageNumber);
                    data.writeInt(subPageNumber);
                    if (this.mRemote.transact(Stub.TRANSACTION_selectPageAndSubpage, data, reply, 0)
                            || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().selectPageAndSubpage(pageNumber, subPageNumber);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void useHoldMode(boolean enabled) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Booleans travel as ints, 1 or 0, and onTransact turns any nonzero value into
                    // true.
                    data.writeInt(enabled ? 1 : 0);
                    if (this.mRemote.transact(Stub.TRANSACTION_useHoldMode, data, reply, 0)
                            || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().useHoldMode(enabled);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void useMixMode(boolean enabled) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(enabled ? 1 : 0);
                    if (this.mRemote.transact(Stub.TRANSACTION_useMixMode, data, reply, 0)
                            || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().useMixMode(enabled);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Registering this object under DESCRIPTOR lets queryLocalInterface find it, so
         * asInterface in the same process returns this object rather than a Proxy.
         */
        public Stub()
        {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Converts a binder received from a service connection into an ITeletextService.
         */
        public static ITeletextService asInterface(IBinder binder)
        {
            // A null binder gives null rather than a Proxy, so callers must handle a missing
            // service.
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            // No local object, or one that does not implement this interface, means the service is
            // reached through the binder. A new Proxy then wraps it on each call.
            if (localInterface == null || !(localInterface instanceof ITeletextService)) {
                return new Proxy(binder);
            }
            // Same-process case: calls go straight to the service object without any Parcels.
            return (ITeletextService) localInterface;
        }

        /**
         * Returns the fallback set by setDefaultImpl, or null while none is set.
         */
        public static ITeletextService getDefaultImpl()
        {
            return Proxy.sDefaultImpl;
        }

        /**
         * Installs the fallback at most once. For example, a call with null returns false and
         * leaves it unset, and a later call with an object stores it and returns true. Any call
         * after that throws, even with null, because the existing-value check comes first.
         */
        public static boolean setDefaultImpl(ITeletextService impl)
        {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl == null) {
                return false;
            } else {
                Proxy.sDefaultImpl = impl;
                return true;
            }
        }

        /**
         * The Stub is itself the binder, so handing it out gives callers the object that
         * asInterface can find locally.
         */
        public IBinder asBinder()
        {
            return this;
        }

        /**
         * Each case checks the token, reads arguments in the order the Proxy wrote them, calls the
         * subclass method and writes writeNoException before any result. Returning true tells
         * Binder the code was handled.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            // Shared by the two mode setters. It starts false and is set only when the incoming
            // int is nonzero, and each call handles one code, so no earlier value carries over.
            boolean enabled = false;
            switch (code) {
                case TRANSACTION_enableTeletext:
                    // Throws if the first item in data is not DESCRIPTOR, so a request built for
                    // another interface never reaches the method.
                    data.enforceInterface(DESCRIPTOR);
                    enableTeletext();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_selectPage:
                    data.enforceInterface(DESCRIPTOR);
                    selectPage(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_selectPageAndSubpage:
                    data.enforceInterface(DESCRIPTOR);
                    // The two readInt calls run left to right, so the first int the Proxy wrote
                    // becomes pageNumber.
                    selectPageAndSubpage(data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_disableTeletext:
                    data.enforceInterface(DESCRIPTOR);
                    disableTeletext();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_useMixMode:
                    data.enforceInterface(DESCRIPTOR);
                    // For example, a Proxy call useMixMode(true) writes 1, this reads 1, and
                    // useMixMode receives true.
                    if (data.readInt() != 0) {
                        enabled = true;
                    }
                    useMixMode(enabled);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getMixModeConfiguration:
                    data.enforceInterface(DESCRIPTOR);
                    boolean mixModeConfiguration = getMixModeConfiguration();
                    reply.writeNoException();
                    // Written after writeNoException because the Proxy reads the exception header
                    // before this int.
                    reply.writeInt(mixModeConfiguration ? 1 : 0);
                    return true;
                case TRANSACTION_useHoldMode:
                    data.enforceInterface(DESCRIPTOR);
                    if (data.readInt() != 0) {
                        enabled = true;
                    }
                    useHoldMode(enabled);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getHoldModeConfiguration:
                    data.enforceInterface(DESCRIPTOR);
                    boolean holdModeConfiguration = getHoldModeConfiguration();
                    reply.writeNoException();
                    reply.writeInt(holdModeConfiguration ? 1 : 0);
                    return true;
                case TRANSACTION_onRedKeyPressed:
                    data.enforceInterface(DESCRIPTOR);
                    onRedKeyPressed();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onGreenKeyPressed:
                    data.enforceInterface(DESCRIPTOR);
                    onGreenKeyPressed();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onYellowKeyPressed:
                    data.enforceInterface(DESCRIPTOR);
                    onYellowKeyPressed();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onBlueKeyPressed:
                    data.enforceInterface(DESCRIPTOR);
                    onBlueKeyPressed();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_goNextSubpage:
                    data.enforceInterface(DESCRIPTOR);
                    goNextSubpage();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_goPreviousSubpage:
                    data.enforceInterface(DESCRIPTOR);
                    goPreviousSubpage();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_displayPageNumber:
                    data.enforceInterface(DESCRIPTOR);
                    // As with selectPageAndSubpage, the first int read becomes pageNumberX.
                    displayPageNumber(data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                // Binder's own descriptor query is answered with the descriptor alone and no token
                // check, since the caller is asking which interface this is.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Unknown codes go to Binder, and its result tells the caller whether the code
                    // was handled.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    /**
     * A do-nothing implementation: the setters and key handlers ignore their input, and both
     * getters report false. It can be passed to setDefaultImpl as the fallback.
     */
    class Default implements ITeletextService
    {
        public IBinder asBinder()
        {
            // Returns null, since this object is not backed by any binder.
            return null;
        }

        public void disableTeletext() { }

        public void displayPageNumber(int pageNumberX, int pageNumberY) { }

        public void enableTeletext() { }

        public boolean getHoldModeConfiguration()
        {
            // False here is the same value the Proxy returns when the reply holds 0.
            return false;
        }

        public boolean getMixModeConfiguration()
        {
            return false;
        }

        public void goNextSubpage() { }

        public void goPreviousSubpage() { }

        public void onBlueKeyPressed() { }

        public void onGreenKeyPressed() { }

        public void onRedKeyPressed() { }

        public void onYellowKeyPressed() { }

        public void selectPage(int pageNumber) { }

        public void selectPageAndSubpage(int pageNumber, int subPageNumber) { }

        public void useHoldMode(boolean enabled) { }

        public void useMixMode(boolean enabled) { }
    }
}
