/*
 * Backs a RecyclerView list of one channel's programs within a time window, with each row showing
 * title, HH:mm start and end, and schedule icons. loadPrograms pulls programs from the EPG
 * repository, filters them to the window, stores channel and window, and redraws the list. A
 * listener registered with the repository at construction reloads the same channel with the stored
 * window and time whenever that channel's data changes. toggleSchedule takes an icon code and
 * either deletes an existing recording schedule through the DVR controller or opens a record or
 * schedule dialog, looking schedules up through the DVR manager by program id.
 */
package com.zennetra.tv.common.channellist;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import androidx.recyclerview.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zennetra.stb.log.LogUtils;
import com.zennetra.tv.AppComponent;
import com.zennetra.tv.MainActivity;
import com.zennetra.tv.R;
import com.zennetra.tv.common.ServiceLocator;
import com.zennetra.tv.common.util.ToastHelper;
import com.zennetra.tv.data.EpgRepository;
import com.zennetra.tv.data.Program;
import com.zennetra.tv.data.ScheduledRecording;
import com.zennetra.tv.data.cache.CacheSettings;
import com.zennetra.tv.data.channel.ChannelInfo;
import com.zennetra.tv.dvr.DvrController;
import com.zennetra.tv.dvr.DvrManager;
import com.zennetra.tv.dvr.ui.ProgramTitleFormatter;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.stream.Collectors;

public final class EpgAdapter extends RecyclerView.Adapter {
    View.OnClickListener itemClickListener;
    View.OnFocusChangeListener focusChangeListener;
    /**
     * Overwritten on every bind with the program of the row being bound, so it holds the most
     * recently bound row, not necessarily the focused one.
     */
    Program selectedProgram = null;
    int selectedIndex = 0;
    int pageIndex = 0;
    /**
     * windowStart, windowEnd and currentTime keep the last accepted load so the repository
     * listener can repeat it.
     */
    long windowStart = 0;
    long windowEnd = 0;
    long currentTime = 0;
    List<Program> programs;
    ChannelInfo channel;
    MainActivity activity;
    EpgRepository epgRepository;
    DvrManager bookingManager;

    private LayoutInflater inflater;
    private final CacheSettings.ProgramCacheListener scheduleListener = newScheduleListener(this);
    private DvrController scheduleManager;

