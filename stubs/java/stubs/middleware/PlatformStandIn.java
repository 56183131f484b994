package stubs.middleware;

import android.os.IBinder;
import android.os.RemoteException;

import com.obteria.amw.platform.IPlatformService;
import com.obteria.amw.platform.IPlatformServiceCallback;

import java.util.concurrent.atomic.AtomicBoolean;

import stubs.middleware.scan.Wire;

/**
 * Stand-in for the middleware's platform sub-service ("PLATFORM"). The box's system commands are
 * unknown here, so sysCommand works as a loopback: it copies the input into the output, as far as
 * the output holds, and returns the number of bytes copied. The last command code is kept.
 */
public final class PlatformStandIn extends IPlatformService.Stub {
    public static final String NAME = "PLATFORM";
    private static volatile PlatformStandIn sCurrent;

    private final AtomicBoolean mAlive = new AtomicBoolean(true);
    /** The code of the last command received, or -1. */
    public volatile int lastCommand = -1;

    /** Registers the platform service of a (re)started middleware. */
    public static void register() {
        PlatformStandIn service = new PlatformStandIn();
        sCurrent = service;
        Middleware.register(NAME, service::connect);
        Middleware.linkToDeath(service::die);
    }

    public static PlatformStandIn current() {
        return sCurrent;
    }

    private void connect(IBinder clientCallback) throws RemoteException {
        IPlatformServiceCallback callback =
                IPlatformServiceCallback.Stub.asInterface(new Wire(clientCallback, mAlive));
        callback.setPlatformService(IPlatformService.Stub.asInterface(new Wire(this, mAlive)));
    }

    private void die() {
        mAlive.set(false);
    }

    @Override
    public int sysCommand(int cmd, byte[] input, byte[] output) {
        lastCommand = cmd;
        int length = Math.min(input.length, output.length);
        System.arraycopy(input, 0, output, 0, length);
        return length;
    }
}
