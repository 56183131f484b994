package com.zennetra.tv.data;

/**
 * The orders the channel list can be sorted in, stored by number (pref_key_sort_setting).
 */
public enum ChannelSortType {
    GROUP_BY_SOURCE(0),
    GROUP_BY_HD_SD(1),
    GROUP_BY_A_Z(2),
    GROUP_BY_Z_A(3),
    GROUP_BY_CHANNEL_NUMBER(4);

    private final int value;

    ChannelSortType(int value) {
        this.value = value;
    }

    /** Unknown numbers give GROUP_BY_SOURCE. */
    public static ChannelSortType valueOf(int value) {
        for (ChannelSortType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return GROUP_BY_SOURCE;
    }

    public int toInt() {
        return value;
    }
}
