/*
 * Side panel listing three display modes backed by the activity's DisplayModeManager. Focusing an
 * item previews its mode, selecting one commits it, and detaching the fragment calls
 * restoreDisplayMode(true). refreshState recomputes each item's enabled and checked state from the
 * manager.
 */
package com.zennetra.tv.common.settings;

import android.content.Context;
import android.view.View;

import com.zennetra.tv.MainActivity;
import com.zennetra.tv.R;
import com.zennetra.tv.common.DisplayModeManager;
import com.zennetra.tv.common.ui.sidepanel.MenuItem;
import com.zennetra.tv.common.ui.sidepanel.OptionItem;
import com.zennetra.tv.data.DisplayModes;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment for the display mode panel.
 */
public final class DisplayModeFragment extends SidePanelFragment {
    private DisplayModeManager displayModeManager;

    @Override
    public String getKey() {
        return "display mode";
    }

    @Override
    public String getTitle() {
        return getString(R.string.side_panel_title_display_mode);
    }

    @Override
    public List<MenuItem> getItems() {
        List<MenuItem> items = new ArrayList<>();
        // Creates modes 0, 1 and 2, each labelled by DisplayModes.getDisplayModeLabel.
        for (int i = 0; i < 3; ++i) {
            items.add(new DisplayModeItem(i));
        }
        return items;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Taken in onAttach, so the manager is set before onResume and onDetach use it.
        displayModeManager = ((MainActivity) getActivity()).displayModeManager;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Mode values equal item positions, so selection starts on the current mode's row.
        setSelectedPosition(displayModeManager.getMode());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        displayModeManager.restoreDisplayMode(true);
    }

    final class DisplayModeItem extends OptionItem {
        private final int mode;
        private DisplayModeItem(int mode) {
            super(DisplayModes.getDisplayModeLabel(mode, getActivity()));
            this.mode = mode;
        }

        @Override
        public void refreshState() {
            super.refreshState();
            setEnabled(displayModeManager.isModeAvailable(mode));
            setChecked(mode == displayModeManager.getMode());
        }

        @Override
        public void onSelected() {
            super.onSelected();
            // Differs from the focus preview below only in the second argument, which is true
            // here.
            displayModeManager.setMode(mode, true, true);
            reload();
        }

        @Override
        public void onFocusChanged(View v, boolean hasFocus) {
            super.onFocusChanged(v, hasFocus);
            if (hasFocus) {
                displayModeManager.setMode(mode, false, true);
            }
        }
    }
}
