/*
 * Wraps a remote teletext service behind the TeletextManager API. Commands go to the
 * ITeletextService held in mService, and a RemoteException is logged rather than thrown, so
 * getters then return false. Events flow the other way: TeletextServiceCallback calls this object
 * as its TeletextListener, and each event is passed on to the single listener set through
 * setTeletextListener, if one is set. The availability the service reports is cached, so page
 * selection is refused while teletext is unavailable and a newly set listener learns the current
 * state at once. init has to run before the singleton exists, and later calls only swap in the new
 * service and callback.
 */
package com.obteria.amw.teletextimpl;

import android.os.RemoteException;
import android.util.Log;

import com.obteria.amw.teletext.ITeletextService;
import com.obteria.amw.teletext.TeletextListener;
import com.obteria.amw.teletext.TeletextManager;

/**
 * TeletextManagerImpl singleton that exposes the teletext RPC service and forwards
 * its events to the registered listener.
 */
public class TeletextManagerImpl extends TeletextManager implements TeletextListener {

    private static final String TAG = "TeletextManagerImpl";

    /**
     * Volatile so that a service swapped in by init on another thread is seen by the next command
     * without taking a lock.
     */
    private volatile ITeletextService mService;
    private TeletextServiceCallback mCallback;
    /**
     * Last availability reported through onTeletextAvailabilityChanged, and false until the
     * service first reports. The page selection methods check it, and setTeletextListener replays
     * it to a new listener.
     */
    private boolean mTeletextAvailability;
    /**
     * At most one listener at a time; while it is null, incoming events are dropped after any
     * logging.
     */
    private volatile TeletextListener mTeletextListener;

    private TeletextManagerImpl(ITeletextService service, TeletextServiceCallback callback) {
        mService = service;
        mCallback = callback;
        mTeletextAvailability = false;
        mTeletextListener = null;
        // Registering this manager as the callback's listener is what routes service events into
        // the manager; without it, events stop in the callback.
        mCallback.setListener(this);
    }

    /**
     * Accepts 100 to 999 inclusive, so 99 or 1000 throws IllegalArgumentException. The selection
     * methods do not catch it, so it reaches whoever asked for the page.
     */
    private void assertPageWithinRange(int pageNumber) {
        if (pageNumber < 100 || pageNumber > 999) {
            throw new IllegalArgumentException(
                    "Fullpage teletext page number needs to be between 1 and 999. Provided page : [" +
                            pageNumber + "]");
        }
    }

    /**
     * Initializes the TeletextManagerImpl singleton instance with the remote service.
     *
     * @param callback callback that forwards teletext events from the service
     * @param service  service that implements all teletext RPC functions
     */
    public static void init(TeletextServiceCallback callback, ITeletextService service) {

        // sInstance comes from TeletextManager. Only the first call creates an instance; a later
        // call, after the middleware restarted, hands the instance the new service.
        if (sInstance == null) {
            sInstance = (new TeletextManagerImpl(service, callback));

        } else {
            // A restarted service replaces the dead one; the listener and availability stay.
            Log.i(TAG, "init: TeletextManager already initialized, taking the new service.");
            // The cast relies on sInstance having been created by the branch above as a
            // TeletextManagerImpl.
            TeletextManagerImpl manager = (TeletextManagerImpl) sInstance;
            manager.mService = service;
            manager.mCallback = callback;
            // The new callback must get the manager as its listener, or events from the restarted
            // service would not reach it.
            callback.setListener(manager);
        }
    }

    @Override
    public void disableFullPageTeletext() {
        Log.d(TAG, "disableFullPageTeletext() called");
        try {
            mService.disableTeletext();
        } catch (RemoteException e) {
            Log.e(TAG,
                    "disableFullPageTeletext: exception while disabling fullpage teletext.", e);
        }
    }

    @Override
    public void displayPageNumber(int pageNumber, int subPageNumber) {
        try {
            mService.displayPageNumber(pageNumber, subPageNumber);

        } catch (RemoteException e) {
            Log.e(TAG, "goPreviousSubpage: ", e);
        }
    }

    @Override
    public void enableFullPageTeletext() {
        Log.d(TAG, "enableFullPageTeletext() called");
        try {
            mService.enableTeletext();
        } catch (RemoteException e) {
            Log.e(TAG,
                    "enableFullPageTeletext: exception while enabling fullpage teletext.", e);
        }
    }

    @Override
    public boolean getHoldModeConfiguration() {
        try {
            // On RemoteException control falls through to return false, so false means either the
            // mode is off or the service could not be reached.
            return mService.getHoldModeConfiguration();

        } catch (RemoteException e) {
            Log.e(TAG, "getHoldModeConfiguration: ", e);
        }
        return false;
    }

    @Override
    public boolean getMixModeConfiguration() {
        try {
            return mService.getMixModeConfiguration();

        } catch (RemoteException e) {
            Log.e(TAG, "getMixModeConfiguration: ", e);
        }
        return false;
    }

    @Override
    public void goNextSubpage() {
        try {
            mService.goNextSubpage();

        } catch (RemoteException e) {
            Log.e(TAG, "goNextSubpage: ", e);
        }
    }

    @Override
    public void goPreviousSubpage() {
        try {
            mService.goPreviousSubpage();

        } catch (RemoteException e) {
            Log.e(TAG, "goPreviousSubpage: ", e);
        }
    }

