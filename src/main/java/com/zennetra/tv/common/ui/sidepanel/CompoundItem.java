/*
 * Keeps the checked state on the item and copies it onto the bound view on setChecked, on bind and
 * on each refresh.
 */
package com.zennetra.tv.common.ui.sidepanel;

import android.view.View;
import android.widget.Checkable;

/** A row with a checked state shown by a checkable view (radio button, switch or check box). */
public abstract class CompoundItem extends MenuItem {
    public boolean checked;

    public CompoundItem(String title, String description) {
        super(title, description);
    }

    public abstract int getCompoundButtonId();

    public void setChecked(boolean checked) {
        this.checked = checked;
        showChecked();
    }

    @Override
    public void onBind(View view) {
        super.onBind(view);
        showChecked();
    }

    @Override
    public void refreshState() {
        super.refreshState();
        showChecked();
    }

    protected void showChecked() {
        // Before a bind or after an unbind itemView is null, so setChecked only stores the value
        // and onBind shows it later.
        View button = itemView == null ? null : itemView.findViewById(getCompoundButtonId());
        // A missing view gives null, which fails this check, so such a layout is left as it is.
        if (button instanceof Checkable) {
            ((Checkable) button).setChecked(checked);
        }
    }
}
