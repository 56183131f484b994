/*
 * Stand-in for the Android TV input framework, which Robolectric lacks: the system service "tv_input"
 * (android.media.tv.ITvInputManager) with one TV input, the middleware's DVB input of package
 * com.obteria.tvinput, acting as that input's sessions. A playback session answers tune with the channel's
 * video and audio/subtitle tracks, with their PIDs and DVB types as extras (audio in English and French, an English audio description, DVB subtitles
 * in both languages, teletext subtitles in English) and video available; it selects tracks, takes surfaces and app private commands,
 * and plays a recorded program (timeShiftPlay) with the tracks of its channel.
 * A recording session (TvRecordingClient) answers tune, startRecording and stopRecording, the last with a
 * recorded program written to the TV provider; the input has one tuner, so a recording session's tune while another
 * one holds the tuner fails with RECORDING_ERROR_RESOURCE_BUSY. Replies come on the main looper, as from another
 * process.
 * The input's setup activity (SETUP_ACTIVITY) is the middleware's: it forwards to the setup activity that the app
 * registered with the middleware's scan service (stubs.device plays that forwarding).
 */
package stubs.tvinput;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.database.Cursor;
import android.graphics.Rect;
import android.hardware.hdmi.HdmiDeviceInfo;
import android.media.PlaybackParams;
import android.media.tv.AdBuffer;
import android.media.tv.AdRequest;
import android.media.tv.BroadcastInfoRequest;
import android.media.tv.DvbDeviceInfo;
import android.media.tv.ITvInputClient;
import android.media.tv.ITvInputHardware;
import android.media.tv.ITvInputHardwareCallback;
import android.media.tv.ITvInputManager;
import android.media.tv.ITvInputManagerCallback;
import android.media.tv.TunedInfo;
import android.media.tv.TvContentRatingSystemInfo;
import android.media.tv.TvContract;
import android.media.tv.TvInputHardwareInfo;
import android.media.tv.TvInputInfo;
import android.media.tv.TvInputManager;
import android.media.tv.TvStreamConfig;
import android.media.tv.TvTrackInfo;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.content.AttributionSource;
import android.content.Intent;
import android.util.Log;
import android.view.Surface;

import com.obteria.amw.toolkit.DVBAudioType;
import com.obteria.amw.toolkit.DVBCaptionType;
import com.obteria.amw.toolkit.TvTrackExtraInfo;
import com.obteria.amw.tvprovider.ObteriaTvContract;
import com.zennetra.stb.common.TvSessionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Answers the app's TvInputManager calls in-process, with no input service behind them. Sessions
 * sit in a map keyed by the Binder token that createSession hands out. Each later call finds its
 * session by that token and throws IllegalArgumentException once the session is released. Every
 * answer to the client is posted to the main looper, so a test sees no callback until that looper
 * runs. Tune reads the channel through the content resolver, so unless a provider serves the
 * channel URI, the channel is reported as unknown.
 */
public class TvInputStandIn extends ITvInputManager.Stub {
    private static final String TAG = "TvInputStandIn";
    public static final String PACKAGE = "com.obteria.tvinput";
    public static final ComponentName SERVICE = new ComponentName(PACKAGE, PACKAGE + ".DvbTvInputService");
    /** The input id of the middleware's DVB input, as the framework makes it: "package/.Service". */
    public static final String INPUT_ID = SERVICE.flattenToShortString();
    /** The input's setup activity, in the middleware's package. */
    public static final String SETUP_ACTIVITY = PACKAGE + ".DvbSetupActivity";

    private static volatile TvInputStandIn instance;

    /** One session of the input, playback or recording. */
    public static final class Session {
        public final boolean recording;
        final ITvInputClient client;
        final int seq;
        public volatile Uri channelUri;
        public volatile Surface surface;
        public volatile float volume = 1f;
        public volatile List<TvTrackInfo> tracks = Collections.emptyList();
        public final Map<Integer, String> selectedTracks = new ConcurrentHashMap<>();
        public volatile Uri recordingProgramUri;
        volatile long recordingStartMs;
        public volatile boolean released;

