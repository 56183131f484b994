/*
 * A frame layout that serves as the moving focus highlight; ChannelFocusManager writes its start
 * and delta fields and drives setFocusAnimatedValue from an animator.
 */
package com.zennetra.tv.common.channellist;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Allows to move the focus.
 */
public class FloatingFocusView extends FrameLayout {
    String tag = "FloatingFocusView";

    /**
     * Filled from a nine-patch foreground and otherwise left all zero; ChannelFocusManager uses it
     * to offset and enlarge the frame.
     */
    Rect padding = new Rect();
    ValueAnimator animator;
    View targetView;
    float startX;
    float startY;
    float startWidth;
    float startHeight;
    float deltaX;
    float deltaY;
    float deltaWidth;
    float deltaHeight;

    public FloatingFocusView(Context context, AttributeSet attrs) {
        super(context, attrs);

        final Drawable foreground = getForeground();
        if (foreground != null && foreground instanceof NinePatchDrawable) {
            ((NinePatchDrawable) foreground).getPadding(padding);
        }
    }

    /**
     * Interpolates position and size linearly: with startX 100, deltaX 50 and ratio 0.5 the frame
     * moves to 125. A ratio of 0 keeps the start values and 1 reaches start plus delta, and sizes
     * are truncated to int.
     */
    protected void setFocusAnimatedValue(float ratio) {
        float animatedX = startX + deltaX * ratio;
        float animatedY = startY + deltaY * ratio;
        float animatedWidth = startWidth + deltaWidth * ratio;
        float animatedHeight = startHeight + deltaHeight * ratio;
        setTranslationX(animatedX);
        setTranslationY(animatedY);
        final ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = (int) animatedWidth;
        layoutParams.height = (int) animatedHeight;
        setLayoutParams(layoutParams);
    }
}
