package stubs.middleware;

import android.os.IBinder;
import android.os.RemoteException;

import com.obteria.amw.dvbci.ApplicationInfoEvent;
import com.obteria.amw.dvbci.ICIManagerCallback;
import com.obteria.amw.dvbci.ModuleEvent;

import java.util.concurrent.atomic.AtomicBoolean;

import stubs.middleware.scan.Wire;

/**
 * Stand-in for the middleware's DVB-CI sub-service ("CI"): the common interface slots of the box.
 * Inserting a CA module in a slot sends the module event and then the module's application
 * information (its menu name); removing it sends the module event.
 */
public final class CiStandIn {
    public static final String NAME = "CI";
    private static volatile CiStandIn sCurrent;

    private final AtomicBoolean mAlive = new AtomicBoolean(true);
    private volatile ICIManagerCallback mCallback;

    /** Registers the CI service of a (re)started middleware. */
    public static void register() {
        CiStandIn service = new CiStandIn();
        sCurrent = service;
        Middleware.register(NAME, service::connect);
        Middleware.linkToDeath(service::die);
    }

    public static CiStandIn current() {
        return sCurrent;
    }

    private void connect(IBinder clientCallback) {
        mCallback = ICIManagerCallback.Stub.asInterface(new Wire(clientCallback, mAlive));
    }

    private void die() {
        mAlive.set(false);
    }

    /** A CA module of the given maker goes into a slot. */
    public void insertModule(int slot, int manufacturerCode, int manufacturerApp, String menuName)
            throws RemoteException {
        mCallback.onModuleEvent(new ModuleEvent(ModuleEvent.MODULE_IN, slot));
        mCallback.onAppInfoEvent(new ApplicationInfoEvent(ApplicationInfoEvent.TYPE_MENUNAME,
                manufacturerApp, manufacturerCode, menuName));
    }

    /** The module is taken out of the slot. */
    public void removeModule(int slot) throws RemoteException {
        mCallback.onModuleEvent(new ModuleEvent(ModuleEvent.MODULE_OUT, slot));
    }
}