        Session(ITvInputClient client, int seq, boolean recording) {
            this.client = client;
            this.seq = seq;
            this.recording = recording;
        }
    }

    /** An app private command as the input received it. */
    public static final class Command {
        public final String action;
        public final Bundle data;

        Command(String action, Bundle data) {
            this.action = action;
            this.data = data;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TvInputInfo input;
    private final Map<IBinder, Session> sessions = new ConcurrentHashMap<>();
    private final List<ITvInputManagerCallback> callbacks = new CopyOnWriteArrayList<>();
    private final List<String> blockedRatings = new CopyOnWriteArrayList<>();
    /** App private commands in the order they came. */
    public final List<Command> commands = new CopyOnWriteArrayList<>();
    private volatile boolean parentalControlsEnabled;

    TvInputStandIn() {
        input = createInput();
    }

    /** Publishes the TV input service; call before the app's first getSystemService(TV_INPUT_SERVICE). */
    public static TvInputStandIn publish(Application app) {
        TvInputStandIn service = new TvInputStandIn();
        ShadowServiceManager.addBinderService(Context.TV_INPUT_SERVICE, ITvInputManager.class, service);
        instance = service;
        return service;
    }

    /** The published service, or null. */
    public static TvInputStandIn get() {
        return instance;
    }

    /** Sessions that are open now. */
    public List<Session> getSessions() {
        List<Session> open = new ArrayList<>();
        for (Session session : sessions.values()) {
            if (!session.released) {
                open.add(session);
            }
        }
        return open;
    }

    private static TvInputInfo createInput() {
        ServiceInfo serviceInfo = new ServiceInfo();
        serviceInfo.packageName = PACKAGE;
        serviceInfo.name = SERVICE.getClassName();
        serviceInfo.applicationInfo = new ApplicationInfo();
        serviceInfo.applicationInfo.packageName = PACKAGE;
        ResolveInfo resolveInfo = new ResolveInfo();
        resolveInfo.serviceInfo = serviceInfo;
        return ReflectionHelpers.callConstructor(TvInputInfo.class,
                ClassParameter.from(ResolveInfo.class, resolveInfo),
                ClassParameter.from(String.class, INPUT_ID),
                ClassParameter.from(int.class, TvInputInfo.TYPE_TUNER),
                ClassParameter.from(boolean.class, false),
                ClassParameter.from(CharSequence.class, "DVB"),
                ClassParameter.from(int.class, 0),
                ClassParameter.from(Icon.class, null),
                ClassParameter.from(Icon.class, null),
                ClassParameter.from(Icon.class, null),
                ClassParameter.from(String.class, SETUP_ACTIVITY),
                ClassParameter.from(boolean.class, true),
                ClassParameter.from(boolean.class, false),
                ClassParameter.from(int.class, 1),
                ClassParameter.from(HdmiDeviceInfo.class, null),
                ClassParameter.from(boolean.class, false),
                ClassParameter.from(int.class, 0),
                ClassParameter.from(String.class, null),
                ClassParameter.from(Bundle.class, null));
    }

    private interface Reply {
        void send() throws RemoteException;
    }

    private void reply(Reply reply) {
        handler.post(() -> {
            try {
                reply.send();
            } catch (RemoteException e) {
                Log.w(TAG, "client gone", e);
            }
        });
    }

    private Session session(IBinder token) {
        Session session = sessions.get(token);
        if (session == null || session.released) {
            throw new IllegalArgumentException("no session for token " + token);
        }
        return session;
    }

    /**
     * The system logs each channel tuned for watching, with the title of the program on, into the watched programs
     * of the middleware's TV database (when that provider is published).
     */
    private static void logWatched(Uri channelUri) {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        long now = System.currentTimeMillis();
        ContentValues row = new ContentValues();
        row.put(TvContract.WatchedPrograms.COLUMN_CHANNEL_ID, ContentUris.parseId(channelUri));
        row.put(TvContract.WatchedPrograms.COLUMN_WATCH_START_TIME_UTC_MILLIS, now);
        try (Cursor cursor = resolver.query(TvContract.Programs.CONTENT_URI,
                new String[] {TvContract.Programs.COLUMN_TITLE},
                TvContract.Programs.COLUMN_CHANNEL_ID + "=? AND " + TvContract.Programs.COLUMN_START_TIME_UTC_MILLIS
                        + "<=? AND " + TvContract.Programs.COLUMN_END_TIME_UTC_MILLIS + ">?",
                new String[] {String.valueOf(ContentUris.parseId(channelUri)), String.valueOf(now), String.valueOf(now)},
                null)) {
            if (cursor != null && cursor.moveToFirst()) {
                row.put(TvContract.WatchedPrograms.COLUMN_TITLE, cursor.getString(0));
            }
        }
        try (ContentProviderClient client = resolver.acquireContentProviderClient(ObteriaTvContract.AUTHORITY)) {
            if (client != null) {
                client.insert(ObteriaTvContract.WatchedPrograms.CONTENT_URI, row);
            }
        } catch (RemoteException e) {
            Log.w(TAG, "watched program not logged", e);
        }
    }

    /** The channel's tracks: its video, audio in two languages with an audio description, DVB and teletext subtitles. */
    static List<TvTrackInfo> tracksOf(Uri channelUri) {
        int width = 1920;
        int height = 1080;
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(channelUri,
                new String[] {TvContract.Channels.COLUMN_VIDEO_FORMAT}, null, null, null)) {
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            String format = cursor.getString(0);
            if (format != null && format.matches("VIDEO_FORMAT_\\d+[IP]")) {
                height = Integer.parseInt(format.replaceAll("\\D", ""));
                width = height <= 576 ? 720 : height * 16 / 9;
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "channel not readable: " + channelUri, e);
            return null;
        }
        List<TvTrackInfo> tracks = new ArrayList<>();
        tracks.add(new TvTrackInfo.Builder(TvTrackInfo.TYPE_VIDEO, "video").setVideoWidth(width)
                .setVideoHeight(height).setVideoFrameRate(25f).setExtra(dvb(0x100, TvTrackExtraInfo.PCR_PID_KEY, 0x100)).build());
        tracks.add(new TvTrackInfo.Builder(TvTrackInfo.TYPE_AUDIO, "audio-eng").setLanguage("eng")
                .setAudioChannelCount(2).setAudioSampleRate(48000).setEncoding("audio/mpeg")
                .setExtra(dvb(0x101, TvTrackExtraInfo.DVB_AUDIO_TYPE_KEY, DVBAudioType.AUDIO_MPEG1_ID)).build());
        tracks.add(new TvTrackInfo.Builder(TvTrackInfo.TYPE_AUDIO, "audio-fre").setLanguage("fre")
                .setAudioChannelCount(6).setAudioSampleRate(48000).setEncoding("audio/ac3")
                .setExtra(dvb(0x102, TvTrackExtraInfo.DVB_AUDIO_TYPE_KEY, DVBAudioType.AUDIO_AC3_ID)).build());
        // independent mix (1), classified as audio description (1): a broadcast mix
        TvTrackInfo description = TvSessionUtils.buildAudioDescriptionTvTrackInfo("audio-eng-ad", "eng", "Audio description", 1, 1);
        description.getExtra().putAll(dvb(0x103, TvTrackExtraInfo.DVB_AUDIO_TYPE_KEY, DVBAudioType.AUDIO_MPEG1_ID));
        description.getExtra().putBoolean(TvTrackExtraInfo.DVB_AUDIO_DESCRIPTION_KEY, true);
        tracks.add(description);
        tracks.add(new TvTrackInfo.Builder(TvTrackInfo.TYPE_SUBTITLE, "subtitle-eng").setLanguage("eng")
                .setDescription("DVB English").setEncoding("dvb").setExtra(dvb(0x104, CAPTION, DVBCaptionType.CAPION_DVB_ID)).build());
        tracks.add(new TvTrackInfo.Builder(TvTrackInfo.TYPE_SUBTITLE, "subtitle-fre").setLanguage("fre")
                .setDescription("DVB French").setEncoding("dvb").setExtra(dvb(0x105, CAPTION, DVBCaptionType.CAPION_DVB_ID)).build());
        tracks.add(new TvTrackInfo.Builder(TvTrackInfo.TYPE_SUBTITLE, "subtitle-ttx").setLanguage("eng")
                .setDescription("Teletext").setEncoding("teletext").setExtra(dvb(0x106, CAPTION, DVBCaptionType.CAPION_TTX_ID)).build());
        return tracks;
    }

