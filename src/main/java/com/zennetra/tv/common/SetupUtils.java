/*
 * Keeps, in a private preferences file, the set of TV input ids known when the sources setup was
 * last opened, and compares the device's current inputs with it. hasNewInput only reads the set;
 * markAllInputsKnown adds the current ids to it, so ids of removed inputs stay stored.
 */
package com.zennetra.tv.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.tv.TvInputInfo;

import com.zennetra.tv.util.TvInputLookup;

import java.util.HashSet;
import java.util.Set;

/** Tells which TV inputs are new: not yet seen when the sources setup was last opened. */
public final class SetupUtils {
    private static final String KEY = "known_inputs";
    private final SharedPreferences preferences;

    public SetupUtils(Context context) {
        preferences = context.getSharedPreferences("setup_utils", Context.MODE_PRIVATE);
    }

    public boolean hasNewInput(TvInputLookup lookup) {
        // Nothing stored yet gives an empty set, so every input then counts as new.
        Set<String> known = preferences.getStringSet(KEY, new HashSet<String>());
        for (TvInputInfo input : lookup.getTvInputInfos(true, true)) {
            if (!known.contains(input.getId())) {
                return true;
            }
        }
        return false;
    }

    /** Remembers the inputs there are now as known. */
    public void markAllInputsKnown(TvInputLookup lookup) {
        // Copied into a new set before adding, because the set getStringSet returns must not be
        // modified.
        Set<String> known = new HashSet<>(preferences.getStringSet(KEY, new HashSet<String>()));
        for (TvInputInfo input : lookup.getTvInputInfos(true, true)) {
            known.add(input.getId());
        }
        preferences.edit().putStringSet(KEY, known).apply();
    }
}
