package com.obteria.amw.subtitles;

/**
 * Listener that takes over the display of DVB subtitles from the middleware.
 */
public interface DVBSubtitlesListener {

    /**
     * Called with a page to show.
     * @param trackId the id of the subtitle track
     * @param event the event holding the page
     */
    void onDVBSubtitleEvent(String trackId, DVBSubtitleEvent event);

    /**
     * Called when the subtitles shown must be cleared.
     * @param trackId the id of the subtitle track
     */
    void onDVBSubtitleFlushScreenEvent(String trackId);
}
