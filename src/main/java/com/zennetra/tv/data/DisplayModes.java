/*
 * Looks up a label by position in the display_mode_labels string array; a position outside the
 * array throws ArrayIndexOutOfBoundsException.
 */
package com.zennetra.tv.data;

import android.content.Context;

import com.zennetra.tv.R;

public final class DisplayModes {
    public static String getDisplayModeLabel(int inputId, Context context) {
        return context.getResources().getStringArray(R.array.display_mode_labels)[inputId];
    }
}
