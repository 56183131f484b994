/*
 * Turns Teletext subtitle lines into styled text. Letters are grouped into runs that share the
 * same foreground and background colour codes. Each run gets a foreground span taken from
 * SPAN_COLORS and, while the flag below is set, a semi-transparent background span. The page
 * overload joins the styled lines with newlines.
 */
package com.obteria.amw.subtitles;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

/**
 * Provides API used to build renderer dedicated to Teletext subtitles' specific items
 */
public class TeletextSubtitlesRenderer {

    //----------------------------- CONSTS & VARS ------------------------------

    private static final String TAG = TeletextSubtitlesRenderer.class.getSimpleName();
    private static final boolean DEBUG = Log.isLoggable(TAG, Log.DEBUG);

    /**
     * When true, every run gets SPAN_COLORS[9] as its background whatever the line's background
     * code is. The background code only decides where runs split and is never mapped to a colour
     * here.
     */
    private static final boolean FORCE_SEMI_TRANSPARENT_BACKGROUND = true;

    // Do NOT reorder values
    public static final int[] SPAN_COLORS = {
            0xFF000000, // Black
            0xFFFF0000, // Red
            0xFF00FF00, // Green
            0xFFFFFF00, // Yellow
            0xFF0000FF, // Blue
            0xFFFF00FF, // Magenta,
            0xFF00FFFF, // Cyan,
            0xFFFFFFFF, // White,
            0x00000000, // Transparent,
            Color.argb(0.5f, 1f, 1f, 1f) // Semi Transparent
    };


    //--------------------------------- APIs ----------------------------------

    public static Spannable buildStyledSubtitle(TextualTeletextSubtitleLine line) {
        if (line == null) {
            return null;
        }

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(line.getText());

        // Spans are bounded by this letter count rather than by the text length, so the count must
        // not exceed the text length or setSpan throws IndexOutOfBoundsException.
        int len = line.getNbLetters();
        // -1 for both colours marks that no run is open yet; the first letter opens a run at index
        // 0.
        int bg = -1;
        int fg = -1;
        int idx = -1;

        // LOG: show start index, end index, fgColor, bgColor
        StringBuilder segSB = new StringBuilder();
        segSB.append(len);

        // Example: foreground codes 7,7,1 with background 0,0,0. At i=0 a run opens with
        // foreground 7; at i=2 the foreground changes, so [0,2) is styled white and a new run
        // starts at 2; after the loop, [2,3) is styled red.
        for (int i = 0; i < len; i++) {
            if (bg == -1 && fg == -1) {
                idx = 0; // Start a segment
                bg = line.getBackgroundColorAt(i);
                fg = line.getForegroundColorAt(i);

                // LOG
                segSB.append(" - ").append(fg).append(",").append(bg);
            } else if (bg != line.getBackgroundColorAt(i)
                    || fg != line.getForegroundColorAt(i)) {
                // LOG
                segSB.append(":").append(idx).append(",").append(i);

                // Apply FG of previous segment
                if (fg >= 0 && fg < SPAN_COLORS.length) {
                    // Codes outside 0..9 get no foreground span and keep the default text colour.
                    // Code 8 maps to fully transparent.
                    ssb.setSpan(new ForegroundColorSpan(SPAN_COLORS[fg]), idx, i, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                // Apply BG of previous segment
                if (FORCE_SEMI_TRANSPARENT_BACKGROUND) {
                    ssb.setSpan(new BackgroundColorSpan(SPAN_COLORS[9]), idx, i, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                // Start a new segment
                bg = line.getBackgroundColorAt(i);
                fg = line.getForegroundColorAt(i);
                idx = i;

                // LOG
                segSB.append(" - ").append(fg).append(",").append(bg);

            }
        }

        // For an empty line the loop never ran and idx is still -1, so no final span is set.
        if (line.getNbLetters() != 0) {
            // LOG
            segSB.append(":").append(idx).append(",").append(len);

            // Apply FG of last segment
            if (fg >= 0 && fg < SPAN_COLORS.length) {
                ssb.setSpan(new ForegroundColorSpan(SPAN_COLORS[fg]), idx, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // Apply BG of last segment
            if (FORCE_SEMI_TRANSPARENT_BACKGROUND) {
                ssb.setSpan(new BackgroundColorSpan(SPAN_COLORS[9]), idx, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // The segment trace is built on every call but only logged when DEBUG is set.
        if (DEBUG) {
            // LOG
            Log.v(TAG, line.getText() + ":" + segSB);
        }
        return ssb;
    }

    /**
     * Returns null when the page or its line array is null. An empty array gives an empty builder.
     */
    public static Spannable buildStyledSubtitle(TextualTeletextSubtitlePage page) {
        if (page == null) {
            return null;
        }

        TextualTeletextSubtitleLine[] lines = page.getLines();
        if (lines == null) {
            return null;
        }

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        for (int i = 0; i < lines.length; ) {
            ssb.append(buildStyledSubtitle(lines[i]));
            // The newline goes only between lines, with none after the last: three lines give two
            // newlines.
            if (++i < lines.length) {
                ssb.append('\n');
            }
        }
        return ssb;
    }

}
