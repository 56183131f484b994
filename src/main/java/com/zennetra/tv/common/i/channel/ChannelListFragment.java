package com.zennetra.tv.common.i.channel;

import android.content.ContentValues;
import android.media.tv.TvContract;
import android.net.Uri;

import com.zennetra.tv.R;
import com.zennetra.tv.common.settings.ChannelCheckItem;
import com.zennetra.tv.common.settings.SidePanelFragment;
import com.zennetra.tv.common.ui.sidepanel.MenuItem;
import com.zennetra.tv.data.ChannelDataManager;
import com.zennetra.tv.data.ProgramDataManager;
import com.zennetra.tv.data.channel.ChannelInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * "Channels list": a check per channel for whether it is shown (browsable). The checks are written
 * to the TV provider when the panel pauses, as one batch (BatchWriter).
 */
public final class ChannelListFragment extends SidePanelFragment<MenuItem> {
    private List<MenuItem> items;
    /** Browsable values to write, by channel uri; non-null while a batch is open. */
    private Map<Uri, Boolean> batch;

    @Override
    public String getKey() {
        return "channels list";
    }

    @Override
    public String getTitle() {
        return getString(R.string.side_panel_title_channels_list);
    }

    /** The same items for the panel's whole life, so that the batch sees the user's checks. */
    @Override
    public List<MenuItem> getItems() {
        if (items == null) {
            items = new ArrayList<>();
            for (ChannelInfo channel : channelStore.getChannels(null)) {
                ShownItem item = new ShownItem(channel, channelStore, (ProgramDataManager) programStore);
                item.setChecked(!channel.isHidden());
                items.add(item);
            }
        }
        return items;
    }

    static final class ShownItem extends ChannelCheckItem {
        ShownItem(ChannelInfo channel, ChannelDataManager channels, ProgramDataManager programs) {
            super(channel, channels, programs);
        }
    }

    /** Puts the shown state of each changed channel into the open batch. */
    void updateChannels(List<MenuItem> items) {
        for (MenuItem item : items) {
            ChannelCheckItem checkItem = (ChannelCheckItem) item;
            if (checkItem.channel.isHidden() == checkItem.checked) {
                checkItem.channel.setHidden(!checkItem.checked);
                batch.put(checkItem.channel.getUri(), checkItem.checked);
            }
        }
    }

    static void openBatch(ChannelListFragment fragment) {
        fragment.batch = new LinkedHashMap<>();
    }

    static void writeBatch(ChannelListFragment fragment) {
        for (Map.Entry<Uri, Boolean> entry : fragment.batch.entrySet()) {
            ContentValues values = new ContentValues();
            values.put(TvContract.Channels.COLUMN_BROWSABLE, entry.getValue() ? 1 : 0);
            fragment.getActivity().getContentResolver().update(entry.getKey(), values, null, null);
        }
        fragment.batch = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        new BatchWriter(this).run();
    }

    private static final class BatchWriter implements Runnable {
        final ChannelListFragment fragment;

        BatchWriter(ChannelListFragment channelListFragment) {
            this.fragment = channelListFragment;
        }

        @Override
        public final void run() {
            // These three calls run in this order, and the list passed to updateChannels comes from
            // this fragment's own getItems.
            ChannelListFragment.openBatch(this.fragment);
            this.fragment.updateChannels(this.fragment.getItems());
            ChannelListFragment.writeBatch(this.fragment);
        }
    }
}
