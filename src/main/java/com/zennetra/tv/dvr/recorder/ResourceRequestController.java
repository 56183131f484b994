/*
 * Checks each newly added scheduled recording against the other schedules whose time range
 * overlaps it. It then asks the TV view's input, through a private app command, to prepare
 * resources for that group. Public listener fields for schedule changes and channel changes post
 * messages to a handler owned by this controller. The handler delays a check while the DVR or
 * channel data is not loaded yet. The constructor pulls the channel, DVR data, channel-change and
 * DVR managers and the DVR controller from the app component, and installs a listener on the
 * tunable TV view.
 */
package com.zennetra.tv.dvr.recorder;

import android.annotation.TargetApi;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.ArraySet;
import android.util.Range;

import com.zennetra.stb.log.LogUtils;
import com.zennetra.stb.settings.DvbResourceRequestGroup;
import com.zennetra.stb.settings.DvbResourceRequestItem;
import com.zennetra.tv.AppComponent;
import com.zennetra.tv.ChannelChangeNotifier;
import com.zennetra.tv.MainActivity;
import com.zennetra.tv.common.MessageHandler;
import com.zennetra.tv.common.ServiceLocator;
import com.zennetra.tv.common.TunableTvView;
import com.zennetra.tv.data.ChannelDataManager;
import com.zennetra.tv.data.ScheduledRecording;
import com.zennetra.tv.dvr.DvrController;
import com.zennetra.tv.dvr.DvrDataManager;
import com.zennetra.tv.dvr.DvrManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

@TargetApi(24)
public final class ResourceRequestController {
    /**
     * How long to wait before rechecking a recording whose check found the data not loaded.
     */
    static final long CHECK_DELAY_MILLIS = TimeUnit.SECONDS.toMillis(30);
    private static final long MAX_WAIT_MILLIS = TimeUnit.MINUTES.toMillis(5);
    private static final long RETRY_DELAY_MILLIS = TimeUnit.SECONDS.toMillis(30);
    public boolean enabled;
    public final DvrDataManager resources;
    public final ChannelChangeNotifier tvManager;
    final TunableTvView tvView;
    final ChannelDataManager settings;
    final DvrManager scheduler;

    public final ResourceRequestHandler handler = new ResourceRequestHandler(this);
    private final List<ScheduledRecording> pendingRecordings = new ArrayList<>();
    private final MainActivity activity;
    private final DvrController conflictChecker;
    /**
     * Each callback sends message 1. Additions also send message 2 carrying the added recordings,
     * which the handler turns into resource requests.
     */
    public final DvrManager.ScheduleListener scheduleListener = new DvrManager.ScheduleListener() {
        @Override
        public final void onScheduledRecordingAdded(ScheduledRecording... recordings) {
            LogUtils.i("onScheduledRecordingAdded: " + Arrays.toString(recordings));
            handler.sendEmptyMessage(1);
            handler.obtainMessage(2, recordings).sendToTarget();
        }

        @Override
        public final void onScheduledRecordingRemoved(ScheduledRecording... recordings) {
            LogUtils.i("ConflictChecker", "onScheduledRecordingRemoved: " + Arrays.toString(recordings));
            handler.sendEmptyMessage(1);
        }

        @Override
        public final void onScheduledRecordingStatusChanged(ScheduledRecording... recordings) {
            LogUtils.i("ConflictChecker", "onScheduledRecordingStatusChanged: " + Arrays.toString(recordings));
            handler.sendEmptyMessage(1);
        }
    };
    private final Set<Object> listeners = new ArraySet<>();
    private final Map<Long, List<ScheduledRecording>> recordingsByChannel = new HashMap<>();
    /**
     * Channel changes send message 1 to the same handler as schedule changes.
     */
    public final ChannelChangeNotifier.Listener tvListener = new ChannelChangeNotifier.Listener() {
        @Override
        public final void onChannelChanged(Uri channelUri) {
            handler.sendEmptyMessage(1);
        }

    };

    final class TvViewListener implements TunableTvView.Listener {
        boolean attached = false;

