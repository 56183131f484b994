/*
 * Positions one floating focus frame over the item a channel-list panel has selected. moveFocus
 * takes the item's on-screen rectangle and pins it to fixed slots for each ChannelMode section. It
 * then writes start and delta values into the FloatingFocusView and runs a ValueAnimator whose
 * updates call setFocusAnimatedValue to move and resize the frame. The manager and the view share
 * those fields, so the deltas must be written before the animator starts. getFocusTarget returns
 * the entry kept for each section, and applyBackground paints an entry's row.
 */
package com.zennetra.tv.common.channellist;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import com.zennetra.tv.MainActivity;
import com.zennetra.tv.R;

/**
 * Manages focus.
 */
final class ChannelFocusManager {
    private String tag = "ChannelListFocusManager";
    MainActivity activity;
    private FloatingFocusView focusView;
    FocusEntry typeTarget;
    FocusEntry listTarget;
    FocusEntry epgTarget;
    FocusEntry epgBookTarget;

    ChannelFocusManager(MainActivity activity, View panelView) {
        // The panel must contain a FloatingFocusView with this id, because a view of any other
        // type makes the cast throw.
        this.focusView = (FloatingFocusView) panelView.findViewById(R.id.focus_view);
        this.activity = activity;
    }

    /**
     * Does nothing when the entry, its holder or the holder's item view is null, so callers can
     * pass a section entry that was never filled.
     */
    public static void applyBackground(FocusEntry target, int resId) {
        if (target == null || target.holder == null || target.holder.itemView == null) {
            return;
        }
        target.holder.itemView.setBackgroundResource(resId);
    }

    /**
     * Maps each of the four sections to its stored entry; any other mode, or null, yields null.
     */
    public final FocusEntry getFocusTarget(ChannelMode focus) {
        if (focus == ChannelMode.CHANNEL_LIST) {
            return listTarget;
        } else if (focus == ChannelMode.CHANNEL_EPG) {
            return epgTarget;
        } else if (focus == ChannelMode.CHANNEL_TYPE) {
            return typeTarget;
        } else if (focus == ChannelMode.CHANNEL_EPG_BOOK) {
            return epgBookTarget;
        }
        return null;
    }

