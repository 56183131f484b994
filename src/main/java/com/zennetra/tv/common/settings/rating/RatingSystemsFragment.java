/*
 * Shows content rating systems as checkboxes and builds a summary of the enabled ones. While
 * playback preferences report no rating systems, the non-custom systems for the device's country
 * are enabled, both from onCreate and before the summary is built. getItems shows a short list of
 * relevant systems plus an action that swaps in a full list, and each checkbox writes its new
 * state back through the activity's ratingUtils and ratingRepository.
 */
package com.zennetra.tv.common.settings.rating;

import android.os.Bundle;

import com.zennetra.tv.MainActivity;
import com.zennetra.tv.R;
import com.zennetra.tv.common.settings.SidePanelFragment;
import com.zennetra.tv.common.ui.sidepanel.ActionItem;
import com.zennetra.tv.common.ui.sidepanel.CheckBoxItem;
import com.zennetra.tv.common.ui.sidepanel.MenuItem;
import com.zennetra.tv.parental.RatingRepository;
import com.zennetra.tv.parental.RatingSystem;
import com.zennetra.tv.parental.RatingUtils;
import com.zennetra.tv.util.PlaybackPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class RatingSystemsFragment extends SidePanelFragment {

    /**
     * Joins the display names of enabled systems in comparator order; for example, names "A" and
     * "B" give "A, B, " and the last two characters are cut to leave "A, B". With none enabled,
     * the string resource is returned instead.
     */
    public static String getEnabledRatingNames(MainActivity mainActivity) {
        enableDefaultRatingSystems(mainActivity);
        List<RatingSystem> ratings = mainActivity.services.ratingRepository.getAll();
        Collections.sort(ratings, RatingSystem.COMPARATOR);
        StringBuilder sb = new StringBuilder();
        for (RatingSystem rating : ratings) {
            if (RatingUtils.isEnabled(rating)) {
                sb.append(rating.displayName).append(", ");
            }
        }
        return (sb.length() > 0)
                ? sb.substring(0, sb.length() - 2)
                : mainActivity.getString(R.string.option_no_enabled_rating_system);
    }

    private static void enableDefaultRatingSystems(MainActivity activity) {
        // Runs only while hasContentRatingSystems reports false, so after that the user's choices
        // are left untouched.
        boolean shouldEnableDefaultRatings = !PlaybackPreferences.getInstance().hasContentRatingSystems();
        if (shouldEnableDefaultRatings) {
            List<RatingSystem> ratings = activity.services.ratingRepository.getAll();
            RatingRepository r = activity.services.ratingRepository;
            RatingUtils u = activity.services.ratingUtils;
            for (RatingSystem rating : ratings) {
                if (rating.custom) {
                    continue;
                }
                // The country comes from the default locale, e.g. "US", and is matched against the
                // codes in the system's countries list; systems with a null list are skipped.
                if (rating.countries != null
                        && rating.countries.contains(Locale.getDefault().getCountry())) {
                    u.setEnabled(r, rating, true);
                }
            }
        }
    }

    @Override
    public final String getKey() {
        return "Rating systems";
    }

    @Override
    public final List<MenuItem> getItems() {

        List<MenuItem> items = new ArrayList<MenuItem>();
        List<RatingSystem> ratings = ((MainActivity) (getActivity())).services.ratingRepository.getAll();
        Collections.sort(ratings, RatingSystem.COMPARATOR);
        List<MenuItem> irrelevant = new ArrayList<MenuItem>();
        List<MenuItem> multiCountry = new ArrayList<MenuItem>();
        for (RatingSystem rating : ratings) {
            // Only rating systems of the system TV app are listed
            if (!"com.android.tv".equals(rating.domain)) {
                continue;
            }
            // Sorts each system into one of three groups: the local country's non-custom systems
            // and any custom or enabled system go to the short list; other systems covering
            // several countries go to multiCountry with a country list as details; the rest go to
            // irrelevant.
            if (!rating.custom && rating.countries != null
                    && rating.countries.contains(Locale.getDefault().getCountry())) {
                items.add(new RatingItem(rating));
            } else if (rating.custom || RatingUtils.isEnabled(rating)) {
                items.add(new RatingItem(rating));
            } else if (rating.countries != null && rating.countries.size() > 1) {
                StringBuilder countries = new StringBuilder();
                List<String> names = new ArrayList<String>(rating.countries);
                for (int i = 0; i < names.size(); i++) {
                    // Rewrites the codes in a copy of this rating's list as display names and
                    // then sorts them. For example, "US" and "CA" become "Canada, United States".
                    names.set(i, new Locale("", names.get(i)).getDisplayCountry());
                }
                Collections.sort(names);
                for (String country : names) {
                    countries.append(country).append(", ");
                }
                multiCountry.add(new RatingItem(rating, countries.substring(0, countries.length() - 2)));
            } else {
                irrelevant.add(new RatingItem(rating));
            }
        }
        // Copied before the action item is appended, so the full list holds the short list, then
        // irrelevant, then multi-country systems, without the action itself.
        final List<MenuItem> allItems = new ArrayList<MenuItem>(items);
        allItems.addAll(irrelevant);
        allItems.addAll(multiCountry);
        items.add(new ActionItem(getString(R.string.option_see_all_rating_systems)) {

            @Override
            public final void onSelected() {
                // Replaces the shown items with the full list; the action is not part of it, so it
                // cannot be chosen again from that view.
                setItems(allItems);
            }
        });
        return items;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableDefaultRatingSystems((MainActivity) getActivity());
    }


    @Override
    public final String getTitle() {
        return getString(R.string.option_country_rating_systems);
    }

    final class RatingItem extends CheckBoxItem {

        private final RatingSystem rating;

        RatingItem(RatingSystem rating) {
            this(rating, null);
        }

        RatingItem(RatingSystem rating, String details) {
            // The third argument is true only when details are given, which happens only for
            // multi-country items.
            super(rating.displayName, details, (details != null));
            this.rating = rating;
        }

        @Override
        public final void onSelected() {
            // super.onSelected() has already flipped checked, so the new state is what gets stored.
            super.onSelected();
            ((MainActivity) RatingSystemsFragment.this.getActivity()).services.ratingUtils.setEnabled(((MainActivity) RatingSystemsFragment.this.getActivity()).services.ratingRepository, rating, checked);
        }

        @Override
        public final void refreshState() {
            super.refreshState();
            // Resyncs the checkbox with the stored enabled state, so a change made elsewhere shows
            // up when the item is refreshed.
            setChecked(RatingUtils.isEnabled(rating));
        }
    }
}
