package com.zennetra.tv.data;

import com.zennetra.tv.data.channel.ChannelInfo;

import java.util.Collection;
import java.util.List;

/**
 * The channel groups of the app and the group currently shown.
 */
public interface ChannelGroupManager {
    interface ChannelGroupListener {
        /** The set of groups changed. */
        void onDataChanged();

        /** Another group became the current one. */
        void onGroupChanged(ChannelGroup group);
    }

    List<ChannelGroup> getGroups();

    ChannelGroup getCurrentGroup();

    void setCurrentGroup(ChannelGroup group);

    void saveGroups(List<ChannelGroup> groups);

    /** Fills the ALL, TV and RADIO groups with the channels of the TV provider. */
    void updateTypeGroups(Collection<ChannelInfo> channels);

    void addListener(ChannelGroupListener listener);

    void removeListener(ChannelGroupListener listener);
}
