/*
 * Offers a side-panel entry that opens a panel for choosing how the channel list is sorted, and
 * applies the choice only when that panel's view is destroyed. GroupByFragment loads the saved
 * sort type in onCreate, and clicking an option changes just the in-memory sortType and the check
 * marks. In onDestroyView the in-memory type is compared with the saved one. If they differ, it is
 * saved, the matching comparator is set on the channel data manager, and a sort message is queued
 * on its handler. Closing the panel without a change leaves settings and channel order untouched.
 */
package com.zennetra.tv.common.i.channel;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennetra.stb.log.LogUtils;
import com.zennetra.tv.MainActivity;
import com.zennetra.tv.R;
import com.zennetra.tv.common.settings.SidePanelFragment;
import com.zennetra.tv.common.ui.sidepanel.FragmentFactory;
import com.zennetra.tv.common.ui.sidepanel.ItemHolder;
import com.zennetra.tv.common.ui.sidepanel.ListItem;
import com.zennetra.tv.common.ui.sidepanel.MenuItem;
import com.zennetra.tv.common.ui.sidepanel.OptionItem;
import com.zennetra.tv.data.ChannelSortType;
import com.zennetra.tv.data.ChannelDataManager;
import com.zennetra.tv.data.UiSettings;
import com.zennetra.tv.data.channel.ChannelInfo;
import com.zennetra.tv.data.sort.DefaultChannelComparator;
import com.zennetra.tv.util.ChannelSortUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class ChannelSortItem extends ListItem {
    public ChannelSortItem(String title, ItemHolder itemHolder) {
        super(title, itemHolder);
    }

    @Override
    public final FragmentFactory createFragment() {
        // Returns a fresh GroupByFragment each time the entry is opened.
        return new GroupByFragment();
    }

    public static final class GroupByFragment extends SidePanelFragment {
        /**
         * Checks only the item at selectedIndex and unchecks all others. A null list does
         * nothing. An index outside the list leaves every item unchecked. Every element is cast to
         * SortOptionItem, so another item type in the list throws.
         */
        public static void updateSelection(List<MenuItem> items, int selectedIndex) {
            if (items == null) {
                return;
            }
            for (int index = 0; index < items.size(); index++) {
                SortOptionItem sortOptionItem = (SortOptionItem) items.get(index);
                if (index != selectedIndex) {
                    sortOptionItem.setChecked(false);
                } else {
                    sortOptionItem.setChecked(true);
                }
            }
        }

        /**
         * The base panel's UiSettings, captured in onCreate; onDestroyView reads and writes the
         * sort setting through it.
         */
        private UiSettings channelPrefs;
        /**
         * The sort type currently chosen in the panel; starts as the saved value and is changed by
         * option clicks.
         */
        ChannelSortType sortType;

        @Override
        public final String getKey() {
            return "Group by";
        }

        @Override
        public final String getTitle() {
            return getString(R.string.side_panel_title_group_by);
        }

        class SortOptionItem extends OptionItem {
            public ChannelSortType sortType;

            public SortOptionItem(String title, ChannelSortType channelSortType) {
                super(title);
                this.sortType = channelSortType;
            }

            @Override
            public final void onSelected() {
                // Runs the base OptionItem handling first, then passes this item's sort type to
                // onItemSelected, which is empty here and overridden by each item built in
                // getItems.
                super.onSelected();
                onItemSelected(this.sortType);
            }

            public void onItemSelected(ChannelSortType channelSortType) {
            }
        }

        @Override
        public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
            return super.onCreateView(layoutInflater, viewGroup, bundle);
        }

        @Override
        public final void onCreate(Bundle bundle) {
            super.onCreate(bundle);
            this.channelPrefs = super.uiSettings;
            // Kept as the baseline: onDestroyView saves only if an option click has changed it.
            this.sortType = this.channelPrefs.loadSortSetting();
            Log.d("GroupByFragment", "onCreate channelSortTypeEnum:" + this.sortType);
        }

        @Override
        public final void onResume() {
            super.onResume();
        }

        @Override
        public final void onPause() {
            super.onPause();
        }

        @Override
        public final void onDestroyView() {
            super.onDestroyView();
            Log.d("GroupByFragment", "onDestroyView: ");
            // Unchanged choice: skip the write and the re-sort.
            if (this.channelPrefs.loadSortSetting() == this.sortType) {
                return;
            }
            // Persist the new sort order and ask the data manager to re-sort the channels
            UiSettings uiSettings = this.channelPrefs;
            ChannelSortType channelSortType = this.sortType;
            uiSettings.sortSetting = channelSortType;
            // Updates both the cached field and the stored int; apply() writes the preference
            // asynchronously.
            uiSettings.preferences.edit().putInt("pref_key_sort_setting", channelSortType.toInt()).apply();
            Comparator<ChannelInfo> comparator = ChannelSortUtils.getComparator(this.sortType);
            // If ChannelSortUtils has no comparator for this type, a DefaultChannelComparator
            // built with the activity's input lookup is used instead.
            Comparator sortComparator = comparator == null
                    ? new DefaultChannelComparator(getContext(), ((MainActivity) getActivity()).tvInputLookup) : comparator;
            ChannelDataManager channelDataManager = super.channelStore;
            channelDataManager.comparator = sortComparator;
            Log.d("ChannelDataManager", "reSortChannel: start");
            // The comparator is always replaced, but a re-sort is queued only when the manager is
            // ready. If MSG_SORT is already pending, no second one is sent, so repeated
            // changes collapse into one re-sort.
            if (!channelDataManager.ready || channelDataManager.handler.hasMessages(ChannelDataManager.MSG_SORT)) {
                return;
            }
            channelDataManager.handler.sendEmptyMessage(ChannelDataManager.MSG_SORT);
        }

        @Override
        public final List<MenuItem> getItems() {
            final ArrayList items = new ArrayList(5);
            // Labels are looked up by toInt(), so every ChannelSortType must map to 0..4.
            // updateSelection and the initial check also use toInt() as the item's position, which
            // matches only when values() come in toInt() order.
            String[] labels = new String[5];
            labels[0] = getString(R.string.edit_channels_group_by_sources);
            labels[1] = getString(R.string.edit_channels_group_by_hd_sd);
            labels[2] = getString(R.string.edit_channels_group_by_a_z);
            labels[3] = getString(R.string.edit_channels_group_by_z_a);
            labels[4] = getString(R.string.edit_channels_group_by_channel_number);
            for (ChannelSortType channelSortType : ChannelSortType.values()) {
                items.add(new SortOptionItem(labels[channelSortType.toInt()], channelSortType) {
                    @Override
                    public final void onItemSelected(ChannelSortType selectedType) {
                        LogUtils.d("onItemSelected index => " + selectedType.toInt());
                        GroupByFragment.this.sortType = selectedType;
                        // items is the final list captured above, so a click re-checks the same
                        // list this method returns; choosing the type whose toInt() is 2 checks
                        // item 2 and unchecks all others.
                        GroupByFragment.updateSelection(items, selectedType.toInt());
                    }
                });
            }
            ((SortOptionItem) items.get(this.sortType.toInt())).setChecked(true);
            return items;
        }
    }
}
