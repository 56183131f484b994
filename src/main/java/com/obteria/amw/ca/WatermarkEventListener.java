package com.obteria.amw.ca;

/**
 * Receives watermark bitmaps to render.
 */
public interface WatermarkEventListener {
    void onWatermarkRenderBitmapEvent(WatermarkRenderBitmapEvent event);
}
