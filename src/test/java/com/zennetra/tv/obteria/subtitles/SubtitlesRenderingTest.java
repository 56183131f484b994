/*
 * Checks the renderers' rules on library objects built directly, without a device. DVB regions are
 * merged into one bitmap sized by the display window. A teletext line is turned into spans from
 * its per-character colour codes. Native graphics mode makes bitmaps hold real pixels, so merged
 * colours can be read back.
 */
package com.zennetra.tv.obteria.subtitles;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;

import com.obteria.amw.subtitles.DvbSubtitlesRenderer;
import com.obteria.amw.subtitles.TeletextSubtitlesRenderer;
import com.obteria.amw.subtitles.impl.DVBSubtitleDisplayDefinitionImpl;
import com.obteria.amw.subtitles.impl.DVBSubtitleDisplayWindowImpl;
import com.obteria.amw.subtitles.impl.DVBSubtitleEventImpl;
import com.obteria.amw.subtitles.impl.DVBSubtitlePageImpl;
import com.obteria.amw.subtitles.impl.DVBSubtitleRegionImpl;
import com.obteria.amw.subtitles.impl.TextualTeletextSubtitleLineImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The rules of the renderers the subtitles overlay draws with. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SubtitlesRenderingTest {
    private static DVBSubtitleRegionImpl region(int x, int y, int color) {
        // Each region is a 40 × 20 bitmap of one colour, so its extent from x, y is easy to check.
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return new DVBSubtitleRegionImpl(x, y, bitmap);
    }

    /** The display window sizes the bitmap; regions land at their own x/y, later ones over earlier ones, clipped. */
    @Test
    public void regionsPlacedInTheWindowSizedBitmap() {
        DVBSubtitleRegionImpl[] regions = {region(10, 10, Color.RED), region(30, 10, Color.BLUE),
                region(180, 90, Color.GREEN)};
        // The window 100..299 by 50..149 gives 200 × 100, with its bounds inclusive. Region x and
        // y are offsets within the window, so red at 10, 10 lands at pixel 10, 10.
        Bitmap merged = DvbSubtitlesRenderer.mergeRegions(new DVBSubtitleEventImpl(new DVBSubtitlePageImpl(0, regions,
                new DVBSubtitleDisplayDefinitionImpl(720, 576, new DVBSubtitleDisplayWindowImpl(100, 299, 50, 149)))))
                .get();
        assertEquals(200, merged.getWidth());
        assertEquals(100, merged.getHeight());
        // Red spans x 10 to 49, so x 9 is outside it.
        assertEquals(Color.TRANSPARENT, merged.getPixel(9, 10));
        assertEquals(Color.RED, merged.getPixel(10, 10));
        // Blue spans x 30 to 69 and overlaps red from 30 to 49. Being later, it wins there.
        assertEquals(Color.BLUE, merged.getPixel(30, 10));
        // The blue region's last pixel: 30 + 40 − 1 and 10 + 20 − 1.
        assertEquals(Color.BLUE, merged.getPixel(69, 29));
        // Green would reach 219, 109 but is clipped at the bitmap's last pixel.
        assertEquals(Color.GREEN, merged.getPixel(199, 99));
    }

    /** One foreground span per run of equal colours (none for an unknown colour), the background always 50 % white. */
    @Test
    public void colourRunsOfATeletextLine() {
        // Seven characters, each with a foreground and a background code.
        Spannable text = TeletextSubtitlesRenderer.buildStyledSubtitle(new TextualTeletextSubtitleLineImpl(0, 22, 1,
                "Hi you!", new byte[]{7, 7, 0, 3, 3, 3, 12}, new byte[]{0, 0, 0, 0, 0, 4, 4}));
        ForegroundColorSpan[] fg = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        // Each span becomes a triple of start, end and colour, so all spans compare in one array.
        int[] runs = new int[fg.length * 3];
        for (int i = 0; i < fg.length; i++) {
            runs[3 * i] = text.getSpanStart(fg[i]);
            runs[3 * i + 1] = text.getSpanEnd(fg[i]);
            runs[3 * i + 2] = fg[i].getForegroundColor();
        }
        // Codes 7, 0 and 3 give white, black and yellow. The yellow run 3..6 splits at 5, where
        // the background code changes. Code 12 at 6 gets no foreground span.
        assertArrayEquals(new int[]{0, 2, Color.WHITE, 2, 3, Color.BLACK, 3, 5, Color.YELLOW, 5, 6, Color.YELLOW}, runs);
        BackgroundColorSpan[] bg = text.getSpans(0, text.length(), BackgroundColorSpan.class);
        // There are five runs of equal foreground and background codes: 0..2, 2..3, 3..5, 5..6 and
        // 6..7. Each gets a background span, even the one with an unknown foreground.
        assertEquals(5, bg.length);
        // The run starting at 6 has a half-transparent white background.
        assertEquals(Color.argb(0.5f, 1f, 1f, 1f), bg[4].getBackgroundColor());
        assertEquals(6, text.getSpanStart(bg[4]));
    }
}
