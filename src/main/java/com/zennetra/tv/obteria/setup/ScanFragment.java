/*
 * Runs a satellite channel scan as a setup page. Creating the view starts ScanTask, which off the
 * UI thread creates or updates the satellite and then the transponder, saves the satellite key in
 * the default shared preferences, and starts the discovery chosen by the scan mode in the LNB
 * settings. Discovery events arrive on discoveryListener. Each found service raises channelCount
 * and posts a numbered row to ChannelAdapter, and the request-result event completes progress,
 * navigates on and toasts the scan time. The cancel button, onPause and onDetach each cancel the
 * task.
 */
package com.zennetra.tv.obteria.setup;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obteria.amw.scan.SMATVListener;
import com.obteria.amw.scan.SMATVRequest;
import com.obteria.amw.scan.SatLNBParameters;
import com.obteria.amw.scan.SatelliteServicePlanDiscovery;
import com.obteria.amw.scan.ServicePlanDiscovery;
import com.obteria.amw.scan.ServicePlanDiscoveryEvent;
import com.obteria.amw.scan.ServicePlanDiscoveryListener;
import com.obteria.amw.scan.ServicePlanDiscoveryRequestResultEvent;
import com.obteria.amw.scan.ServicePlanDiscoveryResult;
import com.obteria.amw.scan.ServicePlanDiscoverySDTTimeoutEvent;
import com.obteria.amw.scan.ServicePlanDiscoveryServicesFoundEvent;
import com.obteria.amw.scan.ServicePlanDiscoveryTransponderLockStatusEvent;
import com.obteria.amw.scan.ServicePlanDiscoveryTransponderLockingEvent;
import com.obteria.amw.scan.ServicePlanDiscoveryTransportStreamsFoundEvent;
import com.obteria.amw.scan.ServicePlanEvent;
import com.obteria.amw.scan.ServicePlanListener;
import com.obteria.amw.scan.ServicePlanRequestResult;
import com.obteria.amw.tvprovider.ObteriaTvContract;
import com.zennetra.tv.R;
import com.zennetra.tv.common.util.ToastHelper;
import com.zennetra.tv.obteria.util.ui.setup.BaseSetupFragment;
import com.zennetra.tv.obteria.util.ui.setup.FragmentNavigator;

import java.util.ArrayList;

public final class ScanFragment extends BaseSetupFragment implements BackKeyHandler {
    /**
     * needsTransponderUpdate reads these columns by position: fec_rate at 1, frequency 2,
     * modulation_system 4, modulation_type 5, polarization 6, roll_off 7 and symbol_rate 8. Only
     * imw_key is looked up by name, so reordering or inserting columns changes which values get
     * compared.
     */
    private static final String[] TRANSPONDER_PROJECTION = {"_id", "fec_rate", "frequency", "imw_key", "modulation_system",
            "modulation_type", "polarization", "roll_off", "symbol_rate"};
    /**
     * needsSatelliteUpdate reads burst_22_khz at 2, diseqc 3, lnb_power 4 and lnb_type 5 by
     * position, so this order must stay in step with those reads.
     */
    private static final String[] SATELLITE_PROJECTION = {"_id", "imw_key", "burst_22_khz", "diseqc", "lnb_power", "lnb_type"};
    /**
     * These are set to 0 to 3 in the constructor, matching the case labels of the scanMode switch
     * in doInBackground. That switch uses the literals, so changing these values does not change
     * the dispatch.
     */
    final int modeNitSdtActuals;
    final int modeNitSdtOthers;
    final int modeBouquet;
    final int modeSingleTransponder;
    /**
     * Reset to 0 in onCreateView and raised once per found service key in the discovery callback.
     * Each new value, as a string, becomes the next row's number.
     */
    int channelCount;
    /**
     * Package-private so ChannelNumberRunnable can append to it. It is null until onCreateView
     * creates it, which the runnable checks.
     */
    ChannelAdapter adapter;
    private View channelHolder;
    private ProgressBar progressBar;
    private TextView descriptionView;
    private Button cancelButton;
    private SharedPreferences preferences;
    /**
     * Created and started in onCreateView. The cancel button, onPause and onDetach cancel it, and
     * discoveryListener reports completion to it through reportComplete.
     */
    private ScanTask scanTask;
    /**
     * Wall-clock milliseconds taken just before the task starts. endTime is set when the discovery
     * result arrives, and the difference is shown in a toast.
     */
    private long startTime;
    private long endTime;
    private final String satelliteKeyPref;
    private final String transponderKeyPref;
    /**
     * Added to ServicePlanDiscovery just before discovery starts and removed in onPause. The same
     * instance must reach both calls for the removal to match.
     */
    private ServicePlanListener servicePlanListener;
    private ServicePlanDiscoveryListener discoveryListener;
    private ServicePlanDiscoveryListener resetListener;
    public SMATVListener smatvListener;
    /**
     * Scan inputs from the constructor. activity serves the content resolver queries and the
     * posting of channel rows, while other UI steps use getActivity(), which is null once the
     * fragment is detached.
     */
    LnbSettings settings;
    TransponderSettings options;
    Activity activity;

