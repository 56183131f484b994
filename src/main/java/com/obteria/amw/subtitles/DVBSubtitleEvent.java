package com.obteria.amw.subtitles;

/**
 * A DVB (bitmap) subtitle event: the page to show.
 */
public interface DVBSubtitleEvent {

    /**
     * @return the page to show, or null.
     */
    DVBSubtitlePage getPage();
}
