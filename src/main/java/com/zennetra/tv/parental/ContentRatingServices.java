package com.zennetra.tv.parental;

import android.content.Context;

/** The content rating systems and their enabled state, as the activity hands them to its panels. */
public final class ContentRatingServices {
    public final RatingRepository ratingRepository;
    public final RatingUtils ratingUtils = new RatingUtils();

    public ContentRatingServices(Context context) {
        ratingRepository = new RatingRepository(context);
    }
}
