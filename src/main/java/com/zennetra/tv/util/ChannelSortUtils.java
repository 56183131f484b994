/*
 * Track labelling rests on one language normalisation: iso3 maps a code to its three-letter form,
 * which isSameLanguage and needsTrackDetails compare. A caller first asks needsTrackDetails about
 * a track list and passes the answer as details to getTrackLabel. The remaining helpers map a sort
 * type to a comparator, label inputs and format time ranges.
 */
package com.zennetra.tv.util;

import android.content.Context;
import android.media.tv.TvInputInfo;
import android.media.tv.TvTrackInfo;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.zennetra.tv.R;
import com.zennetra.tv.data.ChannelSortType;
import com.zennetra.tv.data.channel.ChannelInfo;
import com.zennetra.tv.data.sort.ChannelNameComparator;
import com.zennetra.tv.data.sort.ChannelNumberComparator;
import com.zennetra.tv.data.sort.VideoFormatComparator;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/** Labels and orders for channels, inputs and tracks. */
public final class ChannelSortUtils {
    private ChannelSortUtils() { }

    /** Compares language codes, treating the two- and three-letter forms of one language alike. */
    public static boolean isSameLanguage(String language1, String language2) {
        if (TextUtils.isEmpty(language1) || TextUtils.isEmpty(language2)) {
            return false;
        }
        // For example, "en" and "eng" both give "eng", so they match. Empty or null never matches,
        // not even itself.
        return iso3(language1).equals(iso3(language2));
    }

    private static String iso3(String language) {
        try {
            // getISO3Language throws MissingResourceException when it knows no three-letter code.
            // The lowercased code is then used instead, so an unknown code matches only itself,
            // ignoring case.
            return new Locale(language).getISO3Language();
        } catch (java.util.MissingResourceException e) {
            return language.toLowerCase(Locale.ROOT);
        }
    }

    public static String getDisplayLanguage(Locale locale) {
        String name = locale.getDisplayLanguage();
        // Falls back to the raw code when the locale has no display name.
        return TextUtils.isEmpty(name) ? locale.getLanguage() : name;
    }

    /**
     * The language of a track, with its audio layout when details are asked for (two tracks of one
     * language), e.g. "English (5.1)".
     */
    public static String getTrackLabel(Context context, TvTrackInfo track, boolean details) {
        String label = track.getLanguage() != null ? getDisplayLanguage(new Locale(track.getLanguage()))
                : context.getString(R.string.multi_audio_unknown_language);
        // Details are added only for audio with a known channel count. For example, a 2-channel
        // track with details gives its language name plus " (stereo)".
        if (details && track.getType() == TvTrackInfo.TYPE_AUDIO && track.getAudioChannelCount() > 0) {
            label += " (" + getChannelCountLabel(track.getAudioChannelCount()) + ")";
        }
        return label;
    }

    private static String getChannelCountLabel(int channelCount) {
        switch (channelCount) {
            case 1:
                return "mono";
            case 2:
                return "stereo";
            case 6:
                return "5.1";
            case 8:
                return "7.1";
            default:
                // Other counts are shown as a number, e.g. 4 gives "4 ch".
                return channelCount + " ch";
        }
    }

    /** True when two tracks share a language, so that labels need details to tell them apart. */
    public static boolean needsTrackDetails(Context context, List<TvTrackInfo> tracks) {
        Set<String> languages = new HashSet<>();
        for (TvTrackInfo track : tracks) {
            // All tracks without a language share the empty key, so two such tracks also count as
            // a shared language. Codes compare in three-letter form, so "en" and "eng" collide.
            String language = track.getLanguage() == null ? "" : iso3(track.getLanguage());
            // Set.add returns false for a key already present, which ends the scan at the first
            // repeat.
            if (!languages.add(language)) {
                return true;
            }
        }
        return false;
    }

    /** Orders tracks by language label, then by id; a null list is left alone. */
    public static void sortTracks(List<TvTrackInfo> tracks) {
        if (tracks == null) {
            return;
        }
        Collections.sort(tracks, new Comparator<TvTrackInfo>() {
            @Override
            public int compare(TvTrackInfo track1, TvTrackInfo track2) {
                // A null language sorts as empty text, before every named language. Names are
                // compared ignoring case, in the device's display language, so the order follows
                // the current locale.
                String language1 = track1.getLanguage() == null ? "" : getDisplayLanguage(new Locale(track1.getLanguage()));
                String language2 = track2.getLanguage() == null ? "" : getDisplayLanguage(new Locale(track2.getLanguage()));
                int result = language1.compareToIgnoreCase(language2);
                // Equal labels fall back to the track id, so tracks of one language keep a fixed
                // order.
                return result != 0 ? result : track1.getId().compareTo(track2.getId());
            }
        });
    }

    /** The comparator of a channel order; null for GROUP_BY_SOURCE, whose order the caller makes. */
    @SuppressWarnings("unchecked")
    public static Comparator<ChannelInfo> getComparator(ChannelSortType type) {
        // A null type throws on this switch. GROUP_BY_SOURCE and any other value reach the
        // default.
        switch (type) {
            case GROUP_BY_HD_SD:
                return new VideoFormatComparator();
            case GROUP_BY_A_Z:
                return new ChannelNameComparator(true);
            case GROUP_BY_Z_A:
                return new ChannelNameComparator(false);
            case GROUP_BY_CHANNEL_NUMBER:
                return new ChannelNumberComparator();
            default:
                return null;
        }
    }

    public static String getLabel(Context context, TvInputInfo input) {
        CharSequence label = input.loadLabel(context);
        // A null label is returned as null rather than as the text "null".
        return label == null ? null : label.toString();
    }

    public static String formatTimeRange(Context context, long startMs, long endMs, boolean showDate,
                                         boolean showTime, boolean abbreviate) {
        // Flags combine by bitwise OR, e.g. showDate and showTime without abbreviate give
        // FORMAT_SHOW_DATE | FORMAT_SHOW_TIME. All false gives 0, leaving DateUtils to its default
        // layout.
        int flags = (showDate ? DateUtils.FORMAT_SHOW_DATE : 0) | (showTime ? DateUtils.FORMAT_SHOW_TIME : 0)
                | (abbreviate ? DateUtils.FORMAT_ABBREV_ALL : 0);
        return DateUtils.formatDateRange(context, startMs, endMs, flags);
    }
}
