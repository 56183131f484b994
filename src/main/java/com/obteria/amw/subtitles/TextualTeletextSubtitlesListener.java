package com.obteria.amw.subtitles;

/**
 * Listener that takes over the display of teletext subtitles, given as text, from the middleware.
 */
public interface TextualTeletextSubtitlesListener {

    /**
     * Called with a page to show.
     * @param trackId the id of the subtitle track
     * @param event the event holding the page
     */
    void onTextualTeletextSubtitleEvent(String trackId, TextualTeletextSubtitleEvent event);

    /**
     * Called when the subtitles shown must be cleared.
     * @param trackId the id of the subtitle track
     */
    void onTextualTeletextSubtitleFlushScreenEvent(String trackId);
}
