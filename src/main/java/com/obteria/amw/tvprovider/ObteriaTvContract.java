/*
 * Builds the content URIs of the provider at AUTHORITY and recognises URIs of a single program.
 * Each table class gets its CONTENT_URI from contentUri, and the build methods add an id segment
 * or query parameters to it. All classes here are holders that cannot be instantiated.
 */
package com.obteria.amw.tvprovider;

import android.content.ContentResolver;
import android.media.tv.TvContract;
import android.net.Uri;

import java.util.List;

/**
 * The contract of the middleware's own TV provider: the same layout as android.media.tv.TvContract
 * (channels and programs tables with the TvContract columns), plus satellites, transponders and
 * watched programs.
 */
public final class ObteriaTvContract {
    public static final String AUTHORITY = "com.obteria.tvinput.tv";

    private static final String PATH_CHANNEL = "channel";
    private static final String PATH_PROGRAM = "program";
    private static final String PARAM_CHANNEL = "channel";
    private static final String PARAM_START_TIME = "start_time";
    private static final String PARAM_END_TIME = "end_time";

    private ObteriaTvContract() {
    }

    private static Uri contentUri(String path) {
        // For example, contentUri("channel") gives scheme content, authority AUTHORITY and the
        // single path segment channel.
        return new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(AUTHORITY).appendPath(path).build();
    }

    public static Uri buildChannelUri(long channelId) {
        // For example, channel id 42 gives the Channels URI with the segment 42 added.
        return Channels.CONTENT_URI.buildUpon().appendPath(String.valueOf(channelId)).build();
    }

    public static Uri buildProgramUri(long programId) {
        return Programs.CONTENT_URI.buildUpon().appendPath(String.valueOf(programId)).build();
    }

    public static Uri buildProgramsUriForChannel(long channelId) {
        // The channel is a query parameter, not a path segment, so isProgramUri returns false for
        // this URI.
        return Programs.CONTENT_URI.buildUpon().appendQueryParameter(PARAM_CHANNEL, String.valueOf(channelId)).build();
    }

    public static Uri buildProgramsUriForChannel(long channelId, long startTime, long endTime) {
        // For example, (7, 100, 200) gives the program URI with channel=7, start_time=100 and
        // end_time=200 added in that order. The times are written as given, without checks.
        return buildProgramsUriForChannel(channelId).buildUpon()
                .appendQueryParameter(PARAM_START_TIME, String.valueOf(startTime))
                .appendQueryParameter(PARAM_END_TIME, String.valueOf(endTime)).build();
    }

    /** True for the URI of one program of this provider (…/program/&lt;id&gt;). */
    public static boolean isProgramUri(Uri uri) {
        // A null URI, another scheme or another authority is rejected before the path is looked
        // at.
        if (uri == null || !ContentResolver.SCHEME_CONTENT.equals(uri.getScheme()) || !AUTHORITY.equals(uri.getAuthority())) {
            return false;
        }
        List<String> segments = uri.getPathSegments();
        // This needs exactly two segments: program and then only digits. So program/12 is true,
        // while program/-1, program alone and program/12/x are false.
        return segments.size() == 2 && PATH_PROGRAM.equals(segments.get(0)) && segments.get(1).matches("\\d+");
    }

    public static final class Channels {
        public static final Uri CONTENT_URI = contentUri(PATH_CHANNEL);

        private Channels() {
        }
    }

    public static final class Programs {
        public static final Uri CONTENT_URI = contentUri(PATH_PROGRAM);

        private Programs() {
        }

        public static final class Genres {
            private Genres() {
            }

            /** Splits a stored genre string into its genres (TvContract's encoding). */
            public static String[] decode(String genres) {
                // This defers to the framework's decoder, so genres stored here use TvContract's
                // encoding.
                return TvContract.Programs.Genres.decode(genres);
            }
        }
    }

    public static final class Satellites {
        public static final Uri CONTENT_URI = contentUri("satellite");

        private Satellites() {
        }
    }

    public static final class Transponders {
        public static final Uri CONTENT_URI = contentUri("transponder");

        private Transponders() {
        }
    }

    public static final class WatchedPrograms {
        public static final Uri CONTENT_URI = contentUri("watched_program");

        private WatchedPrograms() {
        }
    }
}
