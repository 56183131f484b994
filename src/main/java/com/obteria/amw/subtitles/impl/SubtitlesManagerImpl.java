/*
 * Client-facing subtitles manager that rejects null listeners. It hands registration and clearing
 * to the SubtitlesServiceCallback singleton, which stores the listeners and tells the service
 * whether to draw that kind of subtitle itself.
 */
package com.obteria.amw.subtitles.impl;

import android.util.Log;

import com.obteria.amw.subtitles.DVBSubtitlesListener;
import com.obteria.amw.subtitles.SubtitlesManager;
import com.obteria.amw.subtitles.TextualTeletextSubtitlesListener;

public class SubtitlesManagerImpl extends SubtitlesManager {

    private static final boolean DEBUG = true;
    private static final String TAG = "SubtitlesManager";

    private SubtitlesManagerImpl() {
    }

    /**
     * Stores a new instance in mInstance. SubtitlesServiceCallback's constructor calls this
     * method, so loading that class replaces mInstance; at the latest this happens on the first
     * getInstance() call below.
     */
    public static void init() {
        mInstance = new SubtitlesManagerImpl();
    }

    @Override
    public void setDVBSubtitlesListener(DVBSubtitlesListener listener) {
        if (DEBUG) {
            Log.d(TAG, "setDVBSubtitlesListener: listener " + listener);
        }

        // A null listener is refused here; clearing a listener goes through
        // unsetDVBSubtitlesListener instead.
        if (listener == null) {
            throw new NullPointerException("listener is null!");
        }

        SubtitlesServiceCallback.getInstance().registerDVBSubtitlesListener(listener);
    }

    @Override
    public void setTextualTeletextSubtitlesListener(TextualTeletextSubtitlesListener listener) {
        if (DEBUG) {
            Log.d(TAG, "setTextualTeletextSubtitlesListener: listener " + listener);
        }

        if (listener == null) {
            throw new NullPointerException("listener is null!");
        }

        SubtitlesServiceCallback.getInstance().registerTextualTeletextSubtitlesListener(listener);
    }

    @Override
    public void unsetDVBSubtitlesListener() {
        if (DEBUG) {
            Log.d(TAG, "unsetDVBSubtitlesListener");
        }

        SubtitlesServiceCallback.getInstance().unregisterDVBSubtitlesListener();
    }

    @Override
    public void unsetTextualTeletextSubtitlesListener() {
        if (DEBUG) {
            Log.d(TAG, "unsetTextualTeletextSubtitlesListener");
        }

        SubtitlesServiceCallback.getInstance().unregisterTextualTeletextSubtitlesListener();
    }

}
