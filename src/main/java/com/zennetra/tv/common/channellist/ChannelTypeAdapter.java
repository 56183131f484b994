/*
 * Supplies the left-hand column of channel groups, built from the group manager in a fixed order.
 * reload clears the list and keeps only groups with at least one channel id. It places the ALL,
 * TV, RADIO and OTHER groups, one of each at most, around any number of FAV and BAT groups.
 * onBindViewHolder and getTitle both map the four built-in types to localized strings, while FAV
 * and BAT use the group's own name. getItem and indexOf let callers move between positions and
 * groups, and the data listener reloads on any group change.
 */
package com.zennetra.tv.common.channellist;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennetra.tv.AppComponent;
import com.zennetra.tv.R;
import com.zennetra.tv.common.ServiceLocator;
import com.zennetra.tv.data.ChannelGroup;
import com.zennetra.tv.data.ChannelGroupManager;
import com.zennetra.tv.data.ChannelType;

import java.util.ArrayList;
import java.util.List;

/**
 * An adapter for channel group.
 */
public final class ChannelTypeAdapter extends RecyclerView.Adapter {
    View.OnClickListener itemClickListener;
    View.OnFocusChangeListener itemFocusListener;

    /**
     * Rebuilt in place by reload; getItem, getTitle and binding all index into it by position.
     */
    private List<ChannelGroup> groups = new ArrayList<>();

    private ChannelGroupManager repository;

    private LayoutInflater inflater;

    private Context context;

    /**
     * Both callbacks rebuild the whole list rather than updating a single group.
     */
    private ChannelGroupManager.ChannelGroupListener dataListener = new ChannelGroupManager.ChannelGroupListener() {
        @Override
        public final void onDataChanged() {
            reload();
        }

        @Override
        public final void onGroupChanged(ChannelGroup group) {
            reload();
        }
    };

