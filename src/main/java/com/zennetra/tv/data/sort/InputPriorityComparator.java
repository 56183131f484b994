/*
 * Orders TV inputs. Favorite inputs come first. Among non-favorites, unlocked inputs come before
 * locked ones. Ties fall through to the lookup's default comparator.
 */
package com.zennetra.tv.data.sort;

import android.media.tv.TvInputInfo;

import com.zennetra.tv.util.ChannelFlags;
import com.zennetra.tv.util.TvInputLookup;

import java.util.Comparator;

public final class InputPriorityComparator implements Comparator {
    private final ChannelFlags favorites;
    private final TvInputLookup lookup;

    public InputPriorityComparator(ChannelFlags channelFlags, TvInputLookup tvInputLookup) {
        this.favorites = channelFlags;
        this.lookup = tvInputLookup;
    }


    @Override
    public final int compare(Object o1, Object o2) {
        TvInputInfo first = (TvInputInfo) o1;
        TvInputInfo second = (TvInputInfo) o2;
        boolean isFavorite = favorites.isFavorite(first.getId());
        boolean isFavorite2 = favorites.isFavorite(second.getId());
        if (isFavorite != isFavorite2) {
            return isFavorite ? -1 : 1;
        } else {
            // Lock state is checked only when neither input is a favorite. The isFavorite
            // variables are reused to hold it.
            if (!isFavorite) {
                isFavorite = favorites.isLocked(first.getId());
                isFavorite2 = favorites.isLocked(second.getId());
                if (isFavorite != isFavorite2) {
                    // A locked first input gives 1, so locked inputs sort after unlocked ones.
                    return isFavorite ? 1 : -1;
                }
            }
            return lookup.defaultComparator.compare(first, second);
        }
    }
}