    private static final String CAPTION = TvTrackExtraInfo.DVB_CAPTION_TYPE_KEY;

    /** The DVB input's extras of a track (read by com.obteria.amw.toolkit.TvTrackExtraInfo): its PID and a DVB value. */
    private static Bundle dvb(int pid, String key, int value) {
        Bundle extra = new Bundle();
        extra.putInt(TvTrackExtraInfo.PID_KEY, pid);
        extra.putInt(key, value);
        return extra;
    }

    private static boolean hasTrack(List<TvTrackInfo> tracks, int type, String trackId) {
        for (TvTrackInfo track : tracks) {
            if (track.getType() == type && track.getId().equals(trackId)) {
                return true;
            }
        }
        return false;
    }

    private static String firstTrack(List<TvTrackInfo> tracks, int type) {
        for (TvTrackInfo track : tracks) {
            if (track.getType() == type) {
                return track.getId();
            }
        }
        return null;
    }

    // ---- inputs

    @Override
    public List<TvInputInfo> getTvInputList(int userId) {
        return Collections.singletonList(input);
    }

    @Override
    public TvInputInfo getTvInputInfo(String inputId, int userId) {
        return INPUT_ID.equals(inputId) ? input : null;
    }

    /**
     * Ignored in this stub, whereas the system service stores the new TvInputInfo and passes it to
     * the registered callbacks.
     */
    @Override
    public void updateTvInputInfo(TvInputInfo inputInfo, int userId) {
    }