    public ChannelTypeAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);

        repository = ((AppComponent) ServiceLocator.get(context)).getChannelGroupManager();
        // Loads the groups at once, so the adapter has items before the first layout.
        reload();
    }

    /**
     * A group counts only when its type matches and its id list is non-null and non-empty, so
     * empty groups never appear in the column.
     */
    private static boolean hasChannels(ChannelGroup group, ChannelType type) {
        return group.groupType == type && group.channelIds != null
                && !group.channelIds.isEmpty();
    }

    /**
     * Compares with equals and falls back to 0 when nothing matches, so an unknown group maps to
     * the first row.
     */
    public final int indexOf(ChannelGroup group) {
        for (int i = 0; i < this.groups.size(); i++) {
            if (this.groups.get(i).equals(group)) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.channelist_type_item, null);
        TypeViewHolder mViewHolder = new TypeViewHolder(v);
        mViewHolder.iconView = (ImageView) v.findViewById(R.id.channelist_left_side_icon);
        mViewHolder.titleView = (TextView) v.findViewById(R.id.channelist_left_side_titlename);
        return mViewHolder;
    }

    /**
     * Returns null outside 0..size-1; the four built-in types get localized names and any other
     * type gets its groupName.
     */
    public final String getTitle(int position) {
        if (position < 0 || position >= groups.size()) {
            return null;
        }
        if (groups.get(position).groupType == ChannelType.ALL) {
            return context.getResources().getString(R.string.all_program);
        } else if (groups.get(position).groupType == ChannelType.TV) {
            return context.getResources().getString(R.string.video_program);
        } else if (groups.get(position).groupType == ChannelType.RADIO) {
            return context.getResources().getString(R.string.radio_program);
        } else if (groups.get(position).groupType == ChannelType.OTHER) {
            return context.getResources().getString(R.string.other_program);
        } else {
            return groups.get(position).groupName;
        }
    }

    public final void reload() {
        // add the groups correspond to their order
        groups.clear();
        List<ChannelGroup> g = repository.getGroups();
        if (g != null && !g.isEmpty()) {
            ChannelGroup alg = null;
            ChannelGroup tvg = null;
            ChannelGroup rag = null;
            ChannelGroup otherg = null;
            List<ChannelGroup> favGroups = new ArrayList<>();
            List<ChannelGroup> batGroups = new ArrayList<>();
            // When several groups share the ALL, TV, RADIO or OTHER type, the last one in the
            // manager's list wins; all FAV and BAT groups are kept in list order.
            for (ChannelGroup gg : g) {
                if (hasChannels(gg, ChannelType.ALL)) {
                    alg = gg;
                }
                if (hasChannels(gg, ChannelType.TV)) {
                    tvg = gg;
                }
                if (hasChannels(gg, ChannelType.FAV)) {
                    favGroups.add(gg);
                }

                if (hasChannels(gg, ChannelType.BAT)) {
                    batGroups.add(gg);
                }

                if (hasChannels(gg, ChannelType.RADIO)) {
                    rag = gg;
                }
                if (hasChannels(gg, ChannelType.OTHER)) {
                    otherg = gg;
                }
            }
            // add in order.
            if (alg != null) {
                groups.add(alg);
            }
            if (tvg != null) {
                groups.add(tvg);
            }
            // Computed once, before either insertion, so BAT groups go in at the same index and
            // end up ahead of FAV. With only TV and one FAV present, insertAt is 1 and the order
            // is TV, FAV. With neither ALL nor TV present, insertAt is 0 and BAT and FAV lead the
            // list.
            int insertAt = Math.min(1, groups.size());
            if (!favGroups.isEmpty()) {
                // Inserting at index 1 puts FAV groups right after the first group added, or at
                // the start when none was added. BAT
                // groups are then inserted before them, so with all types present the order is
                // ALL, BAT, FAV, TV, RADIO, OTHER.
                groups.addAll(insertAt, favGroups);
            }

            if (!batGroups.isEmpty()) {
                groups.addAll(insertAt, batGroups);
            }

            // RADIO and OTHER are appended last, after the inserted groups.
            if (rag != null) {
                groups.add(rag);
            }
            if (otherg != null) {
                groups.add(otherg);
            }
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TypeViewHolder vh = (TypeViewHolder) holder;
        // The raw group name is shown only for FAV and BAT; the four built-in types use fixed
        // resource strings.
        final String text = groups.get(position).groupName;
        Log.d("ChanneListTypeAdapter", "text=" + String.valueOf(text));
        if (groups.get(position).groupType.equals(ChannelType.ALL)) {
            vh.iconView.setImageResource(R.drawable.left_side_all_icon);
            vh.titleView.setText(R.string.all_program);
        } else if (groups.get(position).groupType.equals(ChannelType.TV)) {
            vh.iconView.setImageResource(R.drawable.left_side_tv_icon);
            vh.titleView.setText(R.string.video_program);
        } else if (groups.get(position).groupType.equals(ChannelType.RADIO)) {
            vh.iconView.setImageResource(R.drawable.left_side_radio_icon);
            vh.titleView.setText(R.string.radio_program);
        } else if (groups.get(position).groupType.equals(ChannelType.OTHER)) {
            vh.iconView.setImageResource(R.drawable.left_side_other_icon);
            vh.titleView.setText(R.string.other_program);
        } else if (groups.get(position).groupType.equals(ChannelType.FAV)) {
            vh.iconView.setImageResource(R.drawable.left_fav);
            vh.titleView.setText(text);
        } else if (groups.get(position).groupType.equals(ChannelType.BAT)) {
            vh.iconView.setImageResource(R.drawable.left_side_bat_icon);
            vh.titleView.setText(text);
        }
    }

    @Override
    public final int getItemCount() {
        return groups.size();
    }

    /**
     * Returns null for a position outside the list instead of throwing.
     */
    public final ChannelGroup getItem(int position) {
        if (position < 0 || position >= this.groups.size()) {
            return null;
        }
        return groups.get(position);
    }

    public final class TypeViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView titleView;

        /**
         * Listeners are read from the adapter fields when the holder is built, so they must be set
         * before the RecyclerView creates holders.
         */
        public TypeViewHolder(View v) {
            super(v);

            if (itemClickListener != null) {
                v.setOnClickListener(itemClickListener);
            }

            if (itemFocusListener != null) {
                v.setOnFocusChangeListener(itemFocusListener);
            }
        }
    }
}
