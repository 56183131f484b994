/*
 * Stores and reads playback and parental-control settings (content rating level, a set of
 * rating-system tags, a PIN, and subtitle and audio-description flags) in the app's default
 * SharedPreferences. No values are cached in the object: each getter reads the store afresh and
 * each setter writes with apply(). getInstance throws NullPointerException while the public static
 * instance field is still null, and nothing in this class assigns that field.
 */
package com.zennetra.tv.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zennetra.tv.obteria.util.ObteriaPreferences;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class PlaybackPreferences {
    public static PlaybackPreferences instance;

    public final Context context;

    public PlaybackPreferences(Context context) {
        this.context = context;
    }

    public static PlaybackPreferences getInstance() {
        PlaybackPreferences current = PlaybackPreferences.instance;
        if(current == null)
            throw new NullPointerException("create instance");
        return current;
    }

    /**
     * Returns a mutable copy, because the set from getStringSet must not be changed in place; the
     * add and remove methods edit this copy and write it back. A missing key yields an empty set.
     */
    private Set<String> getContentRatingSystems() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return new HashSet<>(preferences.getStringSet("pref.content_rating_systems", Collections.emptySet()));
    }

    public final void setContentRatingLevel(int level) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("pref.content_rating_level", level).apply();
    }

    public final void addContentRatingSystem(String tag) {
        Set<String> systems = getContentRatingSystems();
        // Writes only when the set actually changed, so adding a tag that is already present
        // stores nothing.
        if(systems.add(tag))
            PreferenceManager.getDefaultSharedPreferences(context).edit().putStringSet("pref.content_rating_systems", systems).apply();
    }

    public final void removeContentRatingSystem(String tag) {
        Set<String> systems = getContentRatingSystems();
        if(systems.remove(tag))
            PreferenceManager.getDefaultSharedPreferences(context).edit().putStringSet("pref.content_rating_systems", systems).apply();
    }

    public final boolean hasContentRatingSystems() {
        // Checks only that the key exists, not what it holds. After the last tag is removed an
        // empty set is still stored, so this keeps returning true.
        return PreferenceManager.getDefaultSharedPreferences(context).getStringSet("pref.content_rating_systems", null) != null;
    }

    public final int getContentRatingLevel() {
        // Returns 0 when no level has been saved.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("pref.content_rating_level", 0);
    }

    public final boolean containsContentRatingSystem(String tag) {
        return getContentRatingSystems().contains(tag);
    }

    public final boolean isMultiSubtitleEnabled() {
        // Both must hold: the local flag (true by default) and the Obteria value being exactly
        // "true". Any other value, or none, disables it.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref.multi_subtitle_enable", true) && "true".equals(ObteriaPreferences.getPreference(context, "SUBTITLE_ENABLED"));
    }

    /** The parental-controls PIN; null until one has been set. */
    public final String getPin() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref.pin", null);
    }

    public final void setPin(String pin) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref.pin", pin).apply();
    }

    public final boolean isAudioDescriptionEnabled() {
        // Returns true when the flag has never been set.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref.audio_description_enable", true);
    }
}
