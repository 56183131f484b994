/*
 * Shows the outcome of a cable scan as a guided step. The found-channel count given to the
 * constructor goes to the base SetupFragment. On view creation, a ResultGuidanceFragment built
 * from that count supplies the title, the description and the breadcrumb.
 */
package com.zennetra.tv.obteria.setup.cable;

import android.content.res.Resources;
import android.os.Bundle;
import androidx.leanback.widget.GuidanceStylist;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennetra.tv.R;
import com.zennetra.tv.obteria.setup.SetupFragment;
import com.zennetra.tv.obteria.util.ui.guidance.ScanGuidance;

public final class CableScanResultFragment extends SetupFragment {

    public static final class ResultGuidanceFragment extends GuidanceBase {
        public ResultGuidanceFragment() {
        }

        public ResultGuidanceFragment(int channelResultCount) {
            super(channelResultCount);
        }

        @Override
        public GuidanceStylist.Guidance createGuidance() {
            Log.d("CableScanResultFragment", "onCreateGuidance");

            String title;
            String description;

            // A positive count selects plural strings, with the count passed both to pick the
            // plural form and as the format argument; zero or a negative count uses the not-found
            // strings instead.
            if (resultCount > 0) {
                Resources res = getResources();
                title = res.getQuantityString(R.plurals.ut_result_found_title,
                        resultCount, resultCount);
                description = res.getQuantityString(
                        R.plurals.ut_cable_result_found_description,
                        resultCount, resultCount);
            } else {
                title = getString(R.string.ut_result_not_found_title);
                description = getString(R.string.ut_cable_result_not_found_description);
            }

            String breadcrumb = getString(R.string.ut_cable_setup_breadcrumb);
            
            return new GuidanceStylist.Guidance(title, description,
                    breadcrumb, null);
        }
    }

    /* constructors */
    public CableScanResultFragment(int resultCount) {
        super(resultCount);
    }

    @Override
    public ScanGuidance getGuidance() {
        return guidance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The guidance is created only once and is set before the base view is created; later view
        // creations keep the existing instance.
        if (guidance == null) {
            guidance = new ResultGuidanceFragment(resultCount);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
