/*
 * Sorts channels by input and then by number. Channels whose input is available come first. Next
 * come input labels, cached per input ID, then the raw input IDs. Display numbers break the last
 * ties.
 */
package com.zennetra.tv.data.sort;

import android.content.Context;
import android.media.tv.TvInputInfo;
import android.util.Log;

import com.android.internal.annotations.VisibleForTesting;
import com.zennetra.tv.data.ChannelOrder;
import com.zennetra.tv.data.channel.ChannelInfo;
import com.zennetra.tv.util.ChannelSortUtils;
import com.zennetra.tv.util.TvInputLookup;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public final class DefaultChannelComparator implements Comparator {
    private final Context context;
    private final TvInputLookup tvInputLookup;
    /**
     * Maps input ID to label. Only non-null labels are stored, so an unresolved input is looked up
     * again on every compare. Entries are never removed, so a label is fixed for the life of this
     * comparator.
     */
    private final Map<String, String> titleCache = new HashMap();
    private boolean logDuplicates;

    public DefaultChannelComparator(Context context, TvInputLookup tvInputLookup) {
        this.context = context;
        this.tvInputLookup = tvInputLookup;
    }

    /**
     * Returns the cached label, or resolves it through tvInputLookup and ChannelSortUtils. It
     * yields null when the input is unknown or has no label.
     */
    @VisibleForTesting
    private String getCachedLabel(ChannelInfo channelInfo) {
        String label = this.titleCache.get(channelInfo.getInputId());
        if (label == null) {
            TvInputInfo input = this.tvInputLookup.getInput(channelInfo.getInputId());
            if (input != null) {
                label = ChannelSortUtils.getLabel(this.context, input);
                if (label != null) {
                    this.titleCache.put(channelInfo.getInputId(), label);
                }
            }
        }
        return label;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        ChannelInfo first = (ChannelInfo) o1;
        ChannelInfo second = (ChannelInfo) o2;
        if (first == second) {
            return 0;
        }
        boolean isAvailable = this.tvInputLookup.isAvailable(first.getInputId());
        boolean isAvailable2 = this.tvInputLookup.isAvailable(second.getInputId());
        // Example: an available first channel against an unavailable second gives -1, so available
        // channels lead.
        if (isAvailable != isAvailable2) {
            return isAvailable ? -1 : 1;
        } else {
            String cachedLabel = getCachedLabel(first);
            String cachedLabel2 = getCachedLabel(second);
            // A null label sorts after any non-null label: null against "HDMI" gives 1. When both
            // labels are null the result is 0 and the input ID decides.
            int compareTo = cachedLabel == null ? cachedLabel2 != null ? 1 : 0 : cachedLabel2 == null ? -1 : cachedLabel.compareTo(cachedLabel2);
            if (compareTo != 0) {
                return compareTo;
            }
            // This separates different inputs that share a label.
            compareTo = first.getInputId().compareTo(second.getInputId());
            if (compareTo != 0) {
                return compareTo;
            }
            compareTo = ChannelOrder.compareNumbers(first.getDisplayNumber(), second.getDisplayNumber());
            // When logDuplicates is set, channels that tie on every key are logged by title, and 0
            // is still returned.
            if (this.logDuplicates && compareTo == 0) {
                Log.w("DefaultComparator", "Duplicate channels detected! - \"" + first.getTitle() + "\" and \"" + second.getTitle() + "\"");
            }
            return compareTo;
        }
    }
}
