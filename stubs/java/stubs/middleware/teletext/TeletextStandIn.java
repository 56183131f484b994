/*
 * Stand-in for the middleware's full-page teletext service (sub-service "TELETEXT" of the IMW
 * service), which these machines lack. It holds the teletext magazine of the current service
 * (which pages and subpages are broadcast) and answers the library's requests with its events:
 * a page request searches for the page, then shows it or reports it is not broadcast; subpage and
 * colour (fastext) keys move between pages; hold mode is reported back. The middleware draws the
 * page itself; the app only learns page numbers. Calls go through a Wire, as across processes.
 */
package stubs.middleware.teletext;

import android.app.Application;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.obteria.amw.teletext.ITeletextCallback;
import com.obteria.amw.teletext.ITeletextService;

import stubs.middleware.Middleware;
import stubs.middleware.scan.Wire;

import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TeletextStandIn extends ITeletextService.Stub {
    private static final String TAG = "TeletextStandIn";
    /** Broadcast pages and their number of subpages (1: a single page, subcode 0). */
    private static final TreeMap<Integer, Integer> MAGAZINE = new TreeMap<>();

    static {
        for (int page = 100; page <= 199; page++) {
            MAGAZINE.put(page, 1);
        }
        for (int page = 200; page <= 298; page += 2) {
            MAGAZINE.put(page, 1);
        }
        MAGAZINE.put(300, 3);
        MAGAZINE.put(301, 1);
        MAGAZINE.put(888, 1);
    }

    private static volatile long sSearchTimeMs = 100;

    private final AtomicBoolean mAlive = new AtomicBoolean(true);
    private final ScheduledExecutorService mThread = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "teletext-middleware");
        thread.setDaemon(true);
        return thread;
    });
    private volatile ITeletextCallback mCallback;
    private boolean mEnabled;
    private boolean mMix;
    private boolean mHold;
    private int mPage = 100;
    private int mSubpage;
    /** The page number last shown on screen by displayPageNumber, as {x, y}. */
    public volatile int[] pageNumberShown;
    private static volatile TeletextStandIn sCurrent;

    /** Registers the teletext service of a (re)started middleware under "TELETEXT". */
    public static void register(Application app) {
        TeletextStandIn service = new TeletextStandIn();
        sCurrent = service;
        Middleware.register("TELETEXT", service::connect);
        Middleware.linkToDeath(service::die);
    }

    public static TeletextStandIn current() {
        return sCurrent;
    }

    /** How long the decoder searches the stream for a page. */
    public static void setSearchTimeMs(long ms) {
        sSearchTimeMs = ms;
    }

    private void connect(IBinder clientCallback) throws RemoteException {
        ITeletextCallback callback = ITeletextCallback.Stub.asInterface(new Wire(clientCallback, mAlive));
        mCallback = callback;
        callback.onTeletextServiceUpdated(ITeletextService.Stub.asInterface(new Wire(this, mAlive)));
        // The current service carries teletext.
        post(0, cb -> cb.onTeletextAvailabilityChanged(true));
    }

    private void die() {
        mAlive.set(false);
        mThread.shutdownNow();
    }

    interface Call {
        void run(ITeletextCallback callback) throws RemoteException;
    }

    private void post(long delayMs, Call call) {
        if (!mAlive.get()) {
            return;
        }
        mThread.schedule(() -> {
            try {
                call.run(mCallback);
            } catch (RemoteException | RuntimeException e) {
                Log.e(TAG, "teletext callback failed", e);
            }
        }, delayMs, TimeUnit.MILLISECONDS);
    }

    /** Searches the page, then shows it (its first subpage unless one is given) or reports it missing. */
    private synchronized void show(int page, int subpage) {
        post(0, cb -> cb.onTeletextSearchingPage(page, subpage));
        Integer subpages = MAGAZINE.get(page);
        if (subpages == null || subpage > subpages) {
            post(sSearchTimeMs, cb -> cb.onTeletextPageNotBroadcasted(page, subpage));
            return;
        }
        int shown = subpages == 1 ? 0 : Math.max(subpage, 1);
        mPage = page;
        mSubpage = shown;
        post(sSearchTimeMs, cb -> cb.onTeletextNewPageDisplayed(page, shown));
    }

    @Override
    public synchronized void enableTeletext() {
        mEnabled = true;
        show(mPage, mSubpage);
    }

    @Override
    public synchronized void disableTeletext() {
        mEnabled = false;
    }

    @Override
    public synchronized void selectPage(int pageNumber) {
        if (mEnabled) {
            show(pageNumber, 0);
        }
    }

    @Override
    public synchronized void selectPageAndSubpage(int pageNumber, int subPageNumber) {
        if (mEnabled) {
            show(pageNumber, subPageNumber);
        }
    }

    private synchronized void stepSubpage(int step) {
        int subpages = MAGAZINE.getOrDefault(mPage, 1);
        if (mEnabled && subpages > 1) {
            show(mPage, (mSubpage - 1 + step + subpages) % subpages + 1);
        }
    }

    @Override
    public void goNextSubpage() {
        stepSubpage(1);
    }

    @Override
    public void goPreviousSubpage() {
        stepSubpage(-1);
    }

    @Override
    public void displayPageNumber(int pageNumberX, int pageNumberY) {
        pageNumberShown = new int[]{pageNumberX, pageNumberY};
    }

    @Override
    public synchronized void useMixMode(boolean enabled) {
        mMix = enabled;
    }

    @Override
    public synchronized boolean getMixModeConfiguration() {
        return mMix;
    }

    @Override
    public synchronized void useHoldMode(boolean enabled) {
        mHold = enabled;
        post(0, cb -> cb.onTeletextHoldChanged(enabled));
    }

    @Override
    public synchronized boolean getHoldModeConfiguration() {
        return mHold;
    }

    /** Fastext links of every page: red the previous page, green the next, yellow the next hundred, blue the index. */
    private synchronized void link(Integer page) {
        if (mEnabled && page != null) {
            show(page, 0);
        }
    }

    @Override
    public void onRedKeyPressed() {
        link(MAGAZINE.lowerKey(mPage));
    }

    @Override
    public void onGreenKeyPressed() {
        link(MAGAZINE.higherKey(mPage));
    }

    @Override
    public void onYellowKeyPressed() {
        link(MAGAZINE.ceilingKey((mPage / 100 + 1) * 100));
    }

    @Override
    public void onBlueKeyPressed() {
        link(100);
    }
}
