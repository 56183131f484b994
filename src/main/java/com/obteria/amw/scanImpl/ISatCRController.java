/*
 * Carries the SatCR settings calls across a binder. Stub.onTransact decodes each call on the
 * service side and writes the result. On the client side, Proxy encodes the arguments and reads
 * the result back. Each Proxy method builds its request with obtain and sends it through call,
 * directly or through callInt or callIntArray. call checks the exception header and recycles the
 * parcels, so the methods only write arguments and read one int or int array.
 */
package com.obteria.amw.scanImpl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface to the SatCR (Unicable) controller (scan feature 2). The Proxy writes arguments
 * in the same order and types that Stub.onTransact reads them; booleans travel as ints.
 */
public interface ISatCRController extends IInterface {
    boolean configure(boolean enable, int[] userBandFrequencies, int satCRMode) throws RemoteException;

    int getSatCRMode() throws RemoteException;

    int[] getSatCRUserBandFrequencies() throws RemoteException;

    int[] getSupportedSatCRModes(int tunerId) throws RemoteException;

    int getTunerUserBandIndex(int tunerId) throws RemoteException;

    boolean isSatCREnabled() throws RemoteException;

    void save() throws RemoteException;

    boolean setTunerUserBandIndex(int tunerId, int userBandIndex) throws RemoteException;

