/*
 * Turns a requested percentage into the bar's progress and tint. The constructor fixes the maximum
 * at 100 so that progress reads as percent.
 */
package com.zennetra.tv.obteria.util.ui.base.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.ProgressBar;

import com.zennetra.tv.R;

/**
 * Shows a signal level (0-100 %) on a progress bar, coloured by level: low red, medium amber,
 * good green.
 */
public final class ProgressIndicator {
    private final Context context;
    private final ProgressBar progressBar;

    public ProgressIndicator(Context context, ProgressBar progressBar) {
        this.context = context;
        this.progressBar = progressBar;
        progressBar.setMax(100);
    }

    public void setLevel(int percent) {
        // Out-of-range input is clamped, e.g. 130 shows as 100 and -5 as 0.
        int level = Math.max(0, Math.min(100, percent));
        int color;
        // A boundary value falls into the higher band: 29 is low, 30 medium, 60 good.
        if (level < 30) {
            color = R.color.obui_signal_low;
        } else if (level < 60) {
            color = R.color.obui_signal_medium;
        } else {
            color = R.color.obui_signal_good;
        }
        progressBar.setProgressTintList(ColorStateList.valueOf(context.getColor(color)));
        progressBar.setProgress(level);
    }
}
