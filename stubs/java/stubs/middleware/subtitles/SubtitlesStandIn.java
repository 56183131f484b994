/*
 * Stand-in for the middleware's subtitles service (sub-service "SUBTITLES" of the IMW service),
 * which these machines lack. While the app takes over the display of DVB or teletext subtitles
 * (handleExternalDvbSubtitlesDisplay / handleExternalTeletextSubtitlesDisplay with true), it sends
 * the cues of the selected subtitle track as the library's events: a DVB cue as a page with one
 * region bitmap, the cue's text drawn on it, on a 720x576 display; a teletext cue as a page of
 * coloured text lines; then a flush when the cue ends. The track is the one given to selectTrack,
 * else the subtitle track selected on the TV input stand-in's live session. While the middleware's
 * preference SUBTITLE_ENABLED is "false" no cues are sent; they resume when it changes back. Calls
 * go through a Wire, as across processes.
 */
package stubs.middleware.subtitles;

import android.app.Application;
import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.tv.TvTrackInfo;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.obteria.amw.preferences.ObteriaPreferencesContract;
import com.obteria.amw.preferences.ObteriaPreferencesContract.PreferencesColumns;
import com.obteria.amw.subtitles.impl.DVBSubtitleDisplayDefinitionImpl;
import com.obteria.amw.subtitles.impl.DVBSubtitleEventImpl;
import com.obteria.amw.subtitles.impl.DVBSubtitlePageImpl;
import com.obteria.amw.subtitles.impl.DVBSubtitleRegionImpl;
import com.obteria.amw.subtitles.impl.ISubtitlesService;
import com.obteria.amw.subtitles.impl.ISubtitlesServiceCallback;
import com.obteria.amw.subtitles.impl.TextualTeletextSubtitleEventImpl;
import com.obteria.amw.subtitles.impl.TextualTeletextSubtitleLineImpl;
import com.obteria.amw.subtitles.impl.TextualTeletextSubtitlePageImpl;

