/*
 * Orders channels by their number strings, delegating to ChannelOrder.compareNumbers. The only
 * constructor fixes the order as ascending.
 */
package com.zennetra.tv.data.sort;

import com.zennetra.tv.data.ChannelOrder;
import com.zennetra.tv.data.channel.ChannelInfo;

import java.util.Comparator;

public final class ChannelNumberComparator implements Comparator {
    private final boolean ascending;

    public ChannelNumberComparator() {
        ascending = true;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        ChannelInfo first = (ChannelInfo) o1;
        ChannelInfo second = (ChannelInfo) o2;
        // The same instance compares equal without reading either number.
        if (first == second) {
            return 0;
        }
        int compareNumbers = ChannelOrder.compareNumbers(first.getNumber(), second.getNumber());
        if (ascending) {
            return compareNumbers;
        }
        return -compareNumbers;
    }
}
