package com.zennetra.tv.common;

import android.app.Activity;
import android.app.DialogFragment;
import android.view.KeyEvent;

import com.zennetra.tv.common.settings.ClosedCaptionFragment;
import com.zennetra.tv.common.settings.DisplayModeFragment;
import com.zennetra.tv.common.settings.MultiAudioPage;
import com.zennetra.tv.common.settings.SettingsPage;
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

    /** The sources setup: the scans of SourceSetupFragment over live TV; BACK closes it. */
    public void showSetupUi() {
        sideFragmentManager.hideAll();
        // The inputs there are now count as seen from here on (SettingsPage's "new sources").
        ((com.zennetra.tv.AppComponent) ServiceLocator.get(activity)).getSetupUtils()
                .markAllInputsKnown(((com.zennetra.tv.MainActivity) activity).tvInputLookup);
        androidx.leanback.app.GuidedStepFragment.add(activity.getFragmentManager(),
                new com.zennetra.tv.obteria.setup.SourceSetupFragment(), android.R.id.content);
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
        // The sources setup (showSetupUi) takes the keys its rows handle; BACK closes it.
        androidx.leanback.app.GuidedStepFragment setupUi =
                androidx.leanback.app.GuidedStepFragment.getCurrentGuidedStepFragment(activity.getFragmentManager());
        if (setupUi != null) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    // GuidedStepFragment.add put it on the back stack: popped, it is no longer found by tag.
                    setupUi.finishGuidedStepFragments();
                }
                return true;
            }
            if (activity.getWindow().superDispatchKeyEvent(event)) {
                return true;
            }
        }
        if (sideFragmentManager.isActive()) {
            // The open panel's rows take the keys. Of the keys they leave, the arrows go on to move
            // the focus and the volume keys to the system; the others go nowhere.
            if (activity.getWindow().superDispatchKeyEvent(event)) {
                return true;
            }
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_VOLUME_UP:
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                case KeyEvent.KEYCODE_VOLUME_MUTE:
                    return false;
                default:
                    return true;
            }
        }
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_MENU:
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
            case KeyEvent.KEYCODE_MENU:
                return new SettingsPage();
            case KeyEvent.KEYCODE_CAPTIONS:
                return new ClosedCaptionFragment();
            case KeyEvent.KEYCODE_MEDIA_AUDIO_TRACK:
                return new MultiAudioPage();
            default:
                return new DisplayModeFragment();
        }
    }
}
