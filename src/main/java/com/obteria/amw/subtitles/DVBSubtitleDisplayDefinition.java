package com.obteria.amw.subtitles;

/**
 * The display a DVB subtitle page is authored for.
 */
public interface DVBSubtitleDisplayDefinition {

    /**
     * @return the display width in pixels.
     */
    int getWidth();

    /**
     * @return the display height in pixels.
     */
    int getHeight();

    /**
     * @return the window the subtitles are shown in, or null for the whole display.
     */
    DVBSubtitleDisplayWindow getWindow();
}
