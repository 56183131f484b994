package com.obteria.amw.subtitles;

/**
 * A teletext subtitle page given as lines of text.
 */
public interface TextualTeletextSubtitlePage {

    /**
     * @return the lines of the page, or null.
     */
    TextualTeletextSubtitleLine[] getLines();

    /**
     * @return the presentation time stamp of the page.
     */
    long getPTS();
}
