/*
 * Wraps a Leanback action with an integer id, label, icon and intent, and orders these items by
 * their integer id.
 */
package com.zennetra.tv.common.action;

import android.content.Intent;
import android.graphics.drawable.Drawable;

import java.util.Objects;

public final class ActionItem extends androidx.leanback.widget.Action implements Comparable {

    public final int id;
    public final String label;
    public final Drawable icon;
    public final Intent intent;

    public ActionItem(int id, String label, Drawable icon, Intent intent) {
        // The Leanback action id is the hash of all four fields, so it differs from the public id
        // field and equal field values give equal action ids.
        super(Objects.hash(id, label, icon, intent));
        this.id = id;
        this.label = label;
        this.icon = icon;
        this.intent = intent;
    }

    @Override
    public int compareTo(Object o) {
        ActionItem other = (ActionItem) o;
        // Orders by id; for example, ids 3 and 5 give -2, so 3 sorts first.
        return this.id - other.id;
    }
}
