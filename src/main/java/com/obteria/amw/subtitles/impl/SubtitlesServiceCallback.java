/*
 * Receives subtitle events from the service side and hands each one to the single DVB or teletext
 * listener registered for that kind. An event is dropped with an error log when no listener is
 * set. Registering or clearing a listener also tells the stored ISubtitlesService whether the
 * client now renders that kind itself, so setSubtitlesService must have run before any register or
 * unregister call. The single instance is created when the class loads, and its creation also sets
 * up the manager singleton. When the TV input dies, both listeners get a flush event.
 */
package com.obteria.amw.subtitles.impl;

import android.os.RemoteException;
import android.util.Log;

import com.obteria.amw.impl.TvInputDeathListener;
import com.obteria.amw.subtitles.DVBSubtitlesListener;
import com.obteria.amw.subtitles.TextualTeletextSubtitlesListener;

/**
 * Receives subtitle events from the subtitles service and forwards them to the registered listeners
 */
public class SubtitlesServiceCallback extends ISubtitlesServiceCallback.Stub implements TvInputDeathListener {

    private static final boolean DEBUG = true;
    private static final String TAG = "SubtitlesServiceCallback";

    private static final SubtitlesServiceCallback sInstance = new SubtitlesServiceCallback();

    private volatile DVBSubtitlesListener mDVBListener;
    private volatile TextualTeletextSubtitlesListener mTTXListener;
    private volatile ISubtitlesService subtitlesService;

    private SubtitlesServiceCallback() {
        initializeAPI();
    }

    /**
     * Sends true while a listener of that kind is registered and false after it is cleared. Only
     * RemoteException is caught and logged, and the listener change already made stays in place.
     */
    private void configureExternalSubtitlesDisplay(boolean teletext) {
        try {
            if (teletext) {
                subtitlesService.handleExternalTeletextSubtitlesDisplay(mTTXListener != null);
            } else {
                subtitlesService.handleExternalDvbSubtitlesDisplay(mDVBListener != null);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Exception while setting external subtitles", e);
        }
    }

    public static SubtitlesServiceCallback getInstance() {
        return sInstance;
    }

    private void initializeAPI() {
        SubtitlesManagerImpl.init();
    }

    @Override
    public void onDVBSubtitleEvent(String trackId, DVBSubtitleEventImpl event) {
        if (DEBUG) {
            Log.d(TAG, "received DVB subtitle event: " + "trackId " + trackId + " - event " + event);
        }

        // Copying the volatile field once means the null check and the call use the same listener,
        // even if another thread clears the field in between.
        DVBSubtitlesListener listener = mDVBListener;
        if (listener == null) {
            Log.e(TAG, "listener not found!");
            return;
        }

        listener.onDVBSubtitleEvent(trackId, event);
    }

    @Override
    public void onDVBSubtitleFlushScreenEvent(String trackId) {
        if (DEBUG) {
            Log.d(TAG, "received DVB subtitle flush screen event: trackId " + trackId);
        }

        DVBSubtitlesListener listener = mDVBListener;
        if (listener == null) {
            Log.e(TAG, "listener not found!");
            return;
        }

        listener.onDVBSubtitleFlushScreenEvent(trackId);

    }

    /**
     * Synchronized along with register and unregister, so mTTXListener cannot change between the
     * null check and the call. A slow listener also holds up those calls.
     */
    @Override
    public synchronized void onTextualTeletextSubtitleEvent(String trackId, TextualTeletextSubtitleEventImpl event) {
        if (DEBUG) {
            Log.d(TAG, "received textual teletext subtitle event: trackId " + trackId + " - event " + event);
        }

        if (mTTXListener == null) {
            Log.e(TAG, "listener not found!");
            return;
        }

        mTTXListener.onTextualTeletextSubtitleEvent(trackId, event);

    }

    @Override
    public synchronized void onTextualTeletextSubtitleFlushScreenEvent(String trackId) {
        if (DEBUG) {
            Log.d(TAG, "received textual teletext subtitle flush screen event: trackId " + trackId);
        }

        if (mTTXListener == null) {
            Log.e(TAG, "listener not found!");
            return;
        }

        mTTXListener.onTextualTeletextSubtitleFlushScreenEvent(trackId);

    }

    /**
     * Not synchronized; instead each listener is read once into a local. Both kinds are flushed,
     * teletext first, for whichever listeners are set at that moment.
     */
    @Override
    public void onTvInputDied() {
        Log.d(TAG, "onTvInputDied");
        TextualTeletextSubtitlesListener ttxListener = mTTXListener;
        if (ttxListener != null) {
            ttxListener.onTextualTeletextSubtitleFlushScreenEvent("");
        }
        DVBSubtitlesListener dvbListener = mDVBListener;
        if (dvbListener != null) {
            dvbListener.onDVBSubtitleFlushScreenEvent("");
        }
    }

    /**
     * Replacing an existing listener only logs a warning, and the old listener gets no notice. The
     * service is then told that external display is on.
     */
    public synchronized void registerDVBSubtitlesListener(DVBSubtitlesListener listener) {
        if (mDVBListener != null) {
            Log.w(TAG, "changing DVB subtitle listener!");
        }
        mDVBListener = listener;
        configureExternalSubtitlesDisplay(false);
    }

    public synchronized void registerTextualTeletextSubtitlesListener(TextualTeletextSubtitlesListener listener) {
        if (mTTXListener != null) {
            Log.w(TAG, "changing textual teletext subtitle listener!");
        }
        mTTXListener = listener;
        configureExternalSubtitlesDisplay(true);
    }

    @Override
    public void setSubtitlesService(ISubtitlesService subtitlesService) {
        this.subtitlesService = subtitlesService;
    }

    public synchronized void unregisterDVBSubtitlesListener() {
        mDVBListener = null;
        configureExternalSubtitlesDisplay(false);
    }

    public synchronized void unregisterTextualTeletextSubtitlesListener() {
        mTTXListener = null;
        configureExternalSubtitlesDisplay(true);
    }

}
