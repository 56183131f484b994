package com.zennetra.tv.parental;

import com.zennetra.tv.util.PlaybackPreferences;

/** Which rating systems are enabled; kept in PlaybackPreferences by id. */
public final class RatingUtils {
    public static boolean isEnabled(RatingSystem system) {
        return PlaybackPreferences.getInstance().containsContentRatingSystem(system.getId());
    }

    /** Enables or disables a system of the repository; unknown systems are not kept. */
    public void setEnabled(RatingRepository repository, RatingSystem system, boolean enabled) {
        if (enabled) {
            if (repository.find(system.getId()) != null) {
                PlaybackPreferences.getInstance().addContentRatingSystem(system.getId());
            }
        } else {
            PlaybackPreferences.getInstance().removeContentRatingSystem(system.getId());
        }
    }
}