        private TvViewListener() {}

    }

    public static final class ResourceRequestHandler extends MessageHandler {
        ResourceRequestHandler(ResourceRequestController resourceRequestController){
            super(resourceRequestController);
        }

        /**
         * Only message 2 leads to work, and each recording in its array is checked separately. Any
         * other code, including 1, returns at once.
         */
        @Override
        public final void handleRecordingMessage(Message msg, Object owner) {
            ResourceRequestController controller = (ResourceRequestController) owner;
            List<ScheduledRecording> overlappingSchedules;
            Bundle conflicts;
            switch (msg.what) {
                case 2: //MSG_NEW_RECORDING
                    DvbResourceRequestItem requestItem;
                    for (ScheduledRecording newScheduledRecording : (ScheduledRecording[]) msg.obj) {
                        LogUtils.i("Handling onCheckCustomerConflict");
                        // Data not loaded yet: check this recording again later
                        if(!controller.resources.initialized || !controller.settings.loaded) {
                            // The recording is re-posted alone, in a one-element array, after
                            // CHECK_DELAY_MILLIS (30 seconds). The rest of the batch is still
                            // checked now, and this recording keeps retrying for as long as either
                            // flag stays false.
                            controller.handler.sendMessageDelayed(controller.handler.obtainMessage(2, new ScheduledRecording[] {newScheduledRecording}), CHECK_DELAY_MILLIS);
                            continue;
                        }
                        overlappingSchedules = new ArrayList<>();
                        // Asks the DVR manager for every schedule overlapping the span from the
                        // new recording's start to its end. Range.create throws if the start is
                        // after the end.
                        List<ScheduledRecording> ret = controller.scheduler.getOverlappingSchedules(Range.create(newScheduledRecording.startTimeMs, newScheduledRecording.endTimeMs));
                        overlappingSchedules.addAll(ret);
                        LogUtils.d("newScheduledRecording add:" + newScheduledRecording.programTitle);
                        conflicts = new Bundle();
                        // The new recording's own request holds its channel and schedule type; the
                        // overlapping ones go into a separate list.
                        requestItem = new DvbResourceRequestItem(newScheduledRecording.channelId, newScheduledRecording.scheduleType);
                        ArrayList<DvbResourceRequestItem> requestItems = new ArrayList<>();
                        for (ScheduledRecording overlappingSchedule : overlappingSchedules) {
                            // Skips the new recording if the overlap query returns it, matching by
                            // id. With no other overlap the list stays empty, and the request is
                            // still sent.
                            if(!overlappingSchedule.id.equals(newScheduledRecording.id)) {
                                LogUtils.d("newScheduledRecording conflicts:" + overlappingSchedule.programTitle);
                                requestItems.add(new DvbResourceRequestItem(overlappingSchedule.channelId, overlappingSchedule.scheduleType));
                            }
                        }
                        // Builds one bundle per new recording, pairing its request with the
                        // overlapping requests and its schedule id.
                        conflicts.putParcelable("RESOURCE_REQUEST", new DvbResourceRequestGroup(requestItem, requestItems, newScheduledRecording.id));
                        // Sent through the underlying TvView as a private command; the handler
                        // does not wait for any reply.
                        controller.tvView.getTvView().sendAppPrivateCommand("DVB_EXTEND_EVENT_RESOURCE_REQUEST_PREPARE", conflicts);
                    }
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Must be built with the activity and its tunable TV view, and it sets a new TvViewListener on
     * that view.
     */
    public ResourceRequestController(MainActivity activity, TunableTvView tunableTvView) {
        this.activity = activity;
        this.tvView = tunableTvView;
        AppComponent component = (AppComponent) ServiceLocator.get(activity);
        this.settings = component.getChannelDataManager();
        this.resources = component.getDvrDataManager();
        this.tvManager = component.getChannelChangeNotifier();
        this.scheduler = component.getDvrManager();
        this.conflictChecker = component.getDvrController();
        tunableTvView.setListener(new TvViewListener());
    }

}
