package com.zennetra.tv.data;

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

    void addListener(ChannelGroupListener listener);
}
