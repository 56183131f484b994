package com.obteria.amw.subtitles.impl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The callback interface through which the ISubtitlesService delivers subtitle events
 */
public interface ISubtitlesServiceCallback extends IInterface {
    void onDVBSubtitleEvent(String eventName, DVBSubtitleEventImpl dvbSubtitle) throws RemoteException;

    void onDVBSubtitleFlushScreenEvent(String channelBoundToTvInput) throws RemoteException;

    void onTextualTeletextSubtitleEvent(String channelName, TextualTeletextSubtitleEventImpl textSubtitle) throws RemoteException;

    void onTextualTeletextSubtitleFlushScreenEvent(String channelName) throws RemoteException;

    void setSubtitlesService(ISubtitlesService iSubtitlesService) throws RemoteException;

    /**
     * Receiving side for subtitle events. Unlike ISubtitlesService, every handled call writes a
     * reply, and the sender reads it with readException.
     */
    public static abstract class Stub extends Binder implements ISubtitlesServiceCallback {
        /**
         * Codes must match the peer's. They do not follow declaration order: teletext event and
         * flush are 1 and 2, DVB event and flush are 3 and 4.
         */
        static final int TRANSACTION_onDVBSubtitleEvent = 3;
        static final int TRANSACTION_onDVBSubtitleFlushScreenEvent = 4;
        static final int TRANSACTION_onTextualTeletextSubtitleEvent = 1;
        static final int TRANSACTION_onTextualTeletextSubtitleFlushScreenEvent = 2;
        static final int TRANSACTION_setSubtitlesService = 5;
        private static final String DESCRIPTOR = "com.obteria.amw.subtitles.impl.ISubtitlesServiceCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A binder from this process is returned as the local object;
         * any other binder is wrapped in a Proxy.
         */
        public static ISubtitlesServiceCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface != null && (queryLocalInterface instanceof ISubtitlesServiceCallback)) {
                return (ISubtitlesServiceCallback) queryLocalInterface;
            }
            return new Proxy(iBinder);
        }

        public static ISubtitlesServiceCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Can succeed only once: after a default is set, every later call throws, even with null.
         * A null argument before then returns false.
         */
        public static boolean setDefaultImpl(ISubtitlesServiceCallback iSubtitlesServiceCallback) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (iSubtitlesServiceCallback == null) {
                return false;
            } else {
                Proxy.sDefaultImpl = iSubtitlesServiceCallback;
                return true;
            }
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case reads in the order the Proxy writes: the token, the string, then for events an
         * int marker and the event only when the marker is non-zero.
         */
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            if (i != 1598968902) {
                DVBSubtitleEventImpl dVBSubtitleEventImpl = null;
                TextualTeletextSubtitleEventImpl textualTeletextSubtitleEventImpl = null;
                switch (i) {
                    case TRANSACTION_onTextualTeletextSubtitleEvent:
                        parcel.enforceInterface(DESCRIPTOR);
                        String readString = parcel.readString();
                        // A zero marker leaves the event null, and CREATOR also returns null when
                        // parsing fails, so handlers must accept a null event.
                        if (parcel.readInt() != 0) {
                            textualTeletextSubtitleEventImpl = TextualTeletextSubtitleEventImpl.CREATOR.createFromParcel(parcel);
                        }
                        onTextualTeletextSubtitleEvent(readString, textualTeletextSubtitleEventImpl);
                        break;
                    case TRANSACTION_onTextualTeletextSubtitleFlushScreenEvent:
                        parcel.enforceInterface(DESCRIPTOR);
                        onTextualTeletextSubtitleFlushScreenEvent(parcel.readString());
                        break;
                    case TRANSACTION_onDVBSubtitleEvent:
                        parcel.enforceInterface(DESCRIPTOR);
                        String readString2 = parcel.readString();
                        if (parcel.readInt() != 0) {
                            dVBSubtitleEventImpl = DVBSubtitleEventImpl.CREATOR.createFromParcel(parcel);
                        }
                        onDVBSubtitleEvent(readString2, dVBSubtitleEventImpl);
                        break;
                    case TRANSACTION_onDVBSubtitleFlushScreenEvent:
                        parcel.enforceInterface(DESCRIPTOR);
                        onDVBSubtitleFlushScreenEvent(parcel.readString());
                        break;
                    case TRANSACTION_setSubtitlesService:
                        parcel.enforceInterface(DESCRIPTOR);
                        // A null binder arrives as a null service; a binder from this process
                        // arrives as the local object rather than a Proxy.
                        setSubtitlesService(ISubtitlesService.Stub.asInterface(parcel.readStrongBinder()));
                        break;
                    default:
                        return super.onTransact(i, parcel, parcel2, i2);
                }
                // Written only after the handler returns normally; the Proxy's readException
                // relies on this reply.
                parcel2.writeNoException();
                return true;
            }
            parcel2.writeString(DESCRIPTOR);
            return true;
        }

        /**
         * Sending side. Calls are synchronous and pass a reply parcel.
         */
        static class Proxy implements ISubtitlesServiceCallback {
            public static ISubtitlesServiceCallback sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            @Override
            public void onDVBSubtitleEvent(String trackId, DVBSubtitleEventImpl event) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    obtain.writeString(trackId);
                    // The 1/0 marker lets a null event cross. The stub reads the marker before
                    // deciding whether to parse an event.
                    if (event != null) {
                        obtain.writeInt(1);
                        event.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    // If transact returns false and a default is set, the default handles the call
                    // and the reply is not read. Otherwise readException rethrows an exception
                    // reported by the receiver.
                    if (!this.mRemote.transact(Stub.TRANSACTION_onDVBSubtitleEvent, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onDVBSubtitleEvent(trackId, event);
                    } else {
                        obtain2.readException();
                    }
                } finally {
                    // Both parcels are recycled on every path, including when readException
                    // throws.
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public void onDVBSubtitleFlushScreenEvent(String eventName) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    obtain.writeString(eventName);
                    if (!this.mRemote.transact(Stub.TRANSACTION_onDVBSubtitleFlushScreenEvent, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onDVBSubtitleFlushScreenEvent(eventName);
                    } else {
                        obtain2.readException();
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public void onTextualTeletextSubtitleEvent(String eventName, TextualTeletextSubtitleEventImpl textSubtitle) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    obtain.writeString(eventName);
                    if (textSubtitle != null) {
                        obtain.writeInt(1);
                        textSubtitle.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    if (!this.mRemote.transact(Stub.TRANSACTION_onTextualTeletextSubtitleEvent, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onTextualTeletextSubtitleEvent(eventName, textSubtitle);
                    } else {
                        obtain2.readException();
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public void onTextualTeletextSubtitleFlushScreenEvent(String eventName) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    obtain.writeString(eventName);
                    if (!this.mRemote.transact(Stub.TRANSACTION_onTextualTeletextSubtitleFlushScreenEvent, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onTextualTeletextSubtitleFlushScreenEvent(eventName);
                    } else {
                        obtain2.readException();
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public void setSubtitlesService(ISubtitlesService service) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    // A null service is sent as a null binder, which the receiver turns back into
                    // null.
                    obtain.writeStrongBinder(service != null ? service.asBinder() : null);
                    if (!this.mRemote.transact(Stub.TRANSACTION_setSubtitlesService, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setSubtitlesService(service);
                    } else {
                        obtain2.readException();
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }

    /**
     * Does nothing. asBinder is null, so this object cannot be sent as a binder.
     */
    class Default implements ISubtitlesServiceCallback {

        @Override
        public void onTextualTeletextSubtitleEvent(String eventName, TextualTeletextSubtitleEventImpl textSubtitle) throws RemoteException {

        }

        @Override
        public void onTextualTeletextSubtitleFlushScreenEvent(String eventName) throws RemoteException {

        }

        @Override
        public void onDVBSubtitleEvent(String eventName, DVBSubtitleEventImpl dvbSubtitle) throws RemoteException {

        }

        @Override
        public void onDVBSubtitleFlushScreenEvent(String eventName) throws RemoteException {

        }

        @Override
        public void setSubtitlesService(ISubtitlesService subtitlesService) throws RemoteException {

        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
