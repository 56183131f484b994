/*
 * Runs the cable channel scan screen. On view creation it reads flattened scan settings from its
 * arguments and starts a ScanTask. The task maps those settings to discovery API codes, asks the
 * cable discovery singleton for a channel or network scan, and then moves a progress bar on a
 * timer. Discovery events arrive at discoveryListener, which counts found services into
 * channelsFound and posts each running count to the list on the UI thread. On a request result or
 * an SDT timeout it fills the bar and navigates with action 2 so the activity shows the result
 * screen. The cancel button, the back key and onDestroy end the screen through task cancellation,
 * navigation or stopDiscovery.
 */
package com.zennetra.tv.obteria.setup.cable;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obteria.amw.scan.CableServicePlanDiscovery;
import com.obteria.amw.scan.ServicePlanDiscovery;
import com.obteria.amw.scan.ServicePlanDiscoveryEvent;
import com.obteria.amw.scan.ServicePlanDiscoveryListener;
import com.obteria.amw.scan.ServicePlanDiscoveryRequest;
import com.obteria.amw.scan.ServicePlanDiscoveryRequestResultEvent;
import com.obteria.amw.scan.ServicePlanDiscoveryResult;
import com.obteria.amw.scan.ServicePlanDiscoverySDTTimeoutEvent;
import com.obteria.amw.scan.ServicePlanDiscoveryServicesFoundEvent;
import com.obteria.amw.scan.ServicePlanDiscoveryTransponderLockStatusEvent;
import com.obteria.amw.scan.ServicePlanDiscoveryTransponderLockingEvent;
import com.obteria.amw.scan.ServicePlanDiscoveryTransportStreamsFoundEvent;
import com.zennetra.tv.R;
import com.zennetra.tv.obteria.setup.BackKeyHandler;
import com.zennetra.tv.obteria.util.ui.setup.BaseSetupFragment;
import com.zennetra.tv.obteria.util.ui.setup.FragmentNavigator;

import java.util.ArrayList;

