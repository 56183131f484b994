package com.zennetra.tv.common.ui.sidepanel;

import android.content.Context;
import android.util.AttributeSet;

import androidx.leanback.widget.VerticalGridView;

/** The list of a side panel; D-pad up/down moves the focus between its rows. */
public final class ItemListView extends VerticalGridView {
    public ItemAdapter adapter;

    public ItemListView(Context context) {
        super(context);
    }

    public ItemListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
