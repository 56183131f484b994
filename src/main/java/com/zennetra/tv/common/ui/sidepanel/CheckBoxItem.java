/*
 * A check-box row whose title and description go to the views named by its own id getters.
 * Selecting it flips checked, and CompoundItem shows the new state on the bound check box.
 */
package com.zennetra.tv.common.ui.sidepanel;

import com.zennetra.tv.R;

/** A check-box row: selecting it flips checked. */
public class CheckBoxItem extends CompoundItem {
    public CheckBoxItem(String title, String description) {
        super(title, description);
    }

    /** The description shows only when showDescription is true. */
    public CheckBoxItem(String title, String description, boolean showDescription) {
        // With showDescription false the description is null, so MenuItem hides the description
        // view.
        super(title, showDescription ? description : null);
    }

    @Override
    public int getResourceId() {
        return R.layout.option_item_check_box;
    }

    @Override
    public int getCompoundButtonId() {
        return getCheckBoxId();
    }

    public int getCheckBoxId() {
        return R.id.check_box;
    }

    public int getChannelNameId() {
        return R.id.option_item_title;
    }

    public int getProgramTitleId() {
        return R.id.option_item_description;
    }

    @Override
    protected int getTitleViewId() {
        return getChannelNameId();
    }

    @Override
    protected int getDescriptionViewId() {
        return getProgramTitleId();
    }

    @Override
    public void onSelected() {
        // Goes through setChecked so a bound check box shows the new state at once.
        setChecked(!checked);
    }
}
