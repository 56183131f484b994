/*
 * Binder callback that the remote teletext service calls. Each event is logged and passed on to
 * the listener given to setListener, normally the TeletextManagerImpl, and dropped while no
 * listener is set. onTeletextServiceUpdated hands the delivered service to
 * TeletextManagerImpl.init, which creates the manager singleton or updates it, and then counts
 * down the shared latch so a waiting thread can go on.
 */
package com.obteria.amw.teletextimpl;

import android.util.Log;

import com.obteria.amw.impl.CountDownLatch;
import com.obteria.amw.teletext.ITeletextCallback;
import com.obteria.amw.teletext.ITeletextService;
import com.obteria.amw.teletext.TeletextListener;

public class TeletextServiceCallback extends ITeletextCallback.Stub {

    private static final String TAG = "TeletextServiceCallback";

    /**
     * Set by the manager's constructor or by init; each relay reads it once into a local so that
     * the null check and the call use the same value.
     */
    private TeletextListener mListener;
    /**
     * Supplied by whoever creates this callback, and counted down on every service update after
     * init has run.
     */
    private final CountDownLatch countDownLatch;

    public TeletextServiceCallback(CountDownLatch countDownLatch) {
        this.countDownLatch = countDownLatch;
    }

    @Override
    public void onTeletextAvailabilityChanged(boolean available) {
        Log.d(TAG, "onTeletextAvailabilityChanged() called with: available = [" + available + "]");

        // If setListener has not run yet, for example before the first service update, this event
        // is lost and not replayed later.
        TeletextListener listener = mListener;
        if (listener != null) {
            listener.onTeletextAvailabilityChanged(available);
        }
    }

    @Override
    public void onTeletextHoldChanged(boolean onHold) {
        Log.d(TAG, "onTeletextHoldChanged() called with: hold = [" + onHold + "]");

        TeletextListener listener = mListener;
        if (listener != null) {
            listener.onTeletextHoldChanged(onHold);
        }
    }

    @Override
    public void onTeletextNewPageDisplayed(int pageNumber, int subpageNumber) {
        Log.d(TAG, "onTeletextNewPageDisplayed() called with: page = ["
                + pageNumber + "], subpage = [" + subpageNumber + "]");

        TeletextListener listener = mListener;
        if (listener != null) {
            listener.onTeletextNewPageDisplayed(pageNumber, subpageNumber);
        }
    }

    @Override
    public void onTeletextPageNotBroadcasted(int pageNumber, int subpageNumber) {
        Log.d(TAG, "onTeletextPageNotBroadcasted() called with: page = ["
                + pageNumber + "], subpage = [" + subpageNumber + "]");

        TeletextListener listener = mListener;
        if (listener != null) {
            listener.onTeletextPageNotBroadcasted(pageNumber, subpageNumber);
        }
    }

    @Override
    public void onTeletextSearchingPage(int pageNumber, int subpageNumber) {
        Log.d(TAG, "onTeletextSearchingPage() called with: page = ["
                + pageNumber + "], subpage = [" + subpageNumber + "]");
        TeletextListener listener = mListener;
        if (listener != null) {
            listener.onTeletextSearchingPage(pageNumber, subpageNumber);
        }
    }

    @Override
    public void onTeletextServiceUpdated(ITeletextService service) {
        Log.d(TAG, "onTeletextServiceUpdated() called with: service = [" + service + "]");
        // The latch is counted down once the manager holds the service, so a thread waiting on it
        // finds TeletextManager ready. Only the first update creates the singleton.
        TeletextManagerImpl.init(this, service);
        countDownLatch.countDown();
    }

    /**
     * Replaces any previous listener; TeletextManagerImpl calls it with itself both on creation
     * and when a new service arrives.
     */
    public void setListener(TeletextListener listener) {
        this.mListener = listener;
    }
}
