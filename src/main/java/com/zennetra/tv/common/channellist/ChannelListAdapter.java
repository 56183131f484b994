/*
 * Feeds a RecyclerView with one title row followed by the channels of a selected group. setData
 * stores the group name and refills the channel list through the channel data manager. It keeps
 * only browsable channels whose ids belong to the group, and it reads whether state icons are
 * shown. Adapter position 0 is always the title and position n maps to channels.get(n - 1), which
 * getItemCount, getItemViewType and onBindViewHolder all rely on. Click and focus listeners are
 * attached as each holder is built, so they must be assigned before the first holder is created.
 */
package com.zennetra.tv.common.channellist;

import android.graphics.Color;
import android.graphics.Typeface;
import androidx.recyclerview.widget.RecyclerView;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennetra.tv.AppComponent;
import com.zennetra.tv.MainActivity;
import com.zennetra.tv.R;
import com.zennetra.tv.common.ServiceLocator;
import com.zennetra.tv.data.ChannelDataManager;
import com.zennetra.tv.data.ChannelGroup;
import com.zennetra.tv.data.ChannelType;
import com.zennetra.tv.data.DataManager;
import com.zennetra.tv.data.channel.ChannelInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of channels.
 */
public final class ChannelListAdapter extends RecyclerView.Adapter {
    /**
     * Stays null until the first setData; until then getItemCount reports only the title row.
     */
    public List<ChannelInfo> channels = null;
    View.OnClickListener itemClickListener;
    View.OnFocusChangeListener itemFocusListener;
    private ChannelDataManager channelRepository;
    private LayoutInflater inflater = null;
    private String group = null;
    /**
     * Holds the most recently inflated channel row.
     */
    private View itemView = null;
    /**
     * Read from settings on each setData call that finds channels; it gates the favourite, lock
     * and scrambled icons.
     */
    private boolean showStates;

    public ChannelListAdapter(MainActivity activity) {
        inflater = LayoutInflater.from(activity);
        channelRepository = ((AppComponent) ServiceLocator.get(activity)).getChannelDataManager();
        channels = null;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ChannelViewHolder mViewHolder = null;

        // View type 0 is the title row, built unfocusable and unclickable so D-pad focus skips it.
        if (viewType == 0) {
            View layout = inflater.inflate(R.layout.channelist_title, null);
            mViewHolder = new ChannelViewHolder(layout);
            mViewHolder.titleText = (TextView) layout.findViewById(R.id.chanact_channelist_name);

            layout.setFocusable(false);
            layout.setClickable(false);

            mViewHolder.titleText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            mViewHolder.titleText.setTextColor(Color.WHITE);
            mViewHolder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 50.0f);
        }

        // View type 1 is a channel row with a number, a name and three state icons.
        if (viewType == 1) {
            itemView = inflater.inflate(R.layout.channelist_list_item, null);
            mViewHolder = new ChannelViewHolder(itemView);
            mViewHolder.numberText = (TextView) itemView.findViewById(R.id.chanact_channelist_item_chid);
            mViewHolder.nameText = (TextView) itemView.findViewById(R.id.chanact_channelist_item_chname);
            mViewHolder.caIcon = (ImageView) itemView.findViewById(R.id.chanact_channelist_item_state_ca);
            mViewHolder.favIcon = (ImageView) itemView.findViewById(R.id.chanact_channelist_item_state_fav);
            mViewHolder.lockIcon = (ImageView) itemView.findViewById(R.id.chanact_channelist_item_state_lock);
            mViewHolder.numberText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            mViewHolder.numberText.setTextColor(Color.WHITE);
            mViewHolder.numberText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35f);

            mViewHolder.nameText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            mViewHolder.nameText.setTextColor(Color.WHITE);
            mViewHolder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35f);
        }

        return mViewHolder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ChannelViewHolder vh = (ChannelViewHolder) holder;
        // Position 0 shows the group string as the title; every other position is offset by one
        // into channels.
        if (position == 0) {
            vh.titleText.setText(group);

        } else {
            ChannelInfo chan = channels.get(position - 1);

            vh.channelId = chan.getId();

            String ttt = chan.getDisplayNumber();
            vh.numberText.setText(ttt);
            vh.nameText.setText(chan.getDisplayName());
            // The favourite icon ends up visible only when the group string matches the TV, RADIO,
            // ALL or OTHER enum name, the channel is a favourite and states are shown; for any
            // other group it is hidden.
            vh.favIcon.setVisibility(View.VISIBLE);

            if (ChannelType.TV.name().equals(group)
                    || ChannelType.RADIO.name().equals(group)
                    || ChannelType.ALL.name().equals(group)
                    || ChannelType.OTHER.name().equals(group)) {
                if (chan.isFavorite() && showStates) {
                    vh.favIcon.setVisibility(View.VISIBLE);
                } else {
                    vh.favIcon.setVisibility(View.INVISIBLE);
                }
            } else {
                vh.favIcon.setVisibility(View.INVISIBLE);
            }

            // The lock and scrambled icons depend only on the channel flag and showStates,
            // whatever the group.
            if (chan.isLocked() && showStates) {
                vh.lockIcon.setVisibility(View.VISIBLE);
            } else {
                vh.lockIcon.setVisibility(View.INVISIBLE);
            }
            if (chan.isScrambled() && showStates) {
                vh.caIcon.setVisibility(View.VISIBLE);
            } else {
                vh.caIcon.setVisibility(View.INVISIBLE);
            }

        }
    }

    /**
     * group is used both as the title text and as the key compared with ChannelType names when
     * binding rows.
     */
    public final void setData(final ChannelGroup channelGroup, String group) {
        this.group = group;

        // An existing list is emptied and the view notified at once, so a null or empty group
        // leaves only the title row.
        if (channels != null) {
            channels.clear();
            notifyDataSetChanged();
        } else {
            channels = new ArrayList<>();
        }

        if (channelGroup == null || channelGroup.channelIds.size() == 0) {
            return;
        }
        final List<Long> channelIds = channelGroup.channelIds;

        // The filter only tests membership, so rows follow the order getChannels returns, not the
        // order of channelIds. A listed channel that is not browsable is dropped: ids [7, 3] with
        // channel 3 not browsable yield only channel 7.
        channels.addAll(channelRepository.getChannels(new ChannelDataManager.ChannelFilter() {
            @Override
            public final boolean accept(ChannelInfo channel) {
                return channel.isBrowsable()
                        && channelIds.contains(channel.getId());
            }
        }));
        showStates = DataManager.getInstance().getSettings().isChannelStateShown();
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {

        // Adds one row for the title, so with no data the count is 1.
        return channels != null ? channels.size() + 1 : 1;
    }

    @Override
    public final int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }

    }

    public final class ChannelViewHolder extends RecyclerView.ViewHolder {
        public long channelId;
        public TextView numberText;
        public TextView nameText;
        public TextView titleText;
        public ImageView favIcon;
        public ImageView lockIcon;
        public ImageView caIcon;

        /**
         * Listeners are read from the adapter fields at construction, so changing those fields
         * later does not affect holders already built.
         */
        public ChannelViewHolder(View v) {
            super(v);
            if (itemClickListener != null) {
                v.setOnClickListener(itemClickListener);
            }

            if (itemFocusListener != null) {
                v.setOnFocusChangeListener(itemFocusListener);
            }

            // Returning false leaves every key event to the default handling.
            v.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {

                    return false;
                }
            });
        }
    }

}
