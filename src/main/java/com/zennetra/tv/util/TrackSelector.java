package com.zennetra.tv.util;

import android.media.tv.TvTrackInfo;
import android.text.TextUtils;

import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public final class TrackSelector {
    // Picks the first track of the given type in the first language, then the second language,
    // then any track of that type.
    public static TvTrackInfo selectTrackByTypeAndLanguage(List<TvTrackInfo> localList, int type, String StrA, String StrB) {
        // Null or empty list gives null.
        if (localList == null || localList.isEmpty())
            return null;
        TvTrackInfo localTrack = null;
        if (!TextUtils.isEmpty(StrA)) {
            // Only the language subtag is compared, so "en-US" matches any "en" track.
            Locale locale = Locale.forLanguageTag(StrA);
            for (TvTrackInfo track : localList) {
                if (track.getType() == type && ChannelSortUtils.isSameLanguage(track.getLanguage(), locale.getLanguage())) {
                    localTrack = track;
                    break;
                }
            }
        }
        if (!TextUtils.isEmpty(StrB)) {
            Locale locale = Locale.forLanguageTag(StrB);
            // The second language is tried only when the first found nothing.
            if (localTrack == null) {
                for (TvTrackInfo track : localList) {
                    if (track.getType() == type && ChannelSortUtils.isSameLanguage(track.getLanguage(), locale.getLanguage())) {
                        localTrack = track;
                        break;
                    }
                }
            }
        }
        // Falls back to the first track of the type whatever its language. Gives null if no track
        // has that type.
        if (localTrack == null) {
            for (TvTrackInfo track : localList) {
                if (track.getType() == type)
                    return track;
            }
        }
        return localTrack;
    }

    public static TvTrackInfo selectTrackById(List<TvTrackInfo> localList, String trackId, String language, int channelCount) {
        if (localList == null)
            return null;
        TvTrackInfo localTvTrackInfo1 = null;

        TvTrackInfo localTvTrackInfo2;
        // No break here, so when several tracks share the id the last one wins.
        for (TvTrackInfo localTvTrackInfo3 : localList) {
            localTvTrackInfo2 = localTvTrackInfo1;
            if (TextUtils.equals(localTvTrackInfo3.getId(), trackId))
                localTvTrackInfo2 = localTvTrackInfo3;
            localTvTrackInfo1 = localTvTrackInfo2;
        }

        if (localTvTrackInfo1 != null)
            return localTvTrackInfo1;

        // Without an id match, picks the highest-ranked track. The loop starts from null, which
        // ranks below any track, so the first track is taken first. Only a strictly better track
        // replaces it, so ties keep the earlier one.
        Comparator<TvTrackInfo> trackScoreComparator = new TrackScoreComparator(language, channelCount, trackId);
        localTvTrackInfo2 = localTvTrackInfo1;
        for (TvTrackInfo localTvTrackInfo3 : localList) {
            localTvTrackInfo2 = localTvTrackInfo1;
            if (trackScoreComparator.compare(localTvTrackInfo3, localTvTrackInfo1) > 0)
                localTvTrackInfo2 = localTvTrackInfo3;
            localTvTrackInfo1 = localTvTrackInfo2;
        }
        return localTvTrackInfo2;
    }
}
