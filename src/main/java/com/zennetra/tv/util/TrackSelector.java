/*
 * Picks one track from a list reported by a TV input, either by preferred languages and track
 * type, or by a remembered id with a scored fallback through TrackScoreComparator.
 */
package com.zennetra.tv.util;

import android.media.tv.TvTrackInfo;
import android.text.TextUtils;

import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public final class TrackSelector {
    // Picks the first track of the given type in the first language, then the second language,
    // then any track of that type.
    public static TvTrackInfo selectTrackByTypeAndLanguage(List<TvTrackInfo> tracks, int type, String firstLanguage, String secondLanguage) {
        // Returns null for a null or empty list.
        if (tracks == null || tracks.isEmpty())
            return null;
        TvTrackInfo selected = null;
        if (!TextUtils.isEmpty(firstLanguage)) {
            // Only the language subtag is compared, so "en-US" is matched as "en".
            Locale locale = Locale.forLanguageTag(firstLanguage);
            for (TvTrackInfo track : tracks) {
                if (track.getType() == type && ChannelSortUtils.isSameLanguage(track.getLanguage(), locale.getLanguage())) {
                    selected = track;
                    break;
                }
            }
        }
        if (!TextUtils.isEmpty(secondLanguage)) {
            Locale locale = Locale.forLanguageTag(secondLanguage);
            // The second language is searched only when the first language found nothing.
            if (selected == null) {
                for (TvTrackInfo track : tracks) {
                    if (track.getType() == type && ChannelSortUtils.isSameLanguage(track.getLanguage(), locale.getLanguage())) {
                        selected = track;
                        break;
                    }
                }
            }
        }
        // Also covers the case where both language arguments are empty. If no track has the
        // requested type, the result is null.
        if (selected == null) {
            for (TvTrackInfo track : tracks) {
                if (track.getType() == type)
                    return track;
            }
        }
        return selected;
    }

    public static TvTrackInfo selectTrackById(List<TvTrackInfo> tracks, String trackId, String language, int channelCount) {
        if (tracks == null)
            return null;
        TvTrackInfo selected = null;

        TvTrackInfo candidate;
        // No break, so the last track with a matching id wins. TextUtils.equals treats two nulls
        // as equal, so a null trackId matches a track whose id is null.
        for (TvTrackInfo track : tracks) {
            candidate = selected;
            if (TextUtils.equals(track.getId(), trackId))
                candidate = track;
            selected = candidate;
        }

        if (selected != null)
            return selected;

        Comparator<TvTrackInfo> trackScoreComparator = new TrackScoreComparator(language, channelCount, trackId);
        candidate = selected;
        for (TvTrackInfo track : tracks) {
            candidate = selected;
            // A track replaces the current pick only when it compares strictly greater, so ties
            // keep the earlier track. An empty list returns null.
            if (trackScoreComparator.compare(track, selected) > 0)
                candidate = track;
            selected = candidate;
        }
        return candidate;
    }
}
