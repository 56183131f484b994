/*
 * A switch row whose title follows its state. The constructor uses the off label as the first
 * title. onSelected inverts checked through setChecked, and showChecked swaps in the matching
 * label before the base class shows the check.
 */
package com.zennetra.tv.common.ui.sidepanel;

import com.zennetra.tv.R;

/** An on/off row: selecting it flips checked; the title shows the label of the current state. */
public class ToggleItem extends CompoundItem {
    private final String onLabel;
    private final String offLabel;

    public ToggleItem(String onLabel, String offLabel) {
        this(onLabel, offLabel, null);
    }

    public ToggleItem(String onLabel, String offLabel, String description) {
        super(offLabel, description);
        this.onLabel = onLabel;
        this.offLabel = offLabel;
    }

    @Override
    public int getResourceId() {
        return R.layout.option_item_toggle;
    }

    @Override
    public int getCompoundButtonId() {
        return R.id.option_item_switch;
    }

    @Override
    public void onSelected() {
        setChecked(!checked);
    }

    @Override
    protected void showChecked() {
        // The title field is updated first, so it holds the current label even when itemView is
        // null and no view is touched.
        title = checked ? onLabel : offLabel;
        android.widget.TextView titleView = itemView == null ? null
                : (android.widget.TextView) itemView.findViewById(getTitleViewId());
        // The view's title is rewritten only when a bound view has a title view; otherwise the new
        // label waits in the title field.
        if (titleView != null) {
            titleView.setText(title);
        }
        super.showChecked();
    }
}
