/*
 * Turns a genre string into its 1-based position in a fixed list of the platform's canonical genre
 * constants by scanning the list in order. Matching is exact and case-sensitive, and any string
 * not in the list, including null, gives 0.
 */
package com.zennetra.tv.data;

import android.media.tv.TvContract;

/**
 * Maps the canonical genres of TvContract.Programs.Genres to genre ids (1 and up; 0 = unknown).
 */
public final class GenreResolver {
    /**
     * The order of this array sets the ids: FAMILY_KIDS is 1, SPORTS 2, and so on to TECH_SCIENCE
     * 17. Inserting or moving an entry changes the id of every entry after it.
     */
    private static final String[] CANONICAL_GENRES = {
            TvContract.Programs.Genres.FAMILY_KIDS,
            TvContract.Programs.Genres.SPORTS,
            TvContract.Programs.Genres.SHOPPING,
            TvContract.Programs.Genres.MOVIES,
            TvContract.Programs.Genres.COMEDY,
            TvContract.Programs.Genres.TRAVEL,
            TvContract.Programs.Genres.DRAMA,
            TvContract.Programs.Genres.EDUCATION,
            TvContract.Programs.Genres.ANIMAL_WILDLIFE,
            TvContract.Programs.Genres.NEWS,
            TvContract.Programs.Genres.GAMING,
            TvContract.Programs.Genres.ARTS,
            TvContract.Programs.Genres.ENTERTAINMENT,
            TvContract.Programs.Genres.LIFE_STYLE,
            TvContract.Programs.Genres.MUSIC,
            TvContract.Programs.Genres.PREMIER,
            TvContract.Programs.Genres.TECH_SCIENCE,
    };

    private GenreResolver() {
    }

    public static int toGenreId(String genre) {
        for (int i = 0; i < CANONICAL_GENRES.length; i++) {
            if (CANONICAL_GENRES[i].equals(genre)) {
                // Adds one so that 0 stays free for unknown; for example, MOVIES at index 3 gives
                // 4.
                return i + 1;
            }
        }
        return 0;
    }
}
