package com.zennetra.tv.common.ui.sidepanel;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zennetra.tv.R;

/**
 * The stack of side panels at the right edge of an activity. show() opens a panel one level
 * deeper, BACK closes one level, hideAll() closes them all. hide()/show(boolean) take the whole
 * stack off the screen and bring it back, e.g. while a dialog is open.
 */
public final class ItemHolder {
    private static final String ROOT_ENTRY = "side_panel_root";

    private final Activity activity;
    private final FrameLayout container;
    private int depth;
    private boolean hidden;

    /** Adds the panels' container to the activity's content view. */
    public ItemHolder(Activity activity) {
        this.activity = activity;
        container = new FrameLayout(activity);
        container.setId(R.id.side_panel_container);
        container.setBackgroundResource(R.color.side_panel_background);
        container.setVisibility(View.GONE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                activity.getResources().getDimensionPixelSize(R.dimen.side_panel_width),
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(container, params);
    }

    public void show(FragmentFactory fragment, boolean withAnimation) {
        fragment.mItemHolder = this;
        FragmentManager manager = activity.getFragmentManager();
        manager.beginTransaction()
                .replace(container.getId(), fragment, fragment.getKey())
                .addToBackStack(depth == 0 ? ROOT_ENTRY : null)
                .commit();
        manager.executePendingTransactions();
        depth++;
        hidden = false;
        container.setVisibility(View.VISIBLE);
    }

    /** Brings the stack back after hide(); does nothing when no panel is open. */
    public void show(boolean withAnimation) {
        if (depth > 0) {
            hidden = false;
            container.setVisibility(View.VISIBLE);
            container.requestFocus();
        }
    }

    /** Takes the stack off the screen and keeps it for show(boolean). */
    public void hide(boolean withAnimation) {
        hidden = true;
        container.setVisibility(View.GONE);
    }

    /** Closes every panel. */
    public void hideAll() {
        if (depth > 0) {
            depth = 0;
            // Not immediate: the panel whose row asked for this may still use its activity.
            activity.getFragmentManager().popBackStack(ROOT_ENTRY, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        hidden = false;
        container.setVisibility(View.GONE);
    }

    /** Closes the top panel, and the stack with it when it was the last. */
    public void popSideFragment() {
        if (depth <= 1) {
            hideAll();
        } else {
            depth--;
            activity.getFragmentManager().popBackStack();
        }
    }

    public boolean isActive() {
        return depth > 0 && !hidden;
    }

    public FragmentFactory getCurrentPanel() {
        Fragment fragment = activity.getFragmentManager().findFragmentById(container.getId());
        return fragment instanceof FragmentFactory ? (FragmentFactory) fragment : null;
    }

    /**
     * Keys for the open panels: BACK closes one level, the top panel's own keys close them all.
     * Other keys go on to the focused row.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (!isActive()) {
            return false;
        }
        int keyCode = event.getKeyCode();
        FragmentFactory top = getCurrentPanel();
        boolean closesAll = top != null && keyCode != 0 && (keyCode == top.hideKey || keyCode == top.debugKey);
        if (keyCode != KeyEvent.KEYCODE_BACK && !closesAll) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (closesAll) {
                hideAll();
            } else {
                popSideFragment();
            }
        }
        return true;
    }
}
