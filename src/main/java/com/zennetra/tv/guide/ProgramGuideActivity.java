/*
 * Builds the program guide and rebuilds its channel rows whenever the date, the time window or the
 * group changes. showDate rounds the chosen time down to a half hour and calls showWindow, which
 * resets the timeline header and calls showRows. showRows lays out one row per channel of the
 * current group: the channel name, then one clickable view per program, clipped to the three-hour
 * window. Group focus reaches showRows through FocusDelayController, and dispatchKeyEvent moves
 * focus between the group list, the date strip and the rows. The fields date, windowStart and
 * groupId carry the state between these steps.
 */
package com.zennetra.tv.guide;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennetra.tv.AppComponent;
import com.zennetra.tv.R;
import com.zennetra.tv.common.ServiceLocator;
import com.zennetra.tv.data.ChannelDataManager;
import com.zennetra.tv.data.ChannelGroup;
import com.zennetra.tv.data.EpgRepository;
import com.zennetra.tv.data.Program;
import com.zennetra.tv.data.channel.ChannelInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * The program guide (GUIDE key): the date strip, the channel groups, the timeline header and, for each channel
 * of the chosen group, its programs of a three-hour window laid out by GuideUtils; a program opens the booking popup.
 */
public class ProgramGuideActivity extends Activity {
    private static final int PIXELS_PER_HOUR = 400;
    private static final int CHANNEL_NAME_WIDTH = 200;
    /**
     * Six 30-minute slots fill one three-hour window (WINDOW_MILLIS / SLOT_MILLIS).
     */
    private static final long SLOT_MILLIS = TimeUnit.MINUTES.toMillis(30);
    private static final long WINDOW_MILLIS = TimeUnit.HOURS.toMillis(3);
    private static final long GROUP_SELECTION_DELAY_MILLIS = 300;

