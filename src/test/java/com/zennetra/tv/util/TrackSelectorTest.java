/*
 * Checks TrackSelector against one shared list of three audio tracks and a German subtitle track:
 * picking by type and two preferred languages, and picking by a stored id that falls back to
 * language and channel count.
 */
package com.zennetra.tv.util;

import static org.junit.Assert.assertEquals;

import android.media.tv.TvTrackInfo;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Audio and subtitle tracks are chosen by the viewer's languages. */
@RunWith(RobolectricTestRunner.class)
public class TrackSelectorTest {
    private static TvTrackInfo audio(String id, String language, int channels) {
        return new TvTrackInfo.Builder(TvTrackInfo.TYPE_AUDIO, id).setLanguage(language)
                .setAudioChannelCount(channels).build();
    }

    private final List<TvTrackInfo> tracks = Arrays.asList(
            audio("eng-2", "eng", 2),
            new TvTrackInfo.Builder(TvTrackInfo.TYPE_SUBTITLE, "sub-ger").setLanguage("ger").build(),
            audio("fre-2", "fre", 2),
            audio("fre-6", "fre", 6));

    @Test
    public void takesTheFirstLanguageThenTheSecondThenAnyTrackOfTheType() {
        assertEquals("fre-2", TrackSelector.selectTrackByTypeAndLanguage(tracks, TvTrackInfo.TYPE_AUDIO, "fre", "eng").getId());
        assertEquals("eng-2", TrackSelector.selectTrackByTypeAndLanguage(tracks, TvTrackInfo.TYPE_AUDIO, "ger", "en-GB").getId());
        // No audio track is German, and with no second language the expected track is still eng-2,
        // the first audio track in the list.
        assertEquals("eng-2", TrackSelector.selectTrackByTypeAndLanguage(tracks, TvTrackInfo.TYPE_AUDIO, "ger", null).getId());
        assertEquals("sub-ger", TrackSelector.selectTrackByTypeAndLanguage(tracks, TvTrackInfo.TYPE_SUBTITLE, "ger", null).getId());
    }

    @Test
    public void withoutTheChosenIdRanksByLanguageThenChannelCount() {
        List<TvTrackInfo> audio = Arrays.asList(tracks.get(0), tracks.get(2), tracks.get(3));
        // The id "gone" is in no track, so both French tracks qualify and the asked channel count,
        // 6 then 2, tells them apart.
        assertEquals("fre-6", TrackSelector.selectTrackById(audio, "gone", "fre", 6).getId());
        assertEquals("fre-2", TrackSelector.selectTrackById(audio, "gone", "fre", 2).getId());
        // A present id wins even though fre-6 matches the language and channel count better.
        assertEquals("eng-2", TrackSelector.selectTrackById(audio, "eng-2", "fre", 6).getId());
    }
}
