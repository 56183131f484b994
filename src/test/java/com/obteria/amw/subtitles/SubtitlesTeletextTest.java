package com.obteria.amw.subtitles;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Parcel;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;

import com.obteria.amw.impl.ResettableCountDownLatch;
import com.obteria.amw.subtitles.impl.SubtitlesServiceCallback;
import com.obteria.amw.subtitles.impl.TextualTeletextSubtitleLineImpl;
import com.obteria.amw.teletext.TeletextListener;
import com.obteria.amw.teletext.TeletextManager;
import com.obteria.amw.teletextimpl.TeletextServiceCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stubs.middleware.Middleware;
import stubs.middleware.subtitles.SubtitlesStandIn;
import stubs.middleware.teletext.TeletextStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * NATIVE graphics mode gives real bitmap pixels, which the DVB test reads back from the merged
 * bitmap.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SubtitlesTeletextTest {
    /**
     * Shared by all the listeners of a test and holding events of mixed kinds; JUnit gives each
     * test a new instance, so nothing carries over.
     */
    private final BlockingQueue<Object> events = new LinkedBlockingQueue<>();

    @Before
    public void startMiddleware() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SubtitlesStandIn.setCuePeriodMs(200);
        SubtitlesStandIn.register(app);
        // Subtitles connect without a latch; only the teletext connection is awaited below.
        Middleware.get("SUBTITLES").connect(SubtitlesServiceCallback.getInstance());
        // 10 ms searches keep page answers well inside next's five seconds.
        TeletextStandIn.setSearchTimeMs(10);
        TeletextStandIn.register(app);
        ResettableCountDownLatch latch = new ResettableCountDownLatch(1);
        Middleware.get("TELETEXT").connect(new TeletextServiceCallback(latch));
        assertTrue(latch.await(5, TimeUnit.SECONDS));
    }

    private Object next() throws InterruptedException {
        Object event = events.poll(5, TimeUnit.SECONDS);
        assertNotNull("no event", event);
        return event;
    }

    /** A DVB cue of the selected track arrives as a page and is flushed; its region lands where the page places it. */
    @Test
    public void dvbSubtitleShownThenCleared() throws Exception {
        // The third argument is false here and true for the teletext track below.
        SubtitlesStandIn.selectTrack("subtitle-eng", "eng", false);
        SubtitlesManager.getInstance().setDVBSubtitlesListener(new DVBSubtitlesListener() {
            @Override
            public void onDVBSubtitleEvent(String trackId, DVBSubtitleEvent event) {
                events.add(event);
            }

            @Override
            public void onDVBSubtitleFlushScreenEvent(String trackId) {
                events.add(trackId);
            }
        });
        // The cue comes first, then the flush naming its track.
        DVBSubtitleEvent event = (DVBSubtitleEvent) next();
        assertEquals("subtitle-eng", next());
        SubtitlesManager.getInstance().unsetDVBSubtitlesListener();
        assertFalse(SubtitlesStandIn.current().isDvbExternal());

        DVBSubtitleRegion region = event.getPage().getRegions()[0];
        // Draws the page's regions onto one 720 by 576 bitmap.
        Bitmap merged = DvbSubtitlesRenderer.mergeRegions(event).get();
        assertEquals(720, merged.getWidth());
        assertEquals(576, merged.getHeight());
        // Black at the region's top-left corner and transparent one pixel to its left show that
        // the region sits at its own x and y.
        assertEquals(Color.BLACK, merged.getPixel(region.getX(), region.getY()));
        assertEquals(Color.TRANSPARENT, merged.getPixel(region.getX() - 1, region.getY()));
    }

    /** A teletext cue arrives as lines of coloured text, one span per colour run. */
    @Test
    public void teletextSubtitlePageAsColouredText() throws Exception {
        SubtitlesStandIn.selectTrack("subtitle-ttx", "eng", true);
        SubtitlesManager.getInstance().setTextualTeletextSubtitlesListener(new TextualTeletextSubtitlesListener() {
            @Override
            public void onTextualTeletextSubtitleEvent(String trackId, TextualTeletextSubtitleEvent event) {
                events.add(event);
            }

            @Override
            public void onTextualTeletextSubtitleFlushScreenEvent(String trackId) {
            }
        });
        TextualTeletextSubtitleEvent event = (TextualTeletextSubtitleEvent) next();
        SubtitlesManager.getInstance().unsetTextualTeletextSubtitlesListener();
        // Turns the page's lines into one string with colour spans.
        Spannable text = TeletextSubtitlesRenderer.buildStyledSubtitle(event.getPage());
        assertEquals("Good evening.", text.toString());
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        // The whole line is one colour run, so there is one span, and it is white.
        assertEquals(1, spans.length);
        assertEquals(0xFFFFFFFF, spans[0].getForegroundColor());
    }

    /** A teletext subtitle line without colours comes through a parcel. */
    @Test
    public void teletextSubtitleLineWithoutColoursThroughAParcel() {
        Parcel parcel = Parcel.obtain();
        // Both colour arguments are null; the line must still be written and read back.
        new TextualTeletextSubtitleLineImpl(13, 23, 1, "Good evening.", null, null).writeToParcel(parcel, 0);
        // Rewinds so the read starts at the first byte written.
        parcel.setDataPosition(0);
        TextualTeletextSubtitleLineImpl line = TextualTeletextSubtitleLineImpl.CREATOR.createFromParcel(parcel);
        // Releases the parcel once the line has been read.
        parcel.recycle();
        assertNotNull(line);
        assertEquals("Good evening.", line.getText());
    }

    /** Full-page teletext: enabling shows the index page, a page number shows that page, a missing page is reported. */
    @Test
    public void fullPageTeletextPages() throws Exception {
        TeletextManager teletext = TeletextManager.getInstance();
        // Each callback becomes a short string, so the assertions compare text.
        teletext.setTeletextListener(new TeletextListener() {
            @Override
            public void onTeletextAvailabilityChanged(boolean available) {
            }

            @Override
            public void onTeletextHoldChanged(boolean enabled) {
                events.add("hold " + enabled);
            }

            @Override
            public void onTeletextNewPageDisplayed(int pageNumber, int subpageNumber) {
                events.add("page " + pageNumber + "/" + subpageNumber);
            }

            @Override
            public void onTeletextPageNotBroadcasted(int pageNumber, int subpageNumber) {
                events.add("missing " + pageNumber);
            }

            @Override
            public void onTeletextSearchingPage(int pageNumber, int subpageNumber) {
            }
        });
        teletext.enableFullPageTeletext();
        // Enabling opens page 100, subpage 0.
        assertEquals("page 100/0", next());
        teletext.selectFullPageTeletextPage(300);
        // Page 300 opens on subpage 1, and goNextSubpage then moves to 2.
        assertEquals("page 300/1", next());
        teletext.goNextSubpage();
        assertEquals("page 300/2", next());
        teletext.selectFullPageTeletextPage(201);
        assertEquals("missing 201", next());
        teletext.useHoldMode(true);
        assertEquals("hold true", next());
        assertTrue(teletext.getHoldModeConfiguration());
        // Disabled without awaiting any event.
        teletext.disableFullPageTeletext();
    }
}