    public static abstract class Stub extends Binder implements ISatCRController {
        private static final String DESCRIPTOR = "com.obteria.amw.scanImpl.ISatCRController";
        /**
         * Codes 1 to 8 bound the range that onTransact handles, and any code outside it goes to
         * Binder.onTransact. Both sides must use the same number for each method.
         */
        static final int TRANSACTION_configure = 1;
        static final int TRANSACTION_getSatCRMode = 2;
        static final int TRANSACTION_getSatCRUserBandFrequencies = 3;
        static final int TRANSACTION_getSupportedSatCRModes = 4;
        static final int TRANSACTION_getTunerUserBandIndex = 5;
        static final int TRANSACTION_isSatCREnabled = 6;
        static final int TRANSACTION_save = 7;
        static final int TRANSACTION_setTunerUserBandIndex = 8;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null, a local binder gives its own implementation, and any other
         * binder is wrapped in a Proxy.
         */
        public static ISatCRController asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ISatCRController) {
                return (ISatCRController) iin;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The descriptor query is answered before the range check, because its code lies
            // outside 1 to 8.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Example: code 9 fails this test and goes to Binder.onTransact, which reports it as
            // not handled.
            if (code < TRANSACTION_configure || code > TRANSACTION_setTunerUserBandIndex) {
                return super.onTransact(code, data, reply, flags);
            }
            // One token check covers all the cases below; enforceInterface throws if the caller
            // wrote a different descriptor.
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_configure:
                    boolean enable = data.readInt() != 0;
                    // Java evaluates arguments left to right, so the array is read before the
                    // mode. This matches the Proxy's write order: flag, array, mode.
                    boolean done = this.configure(enable, data.createIntArray(), data.readInt());
                    reply.writeNoException();
                    // The boolean goes back as 1 or 0, and the Proxy's != 0 test turns it into a
                    // boolean again.
                    reply.writeInt(done ? 1 : 0);
                    break;
                case TRANSACTION_getSatCRMode:
                    int mode = this.getSatCRMode();
                    reply.writeNoException();
                    reply.writeInt(mode);
                    break;
                case TRANSACTION_getSatCRUserBandFrequencies:
                    int[] frequencies = this.getSatCRUserBandFrequencies();
                    reply.writeNoException();
                    reply.writeIntArray(frequencies);
                    break;
                case TRANSACTION_getSupportedSatCRModes:
                    int[] modes = this.getSupportedSatCRModes(data.readInt());
                    reply.writeNoException();
                    reply.writeIntArray(modes);
                    break;
                case TRANSACTION_getTunerUserBandIndex:
                    int index = this.getTunerUserBandIndex(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(index);
                    break;
                case TRANSACTION_isSatCREnabled:
                    boolean enabled = this.isSatCREnabled();
                    reply.writeNoException();
                    reply.writeInt(enabled ? 1 : 0);
                    break;
                case TRANSACTION_save:
                    this.save();
                    reply.writeNoException();
                    break;
                // Only code 8 reaches this branch, because the range check lets through only 1 to
                // 8 and codes 1 to 7 have their own cases.
                default:
                    // Left-to-right evaluation reads tunerId before userBandIndex, the order in
                    // which the Proxy writes them.
                    boolean set = this.setTunerUserBandIndex(data.readInt(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(set ? 1 : 0);
                    break;
            }
            // Every code that passes the range check is handled, so each one returns true.
            return true;
        }

        /**
         * Client-side stub that marshals each call into a Parcel and sends it to mRemote.
         */
        static class Proxy implements ISatCRController {
            /**
             * Binder of the service-side Stub; every transaction goes to it.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * Starts each request parcel with the interface token, which enforceInterface in
             * onTransact checks before it reads any argument.
             */
            private Parcel obtain() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            /**
             * Sends data and returns the reply, positioned after the exception header. The caller
             * reads the result and recycles the reply; data is recycled here.
             */
            private Parcel call(int code, Parcel data) throws RemoteException {
                // If transact or readException throws, the reply is recycled here before the
                // exception goes on, because the caller never receives it. Since data is recycled
                // here in every case, none of the methods below recycle it.
                Parcel reply = Parcel.obtain();
                try {
                    this.mRemote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply;
                } catch (RuntimeException | RemoteException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
            }

            /**
             * Reads the single int result. The finally block recycles the reply even if the read
             * throws.
             */
            private int callInt(int code, Parcel data) throws RemoteException {
                Parcel reply = call(code, data);
                try {
                    return reply.readInt();
                } finally {
                    reply.recycle();
                }
            }

            /**
             * createIntArray gives null when the service wrote a null array, so callers may get
             * null instead of an empty array.
             */
            private int[] callIntArray(int code, Parcel data) throws RemoteException {
                Parcel reply = call(code, data);
                try {
                    return reply.createIntArray();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public boolean configure(boolean enable, int[] userBandFrequencies, int satCRMode) throws RemoteException {
                Parcel data = obtain();
                data.writeInt(enable ? 1 : 0);
                data.writeIntArray(userBandFrequencies);
                data.writeInt(satCRMode);
                // The service writes 1 or 0 for its boolean, and any nonzero value reads as true.
                return callInt(TRANSACTION_configure, data) != 0;
            }

            @Override
            public int getSatCRMode() throws RemoteException {
                // obtain gives a parcel that holds only the token, because this call takes no
                // arguments.
                return callInt(TRANSACTION_getSatCRMode, obtain());
            }

            @Override
            public int[] getSatCRUserBandFrequencies() throws RemoteException {
                return callIntArray(TRANSACTION_getSatCRUserBandFrequencies, obtain());
            }

            @Override
            public int[] getSupportedSatCRModes(int tunerId) throws RemoteException {
                Parcel data = obtain();
                data.writeInt(tunerId);
                return callIntArray(TRANSACTION_getSupportedSatCRModes, data);
            }

            @Override
            public int getTunerUserBandIndex(int tunerId) throws RemoteException {
                Parcel data = obtain();
                data.writeInt(tunerId);
                return callInt(TRANSACTION_getTunerUserBandIndex, data);
            }

            @Override
            public boolean isSatCREnabled() throws RemoteException {
                return callInt(TRANSACTION_isSatCREnabled, obtain()) != 0;
            }

            @Override
            public void save() throws RemoteException {
                // There is no result to read, so the reply from call is recycled at once. An
                // exception from the service still comes up through call.
                call(TRANSACTION_save, obtain()).recycle();
            }

            @Override
            public boolean setTunerUserBandIndex(int tunerId, int userBandIndex) throws RemoteException {
                Parcel data = obtain();
                data.writeInt(tunerId);
                data.writeInt(userBandIndex);
                // A nonzero reply means the service accepted the user band index for that tuner.
                return callInt(TRANSACTION_setTunerUserBandIndex, data) != 0;
            }
        }
    }
}
