/*
 * Lists the search modes named in resources and opens AutoSearchSetFragment for the mode picked,
 * passing the row position as its mode (0 satellite, 1 cable, 2 terrestrial). Rows 0 and 2 are
 * marked disabled, and the cable row at position 1 is the initial selection.
 */
package com.zennetra.tv.common.settings;

import android.os.Bundle;

import com.zennetra.tv.MainActivity;
import com.zennetra.tv.R;
import com.zennetra.tv.common.ui.sidepanel.MenuItem;
import com.zennetra.tv.common.ui.sidepanel.TextItem;

import java.util.ArrayList;
import java.util.List;

 public final class ChooseModeFragment extends SidePanelFragment{
    @Override
    public final String getKey() {
        return "choose mode";
    }

    @Override
    public final List<MenuItem> getItems() {
        List<MenuItem> list = new ArrayList<>();
        String[] modeNames = getResources().getStringArray(R.array.auto_search_mode_name);
        for (int i=0; i< modeNames.length; ++i) {
            String modeName = modeNames[i];
            ModeItem item = new ModeItem(modeName, i);
            list.add(item);
            // Disabling sets the enabled flag and calls updateEnabledState. itemView is checked
            // for null because the row may not have a view yet while the list is built.
            if (i == 0 || i == 2) { // disable satellite & Terrestrial
                item.enabled = false;
                if (item.itemView != null) {
                    item.itemView.setClickable(false);
                }
                item.updateEnabledState(false);
            }
            // Runs on every pass of the loop but always sets position 1.
            setSelectedPosition(1);
        }
        return list;
    }

    @Override
    public final String getTitle() {
        return getString(R.string.auto_search_set_choose_mode);
    }
	
	class ModeItem extends TextItem {
        int modeIndex;

        private ModeItem(String name, int index) {
            super(name);
            modeIndex = index;
        }

        @Override
        public final void onSelected() {
            super.onSelected();
			// Reload runs first, then AutoSearchSetFragment is shown with this row's position as
			// its mode.
			reload();
            AutoSearchSetFragment fragment = AutoSearchSetFragment.newInstance(this.modeIndex);
            ((MainActivity)getActivity()).overlayManager.sidePanelManager.show(fragment, true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
