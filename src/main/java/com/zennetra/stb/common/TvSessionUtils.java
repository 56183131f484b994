/*
 * Builds and reads audio TvTrackInfo objects whose extras Bundle carries audio-description
 * metadata: a description flag, a mix type, an editorial classification and a purpose derived from
 * the first two. buildAudioDescriptionTvTrackInfo writes those keys. The is... predicates read
 * them back, and each of the three single-track ones and the pairing check first calls
 * isAudioDescriptionTvTrackInfo. The pack and unpack methods carry a selected description track
 * through a Bundle under one shared key.
 */
package com.zennetra.stb.common;

import android.media.tv.TvTrackInfo;
import android.os.Bundle;

import androidx.annotation.NonNull;

public class TvSessionUtils {

    private static final String AUDIO_DESCRIPTION                        = "audio_description";
    private static final String AUDIO_DESCRIPTION_MIX_TYPE               = "audio_description_mix_type";
    private static final String AUDIO_DESCRIPTION_EDITORIAL_CLASSIFICATION = "audio_description_editorial_classification";
    private static final String AUDIO_DESCRIPTION_PURPOSE                = "audio_description_purpose";
    private static final String AUDIO_DESCRIPTION_SELECTED = "audio_description_selected";


    /**
     * In the builder, mix type 0 maps to the receiver-mix purpose and 1 to broadcast mix; the
     * pairing check accepts only secondaries of type 0.
     */
    private static final int AUDIO_MIX_TYPE_DEPENDENT = 0;
    private static final int AUDIO_MIX_TYPE_INDEPENDENT = 1;
    private static final int AUDIO_MIX_TYPE_UNKNOWN = 2;
    private static final int AUDIO_PURPOSE_TYPE_BROADCAST_MIX = 1;
    private static final int AUDIO_PURPOSE_TYPE_MAIN_AUDIO = 0;
    private static final int AUDIO_PURPOSE_TYPE_RECEIVER_MIX = 2;
    private static final int AUDIO_PURPOSE_TYPE_UNKNOWN = 3;
    private static final int AUDIO_EDITORIAL_CLASSIFICATION_MAIN_AUDIO = 0;
    private static final int AUDIO_EDITORIAL_CLASSIFICATION_AUDIO_DESCRIPTION = 1;
    private static final int AUDIO_EDITORIAL_CLASSIFICATION_CLEAN_AUDIO = 2;
    private static final int AUDIO_EDITORIAL_CLASSIFICATION_SPOKEN_SUBTITLES = 3;
    /**
     * Classifications below this value must differ between main and secondary for a pair to be
     * accepted; this value and 255 skip that test.
     */
    private static final int AUDIO_EDITORIAL_CLASSIFICATION_UNSPECIFIC       = 23;
    private static final int AUDIO_EDITORIAL_CLASSIFICATION_UNKNOWN          = 255;

    private TvSessionUtils() {
    }

    /**
     * The purpose is derived from type and editorial_classification together. Example: type 1 with
     * classification 0 gives purpose 0 and clears the description flag, so the track counts as
     * plain main audio; type 0 gives purpose 2 whatever the classification; any type other than 0
     * or 1 leaves purpose 3.
     */
    public static TvTrackInfo buildAudioDescriptionTvTrackInfo(@NonNull String id, String language, String description,
            int type, int editorial_classification) {
        Bundle extra = new Bundle();
        extra.putBoolean(AUDIO_DESCRIPTION, true);
        extra.putInt(AUDIO_DESCRIPTION_MIX_TYPE, type);
        extra.putInt(AUDIO_DESCRIPTION_EDITORIAL_CLASSIFICATION, editorial_classification);

        int purpose_type = AUDIO_PURPOSE_TYPE_UNKNOWN;
        switch (type) {
            case AUDIO_MIX_TYPE_DEPENDENT:
                purpose_type = AUDIO_PURPOSE_TYPE_RECEIVER_MIX;
                break;
            case AUDIO_MIX_TYPE_INDEPENDENT:
                purpose_type = AUDIO_PURPOSE_TYPE_BROADCAST_MIX;
                if (editorial_classification == AUDIO_EDITORIAL_CLASSIFICATION_MAIN_AUDIO) { //主音频
                    purpose_type = AUDIO_PURPOSE_TYPE_MAIN_AUDIO;
                    // With the flag cleared, isAudioDescriptionTvTrackInfo returns false for this
                    // track, and so do the three predicates and the pairing check that depend on
                    // it.
                    extra.putBoolean(AUDIO_DESCRIPTION, false);
                }
                break;
        }

        extra.putInt(AUDIO_DESCRIPTION_PURPOSE, purpose_type);


        return new TvTrackInfo.Builder(TvTrackInfo.TYPE_AUDIO, id)
                .setLanguage(language)
                .setDescription(description)
                .setExtra(extra)
                .build();
    }