    /**
     * Static so the listener captures only a weak reference: once the adapter is collected,
     * ref.get() returns null and the callback does nothing. Changes for other channels are
     * ignored, and the reload is posted to the UI thread because it notifies the RecyclerView.
     */
    private static CacheSettings.ProgramCacheListener newScheduleListener(EpgAdapter adapter) {
        final WeakReference<EpgAdapter> ref = new WeakReference<>(adapter);
        return new CacheSettings.ProgramCacheListener() {
            @Override
            public void onTimeChanged(long channelId) {
                final EpgAdapter a = ref.get();
                if (a != null && a.channel != null && a.channel.getChannelId() == channelId) {
                    a.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            a.loadPrograms(a.channel, a.windowStart, a.windowEnd, a.currentTime);
                        }
                    });
                }
            }
        };
    }


    public EpgAdapter(MainActivity activity) {
        this.activity = activity;

        this.inflater = LayoutInflater.from(activity);
        this.epgRepository = ((AppComponent) ServiceLocator.get(activity)).getEpgRepository();
        // The repository keeps the listener, which refers to this adapter only weakly.
        epgRepository.addListener(scheduleListener);

        this.scheduleManager = ((AppComponent) ServiceLocator.get(activity)).getDvrController();
        this.bookingManager = ((AppComponent) ServiceLocator.get(activity)).getDvrManager();
    }

    /**
     * Removes the schedule, then toasts a message with the program title filled into the string
     * resource.
     */
    private void deleteSchedule(ScheduledRecording schedule, String programTitle) {
        scheduleManager.removeScheduledRecordings(schedule);
        Resources res = activity.getResources();
        String msg = res.getString(R.string.dvr_schedules_deletion_info, programTitle);
        ToastHelper.show(activity, msg, Toast.LENGTH_SHORT);
    }

    /** Marks the clicked row as the selected one, as the row selection listener does. */
    void selectItem(int position) {
        selectedIndex = position;
    }

    /**
     * Inclusive end test: with windowEnd 1000, a program ending at 1000 passes and one ending at
     * 1001 does not.
     */
    private static boolean isEndedBefore(long windowEnd, Program p) {
        return p.endTimeUtcMillis <= windowEnd;
    }

    /**
     * Caches the row's views; channelId records which channel the row was bound for.
     */
    final class EpgViewHolder
            extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView timeView;
        ImageView recordingIcon;
        ImageView bookRecordIcon;
        ImageView bookPlayIcon;
        ImageView twmTimeIcon;
        long channelId;

        EpgViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout root's own layout_ attributes are not
        // applied.
        View view = inflater.inflate(R.layout.channelist_epg_item, null);
        view.setFocusable(true);
        view.setClickable(true);
        // Listeners are attached only if assigned before the holder is created; holders built
        // earlier keep whatever they had.
        if (itemClickListener != null) {
            view.setOnClickListener(itemClickListener);
        }
        if (focusChangeListener != null) {
            view.setOnFocusChangeListener(focusChangeListener);
        }
        EpgViewHolder holder = new EpgViewHolder(view);
        holder.nameView = view.findViewById(R.id.channelist_epg_name);
        holder.timeView = view.findViewById(R.id.channelist_epg_time);
        holder.recordingIcon = view.findViewById(R.id.channelist_epg_program_state_recording);
        holder.bookRecordIcon = view.findViewById(R.id.channelist_epg_program_state_book_record);
        holder.bookPlayIcon = view.findViewById(R.id.channelist_epg_program_state_book_play);
        holder.twmTimeIcon = view.findViewById(R.id.channelist_epg_twm_time);

        // Name and time text use a fixed normal typeface, white colour and a 35-pixel size, set
        // once per holder.
        holder.nameView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        holder.nameView.setTextColor(Color.WHITE);
        holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35);

        holder.timeView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        holder.timeView.setTextColor(Color.WHITE);
        holder.timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35);
        return holder;
    }

    /**
     * A null program does nothing. Code 1: without a schedule, or with a schedule that is not
     * one-time, it opens the record dialog; a one-time schedule is deleted. Code 2: a recurring
     * schedule is deleted; otherwise it opens the overlap dialog for the channel's input. Any
     * other code does nothing. Reads channel, so programs must have been loaded.
     */
    void toggleSchedule(int iconId, Program program) {
        if (program == null) {
            return;
        }
        ScheduledRecording scheduledRecording = bookingManager.getScheduledRecordingByProgramId(program.id);
        LogUtils.d("addOrCancelSchedule => " + scheduledRecording + " type => " + iconId);
        switch (iconId) {
            case 1: {
                if (scheduledRecording == null) {
                    ProgramTitleFormatter.showRecordDialog(activity, program);
                    break;
                }
                if (scheduledRecording.isOneTimeSchedule()) {
                    deleteSchedule(scheduledRecording, program.title);
                    break;
                }
                ProgramTitleFormatter.showRecordDialog(activity, program);
                break;
            }
            case 2: {
                if (scheduledRecording == null) {
                    // The Runnable opens the schedule dialog for this program; when it runs is up
                    // to showOverlapDialog.
                    ProgramTitleFormatter.showOverlapDialog(activity, channel.getInputId(),
                            new Runnable() {
                                @Override
                                public void run() {
                                    ProgramTitleFormatter.showScheduleDialog(activity, program);
                                }
                            });
                    break;
                }
                if (scheduledRecording.isRecurringSchedule()) {
                    deleteSchedule(scheduledRecording, program.title);
                    break;
                }
                ProgramTitleFormatter.showOverlapDialog(activity, channel.getInputId(),
                        new Runnable() {
                            @Override
                            public void run() {
                                ProgramTitleFormatter.showScheduleDialog(activity, program);
                            }
                        });
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders are recycled, so text and icons are reset first to keep a previous row's content
        // from showing.
        final EpgViewHolder epgHolder = (EpgViewHolder) holder;
        epgHolder.channelId = channel.getChannelId();
        epgHolder.nameView.setText(" ");
        epgHolder.timeView.setText(" ");
        epgHolder.recordingIcon.setVisibility(View.GONE);
        epgHolder.bookRecordIcon.setVisibility(View.GONE);
        epgHolder.bookPlayIcon.setVisibility(View.GONE);

        // A null list leaves the row blank; otherwise the program at this position is taken
        // directly from the filtered list.
        selectedProgram = programs == null ? null : programs.get(position);

        if (selectedProgram == null) {
            return;
        }
        // The icon marks programs that have not ended at currentTime; with currentTime 1000, a
        // program ending at 1200 shows it and one ending at 900 hides it.
        if (selectedProgram.endTimeUtcMillis > currentTime) {
            epgHolder.twmTimeIcon.setVisibility(View.VISIBLE);
        } else {
            epgHolder.twmTimeIcon.setVisibility(View.GONE);
        }
        // Program name.
        epgHolder.nameView.setText(selectedProgram.title);

        // Program Time Span.
        final SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm");
        epgHolder.timeView.setText(String.format("%s-%s",
                timeFormatter.format(selectedProgram.startTimeUtcMillis),
                timeFormatter.format(selectedProgram.endTimeUtcMillis)));

        // A recurring schedule shows the recording icon and a one-time schedule shows the play
        // icon; the book-record icon stays hidden from the reset above.
        ScheduledRecording scheduledRecording
                = bookingManager.getScheduledRecordingByProgramId(selectedProgram.id);
        if (scheduledRecording != null && scheduledRecording.isRecurringSchedule()) {
            epgHolder.recordingIcon.setVisibility(View.VISIBLE);
        } else {
            epgHolder.recordingIcon.setVisibility(View.GONE);
        }

        if (scheduledRecording != null && scheduledRecording.isOneTimeSchedule()) {
            epgHolder.bookPlayIcon.setVisibility(View.VISIBLE);
        } else {
            epgHolder.bookPlayIcon.setVisibility(View.GONE);
        }
    }

    /**
     * currentTime is stored even when the call is rejected. For a valid window, programs are
     * fetched from windowStart onward, only those ending by windowEnd are kept, and the new list
     * replaces the old one before the redraw is requested.
     */
    final void loadPrograms(ChannelInfo channel, long windowStart, long windowEnd,
                            long currentTime) {
        this.currentTime = currentTime;
        // Ignore a missing channel or an invalid time window.
        if (channel == null || windowStart < 0 || windowEnd < 0 || windowEnd < windowStart) {
            return;
        }
        this.windowStart = windowStart;
        this.windowEnd = windowEnd;
        programs = epgRepository.getPrograms(channel.getChannelId(), windowStart)
                .stream()
                .filter(x -> isEndedBefore(windowEnd, x))
                .collect(Collectors.toList());
        notifyDataSetChanged();
        this.channel = channel;
    }

    @Override
    public int getItemCount() {
        // Zero until a load succeeds, so no row binds before channel is set.
        return programs == null ? 0 : programs.size();
    }
}
