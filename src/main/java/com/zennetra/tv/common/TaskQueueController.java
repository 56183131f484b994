package com.zennetra.tv.common;

import android.app.Activity;

import com.zennetra.tv.common.ui.sidepanel.ItemHolder;
import com.zennetra.tv.dialog.BaseDialogFragment;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Shows one dialog at a time. A dialog asked for while another is open waits in pendingTasks;
 * BaseDialogFragment.onDestroy shows the next one, or calls hideOverlays when none waits.
 */
public final class TaskQueueController {
    /** hideOverlays flag: keep the dialog that is open. */
    public static final int KEEP_DIALOG = 2;
    /** hideOverlays flag: keep the side panels. */
    public static final int KEEP_SIDE_PANELS = 4;

    public static final class PendingTask {
        public final BaseDialogFragment dialog;
        public final String tag;
        public final boolean keepHistory;
        public final boolean keepGuide;

        PendingTask(BaseDialogFragment dialog, String tag, boolean keepHistory, boolean keepGuide) {
            this.dialog = dialog;
            this.tag = tag;
            this.keepHistory = keepHistory;
            this.keepGuide = keepGuide;
        }
    }

    private final Activity activity;
    private final ItemHolder sidePanels;
    public BaseDialogFragment currentDialog;
    public final Queue<PendingTask> pendingTasks = new ArrayDeque<>();

    public TaskQueueController(Activity activity, ItemHolder sidePanels) {
        this.activity = activity;
        this.sidePanels = sidePanels;
    }

    /**
     * Shows the dialog now, or queues it while another dialog is open. keepHistory keeps the side
     * panels (off the screen) for their owner to bring back; otherwise they are closed.
     */
    public void showDialog(BaseDialogFragment dialog, String tag, boolean keepHistory, boolean keepGuide) {
        if (currentDialog != null) {
            pendingTasks.add(new PendingTask(dialog, tag, keepHistory, keepGuide));
            return;
        }
        if (keepHistory) {
            sidePanels.hide(false);
        } else {
            sidePanels.hideAll();
        }
        currentDialog = dialog;
        dialog.show(activity.getFragmentManager(), tag);
    }

    /** Closes what the flags do not keep: the open dialog and the side panels. */
    public void hideOverlays(int flags) {
        if ((flags & KEEP_DIALOG) == 0 && currentDialog != null) {
            BaseDialogFragment dialog = currentDialog;
            currentDialog = null;
            pendingTasks.clear();
            dialog.dismiss();
        }
        if ((flags & KEEP_SIDE_PANELS) == 0) {
            sidePanels.hideAll();
        }
    }
}
