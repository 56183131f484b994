package com.zennetra.tv.guide;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** A horizontal row of the program guide, scrolled in time. */
public class RowView extends RecyclerView {
    RowView(Context context, AttributeSet attributeSet, byte unused) {
        super(context, attributeSet);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }
}
