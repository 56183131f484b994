/*
 * Binder interface through which a remote side delivers module insertion or removal events and
 * application-info events to a receiver. On the sending side, Proxy marshals each call into a
 * one-way transaction. On the receiving side, Stub.onTransact unmarshals the data and dispatches
 * it to the two abstract methods; both sides must agree on the descriptor string and the
 * transaction codes. asInterface returns the local object when the binder belongs to this process
 * and wraps it in a Proxy otherwise. A process-wide default implementation, which can be set only
 * once, receives calls that transact reports as not handled.
 */
package com.obteria.amw.dvbci;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * ModuleEvent detect Module In/Out.
 * ApplicationInfoEvent fetch APPInfo from Module.
 */
public interface ICIManagerCallback extends IInterface
{
    /**
     * Default implementation for ICIManagerCallback.
     */
    class Default implements ICIManagerCallback
    {
        /**
         * Both event methods ignore their argument, and asBinder returns null, so this object has
         * no binder to pass to another process.
         */
        @Override
        public void onAppInfoEvent(ApplicationInfoEvent info) {
        }

        @Override
        public void onModuleEvent(ModuleEvent event) {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends Binder implements ICIManagerCallback
    {
        /**
         * Proxy writes this string as the interface token and onTransact checks it with
         * enforceInterface, so both ends must use the identical value.
         */
        private static final String DESCRIPTOR = "com.obteria.amw.dvbci.ICIManagerCallback";
        /**
         * The two codes are FIRST_CALL_TRANSACTION plus 0 and plus 1; Proxy and onTransact must
         * use the same mapping, or events reach the wrong handler.
         */
        static final int TRANSACTION_onAppInfoEvent = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onModuleEvent = IBinder.FIRST_CALL_TRANSACTION + 1;

        /** Construct the stub at attach it to the interface. */
        public Stub()
        {
            // attachInterface makes queryLocalInterface(DESCRIPTOR) return this stub, which lets
            // asInterface skip the proxy when caller and stub share a process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an ICIManagerCallback interface,
         * generating a proxy if needed.
         */
        public static ICIManagerCallback asInterface(IBinder obj)
        {
            if ((obj == null)) {
                return null;
            }
            // A non-null local interface means the binder belongs to this process, so its methods
            // are called directly with no parcel marshalling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ICIManagerCallback))) {
                return ((ICIManagerCallback)iin);
            }
            return new ICIManagerCallback.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder()
        {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            String descriptor = DESCRIPTOR;
            switch (code)
            {
                // Answers the framework's descriptor query by writing the descriptor into the
                // reply.
                case INTERFACE_TRANSACTION:
                    {
                        reply.writeString(descriptor);
                        return true;
                    }
                case TRANSACTION_onAppInfoEvent:
                    {
                        data.enforceInterface(descriptor);
                        ApplicationInfoEvent appInfo;
                        // A leading int of 1 means an event parcel follows and 0 means null, the
                        // same flag Proxy writes; the handler may therefore receive null.
                        if ((0 != data.readInt())) {
                            appInfo = ApplicationInfoEvent.CREATOR.createFromParcel(data);
                        } else {
                            appInfo = null;
                        }
                        // Nothing is written to reply because the calls arrive one-way; returning
                        // true marks the code as handled.
                        this.onAppInfoEvent(appInfo);
                        return true;
                    }
                case TRANSACTION_onModuleEvent:
                    {
                        data.enforceInterface(descriptor);
                        ModuleEvent moduleEvent;
                        if ((0 != data.readInt())) {
                            moduleEvent = ModuleEvent.CREATOR.createFromParcel(data);
                        } else {
                            moduleEvent = null;
                        }
                        this.onModuleEvent(moduleEvent);
                        return true;
                    }
                default:
                    {
                        // Unknown codes fall through to Binder's default handling.
                        return super.onTransact(code, data, reply, flags);
                    }
            }
        }

        static class Proxy implements ICIManagerCallback
        {
            private IBinder mRemote;
            /**
             * Static, so a single default implementation is shared by every proxy in the process.
             */
            public static ICIManagerCallback sDefaultImpl;

            Proxy(IBinder remote)
            {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder()
            {
                return mRemote;
            }

            public String getInterfaceDescriptor()
            {
                return DESCRIPTOR;
            }

            @Override
            public void onAppInfoEvent(ApplicationInfoEvent appinfo) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (appinfo != null) {
                        data.writeInt(1);
                        appinfo.writeToParcel(data, 0);
                    }
                    else {
                        data.writeInt(0);
                    }
                    // With FLAG_ONEWAY and a null reply, transact returns without waiting for the
                    // receiver, and exceptions thrown by the receiver do not come back to this
                    // caller.
                    boolean isTransact = mRemote.transact(Stub.TRANSACTION_onAppInfoEvent, data, null, IBinder.FLAG_ONEWAY);
                    // When transact returns false, the event goes to the default implementation if
                    // one is set, called locally with the same argument.
                    if (!isTransact && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onAppInfoEvent(appinfo);
                    }
                }
                finally {
                    // Recycling in finally returns the parcel to the pool even if writeToParcel or
                    // transact throws.
                    data.recycle();
                }
            }

            @Override
            public void onModuleEvent(ModuleEvent event) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Uses the same presence flag as onAppInfoEvent: 1 followed by the event's
                    // fields, or just 0 for null.
                    if (event!=null) {
                        data.writeInt(1);
                        event.writeToParcel(data, 0);
                    }
                    else {
                        data.writeInt(0);
                    }
                    boolean isTransact = mRemote.transact(Stub.TRANSACTION_onModuleEvent, data, null, IBinder.FLAG_ONEWAY);
                    if (!isTransact && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onModuleEvent(event);
                    }
                }
                finally {
                    data.recycle();
                }
            }
        }

        /**
         * A first call with a non-null impl stores it and returns true, and any later call then
         * throws IllegalStateException; a null impl returns false and leaves the slot empty, so a
         * later non-null call still succeeds.
         */
        public static boolean setDefaultImpl(ICIManagerCallback impl)
        {
            if (Stub.Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static ICIManagerCallback getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }
    }

    /**
     * Declared with RemoteException because calls through Proxy cross a binder; local Stub
     * implementations receive the event that onTransact rebuilt, possibly null.
     */
    void onAppInfoEvent(ApplicationInfoEvent appinfo) throws RemoteException;

    void onModuleEvent(ModuleEvent event) throws RemoteException;
}
