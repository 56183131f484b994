/*
 * Receives service plan discovery events for a reset started by SourcesCustomizeFragment. It acts
 * only on event type 6, which it treats as the reset result. It dismisses the fragment's progress
 * dialog and, while the fragment still has an activity, posts a success or error toast to the UI
 * thread.
 */
package com.zennetra.tv.common.settings;

import android.widget.Toast;

import com.obteria.amw.scan.ServicePlanDiscoveryEvent;
import com.obteria.amw.scan.ServicePlanDiscoveryListener;
import com.obteria.amw.scan.ServicePlanDiscoveryRequestResultEvent;
import com.zennetra.stb.log.LogUtils;
import com.zennetra.tv.common.util.ToastHelper;

final class ServicePlanResetListener implements ServicePlanDiscoveryListener {
    final SourcesCustomizeFragment fragment;

    ServicePlanResetListener(SourcesCustomizeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onServicePlanDiscoveryEvent(ServicePlanDiscoveryEvent servicePlanDiscoveryEvent) {
        if (servicePlanDiscoveryEvent.getEventType() == 6) {
            ServicePlanDiscoveryRequestResultEvent spdrre = (ServicePlanDiscoveryRequestResultEvent) servicePlanDiscoveryEvent;
            // A result code of 1 counts as success; every other code is reported as an error.
            boolean succeeded = (spdrre.getResult().getResultCode() == 1);
            LogUtils.i("Reset Service plan Result => " + succeeded);

            // Dismissed before the activity check, so the dialog closes even when no toast can be
            // shown. The fragment must have set progressDialog before starting the reset.
            fragment.progressDialog.dismiss();
            if (fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.show(
                                fragment.getContext(),
                                succeeded ? "Reset Service Plan Succeeded!" : "Reset Service Plan Error!",
                                Toast.LENGTH_SHORT
                        );

                    }
                });
            }
        }
    }
}
