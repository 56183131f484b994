package com.zennetra.tv.common.ui.sidepanel;

/** A row that runs onSelected() when clicked; a title, an optional text below it and an optional icon. */
public class ActionItem extends MenuItem {
    public ActionItem(String title) {
        this(title, null, 0);
    }

    public ActionItem(String title, String description) {
        this(title, description, 0);
    }

    public ActionItem(String title, String description, int iconRes) {
        super(title, description);
        this.iconRes = iconRes;
    }
}
