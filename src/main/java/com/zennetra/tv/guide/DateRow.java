/*
 * A date row for a program guide: a disabled header label followed by seven focusable day tabs,
 * one per DayOfWeek value, labelled today and then the next six weekday names. populateDays must
 * run before any other call, because it fills the label and start-time arrays that highlightDate,
 * focusDate and the focus listener read. It records the start time of each tab and marks the tab
 * holding the given time as selected. When a tab gains focus, its start time becomes
 * selectedMillis, the highlight moves to it and the listener gets that value. focusSearch keeps
 * left and right moves inside the row and ends tab focus when moving down.
 */
package com.zennetra.tv.guide;

import android.animation.AnimatorInflater;
import android.content.Context;
import android.icu.util.Calendar;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennetra.stb.log.LogUtils;
import com.zennetra.tv.R;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DateRow extends LinearLayout {

    private List<TextView> dateViews;
    private String[] dayLabels;
    private Calendar[] dayCalendars;
    /* package */ long anchorTime;
    private DateChangeListener changeListener;

    public interface DateChangeListener {
        void onDateChanged(long date);
    }

    private long selectedMillis;

    /**
     * The index is never -1 here, since this listener is set only on the tabs in dateViews. For
     * tab 0 the reported value is the instant passed to populateDays, not midnight.
     */
    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                return;
            }
            int index = dateViews.indexOf(v);
            selectedMillis = dayCalendars[index].getTimeInMillis();
            highlightDate(selectedMillis);
            if (changeListener != null) {
                changeListener.onDateChanged(selectedMillis);
            }
        }
    };

    public DateRow(Context context,
                   AttributeSet attrs) {
        super(context, attrs, 0, 0);
        // The row itself takes focus only when no tab can, so focus lands on a tab directly.
        setDescendantFocusability(LinearLayout.FOCUS_AFTER_DESCENDANTS);
        this.setOrientation(HORIZONTAL);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The header's weight of 1.5 against each tab's 1 gives it a larger share of any spare
        // width.
        lp.weight = 1.5f;
        TextView headerView = new TextView(getContext(), null, R.style.option_item_common_title);
        headerView.setText(getResources().getText(R.string.program_guide_date));
        headerView.setEnabled(false);
        this.addView(headerView, lp);
        initViews();
    }

    private void initViews() {
        int dayCount = DayOfWeek.values().length;
        dayLabels = new String[dayCount];
        dayCalendars = new Calendar[dayCount];
        dateViews = new ArrayList<>();
        for (int i = 0; i < dayLabels.length; ++i) {
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.weight = 1;
            TextView dateView = (TextView) inflate(getContext(), R.layout.program_guide_side_panel_row, null);
            dateView.setOnFocusChangeListener(focusListener);
            dateView.setStateListAnimator(AnimatorInflater.loadStateListAnimator(getContext(), R.animator.program_guide_date_text_state_animator));
            dateView.setFocusable(true);
            dateView.setSelected(false);
            dateViews.add(dateView);
            this.addView(dateView, lp);
        }
    }

    /**
     * If no tab is selected, for example for a time earlier than tab 0's start, the first tab is
     * used.
     */
    private View getCurrentDateView() {
        View current = dateViews.get(0);
        for (View dateView : dateViews) {
            if (dateView.isSelected()) {
                current = dateView;
                break;
            }
        }
        return current;
    }

    private void setWeekDaysFocusable(boolean focusable) {
        for (int i = 0; i < dayLabels.length; ++i) {
            TextView view = dateViews.get(i);
            view.setFocusable(focusable);
        }
    }

    /* package */ void highlightDate(long millis) {
        // Tab i covers the time from its own start up to the next tab's start. For example, a time
        // of tomorrow at 09:00 selects tab 1, because it is at or after tomorrow's midnight and
        // before the midnight after it.
        int i;
        for (i = 0; i < dayLabels.length; ++i) {
            final TextView view = dateViews.get(i);
            view.setText(dayLabels[i]);
            long viewEndTime;
            if (i == dayLabels.length - 1) {
                // The last one.
                viewEndTime = Long.MAX_VALUE;
            } else {
                viewEndTime = dayCalendars[i + 1].getTimeInMillis();
            }
            // The last tab takes every time from its start onward, with no upper bound.
            if (millis >= dayCalendars[i].getTimeInMillis() && (i == dayLabels.length - 1 || millis < viewEndTime)) {
                view.setSelected(true);
            } else {
                view.setSelected(false);
            }
        }
    }


    public void populateDays(long currentTimeMillis) {
        // The tabs stay unfocusable until focusDate, so refreshing the row cannot pull focus into
        // it.
        setWeekDaysFocusable(false);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTimeMillis);
        // Calendar months count from 0 and LocalDate months from 1, hence the +1.
        LocalDate date = LocalDate.of(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        DayOfWeek day = date.getDayOfWeek();
        dayLabels[0] = getResources().getText(R.string.program_guide_date_today).toString();
        // Tab 0 starts at the given instant itself, not at midnight, so earlier times today select
        // no tab.
        dayCalendars[0] = calendar;
        for (int i = 1; i < dayLabels.length; ++i) {
            // plus wraps around the week, so Sunday is followed by Monday.
            day = day.plus(1);
            String name = day.getDisplayName(TextStyle.FULL, Locale.getDefault());
            dayLabels[i] = name;
            Calendar dayCalendar = Calendar.getInstance();
            dayCalendar.setTimeInMillis(currentTimeMillis);
            // Each following entry is the start of the day i days ahead, e.g. i = 1 is tomorrow at
            // hour 0; minutes, seconds and milliseconds are cleared too, so the day starts at midnight.
            dayCalendar.add(Calendar.DAY_OF_YEAR, i);
            dayCalendar.set(Calendar.HOUR_OF_DAY, 0);
            dayCalendar.set(Calendar.MINUTE, 0);
            dayCalendar.set(Calendar.SECOND, 0);
            dayCalendar.set(Calendar.MILLISECOND, 0);
            dayCalendars[i] = dayCalendar;
        }
        highlightDate(currentTimeMillis);
    }

    /**
     * The tabs become focusable first, so the selected tab can accept requestFocus. That request
     * then fires the focus listener, which reports the tab's start time.
     */
    public void focusDate(long millis) {
        setWeekDaysFocusable(true);
        highlightDate(millis);
        View dateView = getCurrentDateView();
        dateView.requestFocus();
    }

    @Override
    public View focusSearch(View focused, int direction) {
        // A null or non-tab result means the move would leave the row, and the switch then decides
        // the target.
        View newFocus = super.focusSearch(focused, direction);
        if (!dateViews.contains(newFocus)) {
            switch (direction) {
                // Moving left from the first tab wraps to the last one, and moving right from the
                // last tab wraps to the first.
                case FOCUS_LEFT:
                    newFocus = dateViews.get(dateViews.size() - 1);
                    break;
                case FOCUS_RIGHT:
                    newFocus = dateViews.get(0);
                    break;
                case FOCUS_DOWN:
                    // Leaving downward makes the days unfocusable again and restores the highlight
                    // of the last focused day. The focus moves down first: a focused day made
                    // unfocusable would hand the focus to the next day and change the date.
                    newFocus = getRootView().findViewById(getNextFocusDownId());
                    // The view found by getNextFocusDownId is used without a null check.
                    newFocus.requestFocus();
                    setWeekDaysFocusable(false);
                    highlightDate(selectedMillis);
                    break;
                // Other directions, such as up, keep the result from super.focusSearch.
                default:
                    break;
            }
        }
        LogUtils.i("focusSearch:" + focused + ",new focus:" + newFocus);
        return newFocus;
    }

    public void setDateChangeListener(DateChangeListener dateChangeListener){
        this.changeListener = dateChangeListener;
    }
}
