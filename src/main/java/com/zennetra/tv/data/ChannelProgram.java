package com.zennetra.tv.data;

/**
 * A program of a channel as a series recording takes it over (implemented by Program).
 */
public interface ChannelProgram {
    long getChannelId();

    String getTitle();

    String getSeriesId();

    String getDescription();

    String getLongDescription();

    String getPosterUri();

    String getPhotoUri();

    int[] getCanonicalGenreIds();
}