    /**
     * Builds each listener once here, so the instance added in doInBackground is the same one
     * onPause removes. The scan inputs are stored for onCreateView.
     */
    public ScanFragment(final LnbSettings settings, final TransponderSettings options,final Activity activity) {
        super();
        modeSingleTransponder = 0;
        modeNitSdtOthers = 1;
        modeNitSdtActuals = 2;
        modeBouquet = 3;
        this.satelliteKeyPref = "SAT_KEY";
        this.transponderKeyPref = "TRANSPONDER_KEY";
        this.servicePlanListener = new ServicePlanListener() {
            public final void onServicePlanEvent(final ServicePlanEvent servicePlanEvent) {
                // Only TRANSPONDERS_ADDED is handled. The event's first key is saved as
                // TRANSPONDER_KEY, replacing any earlier value. Index 0 is read without a length
                // check, so the event must carry at least one key.
                if (servicePlanEvent.getEventType() == ServicePlanEvent.TRANSPONDERS_ADDED) {
                    final long[] servicePlanItemKeys = servicePlanEvent.getServicePlanItemKeys();
                    Log.d("ScanFragment", "TRANSPONDERS_ADDED key" + servicePlanItemKeys[0]);
                    final SharedPreferences.Editor edit = ScanFragment.this.preferences.edit();
                    edit.putLong("TRANSPONDER_KEY", servicePlanItemKeys[0]);
                    // commit writes synchronously on whichever thread delivers the event.
                    edit.commit();
                }
            }
        };
        this.discoveryListener = new ServicePlanDiscoveryListener() {
            public final void onServicePlanDiscoveryEvent(final ServicePlanDiscoveryEvent servicePlanDiscoveryEvent) {
                Log.i("ScanFragment", "- onServicePlanDiscoveryResult event received: " + servicePlanDiscoveryEvent);
                // This chain only logs the concrete event class; the handling below goes by
                // getEventType instead.
                if (servicePlanDiscoveryEvent instanceof ServicePlanDiscoveryRequestResultEvent) {
                    Log.i("ScanFragment", "ServicePlanDiscoveryRequestResultEvent");
                }
                else if (servicePlanDiscoveryEvent instanceof ServicePlanDiscoverySDTTimeoutEvent) {
                    Log.i("ScanFragment", "ServicePlanDiscoverySDTTimeoutEvent");
                }
                else if (servicePlanDiscoveryEvent instanceof ServicePlanDiscoveryServicesFoundEvent) {
                    Log.i("ScanFragment", "ServicePlanDiscoveryServicesFoundEvent");
                }
                else if (servicePlanDiscoveryEvent instanceof ServicePlanDiscoveryTransponderLockingEvent) {
                    Log.i("ScanFragment", "ServicePlanDiscoveryTransponderLockingEvent");
                }
                else if (servicePlanDiscoveryEvent instanceof ServicePlanDiscoveryTransponderLockStatusEvent) {
                    Log.i("ScanFragment", "ServicePlanDiscoveryTransponderLockStatusEvent");
                }
                else if (servicePlanDiscoveryEvent instanceof ServicePlanDiscoveryTransportStreamsFoundEvent) {
                    Log.i("ScanFragment", "ServicePlanDiscoveryTransportStreamsFoundEvent");
                }
                // The request result marks the end of discovery. The cast relies on events of this
                // type being ServicePlanDiscoveryRequestResultEvent, and a null result returns
                // before progress is completed or anything navigates.
                if (servicePlanDiscoveryEvent.getEventType() == ServicePlanDiscoveryEvent.DISCOVERY_REQUEST_RESULT) {
                    final ServicePlanDiscoveryRequestResultEvent servicePlanDiscoveryRequestResultEvent = (ServicePlanDiscoveryRequestResultEvent)servicePlanDiscoveryEvent;
                    if (servicePlanDiscoveryRequestResultEvent.getResult() == null) {
                        return;
                    }
                    servicePlanDiscoveryRequestResultEvent.getResult();
                    Log.i("ScanFragment", "result : " + ServicePlanDiscoveryResult.getResultAsString(servicePlanDiscoveryRequestResultEvent.getResult().getResultCode()));
                    if (servicePlanDiscoveryRequestResultEvent.getResult().getRequest() != null) {
                        Log.i("ScanFragment", "request is not null and " + servicePlanDiscoveryRequestResultEvent.getResult().getRequest().toString());
                    }
                    // reportComplete pushes progress to 100. AsyncTask's publishProgress drops the
                    // update if the task was already cancelled.
                    if (ScanFragment.this.scanTask != null) {
                        ScanFragment.this.scanTask.reportComplete();
                    }
                    // A null host means the fragment is detached, so neither navigation nor the
                    // toast is attempted.
                    final Activity hostActivity = ScanFragment.this.getActivity();
                    if (hostActivity == null) {
                        return;
                    }
                    // Navigates with code 2, the same code doInBackground uses when no satellite
                    // key came back; onBackKey uses 1.
                    FragmentNavigator.navigate(ScanFragment.this, "com.op.android.tv.setup.ScanFragment", 2);
                    // endTime is set before the runnable is posted so the toast reads the final
                    // value. The toast goes through runOnUiThread so it runs on the UI thread
                    // whichever thread delivers this callback. For example, startTime 1000 and
                    // endTime 46000 give "Scan took 45000ms".
                    ScanFragment.this.endTime = System.currentTimeMillis();
                    hostActivity.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            Toast.makeText(hostActivity, "Scan took " + (ScanFragment.this.endTime - ScanFragment.this.startTime) + "ms", Toast.LENGTH_LONG).show();
                        }
                    });
                    return;
                }
                // Each found key raises channelCount and posts a row labelled with the new count.
                // With channelCount at 3, an event with two keys posts "4" then "5". The label is
                // fixed as a string on each iteration, so each runnable keeps its own number while
                // the counter moves on.
                if (servicePlanDiscoveryEvent.getEventType() == ServicePlanDiscoveryEvent.SERVICES_FOUND) {
                    final long[] foundServiceKeys = ((ServicePlanDiscoveryServicesFoundEvent)servicePlanDiscoveryEvent).getFoundServiceKeys();
                    for (int i = 0; i < foundServiceKeys.length; ++i) {
                        Log.d("ScanFragment", "addedServiceKeys " + foundServiceKeys[i]);
                        ++ScanFragment.this.channelCount;
                        final String channelNumber = String.valueOf(ScanFragment.this.channelCount);
                        // Uses the constructor's activity rather than getActivity(). When it is
                        // null the count still rises but no row is added, so later rows skip those
                        // numbers.
                        if (ScanFragment.this.activity != null) {
                            ScanFragment.this.activity.runOnUiThread(new ChannelNumberRunnable(ScanFragment.this, channelNumber));
                        }
                        else {
                            Log.d("ScanFragment", "mActivity is null ");
                        }
                    }
                    Log.d("ScanFragment", "Channels Found count " + ScanFragment.this.channelCount);
                }
            }
        };
        // Logs every event type it receives and notes success when the request result arrives.
        this.resetListener = new ServicePlanDiscoveryListener() {
            public final void onServicePlanDiscoveryEvent(final ServicePlanDiscoveryEvent servicePlanDiscoveryEvent) {
                Log.i("ScanFragment", "ResetServicePlan event :" + servicePlanDiscoveryEvent.getEventType());
                if (servicePlanDiscoveryEvent.getEventType() == ServicePlanDiscoveryEvent.DISCOVERY_REQUEST_RESULT) {
                    Log.i("ScanFragment", "Reset service plan request succeeded");
                }
            }
        };
        // Only logs the completed request's result, completion flag and user data.
        this.smatvListener = new SMATVListener() {
            public final void onSMATVCompletion(final SMATVRequest smatvRequest) {
                Log.d("ScanFragment", "onSMATVCompletion : result " + smatvRequest.getResult() + " iscompleted " + smatvRequest.isCompleted() + " userData " + smatvRequest.getUserData());
            }
        };
        this.settings = settings;
        this.options = options;
        this.activity = activity;
    }

    /**
     * Back leaves the scan with navigation code 1 without cancelling the task here. onPause and
     * onDetach cancel it if the fragment is paused or detached.
     */
    @Override
    public final void onBackKey() {
        FragmentNavigator.navigate(this, "com.op.android.tv.setup.ScanFragment", 1);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.ut_channel_scan;
    }

    /**
     * Returns only the progress holder, the view that onCreateView also gives a layout transition.
     */
    @Override
    public final int[] getProgressViewIds() {
        return new int[] { R.id.progress_holder };
    }

    /**
     * Each view creation resets the count and the adapter and starts a fresh ScanTask, so
     * recreating the view starts a new scan.
     */
    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        Log.d("ScanFragment", "onCreateView");
        // Set before the task starts, because doInBackground and servicePlanListener write the
        // satellite and transponder keys through it.
        this.preferences = PreferenceManager.getDefaultSharedPreferences(this.getActivity());
        final View view = super.onCreateView(layoutInflater, viewGroup, bundle);
        this.channelCount = 0;
        this.adapter = new ChannelAdapter();
        this.progressBar = (ProgressBar)view.findViewById(R.id.tune_progress);
        this.descriptionView = (TextView)view.findViewById(R.id.tune_description);
        final ListView listView = (ListView)view.findViewById(R.id.channel_list);
        listView.setAdapter(this.adapter);
        // Rows are not clickable: no item listener is set, and the adapter reports every item as
        // disabled.
        listView.setOnItemClickListener(null);
        final ViewGroup progressHolder = (ViewGroup)view.findViewById(R.id.progress_holder);
        final LayoutTransition layoutTransition = new LayoutTransition();
        // CHANGING animates size and position changes of the holder's children.
        layoutTransition.enableTransitionType(LayoutTransition.CHANGING);
        progressHolder.setLayoutTransition(layoutTransition);
        this.channelHolder = view.findViewById(R.id.channel_holder);
        (this.cancelButton = (Button)view.findViewById(R.id.tune_cancel)).setOnClickListener(new View.OnClickListener() {
            // Cancels the task with interrupt allowed, runs onCancel, then finishes the host
            // activity. getActivity() here expects the fragment to still be attached.
            public final void onClick(final View view) {
                if (ScanFragment.this.scanTask != null) {
                    ScanFragment.this.scanTask.cancel(true);
                }
                ScanFragment.this.onCancel();
                ScanFragment.this.getActivity().finish();
            }
        });
        final LnbSettings lnbSettings = this.settings;
        final TransponderSettings transponderSettings = this.options;
        // startTime is taken immediately before execute, so the toasted duration covers the whole
        // setup and discovery.
        this.startTime = System.currentTimeMillis();
        (this.scanTask = new ScanTask(lnbSettings, transponderSettings)).execute(new Void[0]);
        ((TextView)view.findViewById(R.id.tune_title)).setText(R.string.ut_channel_scan);
        return view;
    }

    /**
     * Calling cancel on a task that is already cancelled or finished only returns false. A
     * discovery still running stops with the page.
     */
    @Override
    public final void onDetach() {
        if (this.scanTask != null) {
            this.scanTask.cancel(true);
        }
        stopDiscovery();
        super.onDetach();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Only the service plan listener is removed here, and the null check covers a missing
        // ServicePlanDiscovery instance.
        if (ServicePlanDiscovery.getInstance() != null) {
            Log.d("ScanFragment", "onPause: unregister listeners.");
            ServicePlanDiscovery.getInstance().removeServicePlanListener(this.servicePlanListener);
        }
        // After this cancel, progress published later, including the 100 from reportComplete, is
        // dropped.
        if (this.scanTask != null) {
            this.scanTask.cancel(true);
        }
    }

    /**
     * A raw AsyncTask, so parameters and progress arrive as Object arrays. Every publishProgress
     * call passes an Integer array, which onProgressUpdate casts back. doInBackground runs the
     * service plan requests, while progress updates and onPostExecute run on the UI thread.
     */
    final class ScanTask extends AsyncTask
    {
        private final LnbSettings settings;
        private final TransponderSettings options;
        /**
         * Final progress value, sent by reportComplete when discovery ends.
         */
        public final int maxProgress;

        public ScanTask(final LnbSettings settings, final TransponderSettings options) {
            super();
            this.maxProgress = 100;
            this.settings = settings;
            this.options = options;
        }

        /**
         * A key of zero or less creates the satellite and returns that result. A positive key
         * sends an update only when needsSatelliteUpdate finds stored LNB values that differ, and
         * returns null otherwise. doInBackground calls it first with -1 and again with the
         * returned key on ALREADY_EXISTS.
         */
        private ServicePlanRequestResult requestSatellite(final long satelliteKey) {
            final String satelliteName = this.settings.satelliteName;
            final int lnbType = this.settings.lnbType;
            final int lnb22KHz = this.settings.lnb22KHz;
            final int lnbPower = this.settings.lnbPower;
            final int diseqC = this.settings.diseqC;
            // One LNB parameter object serves both the create path and the update path.
            final SatLNBParameters lnbParameters = SatelliteServicePlanDiscovery.getInstance().createLNBParameters(lnbType, lnbPower, lnb22KHz, diseqC);
            ServicePlanRequestResult createSatellite;
            if (satelliteKey <= 0L) {
                createSatellite = SatelliteServicePlanDiscovery.getInstance().createSatellite(satelliteName, lnbParameters);
            }
            else {
                if (this.needsSatelliteUpdate(satelliteKey, lnbType, lnb22KHz, lnbPower, diseqC)) {
                    Log.d("ScanFragment", "Requesting update for satellite");
                    return SatelliteServicePlanDiscovery.getInstance().updateSatellite(satelliteKey, satelliteName, lnbParameters);
                }
                Log.d("ScanFragment", "No satellite update is necessary.");
                createSatellite = null;
            }
            return createSatellite;
        }

        /**
         * A positive satelliteKey creates a transponder under that satellite. Otherwise transponderKey names an existing
         * transponder, which is updated only when its stored values differ. Returns null when
         * nothing is sent.
         */
        private ServicePlanRequestResult requestTransponder(final long satelliteKey, final long transponderKey) {
            ServicePlanRequestResult servicePlanRequestResult = null;
            final int frequency = this.options.frequency;
            final int symbolRate = this.options.symbolRate;
            int polarization;
            // The setting index maps to a code: 0 gives 1, 1 gives 2, 2 gives 4, 3 gives 5, and
            // any other value gives 0. This mapped code, not the index, is sent and compared with
            // the stored column.
            if (this.options.polarization == 0) {
                polarization = 1;
            }
            else if (this.options.polarization == 1) {
                polarization = 2;
            }
            else if (this.options.polarization == 2) {
                polarization = 4;
            }
            else {
                int otherPolarization = 0;
                if (this.options.polarization == 3) {
                    otherPolarization = 5;
                }
                polarization = otherPolarization;
            }
            final int modulationSystem = this.options.modulationSystem;
            final int modulationType = this.options.modulationType;
            final int rollOff = this.options.rollOff;
            int fecRate = 0;
            // Each listed FEC position maps to one bit. Case 4 takes 256, out of sequence. Any other
            // value, 0 included, gives 255: the low eight bits, covering cases 1, 2, 3 and 5 to 9
            // but not 4 or 10.
            switch (this.options.fecRate) {
                default: {
                    fecRate = 255;
                    break;
                }
                case 1: {
                    fecRate = 1;
                    break;
                }
                case 2: {
                    fecRate = 2;
                    break;
                }
                case 3: {
                    fecRate = 4;
                    break;
                }
                case 5: {
                    fecRate = 8;
                    break;
                }
                case 6: {
                    fecRate = 16;
                    break;
                }
                case 7: {
                    fecRate = 32;
                    break;
                }
                case 8: {
                    fecRate = 64;
                    break;
                }
                case 9: {
                    fecRate = 128;
                    break;
                }
                case 4: {
                    fecRate = 256;
                    break;
                }
                case 10: {
                    fecRate = 512;
                    break;
                }
            }
            // needsTransponderUpdate takes modulationSystem, modulationType, rollOff in that order,
            // while create and update take rollOff first. Keep argument positions aligned when
            // editing either call.
            if (satelliteKey > 0L) {
                // A positive satellite key always takes the create path, even for a transponder
                // that already exists. doInBackground then retries as an update on ALREADY_EXISTS.
                servicePlanRequestResult = SatelliteServicePlanDiscovery.getInstance().createTransponder(satelliteKey, frequency, symbolRate, polarization, rollOff, modulationSystem, modulationType, fecRate);
            }
            else if (this.needsTransponderUpdate(transponderKey, frequency, symbolRate, polarization, modulationSystem, modulationType, rollOff, fecRate)) {
                Log.d("ScanFragment", "Requesting update for transponder");
                servicePlanRequestResult = SatelliteServicePlanDiscovery.getInstance().updateTransponder(transponderKey, frequency, symbolRate, polarization, rollOff, modulationSystem, modulationType, fecRate);
            }
            else {
                Log.d("ScanFragment", "No transponder update is necessary.");
            }
            return servicePlanRequestResult;
        }

        // Returns true when the stored satellite with the given key differs from the given values.
        private boolean needsSatelliteUpdate(final long satelliteKey, final int lnbType, final int lnb22KHz, final int lnbPower, final int diseqC) {
            // Reads every satellite row with no selection and matches imw_key in Java.
            // Try-with-resources closes the cursor on every return.
            try (final Cursor query = ScanFragment.this.activity.getContentResolver().query(ObteriaTvContract.Satellites.CONTENT_URI, ScanFragment.SATELLITE_PROJECTION, null, null, null)) {
                // A null cursor, no rows or no matching key all return false, so no update is
                // sent.
                if (query != null && query.moveToFirst()) {
                    Log.d("ScanFragment", "Query to db for Satellite OK");
                    final int columnIndex = query.getColumnIndex("imw_key");
                    do {
                        if (query.getLong(columnIndex) == satelliteKey) {
                            Log.d("ScanFragment", "Match found for satellite in Obteria Database");
                            // Positions follow SATELLITE_PROJECTION. The first matching row
                            // decides, and any single differing LNB value means an update.
                            final int storedLnb22KHz = query.getInt(2);
                            final int storedDiseqC = query.getInt(3);
                            final int storedLnbPower = query.getInt(4);
                            final int storedLnbType = query.getInt(5);
                            return !(storedLnb22KHz == lnb22KHz && storedDiseqC == diseqC && storedLnbPower == lnbPower && storedLnbType == lnbType);
                        }
                    } while (query.moveToNext());
                    Log.d("ScanFragment", "Match could not be found for satellite in Obteria Database");
                }
            }
            return false;
        }

        // Returns true when the stored transponder with the given key differs from the given values.
        private boolean needsTransponderUpdate(final long transponderKey, final int frequency, final int symbolRate, final int polarization, final int modulationSystem, final int modulationType, final int rollOff, final int fecRate) {
            // Same scan as needsSatelliteUpdate, over all transponder rows.
            try (final Cursor query = ScanFragment.this.activity.getContentResolver().query(ObteriaTvContract.Transponders.CONTENT_URI, ScanFragment.TRANSPONDER_PROJECTION, null, null, null)) {
                if (query != null && query.moveToFirst()) {
                    Log.d("ScanFragment", "Query to db for Transponder OK");
                    Log.d("ScanFragment", "transponderKey used to look into db :" + String.valueOf(transponderKey));
                    final int columnIndex = query.getColumnIndex("imw_key");
                    do {
                        if (query.getLong(columnIndex) == transponderKey) {
                            Log.d("ScanFragment", "Match found for transponder in Obteria Database");
                            // Positions follow TRANSPONDER_PROJECTION. fecRate and polarization
                            // arrive already mapped, so a polarization index of 2 is compared as
                            // 4, and an fecRate index of 4 as 256, against the stored columns.
                            final int storedFecRate = query.getInt(1);
                            final int storedFrequency = query.getInt(2);
                            final int storedModulationSystem = query.getInt(4);
                            final int storedModulationType = query.getInt(5);
                            final int storedPolarization = query.getInt(6);
                            final int storedRollOff = query.getInt(7);
                            final int storedSymbolRate = query.getInt(8);
                            return !(storedFecRate == fecRate && storedFrequency == frequency && storedModulationSystem == modulationSystem && storedModulationType == modulationType && storedPolarization == polarization
                                    && storedRollOff == rollOff && storedSymbolRate == symbolRate);
                        }
                    } while (query.moveToNext());
                    Log.d("ScanFragment", "Match could not be found for transponder in Obteria Database");
                }
            }
            // A null cursor, an empty table or an unknown key gives false, and requestTransponder
            // then sends nothing.
            return false;
        }

        /**
         * Called from discoveryListener when the request result arrives, so the bar reaches 100
         * when discovery ends rather than when this task returns.
         */
        public final void reportComplete() {
            this.publishProgress(new Integer[] { this.maxProgress });
        }

        /**
         * Steps run in order: create the satellite, save its key, update it if it already existed,
         * create the transponder, update it likewise, register the service plan listener, then
         * start discovery. Progress is published at 25, 50 and 75 along the way. Returning does
         * not mean the scan is done.
         */
        protected final Object doInBackground(final Object[] array) {
            Log.d("ScanFragment", "doInBackground ");
            // -1 forces the create path.
            final ServicePlanRequestResult requestSatellite = this.requestSatellite(-1L);
            this.publishProgress(new Integer[] { 25 });
            // The key is read from the create result even on failure and saved as SAT_KEY. On
            // ALREADY_EXISTS it is relied on as the existing satellite's key for the update.
            final long satelliteKey = requestSatellite.getServicePlanItemKey();
            final SharedPreferences.Editor edit = ScanFragment.this.preferences.edit();
            edit.putLong("SAT_KEY", requestSatellite.getServicePlanItemKey());
            edit.commit();
            Log.d("ScanFragment", "Create satellite " + ServicePlanRequestResult.getResultAsString(requestSatellite.getResultCode()) + "  " + ServicePlanRequestResult.getFailureCauseAsString(requestSatellite.getFailureCause()) + "  ServicePlanItemKey : " + String.valueOf(requestSatellite.getServicePlanItemKey()));
            if (requestSatellite.getResultCode() == ServicePlanRequestResult.FAILURE && requestSatellite.getFailureCause() == ServicePlanRequestResult.ALREADY_EXISTS) {
                Log.d("ScanFragment", "Updating already exSingle transponderisting satellite");
                // The update result is discarded; the update changes the stored LNB values only if
                // they differ.
                this.requestSatellite(satelliteKey);
            }
            this.publishProgress(new Integer[] { 50 });
            // -1 is treated as no satellite: transponder setup and discovery are skipped, progress
            // jumps to 100 and the page navigates with code 2.
            if (satelliteKey != -1L) {
                // With a positive satellite key this takes the create path.
                final ServicePlanRequestResult requestTransponder = this.requestTransponder(satelliteKey, -1L);
                final long transponderKey = requestTransponder.getServicePlanItemKey();
                Log.d("ScanFragment", "Create transponder " + ServicePlanRequestResult.getResultAsString(requestTransponder.getResultCode()) + "  " + ServicePlanRequestResult.getFailureCauseAsString(requestTransponder.getFailureCause()) + "  ServicePlanItemKey : " + String.valueOf(requestTransponder.getServicePlanItemKey()));
                if (requestTransponder.getResultCode() == ServicePlanRequestResult.FAILURE && requestTransponder.getFailureCause() == ServicePlanRequestResult.ALREADY_EXISTS) {
                    Log.d("ScanFragment", "Updating already existing transponder");
                    // The update result is discarded; discovery uses transponderKey from the
                    // create result.
                    this.requestTransponder(-1L, transponderKey);
                }
                this.publishProgress(new Integer[] { 75 });
                // Registered just before discovery so that TRANSPONDERS_ADDED events seen during
                // discovery update TRANSPONDER_KEY; onPause removes it.
                ServicePlanDiscovery.getInstance().addServicePlanListener(ScanFragment.this.servicePlanListener);
                final int scanMode = this.settings.scanMode;
                Log.d("ScanFragment", "Network Scan boolean value " + (scanMode != 0));
                // Mode 0 scans the single transponder. Modes 1 and 2 run a network scan with the
                // flag true and false, and mode 3 scans bouquet transponders. Each stores its
                // request in discoveryRequest. Any other mode shows a toast and finishes the host
                // activity without starting discovery.
                switch (scanMode) {
                    default: {
                        Log.e("ScanFragment", "Unsupported scan mode");
                        ToastHelper.show(ScanFragment.this.getActivity(), "Unsupported scan mode. Please select a different one.", Toast.LENGTH_SHORT);
                        ScanFragment.this.getActivity().finish();
                        break;
                    }
                    case 1: {
                        Log.d("ScanFragment", "Starting scan NIT_SDT_OTHERS");
                        ScanFragment.this.discoveryRequest = ServicePlanDiscovery.getInstance().discoverNetworkServicePlan(transponderKey, true, ScanFragment.this.discoveryListener);
                        break;
                    }
                    case 0: {
                        Log.d("ScanFragment", "Starting scan SINGLE_TRANSPONDER");
                        ScanFragment.this.discoveryRequest = ServicePlanDiscovery.getInstance().discoverTransponderServicePlan(transponderKey, ScanFragment.this.discoveryListener);
                        break;
                    }
                    case 2: {
                        Log.i("ScanFragment", "Starting scan NIT_SDT_ACTUALS");
                        ScanFragment.this.discoveryRequest = ServicePlanDiscovery.getInstance().discoverNetworkServicePlan(transponderKey, false, ScanFragment.this.discoveryListener);
                        break;
                    }
                    case 3: {
                        Log.i("ScanFragment", "Starting scan CUSTOMER 1");
                        ScanFragment.this.discoveryRequest = ServicePlanDiscovery.getInstance().discoverBouquetTransponders(transponderKey, ScanFragment.this.discoveryListener);
                        break;
                    }
                }
            }
            else {
                this.publishProgress(new Integer[] { 100 });
                FragmentNavigator.navigate(ScanFragment.this, "com.op.android.tv.setup.ScanFragment", 2);
            }
            Log.d("ScanFragment", "doInBackground ");
            // Returns as soon as discovery is requested, so onPostExecute shows the list while
            // services are still arriving.
            return null;
        }

        /**
         * Reveals the channel list. After a cancel, AsyncTask calls onCancelled instead of this,
         * so a cancelled scan leaves the list's visibility unchanged.
         */
        protected final void onPostExecute(final Object o) {
            super.onPostExecute((Void)o);
            ScanFragment.this.channelHolder.setVisibility(View.VISIBLE);
        }

        protected final void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Runs on the UI thread and sets the bar to the first published value, one of 25, 50, 75
         * or 100.
         */
        protected final void onProgressUpdate(final Object[] array) {
            final Integer[] progress = (Integer[])array;
            Log.d("ScanFragment", "onProgressUpdate  " + progress[0]);
            ScanFragment.this.progressBar.setProgress((int)progress[0]);
        }
    }

    /**
     * Display-only list of found channel numbers, one row per string in channelNumbers.
     */
    final class ChannelAdapter extends BaseAdapter
    {
        /**
         * Appended only by ChannelNumberRunnable on the UI thread; insertion order is row order.
         */
        final ArrayList<String> channelNumbers;

        public ChannelAdapter() {
            super();
            this.channelNumbers = new ArrayList<String>();
        }

        /**
         * Together with isEnabled returning false, this makes every row non-selectable.
         */
        public final boolean areAllItemsEnabled() {
            return false;
        }

        public final int getCount() {
            return this.channelNumbers.size();
        }

        /**
         * Returns the position itself, not the channel string.
         */
        public final Object getItem(final int position) {
            return position;
        }

        public final long getItemId(final int position) {
            return position;
        }

        public final boolean isEnabled(final int position) {
            return false;
        }

        /**
         * Reuses the recycled row view when given one and inflates ut_channel_list otherwise.
         * Every row shows its number beside the fixed text "Channel".
         */
        public final View getView(final int position, View view, final ViewGroup viewGroup) {
            final Context context = viewGroup.getContext();
            if (view == null) {
                view = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ut_channel_list, viewGroup, false);
            }
            ((TextView)view.findViewById(R.id.channel_num)).setText(this.channelNumbers.get(position));
            ((TextView)view.findViewById(R.id.channel_name)).setText("Channel");
            return view;
        }
    }
}
