package com.zennetra.tv.data.sort;

import com.zennetra.tv.data.channel.ChannelInfo;

import java.util.Comparator;

/**
 * Orders channels by name, ascending or descending as set at construction.
 */
public final class ChannelNameComparator implements Comparator {
    private final boolean ascending;

    public ChannelNameComparator(boolean ascending) {
        this.ascending = ascending;
    }

    @Override
    public final int compare(Object channelInfo, Object channelInfo2) {
        ChannelInfo channelInfo3 = (ChannelInfo) channelInfo;
        ChannelInfo channelInfo4 = (ChannelInfo) channelInfo2;
        if (channelInfo3 == channelInfo4) {
            return 0;
        }
        String name = channelInfo3.getName();
        String name2 = channelInfo4.getName();
        // Missing names are ordered regardless of the sort direction
        if (name == null) {
            return name2 == null ? 0 : -1;
        }
        if (name2 == null) {
            return 1;
        }
        // Plain String.compareTo, so the order is case-sensitive.
        int compareTo = name.compareTo(name2);
        if (ascending) {
            return compareTo;
        }
        // Descending order negates the result. The null checks above stay unaffected.
        return -compareTo;
    }
}
