package com.zennetra.tv.data.sort;

import com.zennetra.tv.data.ChannelOrder;
import com.zennetra.tv.data.channel.ChannelInfo;

import java.util.Comparator;

/**
 * Orders channels by getNumber through ChannelOrder.compareNumbers. The only constructor sets
 * ascending, so the order is always ascending.
 */
public final class ChannelNumberComparator implements Comparator {
    private final boolean ascending;

    public ChannelNumberComparator() {
        ascending = true;
    }

    @Override
    public final int compare(Object channelInfo, Object channelInfo2) {
        ChannelInfo channelInfo3 = (ChannelInfo) channelInfo;
        ChannelInfo channelInfo4 = (ChannelInfo) channelInfo2;
        if (channelInfo3 == channelInfo4) {
            return 0;
        }
        int compareNumbers = ChannelOrder.compareNumbers(channelInfo3.getNumber(), channelInfo4.getNumber());
        if (ascending) {
            return compareNumbers;
        }
        return -compareNumbers;
    }
}
