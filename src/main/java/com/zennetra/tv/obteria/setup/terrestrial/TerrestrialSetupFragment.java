/*
 * Builds the setup screen for terrestrial (DVB-T family) channel scanning. The user enters start,
 * end and step frequencies and a hex operator network ID, and picks bandwidth, modulation and
 * transmission mode. Values are read from SettingsStore when the view is created and written back
 * whenever getScanSettings parses the form. The start button rejects some DVB-T combinations
 * before navigating on. The monitor button starts live signal monitoring on the start frequency;
 * SDK events are posted to a main-looper Handler that draws quality and strength. The static
 * defaultSettings is shared by every instance, and onPause stops any running monitoring request.
 */
package com.zennetra.tv.obteria.setup.terrestrial;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.transition.Scene;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.transition.TransitionManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.obteria.amw.scan.SignalInformationListener;
import com.obteria.amw.scan.SignalMonitoringEvent;
import com.obteria.amw.scan.TerrestrialServicePlanDiscovery;
import com.obteria.amw.scan.TerrestrialSignalInformation;
import com.obteria.amw.scan.TerrestrialSignalMonitoringManager;
import com.obteria.amw.scan.TerrestrialTransponderParameters;
import com.zennetra.tv.R;
import com.zennetra.tv.common.util.ToastHelper;
import com.zennetra.tv.obteria.setup.BackKeyHandler;
import com.zennetra.tv.obteria.util.SettingsStore;
import com.zennetra.tv.obteria.util.ui.setup.BaseSetupFragment;
import com.zennetra.tv.obteria.util.ui.setup.EditTextFocusListener;
import com.zennetra.tv.obteria.util.ui.setup.EditTextKeyListener;
import com.zennetra.tv.obteria.util.ui.setup.FragmentNavigator;
import com.zennetra.tv.obteria.util.ui.base.widget.ProgressIndicator;

public final class TerrestrialSetupFragment extends BaseSetupFragment implements BackKeyHandler {
    private Button cancelButton;
    private EditText endFrequencyEdit;
    private Spinner modulationSpinner;
    private EditText networkIdEdit;
    private EditText startFrequencyEdit;
    private EditText stepFrequencyEdit;
    private Spinner transmissionSpinner;
    private Button startButton;
    /**
     * Static, so it survives new instances of this fragment. Arguments are start, end, step,
     * bandwidth, modulation system, transmission and operator network ID, the order used in
     * getScanSettings. onCreateView overwrites it from the store and getScanSettings overwrites it
     * on each successful parse.
     */
    private static TerrestrialScanSettings defaultSettings =
            new TerrestrialScanSettings(474, 858, 8, 0, 1, 0, 0);
    private Spinner bandwidthSpinner;
    private ProgressBar signalQualityBar;
    private ProgressBar signalStrengthBar;
    private ProgressIndicator qualityIndicator;
    private ProgressIndicator strengthIndicator;
    private TextView qualityText;
    private TextView strengthText;
    /**
     * True once the monitoring layout has been inflated and swapped in, so later monitor clicks
     * reuse the same widgets; onPause clears it.
     */
    private boolean monitorViewShown;
    /**
     * Settings of the last monitoring request, compared on each monitor click to decide whether a
     * new request is needed; onCreateView seeds it with the restored defaults.
     */
    private TerrestrialScanSettings settings;
    private final long retryDelayMs = 500;
    /**
     * Passed to setSignalNotificationDelay just before each new monitoring request is started.
     */
    private final int notificationDelayMs = 1000;
    /**
     * Handle returned by startSignalMonitoring; -1 means no request has been started, and
     * stopMonitoring checks for it.
     */
    private int monitorRequestId = -1;
    /**
     * Set when a monitoring request is started and cleared in onPause; while false, the next
     * monitor click always starts a new request.
     */
    private boolean monitoringActive = false;

