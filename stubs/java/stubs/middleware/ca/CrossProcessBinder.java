package stubs.middleware.ca;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.io.FileDescriptor;

/**
 * Part of the middleware stand-in (CA sub-service). Stands in for the binder driver between the
 * middleware process and the app: the app's callback binder is handed on behind this wrapper, so
 * that its asInterface gives a Proxy and every call crosses a Parcel, as it does between two
 * processes on a device (a WatermarkRenderBitmapEvent, for one, only carries a bitmap once
 * unparcelled).
 */
final class CrossProcessBinder implements IBinder {
    private final IBinder mTarget;

    CrossProcessBinder(IBinder target) {
        mTarget = target;
    }

    @Override
    public String getInterfaceDescriptor() throws RemoteException {
        return mTarget.getInterfaceDescriptor();
    }

    @Override
    public boolean pingBinder() {
        return mTarget.pingBinder();
    }

    @Override
    public boolean isBinderAlive() {
        return mTarget.isBinderAlive();
    }

    @Override
    public IInterface queryLocalInterface(String descriptor) {
        return null;
    }

    @Override
    public void dump(FileDescriptor fd, String[] args) throws RemoteException {
        mTarget.dump(fd, args);
    }

    @Override
    public void dumpAsync(FileDescriptor fd, String[] args) throws RemoteException {
        mTarget.dumpAsync(fd, args);
    }

    @Override
    public void shellCommand(FileDescriptor in, FileDescriptor out, FileDescriptor err, String[] args,
            android.os.ShellCallback callback, android.os.ResultReceiver resultReceiver) throws RemoteException {
        mTarget.shellCommand(in, out, err, args, callback, resultReceiver);
    }

    @Override
    public boolean transact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        return mTarget.transact(code, data, reply, flags);
    }

    @Override
    public void linkToDeath(DeathRecipient recipient, int flags) throws RemoteException {
        mTarget.linkToDeath(recipient, flags);
    }

    @Override
    public boolean unlinkToDeath(DeathRecipient recipient, int flags) {
        return mTarget.unlinkToDeath(recipient, flags);
    }
}
