/*
 * Orders channels by name with String.compareTo, ascending or descending as chosen at
 * construction. A channel with a null name always comes before a named one, in either direction.
 */
package com.zennetra.tv.data.sort;

import com.zennetra.tv.data.channel.ChannelInfo;

import java.util.Comparator;

public final class ChannelNameComparator implements Comparator {
    private final boolean ascending;

    public ChannelNameComparator(boolean ascending) {
        this.ascending = ascending;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        // Comparator is used raw, so anything other than a ChannelInfo throws ClassCastException
        // here.
        ChannelInfo first = (ChannelInfo) o1;
        ChannelInfo second = (ChannelInfo) o2;
        if (first == second) {
            return 0;
        }
        String name = first.getName();
        String name2 = second.getName();
        // Missing names are ordered regardless of the sort direction
        if (name == null) {
            return name2 == null ? 0 : -1;
        }
        if (name2 == null) {
            return 1;
        }
        // The comparison is case-sensitive, so "Zeta" sorts before "alpha" in ascending order.
        int compareTo = name.compareTo(name2);
        if (ascending) {
            return compareTo;
        }
        return -compareTo;
    }
}
