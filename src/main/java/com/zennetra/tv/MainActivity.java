package com.zennetra.tv;

import android.app.Activity;
import android.os.Bundle;

/** The launcher activity: live TV with the app's panels and dialogs over it. */
public class MainActivity extends Activity {
    /** Side panels and dialogs over live TV; panelState is the same object. */
    public com.zennetra.tv.common.OverlayManager overlayManager;
    /** Shows the CA system's fingerprints, announcements and software update steps. */
    private com.zennetra.tv.obteria.dialogs.CaEventDialogs caEventDialogs;
    /** While the middleware is stopped its CA service is gone: the CA listeners are dropped once it is back. */
    private boolean imwStopped;
    public com.zennetra.tv.common.OverlayManager panelState;
    public com.zennetra.tv.common.TaskQueueController taskQueueController;
    /** The data the side panels read (SidePanelFragment takes them on attach). */
    public com.zennetra.tv.data.ChannelDataManager channelDataManager;
    public com.zennetra.tv.data.ChannelGroupManager channelGroupManager;
    public com.zennetra.tv.data.ProgramStore programStore;
    public com.zennetra.tv.data.UiSettings uiSettings;
    /** For the playback option panels and parental controls. */
    public com.zennetra.tv.common.DisplayModeManager displayModeManager;
    public com.zennetra.tv.obteria.Refreshable closedCaptionListener;
    public com.zennetra.tv.common.settings.pvr.PvrSettings pvrSettings;
    public com.zennetra.tv.parental.ContentRatingServices services;
    /** Live TV: the TV view, the TV inputs, and the tuner of its channel (playbackState is the same object). */
    public com.zennetra.tv.common.TunableTvView tvView;
    /** The subtitles of the selected track over the TV view, and full-page teletext (the teletext key). */
    public com.zennetra.tv.obteria.subtitles.SubtitlesOverlay subtitlesOverlay;
    public com.zennetra.tv.obteria.TeletextOverlay teletextOverlay;
    public com.zennetra.tv.util.TvInputLookup tvInputLookup;
    public ChannelTuner channelTuner;
    public ChannelTuner playbackState;
    private AudioFocusController audioFocusController;
    /** Announces each new schedule to the TV input with the tuners it competes for. */
    private com.zennetra.tv.dvr.recorder.ResourceRequestController resourceRequestController;
    /** The audio track the viewer chose; tracks of later channels are matched against it. */
    private android.media.tv.TvTrackInfo chosenAudioTrack;
    private static final int REQUEST_START_SETUP_ACTIVITY = 1;
    /** The channel list panel, inflated from its stub the first time DPAD_CENTER opens it. */
    private com.zennetra.tv.common.channellist.ChannelListView channelListView;
    /** A channel grid of the main screen; this screen has none, so it stays null. */
    public androidx.leanback.widget.VerticalGridView mainChannelGrid;

    /** A scan started from a side panel: live TV reads the channels again when it resumes. */
    public final Controller controller = new Controller();
    /** Indicators over live TV: the CA mailbox icon. */
    public final InfoOverlay infoOverlay = new InfoOverlay();

    public static final class Controller {
        public final ScanState scanState = new ScanState();
    }

    /** Set when a setup wizard is started; cleared when live TV has read the channels again. */
    public static final class ScanState {
        private boolean scanPending;

        public void setScanPending(boolean pending) {
            scanPending = pending;
        }

        public boolean isScanPending() {
            return scanPending;
        }
    }

    public static final class InfoOverlay {
        public com.zennetra.tv.obteria.status.MailIcon mailIcon;
    }

    /** Told how a tuneChannel went: onStart first, then one of the others. */
    public interface TuneCallback {
        void onStart();

        void onSuccess();

        void onFailure();

