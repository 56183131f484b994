package com.obteria.amw.subtitles;

/**
 * A teletext subtitle event, given as text: the page to show.
 */
public interface TextualTeletextSubtitleEvent {

    /**
     * @return the page to show, or null.
     */
    TextualTeletextSubtitlePage getPage();
}
