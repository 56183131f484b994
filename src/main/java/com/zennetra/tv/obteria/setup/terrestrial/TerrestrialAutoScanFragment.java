/*
 * Runs an automatic terrestrial channel scan over the fixed presets, one preset at a time.
 * onCreateView builds the list UI and starts ScanTask, whose HandlerThread issues one band
 * discovery request per preset. discoveryListener receives the discovery events, counts each found
 * service key, posts list updates to the UI thread, and on a request result that carries a result
 * or on an SDT timeout asks ScanTask for the next preset. After the last preset ScanTask reports
 * action 2 so the host can show foundChannelCount. Cancel and onDestroy stop the task and the
 * current discovery request.
 */
package com.zennetra.tv.obteria.setup.terrestrial;

import android.animation.LayoutTransition;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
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
import com.zennetra.tv.obteria.util.ui.setup.BaseSetupFragment;
import com.zennetra.tv.obteria.util.ui.setup.FragmentNavigator;
import com.zennetra.tv.obteria.setup.BackKeyHandler;

import java.util.ArrayList;

public final class TerrestrialAutoScanFragment extends BaseSetupFragment implements BackKeyHandler {
    private final String tag = "TerrestrialAutoScanFragment";
    /**
     * Filled only on the UI thread, through Runnables posted by discoveryListener.
     */
    ChannelAdapter channelAdapter;
    private View channelHolder;
    private ProgressBar progressBar;
    private ScanTask scanTask;
    /**
     * Grows by one per found service key across all presets, and is read by the host when the scan
     * reports action 2.
     */
    int foundChannelCount;


    @Override
    public final void onBackKey() {
        // Action 1 cancels the auto scan
        FragmentNavigator.navigate(this, "com.op.android.tv.setup.terrestrial.TerrestrialAutoScanFragment", 1);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.ut_channel_scan;
    }

    @Override
    public final void stopDiscovery() {
        Log.d(tag, "Stopping service plan discovery");

        // The stop request reports back through its own listener, which only logs the outcome; a
        // request-result event without a result is ignored.
        ServicePlanDiscoveryListener discoveryStopper = new ServicePlanDiscoveryListener() {

            @Override
            public void onServicePlanDiscoveryEvent(ServicePlanDiscoveryEvent event) {
                // 6: request result event, result code 1: success
                if (event.getEventType() == ServicePlanDiscoveryEvent.DISCOVERY_REQUEST_RESULT) {
                    if (((ServicePlanDiscoveryRequestResultEvent) event).getResult() == null) {
                        return;
                    }
                    if (((ServicePlanDiscoveryRequestResultEvent) event).getResult().getResultCode() == ServicePlanDiscoveryResult.SUCCESS) {
                        Log.i(tag, "Stop discovery succeeded");
                    } else {
                        Log.i(tag, "Stop discovery failed");
                    }
                }
            }
        };
        // Only the latest request is kept, so this stops the discovery of the preset in progress;
        // before the first request there is nothing to stop.
        if (discoveryRequest != null)
            ServicePlanDiscovery.getInstance().stopServicePlanDiscovery(discoveryRequest, discoveryStopper);
        else
            Log.i(tag, "Request is null");
    }