    private boolean initialized = true;
    /**
     * Runs on the main looper, so all widget updates from signal events happen on the UI thread.
     * It uses the indicator and text fields, which are only assigned when the monitoring view is
     * inflated, before any listener is registered.
     */
    private Handler signalHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // message.obj is the info object placed by signalListener; a null object leaves both
            // levels at 0.
            TerrestrialSignalInformation info = (TerrestrialSignalInformation)message.obj;
            int quality = 0;
            int strength = 0;
            if(info != null)
            {
                // Negative readings are clamped to 0, so a value of -5 is shown as "0%".
                quality = Math.max(info.getQuality(), 0);
                strength = Math.max(info.getStrength(), 0);
            }
            else
            {
                Log.d("TerrestrialSetupFrgment", "Terrestrial signal information not available");
            }
            Log.d("TerrestrialSetupFrgment", "Signal monitoring notification delay ="+ TerrestrialSignalMonitoringManager.getInstance().getSignalNotificationDelay());

            TerrestrialSetupFragment.this.qualityIndicator.setLevel(quality);
            TerrestrialSetupFragment.this.strengthIndicator.setLevel(strength);
            TerrestrialSetupFragment.this.strengthText.setText(strength + "%");
            TerrestrialSetupFragment.this.qualityText.setText(quality + "%");
        }
    };
    /**
     * Registered with startSignalMonitoring. It hands the payload to signalHandler rather than
     * touching views itself.
     */
    private SignalInformationListener signalListener = new SignalInformationListener() {
        public void onSignalInformationEvent(SignalMonitoringEvent event)
        {
            // Only events of type 2 carry signal readings that are forwarded; every other event
            // type is dropped.
            if(event.getEventType() == 2)
            {
                TerrestrialSignalInformation info = (TerrestrialSignalInformation)event.getSignalInformation();
                // Message code 0 with the info as obj; signalHandler ignores the code and reads
                // only obj.
                Message.obtain(TerrestrialSetupFragment.this.signalHandler, 0, info).sendToTarget();
            }
        }
    };

    /**
     * Selects a spinner position derived from a stored value (stored + 1 for bandwidth and
     * transmission). A stored 255 arrives as 256 and falls back to index 0 when the spinner is
     * shorter than that, so the sentinel round-trips to the first entry.
     */
    private static void setSpinnerSelection(Spinner spinner, int spinnerPosition)
    {
        // Example: stored transmission 2 arrives as 3 and is selected when the spinner has at
        // least 4 entries.
        if(spinner.getCount() > spinnerPosition)
        {
            spinner.setSelection(spinnerPosition);
        }
        else if(spinnerPosition == 256)
        {
            spinner.setSelection(0);
        }
        else
        {
            // Any other out-of-range position leaves the spinner on its current selection.
            Log.e("TerrestrialSetupFrgment", "Could not set setting for spinner");
        }
    }

    /**
     * Stops the request with the stored handle; it does nothing if no request was ever started.
     */
    private void stopMonitoring()
    {
        if(this.monitorRequestId != -1)
        {
            Log.d("TerrestrialSetupFrgment", "Stopping ongoing signal monitoring request, for request handle =" + this.monitorRequestId);
            TerrestrialSignalMonitoringManager.getInstance().stopSignalMonitoring(this.monitorRequestId);
        }
    }

    /**
     * Same navigation code 1 as the cancel button.
     */
    @Override
    public void onBackKey() {
        FragmentNavigator.navigate(this,
                "com.op.android.tv.setup.terrestrial.TerrestrialSetupFragment",
                1);
    }

    /**
     * Layout resource this screen is built from; onCreateView looks up every widget in it.
     */
    @Override
    public int getLayoutId() {
        return R.layout.ut_terrestrial_setup;
    }

    /**
     * Parses the form into a new settings object, stores it in the static defaultSettings and
     * persists its flattened string, so each successful call has side effects. Any unparsable
     * field (empty, non-digit or outside int range) yields null and nothing is stored. The monitor
     * button calls this several times per click.
     */
    public TerrestrialScanSettings getScanSettings() {
        try {
            // Frequencies are read as decimal; Integer.valueOf is unboxed into the int.
            int startFrequency = Integer.valueOf(startFrequencyEdit.getText().toString());
            int endFrequency = Integer.valueOf(endFrequencyEdit.getText().toString());
            int stepFrequency = Integer.valueOf(stepFrequencyEdit.getText().toString());
            String op_id = networkIdEdit.getText().toString();
            // The network ID is read as hex, e.g. "3a" becomes 58; onCreateView writes it back in
            // the same base.
            int operatorNetworkId = Integer.parseInt(op_id, 16);
            // Example: bandwidth index 3 is stored as 2, while index 0 is stored as 255.
            int bandwidth = bandwidthSpinner.getSelectedItemPosition();
            // spinner index 0 is stored as 255, the other indices shift down by one
            if (bandwidth == 0) {
                bandwidth = 255;
            } else {
                bandwidth -= 1;
            }
            // Modulation is stored as the raw spinner index, with no shift.
            int modulationSystem = modulationSpinner.getSelectedItemPosition();
            // Same mapping as bandwidth: index 0 becomes 255, index n becomes n-1.
            int transmission = transmissionSpinner.getSelectedItemPosition();
            if (transmission == 0) {
                transmission = 255;
            } else {
                transmission -= 1;
            }
            // The static defaults are overwritten here, so whatever was last parsed becomes the
            // starting point for later views.
            defaultSettings= new TerrestrialScanSettings(startFrequency,endFrequency, stepFrequency, bandwidth, modulationSystem, transmission, operatorNetworkId);
            String flattenString = TerrestrialScanSettings.flattenToString(defaultSettings);
            // Persist the settings for the next start
            SettingsStore.putString(getActivity(),"last_ter_scanned_settings",flattenString);
            return defaultSettings;
        }
        catch (NumberFormatException ex)
        {
            // Returning null is the only failure signal; callers must check before using the
            // result.
            Log.d("TerrestrialSetupFrgment", "Invalid input in the scanning parameters " + ex);
            return null;
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        Log.d("TerrestrialSetupFrgment", "onCreateView");
        // The base class inflates the root view; every widget below is looked up in it.
        final View rootView = super.onCreateView(inflater, parent, savedInstanceState);
        this.startFrequencyEdit = (EditText) rootView.findViewById(R.id.start_frequency_edittext);
        // The key listener set next stays in place, but this focus listener does not, because a
        // View keeps only one focus-change listener and another one is set just after.
        this.startFrequencyEdit.setOnFocusChangeListener(
                new EditTextFocusListener(this.startFrequencyEdit));
        this.startFrequencyEdit.setOnKeyListener(new EditTextKeyListener(
                this.startFrequencyEdit));
        // On losing focus, this only warns with a toast when the text is not a decimal integer;
        // the text is kept and nothing blocks navigation.
        this.startFrequencyEdit.setOnFocusChangeListener(
                new View.OnFocusChangeListener() {
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            String inputValue = TerrestrialSetupFragment.this.startFrequencyEdit
                                    .getText().toString();
                            try {
                                Integer.valueOf(inputValue);
                            } catch (NumberFormatException ex) {
                                Log.w("TerrestrialSetupFrgment", "Wrong format entered!", ex);
                                Toast.makeText(TerrestrialSetupFragment.this.getActivity(), inputValue + " is not a valid format!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
        // Same listener pattern as the start frequency, but validated as hex to match the parse in
        // getScanSettings.
        this.networkIdEdit = (EditText) rootView.findViewById(R.id.ter_operator_network_id);
        this.networkIdEdit.setOnFocusChangeListener(
                new EditTextFocusListener(this.networkIdEdit));
        this.networkIdEdit.setOnKeyListener(new EditTextKeyListener(
                this.networkIdEdit));
        this.networkIdEdit.setOnFocusChangeListener(
                new View.OnFocusChangeListener() {
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            String inputValue = TerrestrialSetupFragment.this.networkIdEdit
                                    .getText().toString();
                            try {
                                // Radix 16, so input such as "ff" passes and "zz" triggers the
                                // toast.
                                Integer.parseInt(inputValue, 16);
                            } catch (NumberFormatException ex) {
                                Log.w("TerrestrialSetupFrgment", "Wrong format entered!", ex);
                                Toast.makeText(TerrestrialSetupFragment.this.getActivity(), inputValue + " is not a valid format! Should be HEX.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
        // End and step frequency fields follow the same decimal check as the start frequency.
        this.endFrequencyEdit = (EditText) rootView.findViewById(R.id.end_frequency_edittext);
        this.endFrequencyEdit.setOnFocusChangeListener(
                new EditTextFocusListener(this.endFrequencyEdit));
        this.endFrequencyEdit.setOnKeyListener(new EditTextKeyListener(
                this.endFrequencyEdit));
        this.endFrequencyEdit.setOnFocusChangeListener(
                new View.OnFocusChangeListener() {
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            String inputValue = TerrestrialSetupFragment.this.endFrequencyEdit
                                    .getText().toString();
                            try {
                                Integer.valueOf(inputValue);
                            } catch (NumberFormatException ex) {
                                Log.w("TerrestrialSetupFrgment", "Wrong format entered!", ex);
                                Toast.makeText(TerrestrialSetupFragment.this.getActivity(), inputValue + " is not a valid format!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
        this.stepFrequencyEdit = (EditText) rootView.findViewById(R.id.step_frequency_edittext);
        this.stepFrequencyEdit.setOnFocusChangeListener(
                new EditTextFocusListener(this.stepFrequencyEdit));
        this.stepFrequencyEdit.setOnKeyListener(new EditTextKeyListener(
                this.stepFrequencyEdit));
        this.stepFrequencyEdit.setOnFocusChangeListener(
                new View.OnFocusChangeListener() {
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            String inputValue = TerrestrialSetupFragment.this.stepFrequencyEdit
                                    .getText().toString();
                            try {
                                Integer.valueOf(inputValue);
                            } catch (NumberFormatException ex) {
                                Log.w("TerrestrialSetupFrgment", "Wrong format entered!", ex);
                                Toast.makeText(TerrestrialSetupFragment.this.getActivity(), inputValue + " is not a valid format!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });

        // Spinner positions index into the resource arrays, and getScanSettings and
        // setSpinnerSelection both depend on that order. The adapters must be set before the
        // restore at the end of this method, because setSpinnerSelection checks getCount.
        bandwidthSpinner = rootView.findViewById(R.id.terrestrail_bandwidth_sm_tv);
        ArrayAdapter<CharSequence> bandwidthAdapter = ArrayAdapter.createFromResource(getContext(),
                R.array.ter_bandwidth_array, android.R.layout.simple_spinner_item);
        bandwidthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        bandwidthSpinner.setAdapter(bandwidthAdapter);

        modulationSpinner = rootView.findViewById(R.id.modulation_system_ter_spinner);
        ArrayAdapter<CharSequence> modulationAdapter = ArrayAdapter.createFromResource(getContext(),
                R.array.ter_modulation_array, android.R.layout.simple_spinner_item);
        modulationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        modulationSpinner.setAdapter(modulationAdapter);

        transmissionSpinner = rootView.findViewById(R.id.transmission_ter_spinner);
        ArrayAdapter<CharSequence> transmissionAdapter = ArrayAdapter.createFromResource(getContext(),
                R.array.ter_transmission_array, android.R.layout.simple_spinner_item);
        transmissionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        transmissionSpinner.setAdapter(transmissionAdapter);


        // Validates the current spinner choices before navigating with code 2; the form itself is
        // not parsed here.
        startButton = rootView.findViewById(R.id.terr_start_scan);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                boolean startScan = true;
                Log.d("TerrestrialSetupFrgment", "Starting Terrestrial Scan");
                // The checks below apply only when modulation index 0 is selected.
                if (modulationSpinner.getSelectedItemPosition() == 0) {
                    StringBuilder errorString = new StringBuilder();
                    // Spinner index minus one, the same shift getScanSettings applies. Example:
                    // index 4 gives mode 3, reported as "1k". Index 0 gives -1 and is not
                    // rejected.
                    int transmissionMode = transmissionSpinner.getSelectedItemPosition() -1 ;
                    // DVB T does not support the 1k, 16k and 32k transmission modes
                    if ((transmissionMode == (3)) ||
                    (transmissionMode == (4)) ||
                    (transmissionMode == (5)))
                    {
                        errorString.append(" Transmission mode ");
                        String invalidMode = "";
                        switch(transmissionMode){
                            case (3):
                                invalidMode = "1k";
                                break;
                            case (4):
                                invalidMode = "16k";
                                break;
                            case (5):
                                invalidMode = "32k";
                                break;
                            default:
                                Log.e("TerrestrialSetupFrgment", "Transmission mode of index "+transmissionMode +" is not supported");
                        }
                        errorString.append(invalidMode);
                        errorString.append(" is not supported for DVB T");
                        startScan = false;
                    }
                    // Same shift. Example: index 5 gives 4, reported as "10 Mhz", and index 6
                    // gives 5, reported as "1.712 Mhz".
                    int bandwidth = bandwidthSpinner.getSelectedItemPosition() -1 ;
                    // DVB T does not support the 10 Mhz and 1.712 Mhz bandwidths
                    if ((bandwidth == 4) || (bandwidth == 5))
                    {
                        // Puts a line break between the transmission and bandwidth errors when
                        // both apply.
                        if (errorString.length() != 0) {
                            errorString.append("\n");}
                        errorString.append("Bandwidth mode ");
                        String errorInput = "";
                        switch(bandwidth){
                            case (4):
                                errorInput = "10 Mhz";
                                break;
                            case (5):
                                errorInput = "1.712 Mhz";
                                break;
                            default:
                                Log.e("TerrestrialSetupFrgment", "Bandwidth of index "+bandwidth +" is not supported");
                        }
                        errorString.append(errorInput);
                        errorString.append(" is not supported for DVB T");
                        startScan = false;
                    }
                    // One long toast lists every rejected choice; startScan is already false in
                    // that case.
                    if (errorString.length()!=0) {
                        ToastHelper.show(getActivity(), errorString.toString(), Toast.LENGTH_LONG);
                    }
                }
                if (startScan) {
                    FragmentNavigator.navigate(TerrestrialSetupFragment.this,
                            "com.op.android.tv.setup.terrestrial.TerrestrialSetupFragment",
                            2);
                }

            }
        });

        // Same navigation code 1 as onBackKey.
        cancelButton = rootView.findViewById(R.id.terr_cancel_scan);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Log.d("TerrestrialSetupFrgment", "Canceling Terrestrial Scan");
                FragmentNavigator.navigate(TerrestrialSetupFragment.this,
                        "com.op.android.tv.setup.terrestrial.TerrestrialSetupFragment",
                        1);
            }
        });
        // The first click builds the monitoring panel. Later clicks start a new monitoring request
        // only when the tuned parameters changed or no request is active.
        Button buttonMonitor = (Button) rootView.findViewById(R.id.buttonMonitor);
        buttonMonitor.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // This call also persists the form; an unparsable field stops here with a toast,
                // before any view or request changes.
                if (TerrestrialSetupFragment.this.getScanSettings() == null)
                {
                    ToastHelper.show(TerrestrialSetupFragment.this.getContext(), "Please fill the parameters correctly.", Toast.LENGTH_LONG);
                    return;
                }
                if (!TerrestrialSetupFragment.this.monitorViewShown) {
                    Log.i("TerrestrialSetupFrgment", "Initializing signal monitoring view widgets");
                    // Inflated without attaching, because the Scene below places it into the
                    // transition container.
                    View monitor_view = TerrestrialSetupFragment.this.getLayoutInflater()
                            .inflate(R.layout.ut_signal_monitoring, (ViewGroup) rootView, false);
                    monitor_view.findViewById(R.id.terrestrial_scan_hint_tv).setVisibility(View.VISIBLE);
                    monitor_view.setBackground(new ColorDrawable(TerrestrialSetupFragment.this
                            .getResources().getColor(R.color.obteria_green_light)));
                    TerrestrialSetupFragment.this.signalQualityBar = ((ProgressBar) monitor_view
                            .findViewById(R.id.signal_quality_progressbar));
                    TerrestrialSetupFragment.this.signalStrengthBar = ((ProgressBar) monitor_view
                            .findViewById(R.id.signal_strength_progressbar));
                    // The indicators wrap the bars and are what signalHandler and the reset below
                    // drive.
                    TerrestrialSetupFragment.this.qualityIndicator = new ProgressIndicator(
                            TerrestrialSetupFragment.this.getContext(),
                            TerrestrialSetupFragment.this.signalQualityBar);
                    TerrestrialSetupFragment.this.strengthIndicator = new ProgressIndicator(
                            TerrestrialSetupFragment.this.getContext(),
                            TerrestrialSetupFragment.this.signalStrengthBar);
                    TerrestrialSetupFragment.this.qualityText = ((TextView) monitor_view
                            .findViewById(R.id.signal_quality_progresstext));
                    TerrestrialSetupFragment.this.strengthText = ((TextView) monitor_view
                            .findViewById(R.id.signal_strength_progresstext));

                    // TransitionManager.go replaces the container's content with the monitoring
                    // view and runs the inflated transition.
                    ViewGroup trans_container = rootView.findViewById(R.id.signal_monitoring_trans_container);
                    Scene scene = new Scene(
                            trans_container,
                            monitor_view);
                    Transition mTransition = TransitionInflater
                            .from(TerrestrialSetupFragment.this.getActivity()).inflateTransition(
                                    R.transition.signal_monitoring_trans);
                    TransitionManager.go(scene, mTransition);
                    // Set after the swap, so later clicks skip inflation and reuse the same
                    // widgets.
                    TerrestrialSetupFragment.this.monitorViewShown = true;
                }
                // Parsed again after the earlier null check and persisted again; the form is
                // unchanged, so this result is not null.
                TerrestrialScanSettings newSettings = TerrestrialSetupFragment.this.getScanSettings();
                // Only start frequency, bandwidth, modulation and transmission are compared;
                // changing just the end frequency, step or network ID while monitoring keeps the
                // current request.
                if (TerrestrialSetupFragment.this.settings.startFrequency != newSettings.startFrequency ||
                        TerrestrialSetupFragment.this.settings.bandwidth != newSettings.bandwidth ||
                        TerrestrialSetupFragment.this.settings.modulationSystem != newSettings.modulationSystem ||
                        TerrestrialSetupFragment.this.settings.transmission != newSettings.transmission ||
                        TerrestrialSetupFragment.this.monitoringActive != true)
                {
                    //Reset the progress and text
                    Log.d("TerrestrialSetupFrgment", "Signal monitoring notification delay ="+ TerrestrialSignalMonitoringManager.getInstance().getSignalNotificationDelay());
                    // Clears the readings so values from the previous request are not shown while
                    // the new one starts.
                    TerrestrialSetupFragment.this.qualityIndicator.setLevel(0);
                    TerrestrialSetupFragment.this.strengthIndicator.setLevel(0);
                    TerrestrialSetupFragment.this.strengthText.setText(0 + "%");
                    TerrestrialSetupFragment.this.qualityText.setText(0 + "%");
                    Log.d("TerrestrialSetupFrgment", "New signal monitoring request needs be started");
                    // Parses a third time so the comparison baseline matches what is being tuned.
                    TerrestrialSetupFragment.this.settings = TerrestrialSetupFragment.this.getScanSettings();
                    // The old request is stopped before a new one is started, so only one runs
                    // from this screen at a time.
                    if (TerrestrialSetupFragment.this.monitoringActive == true) {
                        TerrestrialSetupFragment.this.stopMonitoring();
                    }
                    TerrestrialSignalMonitoringManager.getInstance().setSignalNotificationDelay(TerrestrialSetupFragment.this.notificationDelayMs);
                    // Uses the static defaultSettings, which getScanSettings has just set to the
                    // same values as settings. The start frequency is multiplied by 1000, so 474
                    // becomes 474000.
                    TerrestrialTransponderParameters param = TerrestrialServicePlanDiscovery.getInstance().createTransponderParameters(
                            TerrestrialSetupFragment.defaultSettings.startFrequency * 1000,
                            TerrestrialSetupFragment.this.settings.transmission,
                            TerrestrialSetupFragment.this.settings.bandwidth,
                            TerrestrialSetupFragment.this.settings.modulationSystem);
                    // The handle is kept so stopMonitoring can end this request on the next change
                    // or in onPause.
                    TerrestrialSetupFragment.this.monitorRequestId =
                            TerrestrialSignalMonitoringManager.getInstance()
                                    .startSignalMonitoring(TerrestrialSetupFragment.this.signalListener, param);
                    Log.d("TerrestrialSetupFrgment", "Starting monitoring for transponder parameters.RequestId for start signal monitoring request " + TerrestrialSetupFragment.this.monitorRequestId);
                    TerrestrialSetupFragment.this.monitoringActive = true;
                }
                else
                {
                    // Repeated clicks with the same tuned values leave the running request and its
                    // readings untouched.
                    Log.d("TerrestrialSetupFrgment", "No need to start new signal monitoring request, transponder params haven't changed");
                }

            }
        });

        // Restores the last persisted settings. If none can be restored, the static defaults stay,
        // whether built-in or set earlier by this class.
        TerrestrialScanSettings readSettings = TerrestrialScanSettings.unflattenFromString(SettingsStore.getString(getActivity(), "last_ter_scanned_settings"));
        if (readSettings != null){
            defaultSettings = readSettings;
        }
        // Seeds the comparison baseline. The first monitor click still starts a request, because
        // monitoringActive is false.
        settings = defaultSettings;
        String freqString = String.valueOf(settings.startFrequency);
        startFrequencyEdit.setText(freqString);
        // Moves the cursor to the end of each restored value.
        startFrequencyEdit.setSelection(freqString.length());
        freqString = String.valueOf(defaultSettings.endFrequency);
        endFrequencyEdit.setText(freqString);
        endFrequencyEdit.setSelection(freqString.length());
        freqString = String.valueOf(defaultSettings.stepFrequency);
        stepFrequencyEdit.setText(String.valueOf(freqString));
        stepFrequencyEdit.setSelection(freqString.length());
        // stored values are spinner index minus one, 255 maps back to index 0
        setSpinnerSelection(transmissionSpinner, defaultSettings.transmission+1);
        // Example: stored bandwidth 255 gives 256, which setSpinnerSelection maps to index 0;
        // stored 1 selects index 2.
        setSpinnerSelection(bandwidthSpinner, defaultSettings.bandwidth+1);
        // Modulation is stored unshifted, so it is used as the position directly.
        setSpinnerSelection(modulationSpinner, defaultSettings.modulationSystem);
        // Rebuilds the same int from its decimal string.
        int netId = Integer.valueOf(String.valueOf(defaultSettings.operatorNetworkId)).intValue();
        // Shown in hex so the focus check and getScanSettings read it back unchanged, e.g. 58
        // becomes "3a".
        String hexNetId = Integer.toString(netId, 16);
        networkIdEdit.setText(hexNetId);
        networkIdEdit.setSelection(hexNetId.length());
        return rootView;
    }

    /**
     * Leaving the screen stops monitoring and resets both flags. Coming back, the panel is
     * inflated again and a new request is started on the next monitor click.
     */
    @Override
    public void onPause()
    {
        super.onPause();
        Log.d("TerrestrialSetupFrgment", "onPause");
        this.monitorViewShown = false;
        this.monitoringActive = false;
        // Uses the last handle, which is not reset to -1 here.
        stopMonitoring();
    }
}
