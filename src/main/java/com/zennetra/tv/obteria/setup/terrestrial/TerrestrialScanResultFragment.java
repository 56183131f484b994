/*
 * Shows the terrestrial scan result screen. ResultGuidance turns a found-channel count into a
 * title and a description. The fragment creates that guidance from resultCount the first time its
 * view is built, then lets SetupFragment build the view.
 */
package com.zennetra.tv.obteria.setup.terrestrial;

import android.os.Bundle;
import androidx.leanback.widget.GuidanceStylist;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennetra.tv.R;
import com.zennetra.tv.obteria.setup.SetupFragment;
import com.zennetra.tv.obteria.util.ui.guidance.ScanGuidance;

public final class TerrestrialScanResultFragment extends SetupFragment {
    /**
     * Guidance for the terrestrial result fragment.
     */
    public static final class ResultGuidance extends GuidanceBase {

        public ResultGuidance() {
            super();
        }

        public ResultGuidance(int channelCount) {
            super(channelCount);
        }

        /**
         * When resultCount is above zero it serves as both the plural selector and the format
         * argument, so 5 picks the plural form for 5 and inserts 5. Zero or a negative count uses
         * the fixed not-found strings.
         */
        @Override
        public GuidanceStylist.Guidance createGuidance() {
            Log.d("TerrestrialScanResultF", "onCreateGuidance");

            final String title;
            final String description;

            if (resultCount > 0) {
                title = this.getResources()
                        .getQuantityString(R.plurals
                                .ut_result_found_title, resultCount, resultCount);

                description = this.getResources()
                        .getQuantityString(R.plurals
                                .ut_terrestrial_result_found_description, resultCount,
                        resultCount);
            } else {
                title = getString(R.string.ut_result_not_found_title);
                description = getString(R.string.ut_terrestrial_result_not_found_description);
            }

            // This is the same string the scan screen uses as its title. The guidance is built
            // with no icon (null).
            String breadcrumb = getString(R.string.ut_terrestrial_setup_breadcrumb);

            return new GuidanceStylist.Guidance(title, description, breadcrumb, null);
        }
    }

    public TerrestrialScanResultFragment() {
        super(0);
    }

    @Override
    public ScanGuidance getGuidance() {
        return guidance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // An existing guidance is kept when the view is recreated. A new one is built only once,
        // from resultCount at that time.
        if (guidance == null) {
            guidance = new ResultGuidance(resultCount);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
