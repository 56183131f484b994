package com.zennetra.tv.common.ui.sidepanel;

import com.zennetra.tv.R;

/** A radio row: selecting it checks it, and the panel unchecks the other radio rows of its list. */
public class OptionItem extends CompoundItem {
    public OptionItem(String title) {
        super(title, null);
    }

    @Override
    public int getResourceId() {
        return R.layout.option_item_radio;
    }

    @Override
    public int getCompoundButtonId() {
        return R.id.option_item_radio;
    }

    @Override
    public void onSelected() {
        setChecked(true);
    }
}
