package com.zennetra.tv.data.sort;

import android.media.tv.TvInputInfo;

import com.zennetra.tv.util.ChannelFlags;
import com.zennetra.tv.util.TvInputLookup;

import java.util.Comparator;

/**
 * Ranks TV inputs. Favorite inputs come first. Among non-favorites, locked inputs go last.
 * Remaining ties fall to the lookup's default comparator.
 */
public final class InputPriorityComparator implements Comparator {
    private final ChannelFlags favorites;
    private final TvInputLookup lookup;

    public InputPriorityComparator(ChannelFlags channelFlags, TvInputLookup tvInputLookup) {
        this.favorites = channelFlags;
        this.lookup = tvInputLookup;
    }


    @Override
    public final int compare(Object tvInputInfo, Object tvInputInfo2) {
        TvInputInfo tvInputInfo3 = (TvInputInfo) tvInputInfo;
        TvInputInfo tvInputInfo4 = (TvInputInfo) tvInputInfo2;
        boolean isFavorite = favorites.isFavorite(tvInputInfo3.getId());
        boolean isFavorite2 = favorites.isFavorite(tvInputInfo4.getId());
        if (isFavorite != isFavorite2) {
            return isFavorite ? -1 : 1;
        } else {
            // The locked check runs only when neither input is a favorite. Two favorites go
            // straight to the default comparator.
            if (!isFavorite) {
                isFavorite = favorites.isLocked(tvInputInfo3.getId());
                isFavorite2 = favorites.isLocked(tvInputInfo4.getId());
                if (isFavorite != isFavorite2) {
                    // Inverted sense: a locked input sorts after an unlocked one.
                    return isFavorite ? 1 : -1;
                }
            }
            return lookup.defaultComparator.compare(tvInputInfo3, tvInputInfo4);
        }
    }
}