import stubs.middleware.Middleware;
import stubs.middleware.scan.Wire;
import stubs.tvinput.TvInputStandIn;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class SubtitlesStandIn extends ISubtitlesService.Stub {
    private static final String TAG = "SubtitlesStandIn";
    public static final int DISPLAY_WIDTH = 720;
    public static final int DISPLAY_HEIGHT = 576;
    /** Teletext colour codes: 7 white, 3 yellow, 6 cyan on 0 black. */
    private static final byte[] SPEAKER_COLORS = {7, 3, 6};

    /** The subtitle stream of each language: the cues, in broadcast order; a line break splits a cue. */
    private static final Map<String, String[]> CUES = new HashMap<>();

    static {
        CUES.put("eng", new String[]{"Good evening.", "Here is the news.\nFirst, the weather.", "Thank you."});
        CUES.put("fre", new String[]{"Bonsoir.", "Voici les informations.\nD'abord, la météo.", "Merci."});
    }

    private static volatile long sCuePeriodMs = 2000;
    private static volatile String[] sTrack;
    private static volatile SubtitlesStandIn sCurrent;

    private final AtomicBoolean mAlive = new AtomicBoolean(true);
    private final ScheduledExecutorService mThread = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "subtitles-middleware");
        thread.setDaemon(true);
        return thread;
    });
    private volatile ISubtitlesServiceCallback mCallback;
    private volatile boolean mDvbExternal;
    private volatile boolean mTeletextExternal;
    private volatile ContentResolver mPreferences;
    private ScheduledFuture<?> mCues;
    private int mNextCue;
    private long mPts;

    /** Registers the subtitles service of a (re)started middleware under "SUBTITLES". */
    public static void register(Application app) {
        SubtitlesStandIn service = new SubtitlesStandIn();
        sCurrent = service;
        service.mPreferences = app.getContentResolver();
        app.getContentResolver().registerContentObserver(PreferencesColumns.CONTENT_URI, true, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                service.schedule();
            }
        });
        Middleware.register("SUBTITLES", service::connect);
        Middleware.linkToDeath(service::die);
    }

    public static SubtitlesStandIn current() {
        return sCurrent;
    }

    /** One cue is shown for three quarters of a period, a new one starts every period. */
    public static void setCuePeriodMs(long ms) {
        sCuePeriodMs = ms;
    }

    /** Selects the subtitle track whose cues are sent (null: the TV input's selection). */
    public static void selectTrack(String trackId, String language, boolean teletext) {
        sTrack = trackId == null ? null : new String[]{trackId, language, teletext ? "teletext" : "dvb"};
    }

    public boolean isDvbExternal() {
        return mDvbExternal;
    }

    /** Whether cues are being sent. */
    public synchronized boolean isSendingCues() {
        return mCues != null;
    }

    private void connect(IBinder clientCallback) throws RemoteException {
        ISubtitlesServiceCallback callback = ISubtitlesServiceCallback.Stub.asInterface(new Wire(clientCallback, mAlive));
        mCallback = callback;
        callback.setSubtitlesService(ISubtitlesService.Stub.asInterface(new Wire(this, mAlive)));
    }

    private void die() {
        mAlive.set(false);
        mThread.shutdownNow();
    }

    @Override
    public void handleExternalDvbSubtitlesDisplay(boolean enabled) {
        mDvbExternal = enabled;
        schedule();
    }

    @Override
    public void handleExternalTeletextSubtitlesDisplay(boolean enabled) {
        mTeletextExternal = enabled;
        schedule();
    }

    /** Cues run while the app shows one kind of subtitles itself and subtitles are not turned off. */
    private synchronized void schedule() {
        boolean run = (mDvbExternal || mTeletextExternal) && !"false".equals(preference("SUBTITLE_ENABLED"));
        if (run && mCues == null && mAlive.get()) {
            long period = sCuePeriodMs;
            mCues = mThread.scheduleWithFixedDelay(this::cue, period / 4, period, TimeUnit.MILLISECONDS);
        } else if (!run && mCues != null) {
            mCues.cancel(false);
            mCues = null;
        }
    }

    /** The value of a middleware preference, or null when it or the preferences provider is missing. */
    private String preference(String key) {
        try (Cursor cursor = mPreferences.query(ObteriaPreferencesContract.buildPreferenceUri(key),
                new String[]{PreferencesColumns.COLUMN_VALUE}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /** {trackId, language, "dvb" or "teletext"} of the selected subtitle track, or null. */
    private static String[] selectedTrack() {
        String[] track = sTrack;
        if (track != null) {
            return track;
        }
        TvInputStandIn input = TvInputStandIn.get();
        if (input == null) {
            return null;
        }
        for (TvInputStandIn.Session session : input.getSessions()) {
            String trackId = session.recording ? null : session.selectedTracks.get(TvTrackInfo.TYPE_SUBTITLE);
            List<TvTrackInfo> tracks = session.tracks;
            for (TvTrackInfo info : tracks) {
                if (info.getType() == TvTrackInfo.TYPE_SUBTITLE && info.getId().equals(trackId)) {
                    String encoding = info.getEncoding();
                    return new String[]{trackId, info.getLanguage(),
                            "teletext".equals(encoding) ? "teletext" : "dvb"};
                }
            }
        }
        return null;
    }

    private void cue() {
        try {
            String[] track = selectedTrack();
            ISubtitlesServiceCallback callback = mCallback;
            if (track == null || callback == null) {
                return;
            }
            String[] cues = CUES.containsKey(track[1]) ? CUES.get(track[1]) : CUES.get("eng");
            String[] lines = cues[mNextCue++ % cues.length].split("\n");
            mPts += sCuePeriodMs * 90;
            boolean teletext = "teletext".equals(track[2]);
            if (teletext && mTeletextExternal) {
                callback.onTextualTeletextSubtitleEvent(track[0], new TextualTeletextSubtitleEventImpl(teletextPage(lines)));
            } else if (!teletext && mDvbExternal) {
                callback.onDVBSubtitleEvent(track[0], new DVBSubtitleEventImpl(dvbPage(lines)));
            } else {
                return;
            }
            mThread.schedule(() -> flush(track[0], teletext), sCuePeriodMs * 3 / 4, TimeUnit.MILLISECONDS);
        } catch (RemoteException | RuntimeException e) {
            Log.e(TAG, "subtitle cue not sent", e);
        }
    }

    private void flush(String trackId, boolean teletext) {
        ISubtitlesServiceCallback callback = mCallback;
        try {
            if (teletext) {
                callback.onTextualTeletextSubtitleFlushScreenEvent(trackId);
            } else {
                callback.onDVBSubtitleFlushScreenEvent(trackId);
            }
        } catch (RemoteException | RuntimeException e) {
            Log.e(TAG, "subtitle flush not sent", e);
        }
    }

    /** The cue drawn white on a black box, one region centred near the bottom of the display. */
    private DVBSubtitlePageImpl dvbPage(String[] lines) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(28);
        paint.setColor(Color.WHITE);
        int lineHeight = 36;
        int width = 0;
        for (String line : lines) {
            width = Math.max(width, (int) paint.measureText(line) + 16);
        }
        width = Math.min(Math.max(width, 16), DISPLAY_WIDTH);
        int height = lineHeight * lines.length + 8;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], 8, 4 + lineHeight * (i + 1) - 10, paint);
        }
        DVBSubtitleRegionImpl region = new DVBSubtitleRegionImpl((DISPLAY_WIDTH - width) / 2,
                DISPLAY_HEIGHT - height - 40, bitmap);
        return new DVBSubtitlePageImpl(mPts, new DVBSubtitleRegionImpl[]{region},
                new DVBSubtitleDisplayDefinitionImpl(DISPLAY_WIDTH, DISPLAY_HEIGHT, null));
    }

    /** The cue as teletext rows 22 and 23, each line in its own colour on black. */
    private TextualTeletextSubtitlePageImpl teletextPage(String[] lines) {
        TextualTeletextSubtitleLineImpl[] rows = new TextualTeletextSubtitleLineImpl[lines.length];
        for (int i = 0; i < lines.length; i++) {
            byte[] foreground = new byte[lines[i].length()];
            byte[] background = new byte[lines[i].length()];
            Arrays.fill(foreground, SPEAKER_COLORS[i % SPEAKER_COLORS.length]);
            rows[i] = new TextualTeletextSubtitleLineImpl((40 - lines[i].length()) / 2, 24 - lines.length + i, 1,
                    lines[i], foreground, background);
        }
        return new TextualTeletextSubtitlePageImpl(mPts, rows);
    }
}
