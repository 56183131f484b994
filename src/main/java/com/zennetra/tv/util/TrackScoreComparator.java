/*
 * Orders TvTrackInfo objects by how well each fits a wanted language, audio channel count and
 * track id, with the better fit comparing greater. TrackSelector uses it to keep the best
 * candidate while scanning a list.
 */
package com.zennetra.tv.util;

import android.media.tv.TvTrackInfo;

import java.util.Comparator;

final class TrackScoreComparator implements Comparator {

    /**
     * When null, every track counts as a language match.
     */
    final String language;
    final int channelCount;
    final String trackId;

    TrackScoreComparator(String language, int channelCount, String trackId) {
        this.language = language;
        this.channelCount = channelCount;
        this.trackId = trackId;
    }

    // Ranks by language match, then audio channel count match, then id match.
    @Override
    public final int compare(Object trackObj1, Object trackObj2) {
        TvTrackInfo track1 = (TvTrackInfo) trackObj1;
        TvTrackInfo track2 = (TvTrackInfo) trackObj2;
        if(track1 == track2)
            return 0;
        // A null track ranks below any real track, so a scan that starts from null takes its first
        // track.
        if(track1 == null)
            return -1;
        if(track2 == null)
            return 1;

        boolean language1Matches = true;
        if(language != null)
            language1Matches = ChannelSortUtils.isSameLanguage(track1.getLanguage(), language);

        boolean language2Matches = true;
        if(language != null)
            language2Matches = ChannelSortUtils.isSameLanguage(track2.getLanguage(), language);
        if(language1Matches && language2Matches) {
            boolean channelCount1Matches = true;
            // Non-audio tracks always pass the channel-count test.
            if(track1.getType() == TvTrackInfo.TYPE_AUDIO && track1.getAudioChannelCount() != channelCount)
                channelCount1Matches = false;

            boolean channelCount2Matches = true;
            if(track2.getType() == TvTrackInfo.TYPE_AUDIO)
            {
                if(track2.getAudioChannelCount() != channelCount)
                    channelCount2Matches = false;
            }
            if(channelCount1Matches && channelCount2Matches) {
                // Boolean.compare ranks false below true: if only track1's id equals trackId the
                // result is 1, so track1 wins.
                return Boolean.compare(track1.getId().equals(trackId), track2.getId().equals(trackId));
            }
            else
                return Boolean.compare(channelCount1Matches, channelCount2Matches);
        }
        // Reached when at least one track misses the language. If both miss, the result is 0 and
        // channel count and id are never consulted.
        return Boolean.compare(language1Matches, language2Matches);
    }
}
