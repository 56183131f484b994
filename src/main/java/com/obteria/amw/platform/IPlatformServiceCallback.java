/*
 * Defines a one-way Binder callback through which another process hands over an IPlatformService
 * binder. The receiving Stub turns the incoming binder into an IPlatformService and passes it to
 * its own setPlatformService. The sending Proxy writes the service's binder and fires the
 * transaction without waiting for a reply. A single process-wide default implementation can take
 * over when the transaction is not handled, and Default ignores the call.
 */
package com.obteria.amw.platform;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPlatformServiceCallback extends IInterface {
	void setPlatformService(IPlatformService platformService) throws RemoteException;

	public abstract static class Stub extends Binder implements IPlatformServiceCallback {
		private static final String DESCRIPTOR = "com.obteria.amw.platform.IPlatformServiceCallback";
		static final int TRANSACTION_setPlatformService = 1;

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static IPlatformServiceCallback asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			} else {
				IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
				return (iin != null && iin instanceof IPlatformServiceCallback) ?
						(IPlatformServiceCallback)iin : new Proxy(obj);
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
			case TRANSACTION_setPlatformService:
				data.enforceInterface(DESCRIPTOR);
				// asInterface gives the local object when the service lives in this process, a
				// Proxy otherwise, and null when a null binder was sent.
				IPlatformService platformService = IPlatformService.Stub.asInterface(data.readStrongBinder());
				this.setPlatformService(platformService);
				// No reply is written, which matches the one-way call on the Proxy side.
				return true;
			default:
				return super.onTransact(code, data, reply, flags);
			}
		}

		public static boolean setDefaultImpl(IPlatformServiceCallback impl) {
			// The default can be set once: a second non-null attempt throws, and null is refused
			// with false.
			if (Proxy.sDefaultImpl != null) {
				throw new IllegalStateException("setDefaultImpl() called twice");
			} else if (impl != null) {
				Proxy.sDefaultImpl = impl;
				return true;
			} else {
				return false;
			}
		}

		public static IPlatformServiceCallback getDefaultImpl() {
			return Proxy.sDefaultImpl;
		}

		static class Proxy implements IPlatformServiceCallback {
			private IBinder mRemote;
			public static IPlatformServiceCallback sDefaultImpl;

			Proxy(IBinder remote) {
				this.mRemote = remote;
			}

			public IBinder asBinder() {
				return this.mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			public void setPlatformService(IPlatformService platformService) throws RemoteException {
				Parcel data = Parcel.obtain();

				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// A null service travels as a null binder and arrives as null.
					data.writeStrongBinder(platformService != null ? platformService.asBinder() : null);
					// FLAG_ONEWAY makes transact return without waiting for the receiver, so the
					// reply parcel is null and no exception status is read back.
					if (!this.mRemote.transact(Stub.TRANSACTION_setPlatformService, data, null, IBinder.FLAG_ONEWAY) && Stub.getDefaultImpl() != null) {
						Stub.getDefaultImpl().setPlatformService(platformService);
					}
					return;
				} finally {
					data.recycle();
				}
			}
		}
	}

	public static class Default implements IPlatformServiceCallback {
		public Default() {
		}

		public IBinder asBinder() {
			return null;
		}

		public void setPlatformService(IPlatformService platformService) {
		}
	}
}
