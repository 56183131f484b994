/*
 * Channel list categories, each with a fixed integer code. valueOf(int) turns a code back into a
 * constant and falls back to ALL for any unmatched code, such as 9.
 */
package com.zennetra.tv.data;

public enum ChannelType {
    ALL(0),
    TV(1),
    RADIO(2),
    FAV(3),
    BAT(4),
    OTHER(5);
    
    public int value;

    ChannelType(int value) {
        this.value = value;
    }

    public static ChannelType valueOf(int value) {
        for (ChannelType t : values()) {
            if (value == t.toInt()) {
                return t;
            }
        }
        return ALL;
    }

    public final int toInt() {
        return this.value;
    }
}