    private ChannelDataManager channelDataManager;
    private EpgRepository epgRepository;
    private GuideData guideData;
    private ProgramBookPopup bookPopup;
    private RecyclerView groupList;
    private DateRow dateRow;
    private TimelineRow timeline;
    private LinearLayout rows;
    private long windowStart;
    /** The day chosen on the strip: today's time at start, else the day's midnight. */
    private long date;
    private int groupId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.program_guide);
        AppComponent component = (AppComponent) ServiceLocator.get(this);
        channelDataManager = component.getChannelDataManager();
        epgRepository = component.getEpgRepository();
        // Set before anything below asks GuideUtils for a width, since the header marks and the
        // program views are sized through it.
        GuideUtils.setPixelsPerHour(PIXELS_PER_HOUR);
        guideData = new GuideData(component.getChannelGroupManager());
        bookPopup = new ProgramBookPopup(this, component.getDvrController(), component.getDvrManager());
        bookPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        bookPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        rows = (LinearLayout) findViewById(R.id.program_guide_rows);
        timeline = (TimelineRow) findViewById(R.id.program_guide_timeline);
        groupList = (RecyclerView) findViewById(R.id.program_guide_groups);
        groupList.setLayoutManager(new LinearLayoutManager(this));
        groupList.setAdapter(new SidePanelAdapter(this, guideData,
                new FocusDelayController(rows, new FocusDelayController.SelectionListener() {
                    @Override
                    public void onPositionSelected(int position) {
                        // Runs after the rows have faded out, and rebuilds them for the chosen
                        // group.
                        groupId = position;
                        showRows();
                    }
                }, GROUP_SELECTION_DELAY_MILLIS)));
        // The group is chosen before showDate, so the first showRows already has one: the current
        // group if it has an id, else the first visible group; with neither, groupId stays -1.
        ChannelGroup current = component.getChannelGroupManager().getCurrentGroup();
        if (current != null && current.id != null) {
            groupId = current.id.intValue();
        } else if (!guideData.groupIds.isEmpty()) {
            groupId = guideData.groupIds.get(0);
        }
        dateRow = (DateRow) findViewById(R.id.program_guide_date_row);
        long now = System.currentTimeMillis();
        dateRow.populateDays(now);
        showDate(now);
        dateRow.setDateChangeListener(new DateRow.DateChangeListener() {
            @Override
            public void onDateChanged(long date) {
                showDate(date);
            }
        });
        dateRow.focusDate(now);
    }

    @Override
    protected void onDestroy() {
        guideData.release();
        super.onDestroy();
    }

    /** Starts the window at the half hour of the date, and lays out the timeline and the rows again. */
    private void showDate(long date) {
        this.date = date;
        // date % SLOT_MILLIS is the time past the last 30-minute mark since the epoch, so 10:47
        // UTC gives a window from 10:30 UTC.
        showWindow(date - date % SLOT_MILLIS);
    }

    private void showWindow(long start) {
        windowStart = start;
        timeline.setAdapter(new TimeSlotAdapter(windowStart));
        // Each window gets a new header adapter, scrolled back to its first slot.
        timeline.scrollToStart();
        showRows();
    }

    private void showRows() {
        // The rows are rebuilt from scratch; when no group has groupId, the area stays empty.
        rows.removeAllViews();
        ChannelGroup group = guideData.getGroup(groupId);
        if (group == null) {
            return;
        }
        long now = System.currentTimeMillis();
        long windowEnd = windowStart + WINDOW_MILLIS;
        for (Long channelId : group.channelIds) {
            ChannelInfo channel = channelDataManager.getChannel(channelId);
            // A channel the channel manager does not return gets no row.
            if (channel == null) {
                continue;
            }
            LinearLayout row = new LinearLayout(this);
            TextView name = new TextView(this);
            name.setText(channel.getDisplayNumber() + " " + channel.getDisplayName());
            // Child 0 of every row is this name, which is why moveWindow treats child 1 as the
            // first program.
            row.addView(name, new LinearLayout.LayoutParams(CHANNEL_NAME_WIDTH, ViewGroup.LayoutParams.WRAP_CONTENT));
            for (Program program : programsIn(channel, windowStart)) {
                // Each program is clipped to the window, so its width covers only the visible
                // part: a 10:00–11:00 program in a window from 10:30 is sized for 10:30–11:00.
                long start = Math.max(program.startTimeUtcMillis, windowStart);
                long end = Math.min(program.endTimeUtcMillis, windowEnd);
                final ProgramItemView item = new ProgramItemView(this, channel, program, now);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showBookPopup(item);
                    }
                });
                row.addView(item, new LinearLayout.LayoutParams(GuideUtils.widthBetween(start, end),
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            rows.addView(row);
        }
    }

    /** The programs of the channel that show in the window from start. */
    private List<Program> programsIn(ChannelInfo channel, long start) {
        List<Program> shown = new ArrayList<>();
        for (Program program : epgRepository.getPrograms(channel.getChannelId(), start)) {
            // The overlap test uses a strict >, so a 10:00–10:30 program in a window from 10:30
            // gives 10:30 > 10:30 and is left out; so is a zero-length program.
            if (Math.min(program.endTimeUtcMillis, start + WINDOW_MILLIS) > Math.max(program.startTimeUtcMillis, start)) {
                shown.add(program);
            }
        }
        return shown;
    }

    private void showBookPopup(ProgramItemView item) {
        // The selection and the channel are set, and the buttons refreshed, before the popup
        // shows, so it reflects the clicked program.
        bookPopup.selection = new GuideData.GuideSelection(item.getTableEntry().program);
        bookPopup.recordingSettings = item.getTableEntry().channel;
        bookPopup.refreshButtons();
        bookPopup.showAtLocation(rows, Gravity.CENTER, 0, 0);
    }

    /**
     * RIGHT from the group list focuses the program of the first row that best covers the present; UP from the
     * first group goes back to the date strip; RIGHT past the last program of a row (LEFT before the first) moves
     * the window on (back) by its length within the chosen day.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        View focus = getWindow().getDecorView().findFocus();
        // UP from the first group's item focuses the date strip on the day now shown.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP
                && GuideUtils.isDescendant(groupList, focus)
                && groupList.getChildAdapterPosition(groupList.findContainingItemView(focus)) == 0) {
            dateRow.focusDate(date);
            return true;
        }
        // The key is consumed only when moveWindow actually shifts the window; otherwise it goes
        // on to the check below and the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && focus instanceof ProgramItemView
                && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT)
                && moveWindow((ProgramItemView) focus, event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT)) {
            return true;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT
                && GuideUtils.isDescendant(groupList, getWindow().getDecorView().findFocus()) && rows.getChildCount() > 0) {
            Rect area = new Rect();
            rows.getGlobalVisibleRect(area);
            // This is the x of the present in the first row: the left edge, plus the name column,
            // plus the width from the window start to now. Now is clamped so that a future window
            // targets its start; with a window from 10:30 and now at 11:00, the point lies half an
            // hour's width past the names.
            int left = area.left + CHANNEL_NAME_WIDTH
                    + GuideUtils.widthBetween(windowStart, Math.max(windowStart, System.currentTimeMillis()));
            // Searches a one-pixel span at that x; with no hit, the key falls through to the
            // default handling.
            View best = GuideUtils.findBestFocus(rows.getChildAt(0), left, left + 1, true);
            if (best != null) {
                best.requestFocus();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * From the last program of its row (forward) or the first (back), shows the next or previous window of the
     * chosen day, where the row's channel has programs, and focuses the row's program after (before) the focused
     * one, else its last (first) program.
     */
    private boolean moveWindow(ProgramItemView focused, boolean forward) {
        ViewGroup row = (ViewGroup) focused.getParent();
        int index = row.indexOfChild(focused);
        // Only the last program moves forward, and only child 1, the first program, moves back;
        // any other focus keeps normal navigation.
        if (forward ? index != row.getChildCount() - 1 : index != 1) { // child 0 is the channel name
            return false;
        }
        // Midnight after the chosen day, in the default time zone, bounds forward moves.
        Calendar dayEnd = Calendar.getInstance();
        dayEnd.setTimeInMillis(date);
        dayEnd.add(Calendar.DAY_OF_YEAR, 1);
        dayEnd.set(Calendar.HOUR_OF_DAY, 0);
        dayEnd.set(Calendar.MINUTE, 0);
        dayEnd.set(Calendar.SECOND, 0);
        dayEnd.set(Calendar.MILLISECOND, 0);
        long start = windowStart + (forward ? WINDOW_MILLIS : -WINDOW_MILLIS);
        // The lower bound is the first window showDate opened for date: with date at 10:47 it is
        // 10:30, so going back from 10:30 to 07:30 is refused. A window starting at or after
        // midnight, or one where this row's channel has no programs, is refused too.
        if (start < date - date % SLOT_MILLIS || start >= dayEnd.getTimeInMillis()
                || programsIn(focused.getTableEntry().channel, start).isEmpty()) {
            return false;
        }
        // The row index and the program are read before showWindow, which removes the focused view
        // and its row.
        int rowIndex = rows.indexOfChild(row);
        Program program = focused.getTableEntry().program;
        showWindow(start);
        ViewGroup newRow = (ViewGroup) rows.getChildAt(rowIndex);
        View next = newRow;
        // Forward scans from the first program on, for one starting at or after the focused
        // program's end. Back scans from the last program down, for one ending at or before the
        // focused program's start. Without a match, the scan ends on the far item. For example,
        // with focus on 12:00–13:45 and the window moving from 10:30 to 13:30, the row shows
        // 12:00–13:45 again, then 13:45–14:30, and the latter gets focus.
        for (int i = 1; i < newRow.getChildCount(); i++) {
            View item = newRow.getChildAt(forward ? i : newRow.getChildCount() - i);
            next = item;
            Program candidate = ((ProgramItemView) item).getTableEntry().program;
            if (forward ? candidate.startTimeUtcMillis >= program.endTimeUtcMillis
                    : candidate.endTimeUtcMillis <= program.startTimeUtcMillis) {
                break;
            }
        }
        // If the new row held only the channel name, focus goes to the row itself.
        next.requestFocus();
        return true;
    }

    /** The half-hour marks of the timeline header, each as wide as its half hour. */
    private static final class TimeSlotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final long start;
        private final SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());

        TimeSlotAdapter(long start) {
            this.start = start;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            // Each mark is as wide as one 30-minute slot, so the header lines up with the programs
            // below.
            view.setLayoutParams(new RecyclerView.LayoutParams(GuideUtils.widthBetween(0, SLOT_MILLIS),
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(view) { };
        }

        /**
         * position * SLOT_MILLIS is computed as a long. Labels use the default locale and time
         * zone, running from 10:30 up to 13:00 for a window from 10:30.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(format.format(new Date(start + position * SLOT_MILLIS)));
        }

        @Override
        public int getItemCount() {
            return (int) (WINDOW_MILLIS / SLOT_MILLIS);
        }
    }
}
