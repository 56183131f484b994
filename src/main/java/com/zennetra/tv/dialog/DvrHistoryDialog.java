/*
 * Builds an AlertDialog whose only content is a ListView of past recordings taken from DvrManager
 * through the ServiceLocator's AppComponent. An anonymous ArrayAdapter renders each entry with its
 * outcome, time range, program title and channel name, and it looks up the channel in
 * ChannelDataManager.
 */
package com.zennetra.tv.dialog;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zennetra.tv.R;
import com.zennetra.tv.data.ScheduledRecording;
import com.zennetra.tv.data.ChannelDataManager;
import com.zennetra.tv.data.channel.ChannelInfo;
import com.zennetra.tv.dvr.DvrManager;
import com.zennetra.tv.dvr.ui.ProgramTitleFormatter;
import com.zennetra.tv.AppComponent;
import com.zennetra.tv.common.ServiceLocator;
import com.zennetra.tv.util.ChannelSortUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists recordings that are neither recording nor scheduled, in the reverse of
 * ScheduledRecording.DEFAULT_ORDER order.
 */
@TargetApi(24)
public class DvrHistoryDialog extends BaseDialogFragment {
    public static final String TAG = "c";
    /**
     * Filled and sorted in onCreateDialog before the adapter is built; getView indexes this list
     * directly, so its order must match the adapter's array.
     */
    private final List<ScheduledRecording> entries = new ArrayList<>();

    @Override
    public final String getTitle() {
        return "DVR history";
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstances) {
        final AppComponent appComponent = (AppComponent) ServiceLocator.get(getContext());
        final DvrManager dvrManager = appComponent.getDvrManager();
        final ChannelDataManager channelDataManager = appComponent.getChannelDataManager();

        for (ScheduledRecording entry : dvrManager.getAllScheduledRecordings()) {
            if (!entry.isRecording() && !entry.isScheduled()) {
                entries.add(entry);
            }
        }

        // The sort must come before toArray below so that the adapter's array and entries share
        // the same positions.
        entries.sort(ScheduledRecording.DEFAULT_ORDER.reversed());

        // Every row is inflated anew; convertView is not reused.
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        final ArrayAdapter<ScheduledRecording> adapter = new ArrayAdapter<ScheduledRecording>(
                getContext(),
                R.layout.list_item_dvr_history,
                ScheduledRecording.toArray(entries)
        ) {
            @Override
            public final View getView(int position, View convertView, ViewGroup parent) {
                final View view = inflater.inflate(R.layout.list_item_dvr_history, parent, false);
                final ScheduledRecording entry = entries.get(position);

                // State localization
                int state;
                // States 2, 3 and 4 map to success, fail and clip labels; for any other state the
                // state view keeps its layout text.
                switch (entry.state) {
                    case 2:
                        state = R.string.dvr_history_dialog_state_success;
                        break;
                    case 3:
                        state = R.string.dvr_history_dialog_state_fail;
                        break;
                    case 4:
                        state = R.string.dvr_history_dialog_state_clip;
                        break;
                    default:
                        state = 0;
                }
                if (state != 0) {
                    ((TextView) view.findViewById(R.id.state)).setText(state);
                }

                setViewText(view, R.id.schedule_time, ChannelSortUtils.formatTimeRange(
                        getContext(),
                        entry.startTimeMs,
                        entry.endTimeMs,
                        true,
                        true,
                        true
                ));

                setViewText(view, R.id.program_title, ProgramTitleFormatter.formatTitle(getContext(), entry));

                // Returns null when no channel matches, and the channel label below is then set to
                // null.
                final ChannelInfo channelInfo = channelDataManager.getChannel(entry.channelId);

                // A blank name shows only the number; otherwise the text is the trimmed name, a
                // space and the number, so name " News " and number "5.1" give "News 5.1".
                setViewText(
                        view,
                        R.id.channel_name,
                        channelInfo == null
                                ? null
                                : TextUtils.isEmpty(channelInfo.getName())
                                ? channelInfo.getNumber()
                                : channelInfo.getName().trim() + " " + channelInfo.getNumber()
                );

                return view;
            }

            private void setViewText(View view, int resourceId, CharSequence text) {
                ((TextView) view.findViewById(resourceId)).setText(text);
            }
        };

        // The list forms the whole dialog body, and the title comes from the builder.
        final ListView view = new ListView(getActivity());
        view.setAdapter(adapter);

        return new AlertDialog.Builder(getActivity(), R.style.Theme_TV_dialog)
                .setTitle(R.string.dvr_history_dialog_title)
                .setView(view)
                .create();
    }
}
