/*
 * Defines a Binder IPC contract with one call, sysCommand, which carries an integer command and
 * two byte arrays to another process and returns an integer plus the filled output bytes. Stub
 * runs on the serving side and turns each incoming transaction into a call on its own sysCommand.
 * Proxy runs on the calling side and packs the arguments in the same order. Default is a
 * do-nothing implementation that returns 0.
 */
package com.obteria.amw.platform;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPlatformService extends IInterface {
	int sysCommand(int cmd, byte[] input, byte[] output) throws RemoteException;

	public static abstract class Stub extends Binder implements IPlatformService {
		/**
		 * Interface token that Proxy writes and Stub checks; both ends must use the same string,
		 * or enforceInterface rejects the call.
		 */
		private static final String DESCRIPTOR = "com.obteria.amw.platform.IPlatformService";
		static final int TRANSACTION_sysCommand = 1;

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static IPlatformService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			} else {
				IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
				// Returns the object itself when the binder lives in this process, which skips the
				// Parcel round trip; otherwise it wraps the binder in a Proxy, and a null binder
				// yields null.
				return (iin != null && iin instanceof IPlatformService) ?
						(IPlatformService)iin : new Proxy(obj);
			}
		}

		public IBinder asBinder() {
			return this;
		}

		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_sysCommand:
				data.enforceInterface(DESCRIPTOR);
				int cmd = data.readInt();
				byte[] input = data.createByteArray();
				// The output array also arrives from the caller, so the implementation gets a
				// buffer of the caller's length to fill, and it is written back after the call.
				byte[] output = data.createByteArray();
				int result = this.sysCommand(cmd, input, output);
				reply.writeNoException();
				reply.writeInt(result);
				reply.writeByteArray(output);
				return true;
			default:
				return super.onTransact(code, data, reply, flags);
			}
		}

		public static boolean setDefaultImpl(IPlatformService impl) {
			if (Proxy.sDefaultImpl != null) {
				throw new IllegalStateException("setDefaultImpl() called twice");
			} else if (impl != null) {
				Proxy.sDefaultImpl = impl;
				return true;
			} else {
				return false;
			}
		}

		public static IPlatformService getDefaultImpl() {
			return Proxy.sDefaultImpl;
		}

		static class Proxy implements IPlatformService {
			private IBinder mRemote;
			public static IPlatformService sDefaultImpl;

			Proxy(IBinder remote) {
				this.mRemote = remote;
			}

			public IBinder asBinder() {
				return this.mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			public int sysCommand(int cmd, byte[] input, byte[] output) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				int result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(cmd);
					data.writeByteArray(input);
					data.writeByteArray(output);
					// transact returns false when the remote end did not handle the code; only
					// then, and only if a default was set, the call goes to the default with the
					// same arguments.
					if (!this.mRemote.transact(Stub.TRANSACTION_sysCommand, data, reply, 0)
							&& Stub.getDefaultImpl() != null) {
						result = Stub.getDefaultImpl().sysCommand(cmd, input, output);
						return result;
					}

					reply.readException();
					result = reply.readInt();
					// Copies the returned bytes into the caller's own output array, which is how
					// results reach the caller; Parcel needs the length to match the array that
					// was sent.
					reply.readByteArray(output);
				} finally {
					reply.recycle();
					data.recycle();
				}

				return result;
			}
		}
	}

	public static class Default implements IPlatformService {
		public Default() {
		}

		public IBinder asBinder() {
			return null;
		}

		public int sysCommand(int cmd, byte[] input, byte[] output) {
			return 0;
		}
	}
}
