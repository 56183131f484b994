/*
 * Static helpers for recording data: rounding a time down to a multiple of an interval, formatting
 * epoch milliseconds as text, interning strings, building an SQL "column in (...)" selection from
 * ids, and turning an encoded genre string into nonzero genre ids through GenreResolver.
 */
package com.zennetra.tv.data;

import android.text.TextUtils;

import com.obteria.amw.tvprovider.ObteriaTvContract;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Helpers for time values, SQL selections and genre parsing.
 */
public final class RecordingTimeUtils {
  private static final long ONE_DAY_MS = TimeUnit.DAYS.toMillis(1);
  private static final long HALF_MINUTE_MS =
      TimeUnit.SECONDS.toMillis(30);

  /**
   * Subtracts the remainder, so 125000 with interval 60000 gives 120000. Java's % keeps the sign
   * of value, so -125000 gives -120000, which rounds toward zero; an interval of 0 throws
   * ArithmeticException.
   */
  public static long alignDown(long value, long interval) {
    return value - (value % interval);
  }

  public static String toDateString(long epochTimeMs) {
    return new Date(epochTimeMs).toString();
  }

  public static String internOrNull(String str) {
    return str == null
               ? null
               : str.intern();
  }

  /**
   * The first id is appended before the loop, so ids must hold at least one element or get(0)
   * throws; column "_id" with [3, 7] yields "_id in (3,7)".
   */
  public static String buildInClause(String columnName,
                                      List<Long> ids) {
    StringBuilder idsCommaSeparated = new StringBuilder();
    idsCommaSeparated.append(columnName)
        .append(" in (")
        .append(ids.get(0));
    for (int i = 1; i < ids.size(); i++) {
      idsCommaSeparated.append(",")
          .append(ids.get(i));
    }
    idsCommaSeparated.append(")");
    return idsCommaSeparated.toString();
  }

  /**
   * Returns null for a null or empty string, or when decoding gives no keywords; otherwise it
   * keeps only ids that GenreResolver maps to nonzero values. Three decoded genres with one
   * unknown give a two-element array, and all unknown give an empty array, not null.
   */
  public static int[] parseGenreIds(String genres) {
    if (TextUtils.isEmpty(genres)) {
      return null;
    }
    String[] keywordGenres = ObteriaTvContract.Programs.Genres.decode(genres);
    if (keywordGenres == null || keywordGenres.length <= 0) {
      return null;
    }
    int[] resolvedGenreIds = new int[keywordGenres.length];
    int validCount = 0;
    for (String g : keywordGenres) {
      int genreId = GenreResolver.toGenreId(g);
      if (genreId != 0) {
        resolvedGenreIds[validCount++] = genreId;
      }
    }
    // Trims the unused tail only when some genre was dropped; otherwise the full-size array is
    // returned as is.
    if (validCount < resolvedGenreIds.length) {
      resolvedGenreIds = Arrays.copyOf(resolvedGenreIds, validCount);
    }
    return resolvedGenreIds;
  }
}
