package com.obteria.amw.subtitles;

/**
 * The window of a DVB subtitle display. The bounds are inclusive pixel positions.
 */
public interface DVBSubtitleDisplayWindow {

    int getHorizontalPositionMinimum();

    int getHorizontalPositionMaximum();

    int getVerticalPositionMinimum();

    int getVerticalPositionMaximum();
}
