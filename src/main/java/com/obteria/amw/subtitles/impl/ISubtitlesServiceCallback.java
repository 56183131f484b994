/*
 * Carries subtitle events, screen-flush requests and the subtitles service handle from the service
 * to a client over Binder. Each proxy method writes the interface token and the track id; for
 * events it then writes a presence flag followed by the event's own parcel data. It makes a
 * blocking transaction and rethrows any exception the stub reported in the reply. The stub reads
 * the same fields in the same order, rebuilds the event through its CREATOR and calls the
 * implementing method. setSubtitlesService passes a binder that the receiving side wraps with
 * ISubtitlesService.Stub.asInterface, giving it an ISubtitlesService it can call.
 */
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
    void onDVBSubtitleEvent(String trackId, DVBSubtitleEventImpl dvbSubtitle) throws RemoteException;

    void onDVBSubtitleFlushScreenEvent(String trackId) throws RemoteException;

    void onTextualTeletextSubtitleEvent(String trackId, TextualTeletextSubtitleEventImpl textSubtitle) throws RemoteException;

    void onTextualTeletextSubtitleFlushScreenEvent(String trackId) throws RemoteException;

    void setSubtitlesService(ISubtitlesService service) throws RemoteException;

    public static abstract class Stub extends Binder implements ISubtitlesServiceCallback {
        /**
         * These numbers must match between stub and proxy: the proxy sends them as the transaction
         * code and onTransact switches on them.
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
         * Same lookup as ISubtitlesService.Stub.asInterface. A null binder gives null, a
         * same-process binder gives the local object, and any other binder gives a Proxy.
         */
        public static ISubtitlesServiceCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface queryLocalInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface != null && (queryLocalInterface instanceof ISubtitlesServiceCallback)) {
                return (ISubtitlesServiceCallback) queryLocalInterface;
            }
            return new Proxy(binder);
        }

        public static ISubtitlesServiceCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Stores the fallback that every Proxy of this interface uses when transact returns false.
         * Once a fallback is set, any further call throws; before that, null returns false and
         * stores nothing.
         */
        public static boolean setDefaultImpl(ISubtitlesServiceCallback impl) {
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
         * Each case must read fields in the order the matching proxy method wrote them: token,
         * track id, then for events an int flag and, if it is nonzero, the event data. For
         * example, a DVB event sent with a null event argument arrives with flag 0, so
         * onDVBSubtitleEvent gets null. Handled codes finish by writing a no-exception marker to
         * the reply, which the proxy's readException consumes.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != INTERFACE_TRANSACTION) {
                DVBSubtitleEventImpl dvbEvent = null;
                TextualTeletextSubtitleEventImpl teletextEvent = null;
                switch (code) {
                    case TRANSACTION_onTextualTeletextSubtitleEvent:
                        data.enforceInterface(DESCRIPTOR);
                        String teletextTrackId = data.readString();
                        if (data.readInt() != 0) {
                            // TextualTeletextSubtitleEventImpl's CREATOR catches construction
                            // errors and returns null, so the handler can get a null event even
                            // when the flag was 1.
                            teletextEvent = TextualTeletextSubtitleEventImpl.CREATOR.createFromParcel(data);
                        }
                        onTextualTeletextSubtitleEvent(teletextTrackId, teletextEvent);
                        break;
                    case TRANSACTION_onTextualTeletextSubtitleFlushScreenEvent:
                        data.enforceInterface(DESCRIPTOR);
                        onTextualTeletextSubtitleFlushScreenEvent(data.readString());
                        break;
                    case TRANSACTION_onDVBSubtitleEvent:
                        data.enforceInterface(DESCRIPTOR);
                        String dvbTrackId = data.readString();
                        if (data.readInt() != 0) {
                            dvbEvent = DVBSubtitleEventImpl.CREATOR.createFromParcel(data);
                        }
                        onDVBSubtitleEvent(dvbTrackId, dvbEvent);
                        break;
                    case TRANSACTION_onDVBSubtitleFlushScreenEvent:
                        data.enforceInterface(DESCRIPTOR);
                        onDVBSubtitleFlushScreenEvent(data.readString());
                        break;
                    case TRANSACTION_setSubtitlesService:
                        data.enforceInterface(DESCRIPTOR);
                        // A null binder becomes a null service. A binder from this process comes
                        // back as the local object; any other binder comes back as an
                        // ISubtitlesService proxy.
                        setSubtitlesService(ISubtitlesService.Stub.asInterface(data.readStrongBinder()));
                        break;
                    default:
                        return super.onTransact(code, data, reply, flags);
                }
                reply.writeNoException();
                return true;
            }
            reply.writeString(DESCRIPTOR);
            return true;
        }

        static class Proxy implements ISubtitlesServiceCallback {
            public static ISubtitlesServiceCallback sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            /**
             * Returns the wrapped remote binder rather than this object, so handing a proxy on
             * forwards the original connection.
             */
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            @Override
            public void onDVBSubtitleEvent(String trackId, DVBSubtitleEventImpl event) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(trackId);
                    // Writing 0 for a null event keeps the stub from reading event data that was
                    // never written.
                    if (event != null) {
                        data.writeInt(1);
                        event.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flags of 0 make the call wait for the stub. If transact returns false and a
                    // default implementation is set, that implementation handles the call locally.
                    // In every other case readException rethrows any exception the stub recorded
                    // in the reply.
                    if (!this.mRemote.transact(Stub.TRANSACTION_onDVBSubtitleEvent, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onDVBSubtitleEvent(trackId, event);
                    } else {
                        reply.readException();
                    }
                } finally {
                    // Both pooled parcels go back to the pool even when transact or readException
                    // throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onDVBSubtitleFlushScreenEvent(String trackId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Flush requests carry only the track id, so the stub reads a single string
                    // after the token.
                    data.writeString(trackId);
                    if (!this.mRemote.transact(Stub.TRANSACTION_onDVBSubtitleFlushScreenEvent, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onDVBSubtitleFlushScreenEvent(trackId);
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onTextualTeletextSubtitleEvent(String trackId, TextualTeletextSubtitleEventImpl textSubtitle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(trackId);
                    if (textSubtitle != null) {
                        data.writeInt(1);
                        textSubtitle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (!this.mRemote.transact(Stub.TRANSACTION_onTextualTeletextSubtitleEvent, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onTextualTeletextSubtitleEvent(trackId, textSubtitle);
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onTextualTeletextSubtitleFlushScreenEvent(String trackId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(trackId);
                    if (!this.mRemote.transact(Stub.TRANSACTION_onTextualTeletextSubtitleFlushScreenEvent, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onTextualTeletextSubtitleFlushScreenEvent(trackId);
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setSubtitlesService(ISubtitlesService service) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Only the service's binder crosses the process boundary, and a null service
                    // is sent as a null binder.
                    data.writeStrongBinder(service != null ? service.asBinder() : null);
                    if (!this.mRemote.transact(Stub.TRANSACTION_setSubtitlesService, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setSubtitlesService(service);
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * No-op implementation whose asBinder returns null, usable as a fallback through
     * setDefaultImpl.
     */
    class Default implements ISubtitlesServiceCallback {

        @Override
        public void onTextualTeletextSubtitleEvent(String trackId, TextualTeletextSubtitleEventImpl textSubtitle) throws RemoteException {

        }

        @Override
        public void onTextualTeletextSubtitleFlushScreenEvent(String trackId) throws RemoteException {

        }

        @Override
        public void onDVBSubtitleEvent(String trackId, DVBSubtitleEventImpl dvbSubtitle) throws RemoteException {

        }

        @Override
        public void onDVBSubtitleFlushScreenEvent(String trackId) throws RemoteException {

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
