package com.zennetra.tv.common.settings;

import android.media.tv.TvInputManager;

import com.zennetra.tv.MainActivity;
import com.zennetra.tv.R;
import com.zennetra.tv.common.settings.rating.RatingSystemsFragment;
import com.zennetra.tv.common.ui.sidepanel.FragmentFactory;
import com.zennetra.tv.common.ui.sidepanel.ListItem;
import com.zennetra.tv.common.ui.sidepanel.MenuItem;
import com.zennetra.tv.common.ui.sidepanel.ToggleItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Parental controls, opened after the PIN: the on/off switch kept by the TV input framework and
 * the rating systems, described by the names of the enabled ones.
 */
public final class ParentalControlsFragment extends SidePanelFragment {
    @Override
    public final String getKey() {
        return "parental controls";
    }

    @Override
    public final List getItems() {
        List<MenuItem> items = new ArrayList<MenuItem>();
        final MainActivity mainActivity = (MainActivity) getActivity();
        final TvInputManager tvInputManager = mainActivity.tvInputLookup.parentalControlSettings.tvInputManager;
        ToggleItem toggle = new ToggleItem(getString(R.string.option_toggle_parental_controls_on),
                getString(R.string.option_toggle_parental_controls_off)) {
            @Override
            public final void onSelected() {
                super.onSelected();
                tvInputManager.setParentalControlsEnabled(checked);
            }
        };
        toggle.setChecked(tvInputManager.isParentalControlsEnabled());
        items.add(toggle);
        // The description is read on each build, so it follows changes made in the rating systems.
        items.add(new ListItem(getString(R.string.option_country_rating_systems),
                RatingSystemsFragment.getEnabledRatingNames(mainActivity), mainActivity.overlayManager.sideFragmentManager) {
            @Override
            public final FragmentFactory createFragment() {
                return new RatingSystemsFragment();
            }
        });
        return items;
    }

    @Override
    public final String getTitle() {
        return getString(R.string.settings_parental_controls);
    }
}
