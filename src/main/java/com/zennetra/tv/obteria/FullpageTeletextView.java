package com.zennetra.tv.obteria;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.zennetra.tv.R;

/**
 * Shows a whole teletext page as a bitmap drawn at the top-left corner, unscaled; with no bitmap
 * it draws nothing visible.
 */
public class FullpageTeletextView extends View {
    private static final String LOG_TAG = FullpageTeletextView.class.getSimpleName();

    /**
     * The bitmap to display
     */
    private Bitmap bitmap;

    /**
     * The paint used for drawing
     */
    private final Paint paint = new Paint();

    /**
     * Constructor used when inflating the view from XML.
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     */
    public FullpageTeletextView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    /**
     * Clears the page and forces a redraw, so the next onDraw paints transparent.
     */
    public final void resetBitmap() {
        Log.d(LOG_TAG, "reset: called");
        this.bitmap = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Log.e(LOG_TAG, "onDraw" + " bitmap=" + bitmap + ((" w=" + super.getWidth()) + ", h=" + super.getHeight()));
        super.onDraw(canvas);
        if (this.bitmap != null) {
            // Reset so that state left by an earlier draw does not carry into this one.
            paint.reset();
            canvas.drawBitmap(this.bitmap, 0, 0, paint);
        } else {
            canvas.drawColor(Color.TRANSPARENT);
        }

    }

    /**
     * A null bitmap is stored without a redraw, so the old page stays visible; use resetBitmap to
     * clear the screen.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (this.bitmap != null) {
            invalidate();
        }
    }
}
