package com.zennetra.tv.obteria.setup;

import android.app.Fragment;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

import com.zennetra.tv.R;
import com.zennetra.tv.obteria.util.ui.guidance.ScanGuidance;
import com.zennetra.tv.obteria.util.ui.setup.BaseSetupFragment;
import com.zennetra.tv.obteria.util.ui.setup.FragmentNavigator;

import java.util.List;

/**
 * Result page of a scan: shows the number of channels found through a guidance screen with two
 * rows, "Done" (navigates with action Integer.MAX_VALUE) and "Scan again" (action 1), both with
 * the origin "com.op.android.tv.setup.ScanResultFragment".
 */
public class SetupFragment extends BaseSetupFragment {
    public static final String ORIGIN = "com.op.android.tv.setup.ScanResultFragment";
    public static final int ACTION_DONE = Integer.MAX_VALUE;
    public static final int ACTION_SCAN_AGAIN = 1;

    protected int resultCount;
    protected GuidanceBase guidance;

    public SetupFragment() {
        this(0);
    }

    public SetupFragment(int resultCount) {
        this.resultCount = resultCount;
    }

    /** Sets the count of a new scan; a guidance built for an earlier scan shows it too. */
    public void setChannelCount(int count) {
        resultCount = count;
        if (guidance != null) {
            guidance.resultCount = count;
        }
    }

    public ScanGuidance getGuidance() {
        if (guidance == null) {
            guidance = new GuidanceBase(resultCount);
        }
        return guidance;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ut_scan_result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        Fragment shown = getChildFragmentManager().findFragmentById(R.id.scan_result_guidance);
        ScanGuidance scanGuidance = getGuidance();
        if (shown != scanGuidance) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.scan_result_guidance, scanGuidance).commit();
        }
        return root;
    }

    /**
     * Guidance of the result page. Subclasses give their own texts in createGuidance.
     */
    public static class GuidanceBase extends ScanGuidance {
        protected int resultCount;

        public GuidanceBase() {
        }

        public GuidanceBase(int resultCount) {
            this.resultCount = resultCount;
        }

        public GuidanceStylist.Guidance createGuidance() {
            Resources res = getResources();
            String title = resultCount > 0
                    ? res.getQuantityString(R.plurals.ut_result_found_title, resultCount, resultCount)
                    : getString(R.string.ut_result_not_found_title);
            return new GuidanceStylist.Guidance(title, null,
                    getString(R.string.obui_satellite_setup_breadcrumb), null);
        }

        @Override
        public GuidanceStylist.Guidance createHeader() {
            return createGuidance();
        }

        /** A result page shown again opens on its first action (Done) too, not on the one chosen before. */
        @Override
        public void onResume() {
            super.onResume();
            setSelectedActionPosition(0);
        }

        @Override
        public void createRows(List<GuidedAction> rows) {
            rows.add(new GuidedAction.Builder(getActivity()).id(ACTION_DONE)
                    .title(R.string.obui_result_done).build());
            rows.add(new GuidedAction.Builder(getActivity()).id(ACTION_SCAN_AGAIN)
                    .title(R.string.obui_result_scan_again).build());
        }

        @Override
        public void onItemClicked(GuidedAction action) {
            FragmentNavigator.navigate(this, ORIGIN, (int) action.getId());
        }
    }
}