        void onCancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        infoOverlay.mailIcon = findViewById(R.id.mail_icon);
        com.zennetra.tv.common.ui.sidepanel.ItemHolder sidePanels = new com.zennetra.tv.common.ui.sidepanel.ItemHolder(this);
        taskQueueController = new com.zennetra.tv.common.TaskQueueController(this, sidePanels);
        overlayManager = new com.zennetra.tv.common.OverlayManager(this, sidePanels, taskQueueController);
        panelState = overlayManager;
        AppComponent component = (AppComponent) com.zennetra.tv.common.ServiceLocator.get(this);
        channelDataManager = component.getChannelDataManager();
        channelGroupManager = component.getChannelGroupManager();
        programStore = component.getEpgRepository();
        uiSettings = com.zennetra.tv.data.DataManager.getInstance().getSettings();
        tvInputLookup = component.getTvInputLookup();
        tvView = (com.zennetra.tv.common.TunableTvView) findViewById(R.id.tv_view);
        channelTuner = new ChannelTuner(this, tvView, component.getChannelChangeNotifier());
        playbackState = channelTuner;
        displayModeManager = new com.zennetra.tv.common.DisplayModeManager(this, tvView);
        pvrSettings = new com.zennetra.tv.common.settings.pvr.PvrSettings(component.getStorageManager());
        services = new com.zennetra.tv.parental.ContentRatingServices(this);
        subtitlesOverlay = new com.zennetra.tv.obteria.subtitles.SubtitlesOverlay(
                (android.widget.ImageView) findViewById(R.id.dvb_subtitle_view),
                (android.widget.TextView) findViewById(R.id.teletext_subtitle_view));
        tvView.addListener(subtitlesOverlay);
        teletextOverlay = new com.zennetra.tv.obteria.TeletextOverlay(
                (com.zennetra.tv.obteria.FullpageTeletextView) findViewById(R.id.fullpage_teletext_view),
                (com.zennetra.tv.obteria.TeletextPageNumberView) findViewById(R.id.teletext_page_number));
        tvView.addListener(new com.zennetra.tv.common.TunableTvView.Listener() {
            @Override
            public void onTracksChanged(java.util.List<android.media.tv.TvTrackInfo> tracks) {
                applyPreferredTracks();
                if (closedCaptionListener != null) {
                    closedCaptionListener.onRefresh();
                }
            }

            @Override
            public void onTrackSelected(int type, String trackId) {
                if (type == android.media.tv.TvTrackInfo.TYPE_SUBTITLE && closedCaptionListener != null) {
                    closedCaptionListener.onRefresh();
                }
            }
        });
        audioFocusController = new AudioFocusController(this, tvView);
        resourceRequestController = new com.zennetra.tv.dvr.recorder.ResourceRequestController(this, tvView);
        component.getDvrManager().addScheduleListener(resourceRequestController.scheduleListener);
        component.getChannelChangeNotifier().addListener(resourceRequestController.tvListener);
        if (com.zennetra.tv.common.launch.LaunchIntents.isInputSetupIntent(getIntent())) {
            startSetupActivity(tvInputLookup.getTvInputInfo(
                    getIntent().getStringExtra(android.media.tv.TvInputInfo.EXTRA_INPUT_ID)), false);
        }
        com.obteria.amw.IMWManager.getInstance().initialize(getApplicationContext(), imwListener);
    }

