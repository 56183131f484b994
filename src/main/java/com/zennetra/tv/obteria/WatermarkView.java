package com.zennetra.tv.obteria;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.obteria.amw.ca.WatermarkEventListener;
import com.obteria.amw.ca.WatermarkRenderBitmapEvent;
import com.zennetra.stb.log.LogUtils;

/**
 * View displays watermarks using WatermarkEvents provided by CAS
 */
public class WatermarkView extends View implements WatermarkEventListener {
    /**
     * Holds an optional switch and a percentage that replace the global alpha received from the
     * CAS.
     */
    private static final String PREFERENCES_FILE = "WATERMARK_VIEW_PREFERENCES";
    private static final String WATERMARK_VIEW_OVERRIDE_ALPHA_PREF_KEY = "WATERMARK_VIEW_OVERRIDE_ALPHA_PREF_KEY";
    private static final String WATERMARK_VIEW_OVERRIDE_ALPHA_VALUE_PREF_KEY = "WATERMARK_VIEW_OVERRIDE_ALPHA_VALUE_PREF_KEY";

    /**
     * The bitmap to display
     */
    private Bitmap bitmap;

    /**
     * The global alpha value
     */
    private int alpha;

    /**
     * The pending hide task, if any
     */
    private Runnable watermarkHideTask;

    /**
     * The paint used for drawing
     */
    private final Paint paint = new Paint();

    /**
     * Color matrix used for alpha 8 bitmaps
     */
    private static final float[] colorMatrix = {
            -1, 0, 0, 0, 255,
            0, -1, 0, 0, 255,
            0, 0, -1, 0, 255,
            0, 0, 0, 1, 0};

    /**
     * Color filter for alpha 8 bitmaps
     */
    private static final ColorMatrixColorFilter alphaColorFilter = new ColorMatrixColorFilter(colorMatrix);

    /**
     * Constructor used when inflating the view from XML.
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     */
    public WatermarkView(Context context, AttributeSet attrs) {
        // Zero style attribute and zero style resource, so no theme default style is applied.
        super(context, attrs, 0, 0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Log.e("WatermarkView", "onDraw" + " bitmap=" + bitmap + ((" w=" + super.getWidth()) + ", h=" + super.getHeight()));
        super.onDraw(canvas);
        if (bitmap != null) {
            paint.reset();
            // Alpha is 0-255, derived from the event's percentage.
            paint.setAlpha(alpha);

            // An ALPHA_8 bitmap is tinted with the paint colour, which is black after reset. The
            // matrix maps each colour channel c to 255 - c and keeps alpha, so the mask comes out
            // white.
            if (bitmap.getConfig() == Bitmap.Config.ALPHA_8) {
                // 8 bit alpha images are drawn with inverted colors
                paint.setColorFilter(alphaColorFilter);
            }
            canvas.drawBitmap(bitmap, 0, 0, paint);
        }
    }

    @Override
    public void onWatermarkRenderBitmapEvent(WatermarkRenderBitmapEvent event) {
        LogUtils.i("onWatermarkRenderBitmapEvent:" + event);
        // post runs the update on the UI thread, so the fields onDraw reads are only written
        // there.
        post(new Runnable() {
            @Override
            public void run() {
        LogUtils.i("handleWatermarkRenderBitmapEvent:" + event);
        // -1 marks an invalid global alpha
        int globalAlphaPercent = event.getGlobalAlphaPercent();
        if (globalAlphaPercent == -1) {
            Log.e("WatermarkView", "Can't render watermark: invalid global alpha");
            return;
        }

        Bitmap bitmap = event.getBitmap();
        Log.d("WatermarkView", "handleWatermarkRenderBitmapEvent: display bitmap=" + bitmap + ", config=" + (bitmap != null ? bitmap.getConfig() : null));

        // Override globalAlphaPercent with preferences value if needed
        SharedPreferences preferences = getContext().getSharedPreferences(PREFERENCES_FILE,
                Context.MODE_PRIVATE);
        // The override applies only when the switch is true; the stored value defaults to 100
        // percent.
        boolean overrideAlpha = preferences.getBoolean(WATERMARK_VIEW_OVERRIDE_ALPHA_PREF_KEY, false);
        if (overrideAlpha) {
            int overridenGlobalAlphaPercent = preferences.getInt(WATERMARK_VIEW_OVERRIDE_ALPHA_VALUE_PREF_KEY, 100);
            Log.d("WatermarkView", "Override received global alpha:" + globalAlphaPercent +
                    "% with value from preferences:" + overridenGlobalAlphaPercent + "%");
            globalAlphaPercent = overridenGlobalAlphaPercent;
        }

        // globalRatio is for 0-100, alphaValue is for alpha 0-255
        int globalAlphaValue = globalAlphaPercent * 255 / 100;
        Log.d("WatermarkView", "Creating bitmap for file:" + bitmap + ", globalAlphaPercent:" +
                globalAlphaPercent + "%, globalAlphaValue:" + globalAlphaValue);

        // Alpha and bitmap are replaced together before the redraw, so onDraw never pairs a new
        // bitmap with an old alpha.
        WatermarkView.this.alpha = globalAlphaValue;
        WatermarkView.this.bitmap = bitmap;

        // Force the view to be redrawn with the new bitmap and global alpha
        if (WatermarkView.this.bitmap != null) {
            invalidate();
        }

        WatermarkView.this.setVisibility(View.VISIBLE);
        // Make sure we will be on top

        WatermarkView.this.bringToFront();
        // bringToFront only reorders within the parent; a Z of 50 also raises the view above
        // siblings with lower elevation.
        setZ(50f);

        // Each event that carries a duration posts its own hide task.
        int durationInSecond = event.getDisplayDurationSeconds();
        Log.d("WatermarkView", "Watermark intent display duration=" + durationInSecond + "s");
        if (WatermarkView.this.watermarkHideTask != null) {
            WatermarkView.this.removeCallbacks(WatermarkView.this.watermarkHideTask);
            WatermarkView.this.watermarkHideTask = null;
        }
        // -1 means the watermark stays visible
        if (durationInSecond != -1) {
            Runnable watermarkHideTask = new Runnable() {
                @Override
                public void run() {
                    Log.d("WatermarkView", "Hide watermark view");
                    WatermarkView.this.setVisibility(View.INVISIBLE);
                }
            };

            Log.d("WatermarkView", "Watermark will be hidden after " + durationInSecond + "s");
            // Multiplying by a long keeps the product out of int range: 10 s becomes 10000L ms.
            WatermarkView.this.postDelayed(watermarkHideTask, durationInSecond * 1000L);
            WatermarkView.this.watermarkHideTask = watermarkHideTask;
        }
    }});
    }
}