    public static boolean isAudioDescriptionTvTrackInfo(TvTrackInfo tvTrackInfo) {
        // Returns true only for an audio track whose extras hold the description flag as true; a
        // null track, missing extras or a missing key gives false.
        if (tvTrackInfo != null && tvTrackInfo.getType() == TvTrackInfo.TYPE_AUDIO) {
            final Bundle extra = tvTrackInfo.getExtra();
            if (extra != null && extra.getBoolean(AUDIO_DESCRIPTION, false)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isBroadcastMixTvTrackInfo(TvTrackInfo tvTrackInfo) {
        if (tvTrackInfo != null && isAudioDescriptionTvTrackInfo(tvTrackInfo)) {
            final Bundle extra = tvTrackInfo.getExtra();
            // The extras are non-null here because the description check just passed.
            if (extra.getInt(AUDIO_DESCRIPTION_PURPOSE,
                    AUDIO_PURPOSE_TYPE_UNKNOWN) == AUDIO_PURPOSE_TYPE_BROADCAST_MIX) {
                return true;
            }
        }

        return false;
    }

    /**
     * Main defaults to classification 0 when it has no extras or lacks the key, while secondary
     * defaults to 255.
     */
    public static boolean isPairableReceiverMixTvTrackInfo(TvTrackInfo main,
            TvTrackInfo secondary) {
        if (main != null && secondary != null && isAudioDescriptionTvTrackInfo(secondary)) {
            int mainMixType = AUDIO_MIX_TYPE_DEPENDENT;
            int mainEditorial = AUDIO_EDITORIAL_CLASSIFICATION_MAIN_AUDIO;

            final Bundle extra1 = main.getExtra();
            if(extra1 != null) {
                mainMixType = extra1.getInt(AUDIO_DESCRIPTION_MIX_TYPE, AUDIO_MIX_TYPE_INDEPENDENT);
                mainEditorial = extra1.getInt(AUDIO_DESCRIPTION_EDITORIAL_CLASSIFICATION,
                        AUDIO_EDITORIAL_CLASSIFICATION_MAIN_AUDIO);
            }

            int secondaryMixType = AUDIO_MIX_TYPE_UNKNOWN;
            int secondaryEditorial = AUDIO_EDITORIAL_CLASSIFICATION_UNKNOWN;

            final Bundle extra = secondary.getExtra();
            if (extra != null) {
                secondaryMixType = extra.getInt(AUDIO_DESCRIPTION_MIX_TYPE,
                        AUDIO_MIX_TYPE_UNKNOWN);

                secondaryEditorial = extra.getInt(
                        AUDIO_DESCRIPTION_EDITORIAL_CLASSIFICATION,
                        AUDIO_EDITORIAL_CLASSIFICATION_UNKNOWN);
            }

            // Example: main and secondary both classified 1 gives false; two values of 255 pass
            // on, since 255 is not below 23.
            if ((secondaryEditorial < AUDIO_EDITORIAL_CLASSIFICATION_UNSPECIFIC) && (
                    mainEditorial == secondaryEditorial)) {
                return  false;
            }

            //如果伴音是关联型的，并且伴音语言不同于主音频
            //那么就只能选择与伴音同语言的主音频
            if (secondaryMixType == AUDIO_MIX_TYPE_DEPENDENT) {
                // Languages must match ignoring case, and two nulls also match, so "eng" pairs
                // with "ENG" but not "fra"; a dependent secondary with any other classification
                // pairs regardless of language.
                if (secondaryEditorial == AUDIO_EDITORIAL_CLASSIFICATION_AUDIO_DESCRIPTION) {
                    final String mainLanguage = main.getLanguage();
                    return mainLanguage == null ? secondary.getLanguage() == null
                            : mainLanguage.equalsIgnoreCase(secondary.getLanguage());
                } else {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isReceiverMixTvTrackInfo(TvTrackInfo tvTrackInfo) {
        if (tvTrackInfo != null && isAudioDescriptionTvTrackInfo(tvTrackInfo)) {
            final Bundle extra = tvTrackInfo.getExtra();
            // getInt without a default yields 0 for a missing key, which is not 2, so such a track
            // gives false.
            if (extra.getInt(AUDIO_DESCRIPTION_PURPOSE) == AUDIO_PURPOSE_TYPE_RECEIVER_MIX) {
                return true;
            }
        }

        return false;
    }


    /**
     * Returns null unless the track is a description track, so callers must check the result.
     */
    public static Bundle packAudioDescriptionBundle(TvTrackInfo tvTrackInfo) {
        if (tvTrackInfo != null && isAudioDescriptionTvTrackInfo(tvTrackInfo)) {
            Bundle bundle = new Bundle();
            bundle.putParcelable(AUDIO_DESCRIPTION_SELECTED, tvTrackInfo);
            return bundle;
        }
        return null;
    }

    public static TvTrackInfo unpackAudioDescriptionBundle(Bundle bundle) {
        if (bundle == null) return null;
        // Reads back the track stored by packAudioDescriptionBundle; a bundle without that key
        // gives null.
        return bundle.getParcelable(AUDIO_DESCRIPTION_SELECTED);
    }
}
