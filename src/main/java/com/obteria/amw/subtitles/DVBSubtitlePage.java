package com.obteria.amw.subtitles;

/**
 * A DVB subtitle page: its regions and the display they are placed on.
 */
public interface DVBSubtitlePage {

    /**
     * @return the display definition the regions are placed on, or null.
     */
    DVBSubtitleDisplayDefinition getDisplayDefinition();

    /**
     * @return the presentation time stamp of the page.
     */
    long getPTS();

    /**
     * @return the regions of the page, or null.
     */
    DVBSubtitleRegion[] getRegions();
}