    @Override
    public void onBlueKeyPressed() {
        try {
            mService.onBlueKeyPressed();

        } catch (RemoteException e) {
            Log.e(TAG, "blueButtonPressed: ", e);
        }
    }

    @Override
    public void onGreenKeyPressed() {
        try {
            mService.onGreenKeyPressed();

        } catch (RemoteException e) {
            Log.e(TAG, "greenButtonPressed: ", e);
        }
    }

    @Override
    public void onRedKeyPressed() {
        try {
            mService.onRedKeyPressed();

        } catch (RemoteException e) {
            Log.e(TAG, "redButtonPressed: ", e);
        }
    }

    @Override
    public synchronized void onTeletextAvailabilityChanged(boolean available) {
        // Stored before relaying so that a listener set later still gets this value from
        // setTeletextListener. Sharing the lock with setTeletextListener means a listener
        // registered at the same moment either receives this call or reads the new value on
        // registration.
        mTeletextAvailability = available;
        if (mTeletextListener != null) {
            mTeletextListener.onTeletextAvailabilityChanged(available);
        }
    }

    @Override
    public void onTeletextHoldChanged(boolean held) {
        // Reading the volatile field once into a local means the null check and the call see the
        // same listener, even if setTeletextListener(null) runs in between.
        TeletextListener listener = mTeletextListener;
        if (listener != null) {
            listener.onTeletextHoldChanged(held);
        }
    }

    @Override
    public synchronized void onTeletextNewPageDisplayed(int pageNumber, int subpageNumber) {
        Log.d(TAG, "onTeletextNewPageDisplayed() called with: page = [" + pageNumber + "], subpage = [" + subpageNumber + "]");
        if (mTeletextListener != null) {
            mTeletextListener.onTeletextNewPageDisplayed(pageNumber, subpageNumber);
        }
    }

    @Override
    public void onTeletextPageNotBroadcasted(int pageNumber, int subpageNumber) {
        TeletextListener listener = mTeletextListener;
        if (listener != null) {
            listener.onTeletextPageNotBroadcasted(pageNumber, subpageNumber);
        }
    }

    @Override
    public synchronized void onTeletextSearchingPage(int pageNumber, int subpageNumber) {
        Log.d(TAG, "onTeletextSearchingPage() called with: page = [" + pageNumber + "], subpage = [" + subpageNumber + "]");
        if (mTeletextListener != null) {
            mTeletextListener.onTeletextSearchingPage(pageNumber, subpageNumber);
        }
    }

    @Override
    public void onYellowKeyPressed() {
        try {
            mService.onYellowKeyPressed();

        } catch (RemoteException e) {
            Log.e(TAG, "yellowButtonPressed: ", e);
        }
    }

    @Override
    public synchronized void selectFullPageTeletextPage(int pageNumber) {
        Log.d(TAG, "selectFullPageTeletextPage() called with: page = ["
                + pageNumber + "]");

        // An unavailable service drops the request with only a log. Because this check comes
        // before the range check, an out-of-range page does not throw in that state.
        if (!mTeletextAvailability) {
            Log.e(TAG, "Teletext is not available : abort page selection");
            return;
        }

        // Only the page is range-checked; the subpage number goes to the service unchecked.
        assertPageWithinRange(pageNumber);
        try {
            mService.selectPage(pageNumber);
        } catch (RemoteException e) {
            Log.e(TAG,
                    "selectFullPageTeletextPage: exception while selecting fullpage teletext page.", e);
        }
    }

    @Override
    public synchronized void selectFullPageTeletextPageAndSubpage(int pageNumber, int subPageNumber) {
        Log.d(TAG, "selectFullPageTeletextPageAndSubpage() called with: page = ["
                + pageNumber + "],subpage = [" + subPageNumber + "]");

        if (!mTeletextAvailability) {
            Log.e(TAG, "Teletext is not available : abort page selection");
            return;
        }

        assertPageWithinRange(pageNumber);
        try {
            mService.selectPageAndSubpage(pageNumber, subPageNumber);
        } catch (RemoteException e) {
            Log.e(TAG,
                    "selectFullPageTeletextPageAndSubpage: exception while selecting fullpage teletext page.", e);
        }
    }

    @Override
    public synchronized void setTeletextListener(TeletextListener listener) {
        Log.d(TAG, "setTeletextListener() called with: listener = ["
                + listener + "]");

        mTeletextListener = listener;

        if (listener != null) {
            listener.onTeletextAvailabilityChanged(mTeletextAvailability);
        }
    }

    @Override
    public void useHoldMode(boolean holdOnSubpage) {
        Log.d(TAG, "useHoldMode() called with: holdOnSubpage = [" + holdOnSubpage + "]");

        try {
            // Sets the mode on the service; getHoldModeConfiguration reads it back from the
            // service rather than from any local copy.
            mService.useHoldMode(holdOnSubpage);
        } catch (RemoteException e) {
            Log.e(TAG, "useHoldMode: " + holdOnSubpage, e);
        }
    }

    @Override
    public void useMixMode(boolean mixMode) {
        Log.d(TAG, "useMixMode() called with: useMix = [" + mixMode + "]");

        try {
            mService.useMixMode(mixMode);
        } catch (RemoteException e) {
            Log.e(TAG, "useMixMode: " + mixMode, e);
        }
    }
}