public final class CableScanFragment
        extends BaseSetupFragment
        implements BackKeyHandler {

    /* fields */
    private final String TAG = "CableScanFragment";
    /**
     * Set by runScan on the background thread when a discovery starts. stopDiscovery hands it to
     * the library to stop that request, and only logs while it is still null, as after null
     * settings.
     */
    private ServicePlanDiscoveryRequest discoveryRequest;
    /**
     * Package-visible so the activity can read it when it builds the result screen. It is reset to
     * 0 on view creation.
     */
    int channelsFound;

    /**
     * An inner (non-static) class, so it can write discoveryRequest and reach discoveryListener,
     * progressBar and channelHolder of the enclosing fragment; one instance is created and
     * executed per view creation.
     */
    final class ScanTask extends AsyncTask<Void, Integer, Void> {
        private CableScanSettings settings;
        /**
         * Sent by publishComplete once discovery reports completion; the timed loop in runScan
         * only ever publishes values from 0 to 38.
         */
        public final int maxProgress = 100;

        public ScanTask(CableScanSettings settings) {
            this.settings = settings;
        }

        /**
         * Starts the discovery, then runs twenty 100 ms sleeps, about two seconds in all,
         * publishing i * 2 so the bar moves 0, 2, ..., 38 independently of discovery events. With
         * null settings no discovery starts, but the loop still runs.
         */
        private Void runScan() {
            if (this.settings != null) {
                Log.d(TAG, "Starting cable scan for " + this.settings);

                // Frequency and symbol rate pass through exactly as typed; the fec and modulation
                // values arrive as spinner positions and are translated below.
                int frequencyInKhz = this.settings.frequency;
                int symbolRateInKHz = this.settings.symbolRate;
                int fecInner = 0;
                int fecOuter = 0;
                int modulation = 0;

                // map the selected list positions to the values of the discovery API
                switch (this.settings.fecInner) {
                    // The codes are not in position order: for example, position 3 becomes 4 and
                    // position 4 becomes 256. An out-of-range position logs an error and falls
                    // back to the same code as position 0.
                    case 0:
                        fecInner = 255;
                        break;
                    case 1:
                        fecInner = 1;
                        break;
                    case 2:
                        fecInner = 2;
                        break;
                    case 3:
                        fecInner = 4;
                        break;
                    case 4:
                        fecInner = 256;
                        break;
                    case 5:
                        fecInner = 8;
                        break;
                    case 6:
                        fecInner = 16;
                        break;
                    case 7:
                        fecInner = 32;
                        break;
                    case 8:
                        fecInner = 64;
                        break;
                    case 9:
                        fecInner = 128;
                        break;
                    case 10:
                        fecInner = 512;
                        break;
                    default:
                        Log.e(TAG, "Fec rate Inner not supported for code " + this.settings.fecInner);
                        fecInner = 255;
                        break;
                }

                // Positions 0 to 2 pass through as the same code; anything else logs an error and
                // falls back to 0.
                switch (this.settings.fecOuter) {
                    case 0:
                        fecOuter = 0;
                        break;
                    case 1:
                        fecOuter = 1;
                        break;
                    case 2:
                        fecOuter = 2;
                        break;
                    default:
                        Log.e(TAG, "Fec rate Outer not supported for code " + this.settings.fecOuter);
                        fecOuter = 0;
                        break;
                }

                // Position 0 maps to 0 and positions 1 to 5 map to 16, 32, 64, 128 and 256, so
                // position 3 yields 64. Unknown positions log an error and use 0.
                switch (this.settings.modulationType) {
                    case 0:
                        modulation = 0;
                        break;
                    case 1:
                        modulation = 16;
                        break;
                    case 2:
                        modulation = 32;
                        break;
                    case 3:
                        modulation = 64;
                        break;
                    case 4:
                        modulation = 128;
                        break;
                    case 5:
                        modulation = 256;
                        break;
                    default:
                        Log.e(TAG, "Modulation type not supported for code " + this.settings.modulationType);
                        modulation = 0;
                        break;
                }

                // Mode 0 discovers only the entered channel, while modes 1 and 2 run a network
                // discovery from it and differ only in the boolean passed for SDT others. Any
                // other mode throws IllegalStateException on the background thread before the
                // progress loop runs.
                switch (this.settings.scanMode) {
                    case 0:
                        Log.d(TAG, "Starting a cable transponder discovery");
                        discoveryRequest = CableServicePlanDiscovery.getInstance().discoverServicePlanByChannel(frequencyInKhz, symbolRateInKHz, fecInner, fecOuter,
                                modulation, discoveryListener);
                        break;
                    case 1:
                        Log.d(TAG, "Starting a cable network discovery with sdt others");
                        discoveryRequest = CableServicePlanDiscovery.getInstance().discoverServicePlanByNetwork(frequencyInKhz, symbolRateInKHz, fecInner, fecOuter,
                                modulation, true, discoveryListener);
                        break;
                    case 2:
                        Log.d(TAG, "Starting a cable network discovery without sdt others");
                        discoveryRequest = CableServicePlanDiscovery.getInstance().discoverServicePlanByNetwork(frequencyInKhz, symbolRateInKHz, fecInner, fecOuter,
                                modulation, false, discoveryListener);
                        break;
                    default:
                        throw new IllegalStateException("Unsupported scan mode =" + this.settings.scanMode);
                }

            } else {
                Log.e(TAG, "Can't start scan. Cable scan settings are null.");
            }

            // Completion does not come from this loop but from publishComplete, which the listener
            // calls.
            for (int i = 0; i < 20; i++) {
                try {
                    Thread.sleep(100);
                    publishProgress(i * 2);
                } catch (InterruptedException e) {
                    Log.e(TAG, "Interrupted exception", e);
                    // cancel(true) interrupts the sleeping thread; the interrupt flag is restored
                    // before the loop ends early.
                    Thread.currentThread().interrupt();
                    break;
                }
            }
            return null;
        }

        @Override
        protected Void doInBackground(Void... params) {
            return runScan();
        }

        /**
         * Called from the discovery listener, possibly while the timed loop is still running;
         * publishProgress delivers the value to onProgressUpdate on the UI thread.
         */
        public void publishComplete() {
            this.publishProgress(maxProgress);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            Log.d(TAG, "onProgressUpdate  " + values[0]);
            // Runs on the UI thread, so it may update progressBar directly.
            progressBar.setProgress(values[0]);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            Log.d(TAG, "ScanTask: onCancelled");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Reveals the channel list once the timed loop ends. After cancel, AsyncTask calls
            // onCancelled instead and skips this.
            channelHolder.setVisibility(View.VISIBLE);
        }
    }

    private ScanTask scanTask;
    private ChannelListAdapter channelAdapter;
    private ProgressBar progressBar;
    private View channelHolder;

    /**
     * Must run on the UI thread because it changes the list behind the adapter; postChannelNumber
     * arranges that. It does nothing before onCreateView has created the adapter.
     */
    private void addChannelToUi(String channel) {
        if (channelAdapter != null) {
            Log.d(TAG, "adding channel number : " + channel + "to UI ");
            channelAdapter.channels.add(channel);
            channelAdapter.notifyDataSetChanged();
            channelAdapter.notifyDataSetChanged();
        }
    }

    public CableScanFragment() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.ut_channel_scan;
    }

    @Override
    public void onBackKey() {
        // Action 1 makes CableSetupActivity pop its back stack.
        FragmentNavigator.navigate(this, "com.op.android.tv.setup.terrestrial.CableScanFragment", 1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        channelsFound = 0;
        channelAdapter = new ChannelListAdapter();
        progressBar = view.findViewById(R.id.tune_progress);
        ListView channelView = view.findViewById(R.id.channel_list);
        channelView.setAdapter(channelAdapter);

        channelView.setOnItemClickListener(null);
        ViewGroup channelProgressHolder = (ViewGroup)view.findViewById(R.id.progress_holder);
        LayoutTransition transition = new LayoutTransition();
        transition.enableTransitionType(LayoutTransition.CHANGING);
        channelProgressHolder.setLayoutTransition(transition);

        channelHolder = view.findViewById(R.id.channel_holder);
        Button cancelButton = (Button) view.findViewById(R.id.tune_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Cancel the task if it's still running
                if (scanTask != null) {
                    // cancel(true) interrupts the progress loop, stopDiscovery then stops the
                    // library request, and the whole activity is finished rather than returning to
                    // the form.
                    scanTask.cancel(true);
                }
                stopDiscovery();
                getActivity().finish();
            }
        });

        // Arguments must be set before this runs; CableSetupActivity puts the flattened settings
        // under this key. A missing or malformed string yields null settings, and the task then
        // only runs its progress loop.
        CableScanSettings settings = CableScanSettings.unflatten(getArguments().getString("last_cable_scanned_settings"));

        channelsFound = 0;
        // A new task is created for each view creation because an AsyncTask can execute only once.
        scanTask = new ScanTask(settings);
        scanTask.execute();

        ((TextView)view.findViewById(R.id.tune_title)).setText(R.string.ut_cable_setup_breadcrumb);

        return view;
    }


    @Override
    public void onDestroy() {
        // Stops both the progress task and the library request when the fragment is destroyed.
        super.onDestroy();
        if (scanTask != null) {
          scanTask.cancel(true);
        }
        stopDiscovery();
    }


    /**
     * A field initializer, so the listener exists before runScan passes it to the library. Every
     * event is logged by class, but only the event type code decides the outcome: a request result
     * that carries a result, or an SDT timeout, completes the scan, and a services-found event
     * adds channels.
     */
    private ServicePlanDiscoveryListener discoveryListener = new ServicePlanDiscoveryListener() {
        @Override
        public void onServicePlanDiscoveryEvent(ServicePlanDiscoveryEvent servicePlanDiscoveryEvent) {
            boolean tuneComplete = false;
            Log.i(TAG, "- onServicePlanDiscoveryResult event received: "  + servicePlanDiscoveryEvent);

            if (servicePlanDiscoveryEvent instanceof ServicePlanDiscoveryRequestResultEvent) {
                Log.i(TAG, "ServicePlanDiscoveryRequestResultEvent");
            } else if (servicePlanDiscoveryEvent instanceof ServicePlanDiscoverySDTTimeoutEvent) {
                Log.i(TAG, "ServicePlanDiscoverySDTTimeoutEvent");
            } else if (servicePlanDiscoveryEvent instanceof ServicePlanDiscoveryServicesFoundEvent) {
                Log.i(TAG, "ServicePlanDiscoveryServicesFoundEvent");
            } else if (servicePlanDiscoveryEvent instanceof ServicePlanDiscoveryTransponderLockingEvent) {
                Log.i(TAG, "ServicePlanDiscoveryTransponderLockingEvent");
            } else if (servicePlanDiscoveryEvent instanceof ServicePlanDiscoveryTransponderLockStatusEvent) {
                Log.i(TAG, "ServicePlanDiscoveryTransponderLockStatusEvent");
            } else if (servicePlanDiscoveryEvent instanceof ServicePlanDiscoveryTransportStreamsFoundEvent) {
                Log.i(TAG, "ServicePlanDiscoveryTransportStreamsFoundEvent");
            }
            // Handle finish conditions:
            if (servicePlanDiscoveryEvent.getEventType() == ServicePlanDiscoveryEvent.DISCOVERY_REQUEST_RESULT) { // request result
                ServicePlanDiscoveryRequestResultEvent event = (ServicePlanDiscoveryRequestResultEvent) servicePlanDiscoveryEvent;
                // A request-result event without a result object is ignored and does not complete
                // the scan.
                if (event.getResult() == null ) {
                    return;
                }
                tuneComplete = true;
                event.getResult();
                Log.i(TAG, "result : " + ServicePlanDiscoveryResult.getResultAsString(event.getResult().getResultCode()));
                ServicePlanDiscoveryRequest request = event.getResult().getRequest();
                if (request != null) {
                    Log.i(TAG, "request is not null and " + event.getResult().getRequest().toString());
                }
            } else if (servicePlanDiscoveryEvent.getEventType() == ServicePlanDiscoveryEvent.SERVICES_FOUND) { // services found
                ServicePlanDiscoveryServicesFoundEvent event = (ServicePlanDiscoveryServicesFoundEvent) servicePlanDiscoveryEvent;
                long[] serviceKeys = event.getFoundServiceKeys();
                // channelsFound is incremented before each post, so every row shows the running
                // count; with 2 found earlier, an event with 3 keys posts "3", "4" and "5".
                for (int i = 0; i < serviceKeys.length; i++) {
                    Log.d(TAG, "addedServiceKeys " + serviceKeys[i]);
                    channelsFound++;
                    CableScanFragment.this.postChannelNumber(String.valueOf(channelsFound));
                }
                Log.d(TAG, "Channels Found count " + channelsFound);
            } else if (servicePlanDiscoveryEvent.getEventType() == ServicePlanDiscoveryEvent.SDT_TIMEOUT) {
                tuneComplete = true;
            }

            // Completion fills the bar and asks the activity, through action 2, to show the result
            // screen, which reads channelsFound.
            if (tuneComplete) {
                if (scanTask != null) {
                    scanTask.publishComplete();
                }
                FragmentNavigator.navigate(CableScanFragment.this, "com.op.android.tv.setup.terrestrial.CableScanFragment", 2);
            }
        }
    };

    /**
     * Post a channel to the channel list on the UI thread.
     *
     * @param chNumber A string represents the channel number
     */
    public void postChannelNumber(final String chNumber) {
        // getActivity() returns null once the fragment is detached; the row is then dropped,
        // although channelsFound has already counted it.
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> addChannelToUi(chNumber));
        }
    }

    @Override
    public void stopDiscovery() {
        Log.d(TAG, "Stopping service plan discovery");
        // A separate listener that only logs whether the stop succeeded, so stop results never
        // reach the completion logic of discoveryListener.
        final ServicePlanDiscoveryListener listener = new ServicePlanDiscoveryListener() {
            @Override
            public void onServicePlanDiscoveryEvent(ServicePlanDiscoveryEvent servicePlanDiscoveryEvent) {
                if (servicePlanDiscoveryEvent.getEventType() == ServicePlanDiscoveryEvent.DISCOVERY_REQUEST_RESULT) { // request result
                    ServicePlanDiscoveryRequestResultEvent discoveryEvent = (ServicePlanDiscoveryRequestResultEvent) servicePlanDiscoveryEvent;
                    if (discoveryEvent.getResult() == null) {
                        return;
                    }
                    if (discoveryEvent.getResult().getResultCode() == ServicePlanDiscoveryResult.SUCCESS) {
                        Log.i(TAG, "Stop discovery succeeded");
                    } else {
                        Log.i(TAG, "Stop discovery failed");
                    }
                }
            }
        };

        if (discoveryRequest != null) {
            ServicePlanDiscovery.getInstance().stopServicePlanDiscovery(discoveryRequest, listener);
        } else {
            Log.wtf(TAG, "Ongoing request is null, nothing to stop");
        }
    }

    /**
     * Rows are the running-count strings held in channels, each shown next to a fixed "Channel"
     * label.
     */
    final class ChannelListAdapter extends BaseAdapter {
        final ArrayList<String> channels = new ArrayList<String>();

        @Override
        public int getCount() {
            return channels.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int index, View convertView, ViewGroup viewGroup) {
            Context ctx = viewGroup.getContext();
            // Reuses a recycled row when the ListView passes one, and inflates a new row only
            // otherwise.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.ut_channel_list, viewGroup, false);
            }

            ((TextView)convertView.findViewById(R.id.channel_num)).setText(channels.get(index));
            ((TextView)convertView.findViewById(R.id.channel_name)).setText("Channel");

            return convertView;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int index) {
            return false;
        }
    }
}
