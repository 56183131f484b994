/*
 * Composes the regions of a DVB subtitle page into one ARGB_8888 bitmap, sized from the page's
 * display window or, when there is no window, from its display definition. The single static
 * method follows event, then page, then display definition, and returns an empty Optional at the
 * first null link, when the region array is null, or when the computed size is not positive. Each
 * region bitmap is drawn at its own x,y offset in array order, so later regions paint over earlier
 * ones where they overlap.
 */
package com.obteria.amw.subtitles;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;

import java.util.Optional;

/**
 * Provides API used to build renderer dedicated to DVB subtitles' specific items
 */
public class DvbSubtitlesRenderer {

    //----------------------------- CONSTS & VARS ------------------------------

    private static final String TAG = "DvbSubtitlesRenderer";
    /**
     * Evaluated once when the class is initialised, so changing the log level afterwards does not
     * change what this class logs.
     */
    private static final boolean DEBUG = Log.isLoggable(TAG, Log.DEBUG);

    /**
     * No instances: the class only offers a static method.
     */
    private DvbSubtitlesRenderer() {
    }

    //--------------------------------- APIs -----------------------------------

    /**
     * Merges subtitles' regions into a 1 bitmap based on:
     * - subtitle regions, pos(x, y)
     * - opt. display_window, size(w, h)
     * - or display_definition, size(w, h)
     */
    public static Optional<Bitmap> mergeRegions(DVBSubtitleEvent event) {
        if (event != null) {
            DVBSubtitlePage page = event.getPage();
            if (page != null) {
                DVBSubtitleDisplayDefinition dd = page.getDisplayDefinition();
                if (dd != null) {
                    DVBSubtitleDisplayWindow dw = dd.getWindow();
                    int w, h;
                    // Without a window, the full display definition size is used as the canvas.
                    if (dw == null) {
                        // use display definition to get size
                        w = dd.getWidth();
                        h = dd.getHeight();
                        if (DEBUG) {
                            Log.d(TAG, "merge: (dd) result.w=" + w +
                                    ", result.h=" + h);
                        }
                    } else {
                        // use display window to get size
                        w = dw.getHorizontalPositionMaximum() - dw.getHorizontalPositionMinimum() + 1;
                        // Window bounds are inclusive, hence the +1: horizontal 0..719 and
                        // vertical 0..575 give a 720 x 576 bitmap, while a maximum below its
                        // minimum gives a size of zero or less.
                        h = dw.getVerticalPositionMaximum() - dw.getVerticalPositionMinimum() + 1;
                        if (DEBUG) {
                            Log.d(TAG, "merge: (dw) result.w=" + w +
                                    ", result.h=" + h);
                        }
                    }

                    DVBSubtitleRegion[] regions = page.getRegions();
                    if (regions != null) {
                        // Bitmap.createBitmap throws for a width or height of zero or less, so
                        // such sizes fall through to the empty result instead.
                        if (w > 0 && h > 0) {
                            Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(result);
                            for (DVBSubtitleRegion region : regions) {
                                Bitmap bmp = region.getBitmap();
                                if (bmp != null) {
                                    if (DEBUG) {
                                        Log.d(TAG, "merge: (region) x=" + region.getX() +
                                                ", y=" + region.getY() +
                                                ", bmp.w=" + bmp.getWidth() +
                                                ", bmp.h=" + bmp.getHeight());
                                    }
                                    // Region coordinates are used as given, relative to the
                                    // top-left of the result; any part outside w x h is clipped by
                                    // the canvas.
                                    canvas.drawBitmap(bmp, region.getX(), region.getY(), null);
                                }
                            }
                            // Returned even when no region had a bitmap, which yields a fully
                            // transparent w x h bitmap.
                            return Optional.of(result);
                        }
                    }
                }
            }
        }
        // Reached for a null event, page, display definition or region array, or for a
        // non-positive size.
        return Optional.empty();
    }

}
