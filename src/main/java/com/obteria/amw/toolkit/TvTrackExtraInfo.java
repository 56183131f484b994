package com.obteria.amw.toolkit;

import android.media.tv.TvTrackInfo;
import android.os.Bundle;

/**
 * Helper to extract specific dvb info from the extra bundle of {@link TvTrackInfo}.
 */
public class TvTrackExtraInfo {

    /**
     * The extra key for a PID. Value is an integer.
     */
    public static final String PID_KEY = "pid";

    /**
     * The extra key for a PCR PID. Value is an integer.
     */
    public static final String PCR_PID_KEY = "pcr_pid";

    /**
     * The extra key for DVB Audio Description. Value is a boolean.
     */
    public static final String DVB_AUDIO_DESCRIPTION_KEY = "dvb_audio_description";

    /**
     * The extra key for the dvb audio type. Value is an integer.
     */
    public static final String DVB_AUDIO_TYPE_KEY = "dvb_audio_type";

    /**
     * The extra key for the dvb caption type. Value is an integer.
     */
    public static final String DVB_CAPTION_TYPE_KEY = "dvb_caption_type";

    /**
     * Returns a PCR PID, if it is set. Must be called only for the video track.
     */
    public static final int getPcrPid(TvTrackInfo track) {

        // A null or non-video track throws instead of returning a default.
        if (track == null || track.getType() != TvTrackInfo.TYPE_VIDEO) {
            throw new IllegalArgumentException("Expected a video track but got " + track);
        }

        Bundle bundle = track.getExtra();
        if (bundle == null) {
            // -1 only means there is no extras bundle. Bundle.getInt returns 0 when the key is
            // missing, so a bundle without a PCR PID gives 0.
            return -1;
        }

        return bundle.getInt(PCR_PID_KEY);
    }

    /**
     * Returns a PID, if it is set.
     */
    public static final int getPid(TvTrackInfo track) {

        // Unlike the other getters, this accepts a track of any type.
        if (track == null) {
            throw new IllegalArgumentException("Expected a non null track");
        }

        Bundle bundle = track.getExtra();
        if (bundle == null) {
            // As in getPcrPid, a bundle without the PID key gives 0 rather than -1.
            return -1;
        }

        return bundle.getInt(PID_KEY);
    }

    /**
     * Returns a audio DVB accesibility, if it is set. Must be called only
     * for the track audio
     */
    public static final boolean isDvbAudioDescription(TvTrackInfo track) {

        if (track == null || track.getType() != TvTrackInfo.TYPE_AUDIO) {
            throw new IllegalArgumentException("Expected an audio track but got " + track);
        }

        Bundle bundle = track.getExtra();
        if (bundle == null) {
            return false;
        }

        // Bundle.getBoolean returns false for a missing key, so both "no bundle" and "no key" read
        // as false.
        return bundle.getBoolean(DVB_AUDIO_DESCRIPTION_KEY);
    }

    /**
     * Returns a audio DVB audio type, if it is set. Must be called only
     * for the track audio
     */
    public static final int getDvbAudioType(TvTrackInfo track) {

        if (track == null || track.getType() != TvTrackInfo.TYPE_AUDIO) {
            throw new IllegalArgumentException("Expected an audio track but got " + track);
        }

        Bundle bundle = track.getExtra();
        if (bundle == null) {
            // Both a missing bundle and a missing key give 0, which
            // DVBAudioType.getDvbTypeAsString maps to null.
            return 0;
        }

        return bundle.getInt(DVB_AUDIO_TYPE_KEY);
    }

    /**
     * Returns a subtitle DVB caption type, if it is set. Must be called only
     * for the track subtitle
     */
    public static final int getDvbCaptionType(TvTrackInfo track) {

        // A null or non-subtitle track throws.
        if (track == null || track.getType() != TvTrackInfo.TYPE_SUBTITLE) {
            throw new IllegalArgumentException("Expected a subtitle track but got " + track);
        }

        Bundle bundle = track.getExtra();
        if (bundle == null) {
            return 0;
        }

        // A missing key gives 0, the same as a missing bundle, and DVBCaptionType maps 0 to null.
        return bundle.getInt(DVB_CAPTION_TYPE_KEY);
    }
}
