package com.zennetra.tv.parental;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** A content rating system (e.g. US TV) of a domain, for the countries that use it. */
public final class RatingSystem {
    /** Orders by display name. */
    public static final Comparator<RatingSystem> COMPARATOR = new Comparator<RatingSystem>() {
        @Override
        public int compare(RatingSystem system1, RatingSystem system2) {
            return system1.displayName.compareTo(system2.displayName);
        }
    };

    public final String domain;
    public final String name;
    public final String displayName;
    public final boolean custom;
    /** Country codes; null when the definition names none. */
    public final List<String> countries;

    public RatingSystem(String domain, String name, String displayName, boolean custom, List<String> countries) {
        this.domain = domain;
        this.name = name;
        this.displayName = displayName;
        this.custom = custom;
        this.countries = countries;
    }

    /** A copy with its own country list. */
    RatingSystem copy() {
        return new RatingSystem(domain, name, displayName, custom,
                countries == null ? null : new ArrayList<>(countries));
    }

    /** The id under which the system is kept enabled: "domain/name". */
    public String getId() {
        return domain + "/" + name;
    }
}
