/*
 * Runs the terrestrial channel scan screen. When the view is created it takes scan settings from
 * the fragment arguments, or from a default preset, and starts ScanTask. ScanTask's background
 * thread issues a band discovery request and steps the progress bar. Discovery events reach
 * discoveryListener, which posts one numbered row per found service key to ChannelListAdapter on
 * the UI thread. On a request result or an SDT timeout the listener fills the bar and navigates
 * on. discoveryRequest is shared between the task that creates it and stopDiscovery, which the
 * cancel button and onDestroy both call to end that request.
 */
package com.zennetra.tv.obteria.setup.terrestrial;

import android.animation.LayoutTransition;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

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
import com.obteria.amw.scan.TerrestrialServicePlanDiscovery;
import com.zennetra.tv.R;
import com.zennetra.tv.obteria.setup.BackKeyHandler;
import com.zennetra.tv.obteria.util.ui.setup.BaseSetupFragment;
import com.zennetra.tv.obteria.util.ui.setup.FragmentNavigator;

import java.util.ArrayList;
import java.util.Optional;

public final class TerrestrialScanFragment extends BaseSetupFragment implements BackKeyHandler {
    /**
     * Adapter to show list of scanned channels.
     */
    final class ChannelListAdapter extends BaseAdapter {
        final ArrayList<String> items = new ArrayList<>();

        public ChannelListAdapter() {}

        /**
         * Returning false here and from isEnabled for every row makes the list display-only, so no
         * row can be clicked or selected.
         */
        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView when the ListView recycles a row, and inflates ut_channel_list only
         * when there is none. Both text fields are rewritten either way, so a recycled row never
         * keeps an old label.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Context context = parent.getContext();

            View view = convertView;
            if (convertView == null) {
                LayoutInflater inflater =
                        (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.ut_channel_list, parent, false);
            }

            TextView numberTextView = (TextView) view.findViewById(R.id.channel_num);
            numberTextView.setText(items.get(position));

            TextView nameTextView = (TextView) view.findViewById(R.id.channel_name);
            // The name column is the same fixed text on every row; only the number column varies.
            nameTextView.setText("Channel");