    public final void moveFocus(ChannelMode type, View itemView, int position, int count) {
        this.focusView.targetView = itemView;
        // A null itemView or a count of 0 makes the itemView invisible when it exists and returns
        // without moving the frame.
        if (this.focusView.targetView == null || count == 0) {
            if (itemView != null) {
                this.focusView.targetView.setVisibility(View.INVISIBLE);
            }
            return;
        }
        // Shows the target again if an earlier empty call made it invisible.
        if (this.focusView.targetView.getVisibility() != View.VISIBLE) {
            this.focusView.targetView.setVisibility(View.VISIBLE);
        }

        final Rect viewRect = new Rect();
        // The global rect is only the starting point; each section below overwrites parts of it
        // with fixed coordinates whose bottom limit is 1080.
        this.focusView.targetView.getGlobalVisibleRect(viewRect);
        if (type.equals(ChannelMode.CHANNEL_LIST)) {
            // List rows are 100 high and shifted up by 20, so position 2 gives top 180 and bottom
            // 280.
            viewRect.top = position * 100 - 20;
            viewRect.bottom = position * 100 + 100 - 20;

            // Middle rows pin to one slot. With count 20, positions 5 to 13 all get top 470, and
            // position 14 (count - 6) gets 480.
            if (position >= 5 && position < count - 6) {
                viewRect.top = 470;
                viewRect.bottom = viewRect.top + 100;
            }

            if (position >= 5 && position == count - 6) {
                viewRect.top = 470 + 10;
                viewRect.bottom = viewRect.top + 100;
            }

            // Rows near the end are counted up from the bottom: position 17 of 20 gives 1080 - 3 *
            // 100 = 780.
            if (position > count - 6 && count > 11) {
                viewRect.top = 1080 - (count - position) * 100;
                viewRect.bottom = viewRect.top + 100;
            }

            if (viewRect.top >= 1080 - 100) {
                viewRect.top = 1080 - 100;
                viewRect.bottom = 1080;
            }

            // Top rows snap to the first slot. Position 0 starts at -20 and position 1 at 80, and
            // both end at 80..180.
            if (viewRect.top <= 100 + 20) {
                viewRect.top = 80;
                viewRect.bottom = viewRect.top + 100;
            }
            viewRect.left = 84;
        }

        // The type column keeps the global rect except that middle positions pin to a 116-high
        // slot at 495, and the top is capped at 964.
        if (type.equals(ChannelMode.CHANNEL_TYPE)) {
            Log.d(this.focusView.tag, "viewRect.top =" + viewRect.top);
            Log.d(this.focusView.tag, "viewRect.bottom =" + viewRect.bottom);
            Log.d(this.focusView.tag, "position =" + String.valueOf(position));
            if (position >= 4 && position < count - 4) {
                viewRect.top = 495;
                viewRect.bottom = viewRect.top + 116;
            }

            if (viewRect.top >= 1080 - 116) {
                viewRect.top = 1080 - 116;
                viewRect.bottom = 1080;
            }
        }

        if (type.equals(ChannelMode.CHANNEL_EPG)) {
            // EPG rows are 146 high with no offset. With count 12, position 5 first gets 730 and
            // then pins to 468, position 8 (count - 4) gets 488, and position 10 gets 1080 - 2 *
            // 146 = 788.
            viewRect.top = position * 146;
            viewRect.bottom = position * 146 + 146;

            if (position >= 4 && position < count - 4) {
                viewRect.top = 468;
                viewRect.bottom = viewRect.top + 146;
            }

            if (position >= 4 && position == count - 4) {
                viewRect.top = 468 + 20;
                viewRect.bottom = viewRect.top + 146;
            }

            if (position > count - 4 && count > 7) {
                viewRect.top = 1080 - (count - position) * 146;
                viewRect.bottom = viewRect.top + 146;
            }

            if (viewRect.top > 1080 - 146) {
                viewRect.top = 1080 - 146;
                viewRect.bottom = 1080;
            }

            // Any top under 146, which is position 0 here, snaps to the first slot, 0..146.
            if (viewRect.top < 146) {
                viewRect.top = 0;
                viewRect.bottom = 146;
            }
            viewRect.left = 724;
        }

        // The booking section only caps the top at 980 and otherwise keeps the item's global rect,
        // including its left edge.
        if (type.equals(ChannelMode.CHANNEL_EPG_BOOK)) {
            if (viewRect.top > 1080 - 100) {
                viewRect.top = 1080 - 100;
                viewRect.bottom = 1080;
            }
        }

        final Rect selfRect = new Rect();
        final View parent = (View) this.focusView.targetView.getParent();
        // The parent's global rect supplies the bottom limit used below; the cast expects the
        // target's parent to be a View.
        parent.getGlobalVisibleRect(selfRect);

        // Starting from the frame's current translation lets each move continue from wherever the
        // last one ended.
        this.focusView.startX = this.focusView.getTranslationX();
        this.focusView.startY = this.focusView.getTranslationY();
        // Half the nine-patch padding is subtracted so the frame's border sits around the item;
        // padding.left / 2 is integer division.
        this.focusView.deltaX = viewRect.left - this.focusView.startX
                - (this.focusView.padding.left / 2);
        this.focusView.deltaY = viewRect.top - this.focusView.startY
                - this.focusView.padding.top / 2;

        // Every section except the type column gets a further 297 added to the horizontal offset.
        if (!type.equals(ChannelMode.CHANNEL_TYPE)) {
            this.focusView.deltaX += 297;
        }

        this.focusView.startWidth = (float) this.focusView.getWidth();
        this.focusView.startHeight = (float) this.focusView.getHeight();
        // The target size is the item size plus the right and bottom padding, stored as a change
        // from the frame's current size.
        this.focusView.deltaWidth = this.focusView.targetView.getWidth() * 1.0f
                + (float) this.focusView.padding.right - this.focusView.startWidth;
        this.focusView.deltaHeight = this.focusView.targetView.getHeight() * 1.0f
                + (float) this.focusView.padding.bottom - this.focusView.startHeight;
        final int parentBottom = selfRect.bottom;
        final int viewBottom = viewRect.top + this.focusView.targetView.getHeight();
        // When the slot would run past the parent's bottom, the frame is lifted by the overflow
        // plus the parent's bottom padding.
        if (viewBottom > parentBottom) {
            this.focusView.deltaY += (float) (parentBottom - viewBottom - parent.getPaddingBottom());
        }

        // If the chosen slot is shorter than the item, the frame is raised by the difference; a
        // 100-high list slot for a 120-high item lifts it by 20.
        if (viewRect.height() < this.focusView.targetView.getHeight()) {
            this.focusView.deltaY -= this.focusView.targetView.getHeight() - viewRect.height();
        }

        // Any move still running is cancelled first, so it stops writing translation and size over
        // the new one.
        if (this.focusView.animator != null) {
            this.focusView.animator.cancel();
            this.focusView.animator = null;
        }

        this.focusView.animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        // With zero duration the frame goes straight to its end state, still through the update
        // listener below.
        this.focusView.animator.setDuration(0L);
        this.focusView.animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationStart(Animator animation) {
                focusView.setHasTransientState(true);
            }

            @Override
            public final void onAnimationEnd(Animator animation) {
                focusView.setHasTransientState(false);
            }
        });
        this.focusView.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator animation) {
                focusView.setFocusAnimatedValue((Float) animation.getAnimatedValue());
            }
        });
        this.focusView.animator.start();
    }

}
