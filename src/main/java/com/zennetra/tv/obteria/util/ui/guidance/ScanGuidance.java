package com.zennetra.tv.obteria.util.ui.guidance;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.TextView;

import androidx.leanback.app.GuidedStepFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;
import androidx.leanback.widget.GuidedActionsStylist;

import com.zennetra.tv.common.BaseActionsPresenter;

import java.util.List;

/**
 * Guided-step screen of the scan setup: a header (createHeader), a list of rows (createRows)
 * styled by createPresenterSelector, and onItemClicked for the chosen row.
 */
public class ScanGuidance extends GuidedStepFragment {

    public GuidanceStylist.Guidance createHeader() {
        return new GuidanceStylist.Guidance("", "", null, null);
    }

    public void createRows(List<GuidedAction> rows) {
    }

    public GuidedActionsStylist createPresenterSelector() {
        return new BaseActionsPresenter();
    }

    public void onItemClicked(GuidedAction action) {
    }

    public String getFragmentName() {
        return getClass().getSimpleName();
    }

    /**
     * 0 keeps a row's default accessibility; 1 installs OptionItemAccessCallbacks, which is done
     * for the option rows (id not negative) while spoken feedback (touch exploration) is on.
     */
    public int getAccessibilityMode(long actionId) {
        Context context = getContext();
        AccessibilityManager manager = context == null ? null
                : (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return manager != null && manager.isTouchExplorationEnabled() && actionId >= 0 ? 1 : 0;
    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        return createHeader();
    }

    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
        createRows(actions);
    }

    @Override
    public GuidedActionsStylist onCreateActionsStylist() {
        return createPresenterSelector();
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        onItemClicked(action);
    }

    /**
     * Announces an option row as a button and adds the screen's title as its hint.
     */
    public static class OptionItemAccessCallbacks extends View.AccessibilityDelegate {
        private final ScanGuidance guidance;

        public OptionItemAccessCallbacks(ScanGuidance guidance) {
            this.guidance = guidance;
        }

        @Override
        public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
            super.onInitializeAccessibilityNodeInfo(host, info);
            info.setClassName(Button.class.getName());
            TextView title = guidance.getGuidanceStylist().getTitleView();
            if (title != null) {
                info.setHintText(title.getText());
            }
        }
    }
}
