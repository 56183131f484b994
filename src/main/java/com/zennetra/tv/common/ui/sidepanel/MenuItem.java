package com.zennetra.tv.common.ui.sidepanel;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennetra.tv.R;

/**
 * One row of a side panel. The panel binds it to a view of getResourceId(), calls refreshState()
 * after each bind and after any row was selected, and onSelected() on a click of an enabled row.
 */
public abstract class MenuItem {
    public String title;
    public String description;
    public boolean enabled = true;
    public View itemView;
    protected int iconRes;
    private boolean selected;
    /** The side-panel stack of the panel that lists this item; set when the item is bound. */
    ItemHolder panelHolder;

    public MenuItem(String title, String description) {
        this.title = title;
        this.description = description;
    }

    public int getResourceId() {
        return R.layout.option_item_action;
    }

    protected int getTitleViewId() {
        return R.id.option_item_title;
    }

    protected int getDescriptionViewId() {
        return R.id.option_item_description;
    }

    public void onBind(View view) {
        itemView = view;
        TextView titleView = (TextView) view.findViewById(getTitleViewId());
        if (titleView != null) {
            titleView.setText(title);
        }
        showDescription();
        ImageView iconView = (ImageView) view.findViewById(R.id.option_item_icon);
        if (iconView != null) {
            iconView.setVisibility(iconRes != 0 ? View.VISIBLE : View.GONE);
            if (iconRes != 0) {
                iconView.setImageResource(iconRes);
            }
        }
        view.setSelected(selected);
        updateEnabledState(enabled);
    }

    public void onUnbind() {
        itemView = null;
    }

    /** Brings the bound view up to date with the item's state. */
    public void refreshState() {
        updateEnabledState(enabled);
    }

    public void onSelected() {
    }

    public void onFocusChanged(View view, boolean hasFocus) {
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        updateEnabledState(enabled);
    }

    /** A disabled row is dimmed and takes neither focus nor clicks. */
    public void updateEnabledState(boolean enabled) {
        if (itemView != null) {
            itemView.setEnabled(enabled);
            itemView.setFocusable(enabled);
            itemView.setAlpha(enabled ? 1f : 0.4f);
        }
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        if (itemView != null) {
            itemView.setSelected(selected);
        }
    }

    public void setDescription(String description) {
        this.description = description;
        showDescription();
    }

    private void showDescription() {
        TextView descriptionView = itemView == null ? null : (TextView) itemView.findViewById(getDescriptionViewId());
        if (descriptionView != null) {
            descriptionView.setText(description);
            descriptionView.setVisibility(description == null ? View.GONE : View.VISIBLE);
        }
    }
}
