/*
 * Converts between guide times and horizontal pixels through one static pixels-per-hour scale, and
 * picks which focusable view in a guide row should take focus for a horizontal range. Every
 * conversion uses the width most recently passed to setPixelsPerHour, and pixelsToTime divides by
 * it, so it must be set to a non-zero value first. findBestFocus gathers candidates with
 * collectFocusable and ranks them by their on-screen bounds.
 */
package com.zennetra.tv.guide;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

final class GuideUtils {
    private static int pixelsPerHour;

    static int timeToPixels(long millis) {
        // The multiply is done in long before dividing, so at 600 px per hour a 30-minute span
        // gives 1,800,000 × 600 / 3,600,000 = 300; fractions are truncated toward zero.
        return (int) (millis * pixelsPerHour / TimeUnit.HOURS.toMillis(1L));
    }

    static long pixelsToTime(int pixels) {
        return pixels * TimeUnit.HOURS.toMillis(1L) / pixelsPerHour;
    }

    static int widthBetween(long startMillis, long endMillis) {
        // Each end is converted on its own, so adjacent spans share pixel edges: widthBetween(a,
        // b) + widthBetween(b, c) always equals widthBetween(a, c), whatever the truncation.
        return timeToPixels(endMillis) - timeToPixels(startMillis);
    }

    static boolean isBookable(ProgramItemView programItemView) {
        return programItemView.getTableEntry().isCurrentProgram();
    }

    // Prefers a view covering the whole range, then the widest view inside it,
    // then the view with the largest partial overlap.
    static View findBestFocus(View root, int left, int right, boolean keepCurrentProgramFocused) {
        int overlap;
        ArrayList<View> focusables = new ArrayList<>();
        collectFocusable(root, focusables);
        // In this mode the first focusable ProgramItemView whose entry is the current program wins
        // outright, whatever the range.
        if (keepCurrentProgramFocused) {
            for (int i = 0; i < focusables.size(); i++) {
                View candidate = focusables.get(i);
                if (candidate instanceof ProgramItemView) {
                    if (isBookable((ProgramItemView) candidate)) {
                        return candidate;
                    }
                }
            }
        }
        int maxOverlap = Integer.MIN_VALUE;
        int maxWidth = Integer.MIN_VALUE;
        int bestIndex = -1;
        for (int index = 0; index < focusables.size(); index++) {
            View candidate = focusables.get(index);
            Rect rect = new Rect();
            // Bounds are global visible bounds, so left and right must be given in screen
            // coordinates too.
            candidate.getGlobalVisibleRect(rect);
            if (rect.left <= left && right <= rect.right) {
                return candidate;
            }
            if (left <= rect.left && rect.right <= right) {
                int width = rect.width();
                if (width > maxWidth) {
                    bestIndex = index;
                    maxWidth = width;
                }
            } else if (maxWidth == Integer.MIN_VALUE) {
                if (left <= rect.left) {
                    overlap = right - rect.left;
                } else {
                    overlap = rect.right - left;
                }
                if (overlap > maxOverlap) {
                    bestIndex = index;
                    maxOverlap = overlap;
                }
            }
        }
        if (bestIndex != -1) {
            return focusables.get(bestIndex);
        }
        // Reached only when the tree holds no focusable view.
        return null;
    }

    static void setPixelsPerHour(int width) {
        pixelsPerHour = width;
    }

    /**
     * Depth-first, parent before children and the root included; this order decides which covering
     * view findBestFocus returns first.
     */
    private static void collectFocusable(View view, ArrayList<View> result) {
        if (view.isFocusable()) {
            result.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                collectFocusable(viewGroup.getChildAt(i), result);
            }
        }
    }

    static boolean isDescendant(ViewGroup viewGroup, View view) {
        if (view == null) {
            return false;
        }
        // The walk starts at the parent, so a view never counts as its own descendant.
        for (ViewParent parent = view.getParent(); parent != null; parent = parent.getParent()) {
            if (parent == viewGroup) {
                return true;
            }
        }
        return false;
    }
}
