package com.obteria.amw.subtitles;

import android.graphics.Bitmap;

/**
 * A region of a DVB subtitle page: a bitmap and its position.
 */
public interface DVBSubtitleRegion {

    /**
     * @return the bitmap of the region, or null.
     */
    Bitmap getBitmap();

    /**
     * @return the horizontal position of the region.
     */
    int getX();

    /**
     * @return the vertical position of the region.
     */
    int getY();
}