    /**
     * Overwritten by each preset's discoverServicePlanByBand call.
     */
    ServicePlanDiscoveryRequest discoveryRequest;
    /**
     * Receives every event of the current request; UI changes go through runOnUiThread and the
     * next preset is requested through ScanTask's handler.
     */
    ServicePlanDiscoveryListener discoveryListener = new ServicePlanDiscoveryListener() {

        @Override
        public void onServicePlanDiscoveryEvent(ServicePlanDiscoveryEvent event) {

            boolean checkNextSettings = false;

            Log.i(tag, "- onServicePlanDiscoveryResult event received: " + event);

            String eventLog = "";

            // This chain only picks a name for logging; the switch below decides what happens.
            if (event instanceof ServicePlanDiscoveryRequestResultEvent) {
                eventLog = "ServicePlanDiscoveryRequestResultEvent";
                Log.i(tag, eventLog);
            } else if (event instanceof ServicePlanDiscoverySDTTimeoutEvent) {
                eventLog = "ServicePlanDiscoverySDTTimeoutEvent";
                Log.i(tag, eventLog);
            } else if (event instanceof ServicePlanDiscoveryServicesFoundEvent) {
                eventLog = "ServicePlanDiscoveryServicesFoundEvent";
                Log.i(tag, eventLog);
            } else if (event instanceof ServicePlanDiscoveryTransponderLockingEvent) {
                eventLog = "ServicePlanDiscoveryTransponderLockingEvent";
                Log.i(tag, eventLog);
            } else if (event instanceof ServicePlanDiscoveryTransponderLockStatusEvent) {
                eventLog = "ServicePlanDiscoveryTransponderLockStatusEvent";
                Log.i(tag, eventLog);
            } else if (event instanceof ServicePlanDiscoveryTransportStreamsFoundEvent) {
                eventLog = "ServicePlanDiscoveryTransportStreamsFoundEvent";
                Log.i(tag, eventLog);
            }

            Log.i(tag, "onServicePlanDiscoveryEvent  type => " + event.getEventType());

            // 6: request result, 5: services found; 6 (with a result) and 4 move on to the next preset
            switch (event.getEventType()) {

                case ServicePlanDiscoveryEvent.DISCOVERY_REQUEST_RESULT:

                    ServicePlanDiscoveryRequestResultEvent requestResultEvent = (ServicePlanDiscoveryRequestResultEvent) event;

                    // A request result without a result object leaves checkNextSettings false, so
                    // the scan waits for another event before the next preset.
                    if (requestResultEvent.getResult() != null) {

                        ServicePlanDiscoveryResult aResult = requestResultEvent.getResult();

                        Log.i(tag, "result : " + ServicePlanDiscoveryResult.getResultAsString(aResult.getResultCode()));

                        if (requestResultEvent.getResult().getRequest() != null)

                            Log.i(tag, "request is not null and " + requestResultEvent.getResult().getRequest().toString());

                        checkNextSettings = true;
                    }


                    break;

                case ServicePlanDiscoveryEvent.SDT_TIMEOUT:


                    // A timeout ends this preset the same way a request result does.
                    checkNextSettings = true;

                    break;

                case ServicePlanDiscoveryEvent.SERVICES_FOUND:

                    ServicePlanDiscoveryServicesFoundEvent servicesFoundEvent = (ServicePlanDiscoveryServicesFoundEvent) event;
                    long[] addedServiceKeys = servicesFoundEvent.getFoundServiceKeys();

                    // Each key counts as one channel: with 2 found before and 3 keys now, the list
                    // gains "3", "4" and "5". The number is captured per key as a final string so
                    // later increments cannot change what the posted Runnable adds.
                    for (int i = 0; i < addedServiceKeys.length; i++) {
                        Log.d(tag, "addedServiceKeys " + addedServiceKeys[i]);

                        foundChannelCount++;
                        final String channelNumber = String.valueOf(foundChannelCount);

                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (channelAdapter != null) {
                                        Log.d(tag, "adding channel number : " + channelNumber + "to UI ");
                                        channelAdapter.channelNumbers.add(channelNumber);
                                        channelAdapter.notifyDataSetChanged();
                                        channelAdapter.notifyDataSetChanged();
                                    }
                                }
                            });
                        } else {
                            Log.d(tag, "mActivity is null ");
                        }
                    }

                    // Shown after any services-found event, even one with no keys; channelHolder
                    // is set in onCreateView before the scan starts.
                    if (TerrestrialAutoScanFragment.this.getActivity() != null) {
                        TerrestrialAutoScanFragment.this.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                channelHolder.setVisibility(View.VISIBLE);
                            }
                        });
                    }

                    Log.d(tag, "Channels Found count " + foundChannelCount);

                    // Found services do not end a preset and other event types are ignored, so
                    // only the two cases above reach requestNext.
                    return;

                default:


                    return;

            }


            if (checkNextSettings) {
                // Posts message 1 to the task thread; once the task is stopped its looper has
                // quit, the post is rejected and the scan goes no further.
                scanTask.requestNext();
            }

        }
    };

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View vgScan = super.onCreateView(inflater, container, savedInstanceState);

        foundChannelCount = 0;

        // The adapter exists before the scan starts, so listener callbacks find it ready.
        channelAdapter = new ChannelAdapter();
        progressBar = (ProgressBar) vgScan.findViewById(R.id.tune_progress);
        ListView channelList = vgScan.findViewById(R.id.channel_list);
        channelList.setAdapter(channelAdapter);
        channelList.setOnItemClickListener(null);

        ViewGroup progressHolder = vgScan.findViewById(R.id.progress_holder);
        LayoutTransition transition = new LayoutTransition();
        // CHANGING is off by default in LayoutTransition; enabling it animates the holder's
        // children when their layout changes without views being added or removed.
        transition.enableTransitionType(LayoutTransition.CHANGING);
        progressHolder.setLayoutTransition(transition);

        channelHolder = vgScan.findViewById(R.id.channel_holder);

        Button cancelButton = vgScan.findViewById(R.id.tune_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops queued work first so no further preset starts, then stops the running
                // request and closes the host activity without going through navigation.
                if (scanTask != null) {
                    scanTask.stop();
                }
                stopDiscovery();
                getActivity().finish();
            }
        });

        Context context = getContext();
        TerrestrialScanSettings[] presetValues = TerrestrialPresets.getPresets();
        foundChannelCount = 0;
        // Order matters: the thread must be started before getLooper, which returns null for a
        // thread not yet started, and the handler must exist before requestNext posts to it.
        scanTask = new ScanTask(presetValues);
        scanTask.thread.start();
        scanTask.handler = new Handler(scanTask.thread.getLooper(), scanTask);
        scanTask.requestNext();

        TextView tuneTitle = vgScan.findViewById(R.id.tune_title);
        tuneTitle.setText(R.string.ut_terrestrial_setup_breadcrumb);

        return vgScan;
    }

    @Override
    public final void onDestroy() {
        // Both are stopped again here, so leaving the screen in any way ends the scan thread and
        // the last request.
        super.onDestroy();
        if (scanTask != null) {
            scanTask.stop();
        }
        stopDiscovery();
    }

    // Messages: 1 scans the next preset, 2 stops the discovery, 3 reports the scan as finished
    final class ScanTask implements Handler.Callback {

        private TerrestrialScanSettings[] settingsList;
        /**
         * Index of the next preset to scan; it only grows, and reaching the array length ends the
         * scan.
         */
        private int nextIndex = 0;
        /**
         * This thread runs handleMessage; the fragment attaches the handler after starting it.
         */
        HandlerThread thread = new HandlerThread("AutoScanTask");
        Handler handler;

        ScanTask(TerrestrialScanSettings[] settings) {
            this.settingsList = settings;
        }

        /**
         * Clears pending messages, then quitSafely lets the looper exit; afterwards any post to
         * the handler is rejected.
         */
        void stop() {

            handler.removeCallbacksAndMessages(null);
            thread.quitSafely();
        }

        void requestNext() {
            handler.sendEmptyMessage(1);
        }

        /**
         * Each message 1 starts at most one preset; the next comes only when the listener calls
         * requestNext after a result or timeout, or at once for a null preset.
         */
        @Override
        public final boolean handleMessage(Message msg) {

            switch (msg.what) {
                case 1: {
                    // With four presets, indices 0 to 3 start requests, and the fifth message 1
                    // finds nextIndex equal to the length and queues message 3.
                    if (nextIndex == settingsList.length) {
                        handler.sendEmptyMessage(3);
                        break;
                    }

                    TerrestrialAutoScanFragment owner = TerrestrialAutoScanFragment.this;
                    TerrestrialScanSettings scanSettings = settingsList[nextIndex];
                    if (scanSettings != null) {
                        Log.d(tag, "Starting  terrestrial scan for " + scanSettings);

                        int oppIDkey = scanSettings.operatorNetworkId;

                        int baseFreq = scanSettings.startFrequency;
                        int lastFreq = scanSettings.endFrequency;
                        int stepFreq = scanSettings.stepFrequency;
                        int bw = scanSettings.bandwidth;
                        int mod = scanSettings.modulationSystem;
                        int ts = scanSettings.transmission;

                        // Start and end values are divided by 10 with integer division before the
                        // call, e.g. 4745 becomes 474, while the step is passed as stored.
                        owner.discoveryRequest = TerrestrialServicePlanDiscovery.getInstance().discoverServicePlanByBand(baseFreq / 10, lastFreq / 10, stepFreq, bw, mod, ts, oppIDkey, owner.discoveryListener);
                    } else {
                        Log.e(tag, "Can't start scan. Terrestrial scan settings are null.");
                        // The resend is handled only after nextIndex is incremented below, so it
                        // moves on to the following preset.
                        handler.sendEmptyMessage(1);
                    }

                    // Progress is the share of presets started before this one, 0, 25, 50 and 75
                    // for four presets, so it reads 75 when the last preset begins.
                    progressBar.setProgress(nextIndex * 100 / settingsList.length);

                    nextIndex++;
                }
                break;
                case 2: {

                    stopDiscovery();
                }
                break;
                case 3:
                    // Action 2 lets the host read foundChannelCount and show the results.
                    FragmentNavigator.navigate(TerrestrialAutoScanFragment.this, "com.op.android.tv.setup.terrestrial.TerrestrialAutoScanFragment", 2);
                    break;
                default:
                    break;
            }

            // Every message is reported as handled, unknown codes included.
            return true;
        }
    }

    /**
     * Shows one row per found channel number; channelNumbers changes only inside Runnables posted
     * to the UI thread, each followed by notifyDataSetChanged.
     */
    final class ChannelAdapter extends BaseAdapter {

        final ArrayList<String> channelNumbers = new ArrayList<>();

        @Override
        public boolean areAllItemsEnabled() {
            // Every row is disabled, so rows cannot be clicked or selected.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        @Override
        public int getCount() {
            return channelNumbers.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the row's label.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            View view = null;
            // Recycled rows are reused with only their texts rewritten; every row's name is the
            // fixed text "Channel".
            if (convertView != null) {
                view = convertView;
            } else {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.ut_channel_list, parent, false);
            }

            String channelNumString = channelNumbers.get(position);
            TextView channelNumView = view.findViewById(R.id.channel_num);
            channelNumView.setText(channelNumString);

            TextView channelNameView = view.findViewById(R.id.channel_name);
            channelNameView.setText("Channel");

            return view;
        }
    }
}