    /** Told when the middleware client library is ready or stopped; held here, the library keeps it weakly. */
    private final com.obteria.amw.IMWManagerListener imwListener = new com.obteria.amw.IMWManagerListener() {
        @Override
        public void onIMWInitialized(boolean isRestart) {
            android.util.Log.i("MainActivity", "IMW initialized, restart=" + isRestart);
            // The CA watermark overlay draws each watermark bitmap the CA system renders.
            com.obteria.amw.ca.CAManager caManager = com.obteria.amw.ca.CAManager.getInstance();
            if (caManager != null) {
                caManager.addWatermarkEventListener(
                        (com.zennetra.tv.obteria.WatermarkView) findViewById(R.id.watermark_view));
            }
            // Fingerprints, announcements and software update steps of the CA system.
            if (caEventDialogs != null) {
                caEventDialogs.unregister();
            }
            imwStopped = false;
            caEventDialogs = new com.zennetra.tv.obteria.dialogs.CaEventDialogs(MainActivity.this);
            caEventDialogs.register();
            infoOverlay.mailIcon.update();
            subtitlesOverlay.onMiddlewareReady();
            // The DVB input's setup (SettingsPage's Installation) is forwarded by the middleware to this wizard.
            com.obteria.amw.IMWManager.getInstance().registerSetupActivity(
                    com.zennetra.tv.obteria.setup.SystemSetupActivity.class);
        }

        @Override
        public void onIMWStopped() {
            android.util.Log.w("MainActivity", "IMW stopped");
            imwStopped = true;
            // the middleware's full-page teletext ended with it
            teletextOverlay.close();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        if (controller.scanState.isScanPending()) {
            controller.scanState.setScanPending(false);
            channelDataManager.load();
        }
        if (tvView.getChannelUri() == null) {
            // live TV plays again after a stop, or once a scan or setup has found channels
            com.zennetra.tv.data.channel.ChannelInfo channel = channelTuner.getStartChannel(channelDataManager);
            if (channel == null) {
                com.zennetra.stb.log.LogUtils.i("no channel to play");
            } else {
                tuneChannel(channel, null);
            }
        }
        if (audioFocusController.audioManager.requestAudioFocus(audioFocusController,
                android.media.AudioManager.STREAM_MUSIC, android.media.AudioManager.AUDIOFOCUS_GAIN)
                == android.media.AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            audioFocusController.onAudioFocusChange(android.media.AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    @Override
    protected void onStop() {
        audioFocusController.abandonFocus();
        tvView.reset();
        super.onStop();
    }

    /** Tunes live TV to the channel; the callback hears how it went. */
    public void tuneChannel(com.zennetra.tv.data.channel.ChannelInfo channel, TuneCallback callback) {
        channelTuner.tune(channel, callback);
    }

    public void setCurrentChannel(com.zennetra.tv.data.channel.ChannelInfo channel) {
        channelTuner.setCurrentChannel(channel);
    }

    /** The tracks of this type (TvTrackInfo.TYPE_*) of the channel that plays, or null. */
    public java.util.List<android.media.tv.TvTrackInfo> getTracks(int type) {
        return tvView.getTracks(type);
    }

    /** The id of the selected track of this type, or null. */
    public String getSelectedTrackId(int type) {
        return tvView.getSelectedTrack(type);
    }

    /** The same as getSelectedTrackId. */
    public String getSelectedTrack(int type) {
        return getSelectedTrackId(type);
    }

    /** Plays the audio track the viewer chose, and matches the tracks of later channels against it. */
    public void selectAudioTrack(String trackId) {
        java.util.List<android.media.tv.TvTrackInfo> tracks = getTracks(android.media.tv.TvTrackInfo.TYPE_AUDIO);
        for (android.media.tv.TvTrackInfo track : tracks == null
                ? java.util.Collections.<android.media.tv.TvTrackInfo>emptyList() : tracks) {
            if (track.getId().equals(trackId)) {
                chosenAudioTrack = track;
            }
        }
        tvView.selectTrack(android.media.tv.TvTrackInfo.TYPE_AUDIO, trackId);
    }

    /**
     * Selects the audio track nearest the one the viewer chose, or else by the preferred audio languages;
     * with multiple subtitles on, the subtitle track by the preferred subtitle languages.
     */
    private void applyPreferredTracks() {
        int audio = android.media.tv.TvTrackInfo.TYPE_AUDIO;
        android.media.tv.TvTrackInfo track = chosenAudioTrack != null
                ? com.zennetra.tv.util.TrackSelector.selectTrackById(getTracks(audio), chosenAudioTrack.getId(),
                        chosenAudioTrack.getLanguage(), chosenAudioTrack.getAudioChannelCount())
                : com.zennetra.tv.util.TrackSelector.selectTrackByTypeAndLanguage(getTracks(audio), audio,
                        com.zennetra.tv.obteria.util.ObteriaPreferences.getPreference(this, "AUDIO_MAIN"),
                        com.zennetra.tv.obteria.util.ObteriaPreferences.getPreference(this, "AUDIO_ALTERNATIVE"));
        if (track != null && !track.getId().equals(getSelectedTrackId(audio))) {
            tvView.selectTrack(audio, track.getId());
        }
        int subtitle = android.media.tv.TvTrackInfo.TYPE_SUBTITLE;
        if (com.zennetra.tv.util.PlaybackPreferences.getInstance().isMultiSubtitleEnabled()) {
            track = com.zennetra.tv.util.TrackSelector.selectTrackByTypeAndLanguage(getTracks(subtitle), subtitle,
                    com.zennetra.tv.obteria.util.ObteriaPreferences.getPreference(this, "SUBTITLE_MAIN"),
                    com.zennetra.tv.obteria.util.ObteriaPreferences.getPreference(this, "SUBTITLE_ALTERNATIVE"));
            if (track != null) {
                selectSubtitleTrack(track.getId());
            }
        }
    }

    /** Plays an audio description that the receiver mixes into the main audio. */
    public void selectReceiverMixTrack(android.media.tv.TvTrackInfo track) {
        tvView.selectTrack(android.media.tv.TvTrackInfo.TYPE_AUDIO, track.getId());
    }

    /** Shows the subtitle track, or none for a null id. */
    public void selectSubtitleTrack(String trackId) {
        tvView.selectTrack(android.media.tv.TvTrackInfo.TYPE_SUBTITLE, trackId);
    }

    public void sendAppPrivateCommand(String action, Bundle data) {
        tvView.sendAppPrivateCommand(action, data);
    }

    /** Starts the setup activity of the TV input; channels are read again when it reports success. */
    public void startSetupActivity(android.media.tv.TvInputInfo input, boolean calledByPopup) {
        android.content.Intent intent = input == null ? null : input.createSetupIntent();
        if (intent == null) {
            com.zennetra.stb.log.LogUtils.i("no setup activity for input " + input);
            return;
        }
        startActivityForResult(intent, REQUEST_START_SETUP_ACTIVITY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_START_SETUP_ACTIVITY && resultCode == RESULT_OK) {
            channelDataManager.load();
        }
    }

    @Override
    protected void onDestroy() {
        AppComponent component = (AppComponent) com.zennetra.tv.common.ServiceLocator.get(this);
        component.getDvrManager().removeScheduleListener(resourceRequestController.scheduleListener);
        component.getChannelChangeNotifier().removeListener(resourceRequestController.tvListener);
        audioFocusController.hdmiAudioReceiver.context.unregisterReceiver(audioFocusController.hdmiAudioReceiver.receiver);
        if (caEventDialogs != null && !imwStopped) {
            caEventDialogs.unregister();
        }
        subtitlesOverlay.release();
        teletextOverlay.close();
        com.obteria.amw.IMWManager.getInstance().release();
        super.onDestroy();
    }

    /** Shows the channels of this group from now on. */
    public void setCurrentGroup(com.zennetra.tv.data.ChannelGroup group) {
        channelGroupManager.setCurrentGroup(group);
    }

    /** Called before a channel list tune changes the current group and channel; nothing to do here. */
    public void prepareTune() {
    }

    /** Called once a channel list tune is under way or done; nothing to do here. */
    public void finishTune() {
    }

    @Override
    public boolean dispatchKeyEvent(android.view.KeyEvent event) {
        if (overlayManager.dispatchKeyEvent(event)) {
            return true;
        }
        if (teletextOverlay.dispatchKeyEvent(event)) {
            return true;
        }
        if (event.getKeyCode() == android.view.KeyEvent.KEYCODE_GUIDE) {
            if (event.getAction() == android.view.KeyEvent.ACTION_UP) {
                startActivity(new android.content.Intent(this, com.zennetra.tv.guide.ProgramGuideActivity.class));
            }
            return true;
        }
        if (event.getKeyCode() == android.view.KeyEvent.KEYCODE_DPAD_CENTER
                && (channelListView == null || channelListView.getVisibility() != android.view.View.VISIBLE)) {
            // with no channel there is no channel group, and the channel list has nothing to show
            if (event.getAction() == android.view.KeyEvent.ACTION_UP && channelGroupManager.getCurrentGroup() != null) {
                if (channelListView == null) {
                    channelListView = (com.zennetra.tv.common.channellist.ChannelListView)
                            ((android.view.ViewStub) findViewById(R.id.channel_list_stub)).inflate();
                }
                channelListView.show(false);
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
