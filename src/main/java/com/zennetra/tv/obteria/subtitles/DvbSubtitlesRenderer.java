/*
 * Flattens one DVB subtitle event into a single ARGB bitmap. It sizes a canvas from the page's
 * display window, or from the display definition when no window is set, then draws each region
 * bitmap onto it at the region's own x and y. A missing event, page, display definition or region
 * array, or a non-positive width or height, yields null instead of a bitmap.
 */
package com.zennetra.tv.obteria.subtitles;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;

import com.obteria.amw.subtitles.DVBSubtitleDisplayDefinition;
import com.obteria.amw.subtitles.DVBSubtitleDisplayWindow;
import com.obteria.amw.subtitles.DVBSubtitleEvent;
import com.obteria.amw.subtitles.DVBSubtitlePage;
import com.obteria.amw.subtitles.DVBSubtitleRegion;

public final class DvbSubtitlesRenderer {
    public static Bitmap renderEvent(DVBSubtitleEvent event){
        if (null == event) {
            return null;
        }

        DVBSubtitlePage page = event.getPage();
        if (null == page) {
            return null;
        }

        DVBSubtitleDisplayDefinition dd = page.getDisplayDefinition();
        if (null == dd) {
            return null;
        }

        int w = 0;
        int h = 0;
        DVBSubtitleDisplayWindow dw = dd.getWindow();
        if (null == dw) { // take the default w, h from Display Definition
            w = dd.getWidth();
            h = dd.getHeight();
            Log.d("DvbSubtitlesRenderer", "merge: (dd) result.w="+w+", result.h="+h);
        } else {
            // Window bounds are inclusive, hence the +1: a window running from 0 to 719 across
            // gives w = 720.
            w = dw.getHorizontalPositionMaximum() - dw.getHorizontalPositionMinimum() + 1;
            h = dw.getVerticalPositionMaximum() - dw.getVerticalPositionMinimum() + 1;
            Log.d("DvbSubtitlesRenderer", "merge: (dw) result.w="+w+", result.h="+h);
        }

        DVBSubtitleRegion regions[] = page.getRegions();
        if (null == regions) {
            return null;
        }

        if ((w <= 0) || (h <=0)){
            return null;
        }

        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);

        // Regions are drawn in array order, so a later region covers an earlier one where they
        // overlap; regions without a bitmap are skipped.
        for(DVBSubtitleRegion region : regions){
            Bitmap bmp = region.getBitmap();
            if (null != bmp) {
                Log.d("DvbSubtitlesRenderer", "merge: (region) x="+region.getX()+", y="+region.getY()+", bmp.w="+bmp.getWidth()+", bmp.h="+bmp.getHeight());
                canvas.drawBitmap(bmp, region.getX(), region.getY(), null);
            }
        }
        return result;
    }

}
