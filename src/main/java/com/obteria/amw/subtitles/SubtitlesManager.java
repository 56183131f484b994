package com.obteria.amw.subtitles;

/**
 * Manages the access to Subtitles' related services.
 *
 * Note: This class is pure abstract.
 */
public abstract class SubtitlesManager {

    /**
     * Public and static so an implementation can assign it. It must be set before getInstance is
     * called.
     */
    public static SubtitlesManager mInstance;

    protected SubtitlesManager() {
    }

    /**
     * Gives SubtitlesManager instance to access Subtitles' related functions.
     * @return  SubtitlesManager instance available once this Service is created.
     * @throws  IllegalStateException if this Service not yet initialized.
     */
    public static SubtitlesManager getInstance() {
        // Fails loudly instead of returning null, so callers never need a null check.
        if (mInstance == null) {
            throw new IllegalStateException("SubtitlesManager has not been initialized, unable to access to its API!");
        }
        return mInstance;
    }

    public abstract void setTextualTeletextSubtitlesListener(TextualTeletextSubtitlesListener listener);

    public abstract void unsetTextualTeletextSubtitlesListener();

    public abstract void setDVBSubtitlesListener(DVBSubtitlesListener listener);

    public abstract void unsetDVBSubtitlesListener();

}
