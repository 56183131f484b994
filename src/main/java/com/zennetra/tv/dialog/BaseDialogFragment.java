/*
 * Base for the app's dialog fragments. It tracks whether the fragment is attached and holds back
 * dismiss() calls made before attachment until onAttach. While attached it holds the
 * ChannelTracker taken from the AppComponent. On destroy it hands control back to the activity's
 * TaskQueueController: it clears the current dialog, then shows the next queued dialog or calls
 * hideOverlays when the queue is empty. Subclasses supply getTitle through DialogTitleProvider.
 */
package com.zennetra.tv.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.zennetra.tv.AppComponent;
import com.zennetra.tv.MainActivity;
import com.zennetra.tv.common.ServiceLocator;
import com.zennetra.tv.common.TaskQueueController;
import com.zennetra.tv.obteria.SearchManagerHolder;
import com.zennetra.tv.tracking.ChannelTracker;
import com.zennetra.tv.tracking.DialogTitleProvider;

import java.lang.reflect.InvocationTargetException;

public abstract class BaseDialogFragment extends DialogFragment implements DialogTitleProvider {
    
    /**
     * Set only when the host is a MainActivity; otherwise it stays null, and both the search-key
     * handling and the queue hand-off in onDestroy are skipped.
     */
    private MainActivity activity = null;
    private ChannelTracker service = null;
    /**
     * True between onAttach and onDetach; dismiss() and the search key handler both check it.
     */
    private boolean attached = false;
    /**
     * Records a dismiss() request made while detached, so that onAttach can replay it once.
     */
    private boolean pendingDismiss = false;

    public class SearchKeyDialog extends Dialog{
        
        /**
         * Construct a non-focusable dialog that handles the search key.
         */
        public SearchKeyDialog(Context context, int theme) {
            super(context, theme);
            // Passing FLAG_NOT_FOCUSABLE as both value and mask keeps this window from taking
            // input focus.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }

        /**
         * In case of {@link KeyEvent#KEYCODE_SEARCH} got released, launch the
         * legacy assist action.
         */
        @Override
        public boolean onKeyUp(int keyCode, KeyEvent event) {
            if (attached && keyCode == KeyEvent.KEYCODE_SEARCH && activity != null) {
                SearchManagerHolder holder = SearchManagerHolder.getInstance(activity);
                try {
                    // Invoked through reflection.
                    SearchManager.class.getDeclaredMethod("launchLegacyAssist", String.class, int.class, Bundle.class)
                            .invoke(holder.searchManager, null, android.os.Process.myUid(), null);
                } catch (NoSuchMethodException | IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
                    Log.e("SearchManagerHelper", "Fail to call SearchManager.launchAssistAction", e);
                }
                // The key-up is consumed even when the reflective call throws, so a search release
                // never reaches super while attached to a MainActivity.
                return true;
            }
            return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public void dismiss() {
        if (attached) {
            super.dismiss();
        } else {
            pendingDismiss = true;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        attached = true;
        if (activity instanceof MainActivity) {
            this.activity = (MainActivity)activity;
        }
        // The service is looked up for every host activity, not only MainActivity, and onDetach
        // clears it again.
        AppComponent appComponent = (AppComponent) ServiceLocator.get(activity);
        service = appComponent.getChannelTracker();
        // Checked after attached is set, so the replayed dismiss() goes straight to
        // super.dismiss() rather than being deferred again.
        if (pendingDismiss) {
            pendingDismiss = false;
            dismiss();
        }
    }
    
    @Override
    public void onDestroy() {
        if (activity != null) {
            TaskQueueController controller = activity.taskQueueController;
            controller.currentDialog = null;
            // currentDialog is cleared before the next task is taken; poll returns null on an
            // empty queue, which selects the hideOverlays branch.
            TaskQueueController.PendingTask task = controller.pendingTasks.poll();
            if (task == null) {
                controller.hideOverlays(4);
            } else {
                controller.showDialog(task.dialog, task.tag, task.keepHistory, task.keepGuide);
            }
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        attached = false;
        service = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        getTitle();
    }
}