    @Override
    public int getTvInputState(String inputId, int userId) {
        return TvInputManager.INPUT_STATE_CONNECTED;
    }

    @Override
    public List<String> getAvailableExtensionInterfaceNames(String inputId, int userId) {
        return Collections.emptyList();
    }

    @Override
    public IBinder getExtensionInterface(String inputId, String name, int userId) {
        return null;
    }

    /**
     * Always empty in this stub, whereas the system lists the content rating systems that
     * installed packages declare, so the app finds no rating system here.
     */
    @Override
    public List<TvContentRatingSystemInfo> getTvContentRatingSystemList(int userId) {
        return Collections.emptyList();
    }

    @Override
    public void registerCallback(ITvInputManagerCallback callback, int userId) {
        callbacks.add(callback);
    }

    @Override
    public void unregisterCallback(ITvInputManagerCallback callback, int userId) {
        callbacks.remove(callback);
    }

    // ---- parental controls

    @Override
    public boolean isParentalControlsEnabled(int userId) {
        return parentalControlsEnabled;
    }

    /**
     * No permission check and nothing persisted in this stub, unlike the system service, which
     * requires MODIFY_PARENTAL_CONTROLS and keeps the setting across restarts.
     */
    @Override
    public void setParentalControlsEnabled(boolean enabled, int userId) {
        parentalControlsEnabled = enabled;
        for (ITvInputManagerCallback callback : callbacks) {
            reply(() -> callback.onInputUpdated(INPUT_ID));
        }
    }

    @Override
    public boolean isRatingBlocked(String rating, int userId) {
        return blockedRatings.contains(rating);
    }

    @Override
    public List<String> getBlockedRatings(int userId) {
        return new ArrayList<>(blockedRatings);
    }

