package stubs.middleware;

import android.os.IBinder;
import android.os.RemoteException;

import com.obteria.amw.ecp.IEcpService;
import com.obteria.amw.ecp.IEcpServiceCallback;

import java.util.concurrent.atomic.AtomicBoolean;

import stubs.middleware.scan.Wire;

/**
 * Stand-in for the middleware's ECP sub-service ("ECP"): holds the ECP status bytes of the box
 * and, while the app listens, sends them on each change (and once when the app starts listening).
 */
public final class EcpStandIn extends IEcpService.Stub {
    public static final String NAME = "ECP";
    private static volatile EcpStandIn sCurrent;

    private final AtomicBoolean mAlive = new AtomicBoolean(true);
    private volatile IEcpServiceCallback mCallback;
    private volatile boolean mListening;
    private volatile byte[] mStatus = {0x00};

    /** Registers the ECP service of a (re)started middleware. */
    public static void register() {
        EcpStandIn service = new EcpStandIn();
        sCurrent = service;
        Middleware.register(NAME, service::connect);
        Middleware.linkToDeath(service::die);
    }

    public static EcpStandIn current() {
        return sCurrent;
    }

    private void connect(IBinder clientCallback) throws RemoteException {
        mCallback = IEcpServiceCallback.Stub.asInterface(new Wire(clientCallback, mAlive));
        mCallback.setEcpService(IEcpService.Stub.asInterface(new Wire(this, mAlive)));
    }

    private void die() {
        mAlive.set(false);
    }

    @Override
    public void setStatusListener() {
        mListening = true;
        byte[] status = mStatus;
        Middleware.post(() -> mCallback.onEcpStatus(status));
    }

    @Override
    public void unsetStatusListener() {
        mListening = false;
    }

    /** The box's ECP status changes; a listening app is told. */
    public void setStatus(byte[] status) throws RemoteException {
        mStatus = status.clone();
        if (mListening && mCallback != null) {
            mCallback.onEcpStatus(mStatus);
        }
    }
}