            return view;
        }
    }

    /**
     * Task that starts the terrestrial scan and reports its progress.
     */
    final class ScanTask extends AsyncTask<Void, Integer, Void> {
        /**
         * May be null. runScan then makes no discovery request but still runs the progress loop.
         */
        private TerrestrialScanSettings settings;
        /**
         * Sent by publishFullProgress when the scan ends. The loop in runScan reports at most 38
         * (i = 19, 19 × 2).
         */
        public final int maxProgress = 100;

        public ScanTask(TerrestrialScanSettings settings) {
            this.settings = settings;
        }

        /**
         * Runs on the AsyncTask worker thread. It stores the handle from discoverServicePlanByBand
         * in discoveryRequest so stopDiscovery can later end that same request; events for the
         * request go to discoveryListener, not to this task.
         */
        private Void runScan() {
            if(settings != null) {
                Log.d(logTag, "Starting  terrestrial scan for " + settings);
                int startFrequency = settings.startFrequency;
                int endFrequency = settings.endFrequency;
                int stepFrequency = settings.stepFrequency;
                int bandwidth = settings.bandwidth;
                int modulationSystem = settings.modulationSystem;
                int transmission = settings.transmission;
                int operatorNetID = settings.operatorNetworkId;
                discoveryRequest = TerrestrialServicePlanDiscovery.getInstance().discoverServicePlanByBand(startFrequency, endFrequency,
                        stepFrequency, bandwidth, modulationSystem, transmission, operatorNetID, discoveryListener);
            } else {
                Log.e(logTag, "Can't start scan. Terrestrial scan settings are null.");
            }

            // Advance the progress bar in fixed steps while the discovery runs.
            for (int i = 0; i < 20; i++) {
                // Twenty passes of 100 ms give about two seconds in all, reporting 0, 2, 4 and so
                // on up to 38.
                try {
                    Thread.sleep(100);
                    publishProgress(i * 2);
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    } else {
                        Log.d(logTag, "mActivity is null ");
                    }
                } catch (InterruptedException e) {
                    Log.e(logTag, "Interrupted exception", e);
                    Thread.currentThread().interrupt();
                    break;
                }
            }

            return null;
        }
        /**
         * Called from discoveryListener when the scan ends, possibly while the loop is still
         * sleeping. AsyncTask skips progress updates once the task has been cancelled.
         */
        public void publishFullProgress() {
            publishProgress(maxProgress);
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            return runScan();
        }

        /**
         * Runs on the UI thread, so it can set progressBar directly. values[0] is the absolute
         * progress, not an increment.
         */
        @Override
        protected void onProgressUpdate(Integer... values) {
            Log.d(logTag, "onProgressUpdate  " + values[0]);
            progressBar.setProgress(values[0]);
        }

        /**
         * Reached only when the loop ends without cancellation, so the channel list stays hidden
         * until then.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            channelHolder.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            Log.d(logTag, "ScanTask: onCancelled");
        }
    }

    /**
     * Written by runScan on the worker thread and read by stopDiscovery. It stays null if no scan
     * request was made, and stopDiscovery then only logs.
     */
    private ServicePlanDiscoveryRequest discoveryRequest;
    private final String logTag = "TerrestrialScanFragment";

    ChannelListAdapter channelAdapter;
    /**
     * Set in onCreateView. The cancel button and onDestroy cancel it, and the listener uses it to
     * fill the bar when the scan ends.
     */
    private ScanTask scanTask;
    private ProgressBar progressBar;
    private View channelHolder;
    /**
     * Running total of service keys across all services-found events. Each new row's label comes
     * from this total. It is reset on view creation.
     */
    int channelCount;

    @Override
    public int getLayoutId() {
        return R.layout.ut_channel_scan;
    }

    /**
     * Each call builds a fresh adapter, resets channelCount and starts a new ScanTask, so
     * recreating the view starts a new scan with an empty list.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        channelCount = 0;
        channelAdapter = new ChannelListAdapter();
        progressBar = (ProgressBar) view.findViewById(R.id.tune_progress);

        ListView channelListView = (ListView) view.findViewById(R.id.channel_list);
        channelListView.setAdapter(channelAdapter);
        channelListView.setOnItemClickListener(null);

        ViewGroup progressHolder = (ViewGroup) view.findViewById(R.id.progress_holder);
        // CHANGING animates size changes of the progress holder's children.
        LayoutTransition transition = new LayoutTransition();
        transition.enableTransitionType(LayoutTransition.CHANGING);
        progressHolder.setLayoutTransition(transition);
        channelHolder = view.findViewById(R.id.channel_holder);

        Button cancelBtn = (Button) view.findViewById(R.id.tune_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels the progress task, asks for the discovery request to stop, then finishes
                // the activity. stopDiscovery does nothing but log when no request was made.
                if (scanTask != null) {
                    scanTask.cancel(true);
                }
                stopDiscovery();
                getActivity().finish();
            }
        });

        // Check if scan settings were passed in.
        Bundle extras = Optional.ofNullable(getArguments()).orElse(new Bundle());
        // Missing arguments fall back to an empty Bundle, so getString returns null and the
        // default preset is used.
        String settingsExtra = extras.getString("last_ter_scanned_settings");

        TerrestrialScanSettings settings;

        // Both null and empty strings take the default preset. Any other string must use the
        // flattenToString format, such as "10=20=5=8=1=2=3", and a malformed one throws from
        // unflattenFromString here.
        if (TextUtils.isEmpty(settingsExtra)) {
            settings = TerrestrialPresets.defaultPreset;
        } else {
            settings = TerrestrialScanSettings.unflattenFromString(settingsExtra);
        }

        // Start to scan.
        channelCount = 0;
        // channelCount is zeroed just before the task starts, so the rows the listener numbers
        // begin at 1.
        scanTask = new ScanTask(settings);
        scanTask.execute();

        // Set the title of the fragment.
        TextView titleTxv = view.findViewById(R.id.tune_title);
        titleTxv.setText(R.string.ut_terrestrial_setup_breadcrumb);

        return view;
    }

    @Override
    public void onBackKey() {
        // Passes this fragment to FragmentNavigator with code 1; the scan-finished path uses code
        // 2 with the same name.
        FragmentNavigator.navigate(this, "com.op.android.tv.setup.terrestrial.TerrestrialScanFragment", 1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (scanTask != null) {
            // The progress task is cancelled here, then the discovery request is stopped.
            scanTask.cancel(true);
        }
        stopDiscovery();
    }

    @Override
    public void stopDiscovery() {
        Log.d(logTag, "Stopping service plan discovery");

        ServicePlanDiscoveryListener listener = new ServicePlanDiscoveryListener() {
            @Override
            public void onServicePlanDiscoveryEvent(ServicePlanDiscoveryEvent event) {
                if (event.getEventType() == ServicePlanDiscoveryEvent.DISCOVERY_REQUEST_RESULT) {
                    ServicePlanDiscoveryRequestResultEvent e = (ServicePlanDiscoveryRequestResultEvent)
                            event;
                    if (e.getResult() == null) {
                        return;
                    }
                    if (e.getResult().getResultCode() == ServicePlanDiscoveryResult.SUCCESS) {
                        Log.i(logTag, "Stop discovery succeeded");
                    } else {
                        Log.i(logTag, "Stop discovery failed");
                    }
                }
            }
        };
        // Each call passes the same discoveryRequest, so the cancel button followed by onDestroy
        // can ask to stop it twice.
        if (discoveryRequest != null) {
            ServicePlanDiscovery.getInstance().stopServicePlanDiscovery(discoveryRequest,
                    listener);
        } else {
            Log.i(logTag, "Request is null");
        }
    }

    /**
     * Receives every event of the request made in runScan. The instanceof chain only logs the
     * event class; the event type checks below decide what happens.
     */
    private ServicePlanDiscoveryListener discoveryListener = new ServicePlanDiscoveryListener() {
        @Override
        public void onServicePlanDiscoveryEvent(ServicePlanDiscoveryEvent arg) {
            boolean scanFinished = false;
            Log.i(logTag, "- onServicePlanDiscoveryResult event received: " + arg);

            if (arg instanceof ServicePlanDiscoveryRequestResultEvent) {
                Log.i(logTag, "ServicePlanDiscoveryRequestResultEvent");
            } else if (arg instanceof ServicePlanDiscoverySDTTimeoutEvent) {
                Log.i(logTag, "ServicePlanDiscoverySDTTimeoutEvent");
            } else if (arg instanceof ServicePlanDiscoveryServicesFoundEvent) {
                Log.i(logTag, "ServicePlanDiscoveryServicesFoundEvent");
            } else if (arg instanceof ServicePlanDiscoveryTransponderLockingEvent) {
                Log.i(logTag, "ServicePlanDiscoveryTransponderLockingEvent");
            } else if (arg instanceof ServicePlanDiscoveryTransponderLockStatusEvent) {
                Log.i(logTag, "ServicePlanDiscoveryTransponderLockStatusEvent");
            } else if (arg instanceof ServicePlanDiscoveryTransportStreamsFoundEvent) {
                Log.i(logTag, "ServicePlanDiscoveryTransportStreamsFoundEvent");
            }

        // A request result ends the scan only when it carries a non-null result; the null case
        // returns before scanFinished is set.
        if (arg.getEventType() == ServicePlanDiscoveryEvent.DISCOVERY_REQUEST_RESULT) {
            ServicePlanDiscoveryRequestResultEvent eve = (ServicePlanDiscoveryRequestResultEvent)
                    arg;
            if (eve.getResult() == null) {
                return;
            }
            ServicePlanDiscoveryResult result = eve.getResult();
            String resultMessage = ServicePlanDiscoveryResult.getResultAsString(eve.getResult()
                    .getResultCode());
            Log.i(logTag, "result : " + resultMessage);
            if (eve.getResult().getRequest() != null) {
                Log.i(logTag, "request is not null and " + eve.getResult().getRequest()
                        .toString());
            }
            scanFinished = true;
        } else if (arg.getEventType() == ServicePlanDiscoveryEvent.SERVICES_FOUND) {
            ServicePlanDiscoveryServicesFoundEvent serviceFoundevent =
                    (ServicePlanDiscoveryServicesFoundEvent) arg;
            // For example, a first event with 3 keys adds rows 1, 2 and 3, and a second event with
            // 2 keys adds rows 4 and 5.
            long[] addedServiceKeys = serviceFoundevent.getFoundServiceKeys();
            for (int i = 0; i < addedServiceKeys.length; i++) {
                Log.d(logTag, "addedServiceKeys " + addedServiceKeys[i]);
                    channelCount++;
                    String newItem = String.valueOf(channelCount);
                    if (getActivity() != null) {
                        // A ListView adapter must be changed on the UI thread, so each row is
                        // posted there. newItem is a fresh local per key, so each Runnable adds
                        // its own label. When the activity is gone the count still rises but no
                        // row is added.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (channelAdapter != null) {
                                    Log.d(logTag, "adding channel number : " + newItem + "to " +
                                            "UI ");
                                    channelAdapter.items.add(newItem);
                                    channelAdapter.notifyDataSetChanged();
                                    channelAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                    } else {
                        Log.d(logTag, "mActivity is null ");
                    }
                }
                Log.d(logTag, "Channels Found count " + channelCount);
            } else if (arg.getEventType() == ServicePlanDiscoveryEvent.SDT_TIMEOUT) {
                // An SDT timeout also ends the scan; any other event type is only logged.
                scanFinished = true;
            }

            // A request result or an event of type 4 ends the scan.
            if (scanFinished) {
                // Fills the bar to 100 and then leaves this screen, even if the progress loop is
                // still running.
                if (scanTask != null) {
                    scanTask.publishFullProgress();
                }
                FragmentNavigator.navigate(TerrestrialScanFragment.this,
                        "com.op.android.tv.setup.terrestrial.TerrestrialScanFragment", 2);
            }
        }
    };
}