    /**
     * As with the parental control switch, there is no MODIFY_PARENTAL_CONTROLS check here, and
     * the list lasts only as long as this instance.
     */
    @Override
    public void addBlockedRating(String rating, int userId) {
        if (!blockedRatings.contains(rating)) {
            blockedRatings.add(rating);
        }
    }

    @Override
    public void removeBlockedRating(String rating, int userId) {
        blockedRatings.remove(rating);
    }

    // ---- sessions

    @Override
    public void createSession(ITvInputClient client, String inputId, AttributionSource source,
            boolean isRecordingSession, int seq, int userId) {
        if (!INPUT_ID.equals(inputId)) {
            reply(() -> client.onSessionCreated(null, null, null, seq));
            return;
        }
        IBinder token = new Binder();
        sessions.put(token, new Session(client, seq, isRecordingSession));
        reply(() -> client.onSessionCreated(inputId, token, null, seq));
    }

    /**
     * This stub ends no watch log on release, whereas the system writes a watch end time into the
     * watched program row that the tune began; rows logged here keep no end time.
     */
    @Override
    public void releaseSession(IBinder token, int userId) {
        Session session = sessions.remove(token);
        if (session != null) {
            session.released = true;
        }
    }

    /**
     * Always 0 here, not the process id of the session's client as the system service gives.
     */
    @Override
    public int getClientPid(String sessionId) {
        return 0;
    }

    @Override
    public int getClientPriority(int useCase, String sessionId) {
        return 0;
    }

    @Override
    public void setMainSession(IBinder token, int userId) {
    }

    @Override
    public void setSurface(IBinder token, Surface surface, int userId) {
        session(token).surface = surface;
    }

    @Override
    public void dispatchSurfaceChanged(IBinder token, int format, int width, int height, int userId) {
    }

    @Override
    public void setVolume(IBinder token, float volume, int userId) {
        session(token).volume = volume;
    }

    @Override
    public void tune(IBinder token, Uri channelUri, Bundle params, int userId) {
        Session session = session(token);
        if (session.recording && tunerHeldByAnother(session)) {
            // the input has one tuner: a recording holds it from its tune until its session is released
            Log.i(TAG, "tune to " + channelUri + ": the tuner is recording");
            reply(() -> session.client.onError(TvInputManager.RECORDING_ERROR_RESOURCE_BUSY, session.seq));
            return;
        }
        session.channelUri = channelUri;
        List<TvTrackInfo> tracks = tracksOf(channelUri);
        if (tracks == null) {
            Log.i(TAG, "tune to an unknown channel " + channelUri);
            if (session.recording) {
                reply(() -> session.client.onError(TvInputManager.RECORDING_ERROR_UNKNOWN, session.seq));
            } else {
                reply(() -> session.client.onVideoUnavailable(TvInputManager.VIDEO_UNAVAILABLE_REASON_UNKNOWN,
                        session.seq));
            }
            return;
        }
        session.tracks = tracks;
        session.selectedTracks.clear();
        Log.i(TAG, "tuned to " + channelUri);
        reply(() -> session.client.onTuned(channelUri, session.seq));
        if (session.recording) {
            return;
        }
        // The system writes this row to TvContract.WatchedPrograms itself. This stub writes it
        // only through ObteriaTvContract.AUTHORITY, and not at all when no provider is published
        // there.
        logWatched(channelUri);
        session.selectedTracks.put(TvTrackInfo.TYPE_VIDEO, firstTrack(tracks, TvTrackInfo.TYPE_VIDEO));
        session.selectedTracks.put(TvTrackInfo.TYPE_AUDIO, firstTrack(tracks, TvTrackInfo.TYPE_AUDIO));
        reply(() -> session.client.onTracksChanged(tracks, session.seq));
        reply(() -> session.client.onTrackSelected(TvTrackInfo.TYPE_VIDEO,
                session.selectedTracks.get(TvTrackInfo.TYPE_VIDEO), session.seq));
        reply(() -> session.client.onTrackSelected(TvTrackInfo.TYPE_AUDIO,
                session.selectedTracks.get(TvTrackInfo.TYPE_AUDIO), session.seq));
        reply(() -> session.client.onVideoAvailable(session.seq));
    }

