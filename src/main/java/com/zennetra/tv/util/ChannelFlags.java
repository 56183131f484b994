/*
 * Copies the favourite and locked input-id sets at construction, so later changes to the caller's
 * sets do not show here. Lookups are exact id matches.
 */
package com.zennetra.tv.util;

import java.util.HashSet;
import java.util.Set;

/**
 * Which TV inputs the user marked favourite and which are locked (InputPriorityComparator).
 */
public final class ChannelFlags {
    private final Set<String> favoriteInputs;
    private final Set<String> lockedInputs;

    public ChannelFlags(Set<String> favoriteInputs, Set<String> lockedInputs) {
        // A null set throws here.
        this.favoriteInputs = new HashSet<>(favoriteInputs);
        this.lockedInputs = new HashSet<>(lockedInputs);
    }

    public boolean isFavorite(String inputId) {
        return favoriteInputs.contains(inputId);
    }

    public boolean isLocked(String inputId) {
        return lockedInputs.contains(inputId);
    }
}
