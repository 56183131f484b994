/*
 * Horizontal row that tracks its own scroll offset from onScrolled deltas and scrolls to absolute
 * pixel columns. Direction is handled by flipping the sign of scroll deltas and, when the layout
 * direction changes while attached, scrolling to the stored offset again under the new sign.
 */
package com.zennetra.tv.guide;

import android.content.Context;
import android.util.AttributeSet;

public class TimelineRow extends RowView {
    private int scrollAccumulator;
    /**
     * Direction last passed to onRtlPropertiesChanged, starting as left-to-right.
     */
    private int appliedDirection = LAYOUT_DIRECTION_LTR;

    public final void scrollToStart() {
        getLayoutManager().scrollToPosition(0);
    }

    public final void scrollToColumn(final int scrollX, final boolean smooth) {
        // The delta from the current offset is negated outside left-to-right: from offset 200 to
        // 500 gives scrollBy(300) in LTR and scrollBy(-300) in RTL.
        final int position = (scrollX - getScrollOffset()) * (getLayoutDirection() == 0 ? 1 : -1);
        if (smooth) {
            smoothScrollBy(position, 0, null);
        } else {
            // The instant scroll is posted so it runs after any pending layout pass.
            post(new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    TimelineRow.this.scrollBy(position, 0);
                }
            });
        }
    }

    public TimelineRow(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, (byte) 0);
    }

    private TimelineRow(Context context, AttributeSet attributeSet, byte b) {
        super(context, attributeSet, (byte) 0);
    }

    // Tracks the horizontal scroll position; a (0, 0) call resets it.
    @Override
    public final void onScrolled(int dx, int dy) {
        if (dx == 0 && dy == 0) {
            this.scrollAccumulator = 0;
        } else {
            // In right-to-left the deltas are negative, so this sum goes below zero.
            this.scrollAccumulator += dx;
        }
    }

    @Override // android.view.View
    protected float getLeftFadingEdgeStrength() {
        // Only the leading edge fades: the left one in left-to-right.
        return getLayoutDirection() == 0 ? 1.0f : 0.0f;
    }

    @Override // android.view.View
    protected float getRightFadingEdgeStrength() {
        return getLayoutDirection() == 1 ? 1.0f : 0.0f;
    }

    public int getScrollOffset() {
        // The absolute value makes the offset the same in both directions, matching the sign
        // applied in scrollToColumn.
        return Math.abs(this.scrollAccumulator);
    }

    @Override
    public void onRtlPropertiesChanged(int layoutDirection) {
        super.onRtlPropertiesChanged(layoutDirection);
        // Re-applies the stored offset with the new direction's sign when the direction changes;
        // skipped while detached.
        if (isAttachedToWindow() && layoutDirection != appliedDirection) {
            final int offset = getScrollOffset();
            // Zeroing first makes scrollToColumn move by the full offset under the new direction's
            // sign.
            this.scrollAccumulator = 0;
            scrollToColumn(offset, false);
        }
        // Updated even while detached, so a direction change made then is not replayed later.
        appliedDirection = layoutDirection;
    }
}
