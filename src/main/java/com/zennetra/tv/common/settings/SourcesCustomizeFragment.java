/*
 * Offers two actions: opening the source setup UI, and resetting the service plan. The reset shows
 * a progress dialog and keeps it in a package-visible field. It then starts the reset with a
 * ServicePlanResetListener, which dismisses that dialog and toasts the result when the outcome
 * event arrives.
 */
package com.zennetra.tv.common.settings;

import android.app.Dialog;
import android.app.ProgressDialog;

import com.obteria.amw.scan.ServicePlanDiscovery;
import com.zennetra.tv.MainActivity;
import com.zennetra.tv.R;
import com.zennetra.tv.common.ui.sidepanel.ActionItem;
import com.zennetra.tv.common.ui.sidepanel.TextItem;

import java.util.ArrayList;
import java.util.List;

public final class SourcesCustomizeFragment extends SidePanelFragment {

    /**
     * Shared with ServicePlanResetListener, so it must be assigned before resetServicePlan is
     * called.
     */
    Dialog progressDialog;

    @Override
    public final String getKey() {
        return "SourcesCustomize";
    }

    @Override
    public final List getItems() {
        List list = new ArrayList<>();

        list.add(new TextItem(getString(R.string.settings_sources_setup_item)) {

            @Override
            public void onSelected() {
                // Reload runs before the setup UI is shown.
                reload();
                ((MainActivity) getActivity()).overlayManager.showSetupUi();
            }
        });

        list.add(new ActionItem("Reset service plan", "Remove all channels") {
                     @Override
                     public void onSelected() {
                         //show a dialog first;
                         progressDialog = ProgressDialog.show(getContext(), null, "Resetting...");
                         ServicePlanResetListener spdl = new ServicePlanResetListener(SourcesCustomizeFragment.this);
                         ServicePlanDiscovery.getInstance().resetServicePlan(spdl);
                     }
                 }

        );
        return list;
    }

    @Override
    public final String getTitle() {
        return getString(R.string.settings_channel_source_item_setup);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes a dialog still showing when the view goes away, since the reset result may not
        // have arrived yet.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
