/*
 * Backs a RecyclerView of labelled flags: a row labelled "Watching" shows a play icon, and any
 * other label shows a recording icon. The caller must assign the flags list before the list asks
 * for its size or binds rows, since both read it directly. Click and focus listeners come from the
 * adapter's fields when each holder is built, and selectItem keeps the selected mark on one flag.
 */
package com.zennetra.tv.common.channellist;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennetra.tv.AppComponent;
import com.zennetra.tv.MainActivity;
import com.zennetra.tv.R;
import com.zennetra.tv.common.ServiceLocator;
import com.zennetra.tv.data.Program;
import com.zennetra.tv.dvr.DvrManager;

import java.util.List;

public class FlagAdapter extends RecyclerView.Adapter {
    private final String tag = FlagAdapter.class.getName();
    private LayoutInflater inflater = null;
    public Program selectedProgram = null;
    private DvrManager bookingManager;
    /**
     * Package-private and filled by the caller; it must be non-null before getItemCount or
     * onBindViewHolder runs.
     */
    List<FlagItem> flags;

    public FlagAdapter(MainActivity activity) {
        this.inflater = LayoutInflater.from(activity);

        ServiceLocator.get(activity);
        this.bookingManager = ((AppComponent) ServiceLocator.get(activity)).getDvrManager();
    }
    View.OnClickListener itemClickListener;
    View.OnFocusChangeListener focusChangeListener;

    /**
     * An inner class, so its constructor reads the adapter's listener fields as they are at that
     * moment.
     */
    public final class FlagViewHolder extends RecyclerView.ViewHolder {

        public ImageView recordingIcon;
        public ImageView playIcon;
        public TextView nameView;

        public FlagViewHolder(View view) {
            super(view);
            if (itemClickListener != null) {
                view.setOnClickListener(itemClickListener);
            }
            if (focusChangeListener != null) {
                view.setOnFocusChangeListener(focusChangeListener);
            }
        }
    };

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the layout root's own layout_ attributes are not
        // applied.
        View view = inflater.inflate(R.layout.channelist_epg_flag_item, null);
        FlagViewHolder flagViewHolder = new FlagViewHolder(view);
        flagViewHolder.nameView = view.findViewById(R.id.channelist_epg_flag_name);
        flagViewHolder.playIcon = view.findViewById(R.id.channelist_epg_flag_program_schedule_book_play);
        flagViewHolder.recordingIcon = view.findViewById(R.id.channelist_epg_flag_program_schedule_book_recording);
        view.setFocusable(true);
        view.setClickable(true);
        return flagViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final FlagViewHolder flagViewHolder = (FlagViewHolder) holder;
        // Exact, case-sensitive match; "watching" would get the recording icon.
        if (flags.get(position).label.equals("Watching")) {
            flagViewHolder.playIcon.setImageResource(R.drawable.channelist_book_play_unfocus);
            flagViewHolder.playIcon.setVisibility(View.VISIBLE);
            flagViewHolder.recordingIcon.setVisibility(View.GONE);
        } else {
            flagViewHolder.recordingIcon.setImageResource(R.drawable.channelist_book_recording_unfocus);
            flagViewHolder.recordingIcon.setVisibility(View.VISIBLE);
            flagViewHolder.playIcon.setVisibility(View.GONE);
        }
        flagViewHolder.nameView.setText(flags.get(position).label);
        flagViewHolder.nameView.setVisibility(View.VISIBLE);
        if (selectedProgram != null) {
            bookingManager.getScheduledRecordingByProgramId(selectedProgram.id);
        }
    }

    /** Keeps only the clicked flag selected. */
    void selectItem(int position) {
        // With three flags and position 1, the flags become false, true, false; a position outside
        // the list clears all of them.
        for (int i = 0; i < flags.size(); i++) {
            flags.get(i).selected = i == position;
        }
    }

    @Override
    public int getItemCount() {
        return flags.size();
    }

    /**
     * A new item starts selected, so every flag counts as selected until selectItem is called.
     */
    final class FlagItem {
        public FlagItem(String label) {
            this.label = label;
            selected = true;
        }

        String label;
        boolean selected;
    }
}
