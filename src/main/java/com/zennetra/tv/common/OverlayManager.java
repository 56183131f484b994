package com.zennetra.tv.common;

import android.app.Activity;
import android.app.DialogFragment;
import android.view.KeyEvent;

import com.zennetra.tv.common.settings.ClosedCaptionFragment;
import com.zennetra.tv.common.settings.DisplayModeFragment;
import com.zennetra.tv.common.settings.MultiAudioPage;
import com.zennetra.tv.common.ui.sidepanel.FragmentFactory;
import com.zennetra.tv.common.ui.sidepanel.ItemHolder;
import com.zennetra.tv.dialog.BaseDialogFragment;

/**
 * The panels and dialogs over live TV: one side-panel stack (reached as sideFragmentManager,
 * sidePanelManager and itemHolder) and the dialogs, which go through the TaskQueueController.
 */
public final class OverlayManager {
    public final ItemHolder sideFragmentManager;
    public final ItemHolder sidePanelManager;
    public final ItemHolder itemHolder;
    private final Activity activity;
    private final TaskQueueController taskQueueController;

    public OverlayManager(Activity activity, ItemHolder sidePanels, TaskQueueController taskQueueController) {
        this.activity = activity;
        this.sideFragmentManager = sidePanels;
        this.sidePanelManager = sidePanels;
        this.itemHolder = sidePanels;
        this.taskQueueController = taskQueueController;
    }

    public void showDialog(String tag, BaseDialogFragment dialog, boolean keepHistory) {
        taskQueueController.showDialog(dialog, tag, keepHistory, false);
    }

    /** A BaseDialogFragment goes through the dialog queue; another dialog is shown at once. */
    public void showDialogFragment(String tag, DialogFragment dialog, boolean keepHistory) {
        if (dialog instanceof BaseDialogFragment) {
            showDialog(tag, (BaseDialogFragment) dialog, keepHistory);
            return;
        }
        if (keepHistory) {
            sideFragmentManager.hide(false);
        } else {
            sideFragmentManager.hideAll();
        }
        dialog.show(activity.getFragmentManager(), tag);
    }

    /** Opens a side panel as the only one on the stack. */
    public void showSidePanel(FragmentFactory panel) {
        sideFragmentManager.hideAll();
        sideFragmentManager.show(panel, true);
    }

    /**
     * Keys for the open side panels (BACK closes one level); with none open, the keys of the
     * panels open them (on key up).
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (sideFragmentManager.dispatchKeyEvent(event)) {
            return true;
        }
        if (sideFragmentManager.isActive()) {
            return false;
        }
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_CAPTIONS:
            case KeyEvent.KEYCODE_MEDIA_AUDIO_TRACK:
            case KeyEvent.KEYCODE_TV_ZOOM_MODE:
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    showSidePanel(createKeyPanel(event.getKeyCode()));
                }
                return true;
            default:
                return false;
        }
    }

    private static FragmentFactory createKeyPanel(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_CAPTIONS:
                return new ClosedCaptionFragment();
            case KeyEvent.KEYCODE_MEDIA_AUDIO_TRACK:
                return new MultiAudioPage();
            default:
                return new DisplayModeFragment();
        }
    }
}
