/*
 * Names four channel-list modes, each tied to a fixed integer code, with a lookup from code back
 * to mode.
 */
package com.zennetra.tv.common.channellist;

enum ChannelMode {
    CHANNEL_TYPE(0),
    CHANNEL_LIST(1),
    CHANNEL_EPG(2),
    CHANNEL_EPG_BOOK(3);

    public int value;

    ChannelMode(int value) {
        this.value = value;
    }

    public int toInt() {
        return value;
    }

    /**
     * Scans every mode for a matching code; an unknown code such as 7 falls back to CHANNEL_TYPE.
     */
    public static ChannelMode valueOf(int value) {
        for (ChannelMode mode : values()) {
            if (value == mode.toInt()) {
                return mode;
            }
        }
        return CHANNEL_TYPE;
    }
}
