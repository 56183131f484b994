/*
 * Shows one check row per channel, checked when the channel's id is in the first group of type
 * FAV. Selecting a row copies the group list and makes an empty favourite group if none exists. It
 * then removes the channel id and adds it back only when the row is checked, so a checked channel
 * is listed once. It also sets the channel's favourite flag and saves the whole list, so each
 * change is stored at once.
 */
package com.zennetra.tv.common.settings.favorite;

import com.zennetra.tv.R;
import com.zennetra.tv.common.settings.ChannelCheckItem;
import com.zennetra.tv.common.settings.SidePanelFragment;
import com.zennetra.tv.common.ui.sidepanel.MenuItem;
import com.zennetra.tv.data.ChannelDataManager;
import com.zennetra.tv.data.ChannelGroup;
import com.zennetra.tv.data.ChannelType;
import com.zennetra.tv.data.ProgramDataManager;
import com.zennetra.tv.data.channel.ChannelInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * "Manage favourites": a check per channel for whether it is in the favourite group (the first
 * group of type FAV, made on the first check). Each check is saved at once.
 */
public final class ManageFavoriteFragment extends SidePanelFragment<MenuItem> {
    @Override
    public String getKey() {
        return "manage favorite";
    }

    @Override
    public String getTitle() {
        return getString(R.string.settings_manage_favorite_item);
    }

    @Override
    public List<MenuItem> getItems() {
        // Null when no FAV group exists yet; then every row starts unchecked.
        ChannelGroup favorites = findFavoriteGroup(channelGroupManager.getGroups());
        List<MenuItem> items = new ArrayList<>();
        for (ChannelInfo channel : channelStore.getChannels(null)) {
            FavoriteItem item = new FavoriteItem(channel, channelStore, programStore);
            item.setChecked(favorites != null && favorites.channelIds.contains(channel.getChannelId()));
            items.add(item);
        }
        return items;
    }

    /**
     * The first FAV group in list order wins; an empty list or one with no FAV group gives null.
     */
    private static ChannelGroup findFavoriteGroup(List<ChannelGroup> groups) {
        for (ChannelGroup group : groups) {
            if (group.groupType == ChannelType.FAV) {
                return group;
            }
        }
        return null;
    }

    final class FavoriteItem extends ChannelCheckItem {
        FavoriteItem(ChannelInfo channel, ChannelDataManager channels, ProgramDataManager programs) {
            super(channel, channels, programs);
        }

        @Override
        public void onSelected() {
            // The code below reads checked after super.onSelected() has run, so it uses the state
            // that call leaves.
            super.onSelected();
            // A copy, so that a newly made favourite group can be added and saved together with
            // all existing groups.
            List<ChannelGroup> groups = new ArrayList<>(channelGroupManager.getGroups());
            ChannelGroup favorites = findFavoriteGroup(groups);
            if (favorites == null) {
                favorites = new ChannelGroup(null, ChannelType.FAV, getString(R.string.settings_manage_favorite_item),
                        false, false, new ArrayList<Long>());
                groups.add(favorites);
            }
            Long id = channel.getChannelId();
            // id is a Long, so this calls remove(Object) and not the remove(int index) overload.
            favorites.channelIds.remove(id);
            if (checked) {
                favorites.channelIds.add(id);
            }
            channel.setFavorite(checked);
            channelGroupManager.saveGroups(groups);
        }
    }
}
