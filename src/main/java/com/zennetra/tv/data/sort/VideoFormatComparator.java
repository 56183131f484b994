/*
 * Orders channels by video format, highest resolution first. Channels with identical format
 * strings are ordered by channel number instead.
 */
package com.zennetra.tv.data.sort;

import com.zennetra.tv.data.ChannelOrder;
import com.zennetra.tv.data.channel.ChannelInfo;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public final class VideoFormatComparator implements Comparator {
    /**
     * Ranks run from 0 for 240P up to 10 for 4320P.
     */
    private static final Map<String, Integer> formatRanks = new HashMap();

    static {
        formatRanks.put("VIDEO_FORMAT_240P", 0);
        formatRanks.put("VIDEO_FORMAT_360P", 1);
        formatRanks.put("VIDEO_FORMAT_480I", 2);
        formatRanks.put("VIDEO_FORMAT_480P", 3);
        formatRanks.put("VIDEO_FORMAT_576I", 4);
        formatRanks.put("VIDEO_FORMAT_576P", 5);
        formatRanks.put("VIDEO_FORMAT_720P", 6);
        formatRanks.put("VIDEO_FORMAT_1080I", 7);
        formatRanks.put("VIDEO_FORMAT_1080P", 8);
        formatRanks.put("VIDEO_FORMAT_2160P", 9);
        formatRanks.put("VIDEO_FORMAT_4320P", 10);
    }

    private static Integer rankOf(String format) {
        Integer rank = formatRanks.get(format);
        // Null and unlisted formats rank 0, the same as 240P. Such a pair has different strings,
        // so the compare returns 0 without checking numbers.
        return rank != null ? rank : 0;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        ChannelInfo first = (ChannelInfo) o1;
        ChannelInfo second = (ChannelInfo) o2;
        String videoFormat = first.getVideoFormat();
        String videoFormat2 = second.getVideoFormat();
        // Objects.equals treats two null formats as equal, so those channels go to the number
        // comparison.
        if (Objects.equals(videoFormat, videoFormat2)) {
            return ChannelOrder.compareNumbers(first.getNumber(), second.getNumber());
        }
        // Subtracting the first rank from the second gives descending order. For 1080P against
        // 720P, 6 - 8 = -2, so 1080P comes first. Ranks stay within 0 to 10, so the subtraction
        // cannot overflow.
        return rankOf(videoFormat2) - rankOf(videoFormat);
    }
}
