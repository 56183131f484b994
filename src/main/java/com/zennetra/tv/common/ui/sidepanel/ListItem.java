package com.zennetra.tv.common.ui.sidepanel;

/** A row that opens the panel of createFragment() one level deeper on the side-panel stack. */
public abstract class ListItem extends ActionItem {
    private final ItemHolder itemHolder;

    public ListItem(String title, String description, ItemHolder itemHolder, int iconRes) {
        super(title, description, iconRes);
        this.itemHolder = itemHolder;
    }

    public ListItem(String title, String description, ItemHolder itemHolder) {
        this(title, description, itemHolder, 0);
    }

    public ListItem(String title, ItemHolder itemHolder) {
        this(title, null, itemHolder, 0);
    }

    /** Opens its panel on the stack of the panel that lists it. */
    public ListItem(String title, boolean enabled) {
        this(title, null, null, 0);
        this.enabled = enabled;
    }

    public abstract FragmentFactory createFragment();

    @Override
    public void onSelected() {
        ItemHolder holder = itemHolder != null ? itemHolder : panelHolder;
        if (holder != null) {
            holder.show(createFragment(), true);
        }
    }
}
