/*
 * When a side panel row attaches, its state list animator jumps to the current state so the row
 * shows its state without animating; detaching does nothing.
 */
package com.zennetra.tv.guide;

import android.view.View;

final class SidePanelAttachListener implements View.OnAttachStateChangeListener {
    final SidePanelAdapter adapter;

    @Override // android.view.View.OnAttachStateChangeListener
    public void onViewDetachedFromWindow(View view) {
    }

    SidePanelAttachListener(SidePanelAdapter sidePanelAdapter) {
        this.adapter = sidePanelAdapter;
    }

    @Override // android.view.View.OnAttachStateChangeListener
    public void onViewAttachedToWindow(View view) {
        view.getStateListAnimator().jumpToCurrentState();
    }
}
