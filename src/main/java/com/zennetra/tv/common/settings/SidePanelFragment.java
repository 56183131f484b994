/*
 * Base for the settings side-panel pages: on attach it takes the shared data managers from
 * MainActivity and a channel tracker from the app component, and each subclass supplies the key,
 * items and title. These pages can run only inside MainActivity, since every lookup casts the
 * activity to it.
 */
package com.zennetra.tv.common.settings;

import android.content.Context;

import com.zennetra.tv.AppComponent;
import com.zennetra.tv.MainActivity;
import com.zennetra.tv.common.ServiceLocator;
import com.zennetra.tv.common.ui.sidepanel.FragmentFactory;
import com.zennetra.tv.common.ui.sidepanel.MenuItem;
import com.zennetra.tv.data.ChannelDataManager;
import com.zennetra.tv.data.ProgramStore;
import com.zennetra.tv.data.UiSettings;
import com.zennetra.tv.tracking.ChannelTracker;
import com.zennetra.tv.tracking.HasLabel;

import java.util.List;

public abstract class SidePanelFragment<T extends MenuItem> extends FragmentFactory<T> implements HasLabel {
    /**
     * Held only between onAttach and onDetach.
     */
    private ChannelTracker channelTracker;
    public ChannelDataManager channelStore;
    public com.zennetra.tv.data.ChannelGroupManager channelGroupManager;
    public ProgramStore programStore;
    public UiSettings uiSettings;

    /**
     * Both key codes default to 0.
     */
    public SidePanelFragment() {
        this(0, 0);
    }

    public SidePanelFragment(int hideKey, int debugKey) {
        super(hideKey, debugKey);
    }

    @Override
    public abstract String getKey();

    @Override
    public abstract List<T> getItems();

    @Override
    public abstract String getTitle();

    /**
     * Hides every side panel instead of rebuilding this one.
     */
    public final void reload() {
        ((MainActivity) getActivity()).overlayManager.sideFragmentManager.hideAll();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Filled from the activity on attach, so subclasses can use these fields from then on, but
        // not before.
        this.channelStore = ((MainActivity) getActivity()).channelDataManager;
        this.channelGroupManager = ((MainActivity) getActivity()).channelGroupManager;
        this.programStore = ((MainActivity) getActivity()).programStore;
        this.uiSettings = ((MainActivity) getActivity()).uiSettings;
        this.channelTracker = ((AppComponent) ServiceLocator.from(context)).getChannelTracker();
    }

    @Override
    public void onDetach() {
        this.channelTracker = null;
        super.onDetach();
    }

    @Override
    public void onPause() {
        // The panel controller is paused before the fragment's own pause.
        panelController.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        getKey();
    }
}
