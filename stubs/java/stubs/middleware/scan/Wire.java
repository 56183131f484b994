/*
 * Stand-in for the binder driver between the app and the middleware process: a binder that hands
 * every call on to a stand-in's binder through its Parcels, so that the library's own Proxy classes,
 * Stub.onTransact and Parcelables run as they do across processes (a local binder would be called
 * directly). Once its middleware has died, every call through it throws DeadObjectException.
 */
package stubs.middleware.scan;

import android.os.Binder;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import stubs.middleware.Middleware;

import java.util.concurrent.atomic.AtomicBoolean;

public final class Wire extends Binder {
    private final IBinder mTarget;
    private final AtomicBoolean mAlive;

    /**
     * @param target the binder the calls go to
     * @param alive  shared by every binder of one middleware process: false once it has died
     */
    public Wire(IBinder target, AtomicBoolean alive) {
        mTarget = target;
        mAlive = alive;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (!mAlive.get()) {
            throw new DeadObjectException();
        }
        return mTarget.transact(code, data, reply, flags);
    }

    @Override
    public boolean isBinderAlive() {
        return mAlive.get();
    }

    @Override
    public boolean pingBinder() {
        return mAlive.get();
    }

    @Override
    public void linkToDeath(DeathRecipient recipient, int flags) {
        Middleware.linkToDeath(recipient);
    }

    @Override
    public boolean unlinkToDeath(DeathRecipient recipient, int flags) {
        return Middleware.unlinkToDeath(recipient);
    }
}
