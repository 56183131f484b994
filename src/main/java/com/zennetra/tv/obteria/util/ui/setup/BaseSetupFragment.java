package com.zennetra.tv.obteria.util.ui.setup;

import android.app.Fragment;
import android.os.Bundle;
import android.transition.Fade;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obteria.amw.scan.ServicePlanDiscovery;
import com.obteria.amw.scan.ServicePlanDiscoveryEvent;
import com.obteria.amw.scan.ServicePlanDiscoveryResult;
import com.obteria.amw.scan.ServicePlanDiscoveryListener;
import com.obteria.amw.scan.ServicePlanDiscoveryRequest;
import com.obteria.amw.scan.ServicePlanDiscoveryRequestResultEvent;

/**
 * Base of the setup wizard pages. The page's layout is inflated from getLayoutId. A page that
 * starts a service plan discovery keeps it in discoveryRequest, so that stopDiscovery and onCancel
 * can stop it.
 */
public abstract class BaseSetupFragment extends Fragment {
    private static final String TAG = "BaseSetupFragment";

    protected ServicePlanDiscoveryRequest discoveryRequest;

    public abstract int getLayoutId();

    /** Ids of the views that show scan progress; they are hidden when the scan is cancelled. */
    public int[] getProgressViewIds() {
        return new int[0];
    }

    /** Readies a page built ahead of time: it fades in and out when pages change. */
    public void prepare() {
        setEnterTransition(new Fade());
        setExitTransition(new Fade());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    /** Stops the running discovery, if any. */
    public void stopDiscovery() {
        if (discoveryRequest == null) {
            Log.d(TAG, "No ongoing discovery to stop");
            return;
        }
        ServicePlanDiscovery.getInstance().stopServicePlanDiscovery(discoveryRequest, new ServicePlanDiscoveryListener() {
            @Override
            public void onServicePlanDiscoveryEvent(ServicePlanDiscoveryEvent event) {
                if (event.getEventType() == ServicePlanDiscoveryEvent.DISCOVERY_REQUEST_RESULT) {
                    ServicePlanDiscoveryRequestResultEvent resultEvent = (ServicePlanDiscoveryRequestResultEvent) event;
                    Log.i(TAG, "Stop discovery " + (resultEvent.getResult() != null
                            && resultEvent.getResult().getResultCode() == ServicePlanDiscoveryResult.SUCCESS ? "succeeded" : "failed"));
                }
            }
        });
        discoveryRequest = null;
    }

    /** The user cancelled the scan: the discovery stops and the progress views are hidden. */
    public void onCancel() {
        stopDiscovery();
        View root = getView();
        if (root == null) {
            return;
        }
        for (int id : getProgressViewIds()) {
            View progressView = root.findViewById(id);
            if (progressView != null) {
                progressView.setVisibility(View.GONE);
            }
        }
    }
}