    private boolean tunerHeldByAnother(Session session) {
        for (Session other : sessions.values()) {
            if (other != session && other.recording && other.channelUri != null) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setCaptionEnabled(IBinder token, boolean enabled, int userId) {
    }

    @Override
    public void selectTrack(IBinder token, int type, String trackId, int userId) {
        Session session = session(token);
        if (trackId != null && !hasTrack(session.tracks, type, trackId)) {
            Log.w(TAG, "no track " + trackId + " of type " + type);
            return;
        }
        if (trackId == null) {
            session.selectedTracks.remove(type);
        } else {
            session.selectedTracks.put(type, trackId);
        }
        reply(() -> session.client.onTrackSelected(type, trackId, session.seq));
    }

    @Override
    public void selectAudioPresentation(IBinder token, int presentationId, int programId, int userId) {
    }

    @Override
    public void setInteractiveAppNotificationEnabled(IBinder token, boolean enabled, int userId) {
    }

    /**
     * The command is only recorded in commands and never reaches an input session, so nothing
     * answers it; in the framework, the input's session receives it in onAppPrivateCommand.
     */
    @Override
    public void sendAppPrivateCommand(IBinder token, String action, Bundle data, int userId) {
        session(token);
        Log.i(TAG, "app private command " + action);
        commands.add(new Command(action, data));
    }

    @Override
    public void createOverlayView(IBinder token, IBinder windowToken, Rect frame, int userId) {
    }

    @Override
    public void relayoutOverlayView(IBinder token, Rect frame, int userId) {
    }

    @Override
    public void removeOverlayView(IBinder token, int userId) {
    }

    /**
     * This stub allows the content at once for any rating. In the framework, the input's session
     * decides and calls notifyContentAllowed, and the system service requires
     * MODIFY_PARENTAL_CONTROLS to unblock.
     */
    @Override
    public void unblockContent(IBinder token, String unblockedRating, int userId) {
        Session session = session(token);
        reply(() -> session.client.onContentAllowed(session.seq));
    }

    @Override
    public void timeShiftPlay(IBinder token, Uri recordedProgramUri, int userId) {
        // A recording plays as its channel does: with the channel's tracks.
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(recordedProgramUri,
                new String[] {TvContract.RecordedPrograms.COLUMN_CHANNEL_ID}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                tune(token, TvContract.buildChannelUri(cursor.getLong(0)), null, userId);
                return;
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "recorded program not readable: " + recordedProgramUri, e);
        }
        Session session = session(token);
        reply(() -> session.client.onVideoUnavailable(TvInputManager.VIDEO_UNAVAILABLE_REASON_UNKNOWN, session.seq));
    }

    @Override
    public void timeShiftPause(IBinder token, int userId) {
    }

    @Override
    public void timeShiftResume(IBinder token, int userId) {
    }

    @Override
    public void timeShiftSeekTo(IBinder token, long timeMs, int userId) {
    }

    @Override
    public void timeShiftSetPlaybackParams(IBinder token, PlaybackParams params, int userId) {
    }

    @Override
    public void timeShiftSetMode(IBinder token, int mode, int userId) {
    }

    @Override
    public void timeShiftEnablePositionTracking(IBinder token, boolean enable, int userId) {
    }

    @Override
    public List<TunedInfo> getCurrentTunedInfos(int userId) {
        return Collections.emptyList();
    }

    // ---- recording sessions

    @Override
    public void startRecording(IBinder token, Uri programUri, Bundle params, int userId) {
        Session session = session(token);
        session.recordingProgramUri = programUri;
        session.recordingStartMs = System.currentTimeMillis();
        Log.i(TAG, "recording " + session.channelUri + " program " + programUri);
    }

    /**
     * In the framework, the input's recording session inserts the recorded program and calls
     * notifyRecordingStopped. This stub does both itself, with no title and no recording data URI.
     */
    @Override
    public void stopRecording(IBinder token, int userId) {
        Session session = session(token);
        long endMs = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put(TvContract.RecordedPrograms.COLUMN_INPUT_ID, INPUT_ID);
        if (session.channelUri != null && TvContract.isChannelUri(session.channelUri)) {
            values.put(TvContract.RecordedPrograms.COLUMN_CHANNEL_ID, ContentUris.parseId(session.channelUri));
        }
        values.put(TvContract.RecordedPrograms.COLUMN_START_TIME_UTC_MILLIS, session.recordingStartMs);
        values.put(TvContract.RecordedPrograms.COLUMN_END_TIME_UTC_MILLIS, endMs);
        values.put(TvContract.RecordedPrograms.COLUMN_RECORDING_DURATION_MILLIS, endMs - session.recordingStartMs);
        Uri recorded;
        try {
            recorded = RuntimeEnvironment.getApplication().getContentResolver()
                    .insert(TvContract.RecordedPrograms.CONTENT_URI, values);
        } catch (RuntimeException e) {
            Log.w(TAG, "recorded program not stored", e);
            recorded = null;
        }
        Uri result = recorded;
        if (result == null) {
            reply(() -> session.client.onError(TvInputManager.RECORDING_ERROR_UNKNOWN, session.seq));
        } else {
            reply(() -> session.client.onRecordingStopped(result, session.seq));
        }
    }

    @Override
    public void pauseRecording(IBinder token, Bundle params, int userId) {
    }

    @Override
    public void resumeRecording(IBinder token, Bundle params, int userId) {
    }

    @Override
    public void resumePlayback(IBinder token, int userId) {
    }

    @Override
    public void stopPlayback(IBinder token, int mode, int userId) {
    }

    // ---- the rest of the framework that the app does not use

    @Override
    public void requestBroadcastInfo(IBinder token, BroadcastInfoRequest request, int userId) {
    }

    @Override
    public void removeBroadcastInfo(IBinder token, int id, int userId) {
    }

    @Override
    public void requestAd(IBinder token, AdRequest request, int userId) {
    }

    @Override
    public void notifyAdBufferReady(IBinder token, AdBuffer buffer, int userId) {
    }

    @Override
    public void notifyTvMessage(IBinder token, int type, Bundle data, int userId) {
    }

    @Override
    public void setTvMessageEnabled(IBinder token, int type, boolean enabled, int userId) {
    }

    @Override
    public List<TvInputHardwareInfo> getHardwareList() {
        return Collections.emptyList();
    }

    @Override
    public ITvInputHardware acquireTvInputHardware(int deviceId, ITvInputHardwareCallback callback,
            TvInputInfo info, int userId, String tvInputSessionId, int priorityHint) {
        return null;
    }

    @Override
    public void releaseTvInputHardware(int deviceId, ITvInputHardware hardware, int userId) {
    }

    @Override
    public List<TvStreamConfig> getAvailableTvStreamConfigList(String inputId, int userId) {
        return Collections.emptyList();
    }

    @Override
    public boolean captureFrame(String inputId, Surface surface, TvStreamConfig config, int userId) {
        return false;
    }

    @Override
    public boolean isSingleSessionActive(int userId) {
        return getSessions().size() == 1;
    }

    @Override
    public List<DvbDeviceInfo> getDvbDeviceList() {
        return Collections.emptyList();
    }

    @Override
    public ParcelFileDescriptor openDvbDevice(DvbDeviceInfo info, int device) {
        return null;
    }

    @Override
    public void sendTvInputNotifyIntent(Intent intent, int userId) {
    }

    @Override
    public void requestChannelBrowsable(Uri channelUri, int userId) {
    }

    @Override
    public void addHardwareDevice(int deviceId) {
    }

    @Override
    public void removeHardwareDevice(int deviceId) {
    }

    @Override
    public void setVideoFrozen(IBinder token, boolean isFrozen, int userId) {
    }

    @Override
    public void notifyTvAdSessionData(IBinder token, String type, Bundle data, int userId) {
    }
}
