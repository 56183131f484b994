/*
 * Lets a user enter satellite transponder parameters (frequency, symbol rate and five spinner
 * choices), keeps them in a static field and in SettingsStore, and either navigates away through
 * FragmentNavigator or shows live signal quality and strength for them. onCreateView builds the
 * form, wires D-pad key and focus listeners, and refills the fields from the stored settings
 * string, falling back to the static defaults. The monitor button inflates a monitoring scene
 * once, then starts a new SignalMonitoringManager request only when the inputs differ from
 * savedSettings or no request is marked active, stopping the previous request first. Library
 * events reach signalListener, are posted to signalHandler on the main looper, and update the bars
 * and percent labels, while onPause clears both flags and stops the request.
 */
package com.zennetra.tv.obteria.setup;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.transition.Scene;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.transition.TransitionManager;
import android.util.Log;
import android.view.KeyEvent;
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

import com.obteria.amw.scan.SatLNBParameters;
import com.obteria.amw.scan.SatelliteServicePlanDiscovery;
import com.obteria.amw.scan.SatelliteSignalInformation;
import com.obteria.amw.scan.SatelliteTransponderParameters;
import com.obteria.amw.scan.SignalInformationListener;
import com.obteria.amw.scan.SignalMonitoringEvent;
import com.obteria.amw.scan.SignalMonitoringManager;
import com.zennetra.tv.R;
import com.zennetra.tv.common.util.ToastHelper;
import com.zennetra.tv.obteria.util.SettingsStore;
import com.zennetra.tv.obteria.util.ui.setup.BaseSetupFragment;
import com.zennetra.tv.obteria.util.ui.setup.FragmentNavigator;
import com.zennetra.tv.obteria.util.ui.base.widget.ProgressIndicator;

public final class TransponderSettingsFragment extends BaseSetupFragment implements BackKeyHandler {
  private static final String TAG = "TransponderSettingsFragment";
  private static final String MODULE_NAME = "com.op.android.tv.setup";
  /**
   * Key under which collectSettings stores the flattened settings and onCreateView reads them
   * back.
   */
  private static final String SAVED_SETTINGS_KEY = "last_sat_scanned_settings";
  // Polarization and FEC spinner positions to the library's codes, as ScanFragment converts them.
  private static final int[] POLARIZATION_CODES = {1, 2, 4, 5};
  /**
   * Both arrays are indexed directly by spinner position when a monitoring request is built, so
   * each needs an entry for every item of its spinner; for example FEC position 4 becomes code 256
   * and polarization position 1 becomes code 2.
   */
  private static final int[] FEC_RATE_CODES = {255, 1, 2, 4, 256, 8, 16, 32, 64, 128, 512};
  /**
   * Static, so the last collected or loaded settings outlive this fragment instance; it holds
   * spinner positions, not library codes, in the constructor order frequency, symbol rate,
   * polarization, roll-off, modulation system, modulation type, FEC. These defaults stay in use
   * when fromString returns null; their FEC position 6 maps to FEC_RATE_CODES[6] = 16.
   */
  private static TransponderSettings savedSettings = new TransponderSettings(11609, 27500, 1, 2, 1, 2, 6);
  private EditText frequencyEdit;
  private EditText symbolRateEdit;
  private Spinner polarizationSpinner;
  private Spinner rollOffSpinner;
  private Spinner modulationSystemSpinner;
  private Spinner modulationTypeSpinner;
  private Spinner fecRateSpinner;
  private Button scanButton;
  /**
   * Set once the monitoring scene has been inflated and shown; onPause clears it so the next
   * monitor click inflates the scene and rebinds the widgets again.
   */
  private boolean monitorViewReady;
  private ProgressIndicator qualityIndicator;
  private ProgressIndicator strengthIndicator;
  private ProgressBar signalQualityBar;
  private ProgressBar signalStrengthBar;
  /**
   * Passed to setSignalNotificationDelay before each new monitoring request.
   */
  private final int notificationDelay = 1000;
  private final long pollInterval = 500L;
  /**
   * Id of the latest request from startSignalMonitoring, used by stopMonitoring; it is -1 until
   * the first request starts.
   */
  private int requestId = -1;
  private TextView signalQualityText;
  private TextView signalStrengthText;
  /**
   * True once the monitor button has started a request; while false, the next click starts a
   * request even if every input matches savedSettings.
   */
  private boolean monitoringRequested = false;

  public TransponderSettingsFragment() {
  }

  /**
   * Persists the settings as the string from flattenToString, which onCreateView later turns back
   * into settings through fromString.
   */
  private void saveSettings(TransponderSettings settings) {

    String flatString = TransponderSettings.flattenToString(settings);
    SettingsStore.putString(getActivity(), SAVED_SETTINGS_KEY, flatString);
  }

  /**
   * D-pad editing for the numeric fields: LEFT deletes the last character, UP moves focus up or
   * wraps to the scan button, and digit keys are swallowed once the field holds maxLength
   * characters.
   */
  final class FieldKeyListener implements View.OnKeyListener {
    private EditText editText;
    private int maxLength;

    FieldKeyListener(EditText e) {
      editText = e;
      // Five characters fit the default frequency 11609 and symbol rate 27500; with five digits
      // present a sixth digit key is consumed instead of typed.
      maxLength = 5;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
      Log.d(TAG, "onKey event= " + event + ", keyCode= " + keyCode);

      // Only key-down events are handled; everything else falls through to return false, so the
      // EditText's own handling applies, which is how digits below the limit get typed.
      if (event.getAction() == KeyEvent.ACTION_DOWN) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
          CharSequence text = editText.getText();
          if (text.length() > 0) {
            // Deletes from the end whatever the cursor position, then moves the cursor to the end
            // of the shortened text; LEFT is consumed even on an empty field, so it never moves
            // focus out.
            editText.setText(text.subSequence(0, text.length() - 1));
            editText.setSelection(editText.getText().length());
          }
          return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
          // With no view above, focus wraps to the scan button, the reverse of the scan button's
          // DOWN handler that jumps to the frequency field.
          View upNeighbor = editText.focusSearch(View.FOCUS_UP);
          if (upNeighbor != null) {
            upNeighbor.requestFocus();
          } else {
            scanButton.requestFocus();
          }
          return true;
        } else if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
          // Only a length equal to maxLength blocks digits; shorter text lets the digit through to
          // the default handler.
          if (editText.getText().length() == maxLength) {
            Log.d(TAG, "max count reached");
            // consume the digit key event
            return true;
          }
        }
      }

      return false;
    }
  }

  /**
   * Puts the cursor after the last character whenever the field gains focus, so both LEFT deletion
   * and new digits act at the end.
   */
  final class FocusSelectListener implements View.OnFocusChangeListener {
    private EditText editText;

    FocusSelectListener(EditText e) {
      editText = e;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
      if (hasFocus) {
        editText.setSelection(editText.getText().length());
      }
    }
  }

  @Override
  public void onBackKey() {
    // Same navigation call, with code 1, as the back button's click handler.
    FragmentNavigator.navigate(this, MODULE_NAME + "." + TAG, 1);
  }

  @Override
  public int getLayoutId() {
    return R.layout.ut_transponder_settings;
  }

  /**
   * Reads both text fields and all five spinner positions, replaces the static savedSettings and
   * persists it. When either text field is empty or not an int, it returns null and leaves
   * savedSettings and the store unchanged.
   */
  public TransponderSettings collectSettings() {
    int freq;
    int symbolRate;
    try {
      freq = Integer.valueOf(frequencyEdit.getText().toString());
      symbolRate = Integer.valueOf(symbolRateEdit.getText().toString());
    } catch (NumberFormatException e) {
      // An empty or non-numeric field: nothing is collected.
      Log.w(TAG, "Invalid frequency or symbol rate", e);
      return null;
    }
    // Positions are stored as they are; they become library codes only when the monitoring request
    // is built.
    int polar = polarizationSpinner.getSelectedItemPosition();
    int rollOff = rollOffSpinner.getSelectedItemPosition();
    int modSys = modulationSystemSpinner.getSelectedItemPosition();
    int modType = modulationTypeSpinner.getSelectedItemPosition();
    int fecRate = fecRateSpinner.getSelectedItemPosition();
    savedSettings = new TransponderSettings(freq, symbolRate, polar, rollOff, modSys, modType, fecRate);
    saveSettings(savedSettings);
    return savedSettings;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Log.d(TAG, "onCreateView");
    // Every findViewById below expects its id in the view returned here.
    final View rootView = super.onCreateView(inflater, container, savedInstanceState);

    frequencyEdit = (EditText) rootView.findViewById(R.id.editFrequency);
    // move the cursor to the end when this field gets focus
    frequencyEdit.setOnFocusChangeListener(new FocusSelectListener(frequencyEdit));
    frequencyEdit.setOnKeyListener(new FieldKeyListener(frequencyEdit));

    symbolRateEdit = (EditText) rootView.findViewById(R.id.editSymbolRate);
    // move the cursor to the end when this field gets focus
    symbolRateEdit.setOnFocusChangeListener(new FocusSelectListener(symbolRateEdit));
    symbolRateEdit.setOnKeyListener(new FieldKeyListener(symbolRateEdit));

    polarizationSpinner = (Spinner) rootView.findViewById(R.id.polarization_spinner);
    // Each spinner's item order defines the positions that savedSettings stores and the code
    // arrays are indexed with, so reordering an array resource changes what a stored position
    // means.
    ArrayAdapter<CharSequence> polarArray = ArrayAdapter.createFromResource(this.getContext(), R.array.polarization_array, android.R.layout.simple_spinner_item);
    polarArray.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    polarizationSpinner.setAdapter(polarArray);

    rollOffSpinner = (Spinner) rootView.findViewById(R.id.rollOff_spinner);
    ArrayAdapter<CharSequence> rollOffArray = ArrayAdapter.createFromResource(this.getContext(), R.array.rollOff_array, android.R.layout.simple_spinner_item);
    rollOffArray.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    rollOffSpinner.setAdapter(rollOffArray);

    modulationSystemSpinner = (Spinner) rootView.findViewById(R.id.modulationSystem_spinner);
    ArrayAdapter<CharSequence> modulationSystemArray = ArrayAdapter.createFromResource(this.getContext(), R.array.modulationSystem_array, android.R.layout.simple_spinner_item);
    modulationSystemArray.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    modulationSystemSpinner.setAdapter(modulationSystemArray);

    modulationTypeSpinner = (Spinner) rootView.findViewById(R.id.modulationType_spinner);
    ArrayAdapter<CharSequence> modulationTypeArray = ArrayAdapter.createFromResource(this.getContext(), R.array.modulationType_array, android.R.layout.simple_spinner_item);
    modulationTypeArray.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    modulationTypeSpinner.setAdapter(modulationTypeArray);

    fecRateSpinner = (Spinner) rootView.findViewById(R.id.fecRate_spinner);
    ArrayAdapter<CharSequence> fecRateArray = ArrayAdapter.createFromResource(this.getContext(), R.array.fecRate_array, android.R.layout.simple_spinner_item);
    fecRateArray.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    fecRateSpinner.setAdapter(fecRateArray);

    scanButton = (Button) rootView.findViewById(R.id.buttonScan);
    scanButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        // Navigates with code 2, passing this fragment's qualified name as the back button does.
        FragmentNavigator.navigate(TransponderSettingsFragment.this, MODULE_NAME + "." + TAG, 2);
      }
    });

    scanButton.setOnKeyListener(new View.OnKeyListener() {
      @Override
      public boolean onKey(View view, int keyCode, KeyEvent event) {
        // DOWN from the scan button wraps focus to the frequency field; other keys keep default
        // handling.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_DPAD_DOWN)) {
          frequencyEdit.requestFocus();
          return true;
        }
        return false;
      }
    });

    Button backButton = (Button) rootView.findViewById(R.id.buttonBack);
    backButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        FragmentNavigator.navigate(TransponderSettingsFragment.this, MODULE_NAME + "." + TAG, 1);
      }
    });

    // signal monitoring set-up
    Button monitorButton = (Button) rootView.findViewById(R.id.buttonMonitor);
    monitorButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        // The guard keeps repeated clicks from re-inflating the scene and re-creating the
        // indicators; signalHandler writes to the widgets bound here.
        if (!monitorViewReady) {
          Log.i(TAG, "Initializing signal monitoring view widgets");
          LayoutInflater inflater = getLayoutInflater();
          ViewGroup mainView = (ViewGroup) rootView;
          View sceneView = inflater.inflate(R.layout.ut_signal_monitoring, mainView, false);
          signalQualityBar = (ProgressBar) sceneView.findViewById(R.id.signal_quality_progressbar);
          signalStrengthBar = (ProgressBar) sceneView.findViewById(R.id.signal_strength_progressbar);
          qualityIndicator = new ProgressIndicator(getContext(), signalQualityBar);
          strengthIndicator = new ProgressIndicator(getContext(), signalStrengthBar);
          signalQualityText = (TextView) sceneView.findViewById(R.id.signal_quality_progresstext);
          signalStrengthText = (TextView) sceneView.findViewById(R.id.signal_strength_progresstext);

          ViewGroup container = (ViewGroup) rootView.findViewById(R.id.signal_monitoring_trans_container);
          Scene scene = new Scene(container, sceneView);
          Scene.getSceneForLayout(container, R.layout.ut_transponder_title, getActivity());

          Transition transition = TransitionInflater.from(getActivity()).inflateTransition(R.transition.signal_monitoring_trans);
          // Shows the inflated monitoring view inside signal_monitoring_trans_container using the
          // transition from R.transition.signal_monitoring_trans.
          TransitionManager.go(scene, transition);
          monitorViewReady = true;
        }

        // Both text fields must hold digits; an empty or non-numeric field starts no monitoring.
        int freq;
        int symbolRate;
        try {
          freq = Integer.valueOf(frequencyEdit.getText().toString());
          symbolRate = Integer.valueOf(symbolRateEdit.getText().toString());
        } catch (NumberFormatException e) {
          ToastHelper.show(getActivity(), "Please fill the parameters correctly.", Toast.LENGTH_LONG);
          return;
        }
        int polar = polarizationSpinner.getSelectedItemPosition();
        int rollOff = rollOffSpinner.getSelectedItemPosition();
        int modSys = modulationSystemSpinner.getSelectedItemPosition();
        int modType = modulationTypeSpinner.getSelectedItemPosition();
        int fecRate = fecRateSpinner.getSelectedItemPosition();
        // Compares the on-screen values with savedSettings, which the previous request's
        // collectSettings call set. Example: a request is active and the form still shows 11609,
        // 27500 and the same five positions, so this is false and no new request is made; the
        // trailing !monitoringRequested forces true on first use or after onPause.
        boolean transpondParamChanged = savedSettings.frequency != freq || savedSettings.polarization != polar || savedSettings.rollOff != rollOff || savedSettings.modulationSystem != modSys || savedSettings.modulationType != modType || savedSettings.symbolRate != symbolRate || savedSettings.fecRate != fecRate || !monitoringRequested;
        // Check if any of the transponder params changed before invoking
        if (transpondParamChanged) {
          SatLNBParameters satLnbParameters = null;
          Log.d(TAG, "New signal monitoring request needs be started");
          if (monitoringRequested == true) {
            // The earlier request is stopped first, while requestId still holds its id, before the
            // id is overwritten below.
            stopMonitoring();
          }

          //set the signal monitoring notification delay to 1sec
          SignalMonitoringManager.getInstance().setSignalNotificationDelay(notificationDelay);

          // The LNB arguments are fixed and do not come from the form.
          satLnbParameters = SatelliteServicePlanDiscovery.getInstance().createLNBParameters(0, 1, 1, 1);
          // Re-reads the form and also saves it as savedSettings and in SettingsStore, so the next
          // click compares against these values.
          TransponderSettings collectSettings = collectSettings();
          // ---- Create transponder parameters
          SatelliteTransponderParameters satelliteTransponderParameters = SatelliteServicePlanDiscovery.getInstance().createTransponderParameters(collectSettings.frequency, collectSettings.symbolRate, POLARIZATION_CODES[collectSettings.polarization],
                  FEC_RATE_CODES[collectSettings.fecRate], collectSettings.modulationSystem, collectSettings.modulationType, collectSettings.rollOff, satLnbParameters);
          //---- Start signal monitoring with the above satellite parameters
          requestId = SignalMonitoringManager.getInstance().startSignalMonitoring(satelliteTransponderParameters, signalListener);
          // requestId contains the request ID corresponding to the start signal monitoring request
          Log.d(TAG, "Starting monitoring for transponder parameters.RequestId for start signal monitoring request " + requestId);
          // From here the comparison above skips repeat requests until an input changes or onPause
          // clears this flag.
          monitoringRequested = true;
        } else {
          Log.d(TAG, "No need to start new signal monitoring request, transponder params haven't changed");
        }
      }
    });

    // Stored settings replace the static defaults or values left by an earlier instance; when
    // fromString returns null the current savedSettings remain.
    TransponderSettings s = TransponderSettings.fromString(SettingsStore.getString(getActivity(), SAVED_SETTINGS_KEY));
    if (s != null) {
      savedSettings = s;
    }

    // The cursor goes to the end so the first LEFT press deletes the last digit.
    String freqText = savedSettings.frequency + "";
    frequencyEdit.setText(freqText);
    frequencyEdit.setSelection(freqText.length());

    symbolRateEdit.setText(savedSettings.symbolRate + "");

    // Stored positions are applied directly to the spinners in the same order as collectSettings
    // reads them.
    polarizationSpinner.setSelection(savedSettings.polarization);
    rollOffSpinner.setSelection(savedSettings.rollOff);
    modulationSystemSpinner.setSelection(savedSettings.modulationSystem);
    modulationTypeSpinner.setSelection(savedSettings.modulationType);
    fecRateSpinner.setSelection(savedSettings.fecRate);

    return rootView;
  }

  @Override
  public void onPause() {
    super.onPause();
    Log.d(TAG, "onPause");
    // Clearing both flags makes the next monitor click rebuild the scene and start a fresh request
    // even with unchanged inputs.
    monitorViewReady = false;
    monitoringRequested = false;
    stopMonitoring();
  }

  /**
   * Registered with each startSignalMonitoring call; it only logs the event and forwards its
   * signal information to signalHandler as message what 0.
   */
  private SignalInformationListener signalListener = new SignalInformationListener() {

    @Override
    public void onSignalInformationEvent(SignalMonitoringEvent aEvent) {
      Log.d(TAG, "New signal monitoring event :" + " type = " + aEvent.getEventType() + " Tuner ID :" + aEvent.getTunerId() + " Tuner Owner Usage : " + aEvent.getTunerOwnerUsage()
              + " RequestId : " + aEvent.getSignalMonitoringRequest());

      // A null value passes through the cast and is shown by signalHandler as 0% for both
      // readings.
      SatelliteSignalInformation lastSatelliteSignalInfo = (SatelliteSignalInformation) aEvent.getSignalInformation();

      Message.obtain(signalHandler, 0, lastSatelliteSignalInfo).sendToTarget();
    }
  };

  //Handler used to push to the main thread the handling of the event
  private Handler signalHandler = new Handler(Looper.getMainLooper()) {

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);

      SatelliteSignalInformation lastSatelliteSignalInfo = (SatelliteSignalInformation) msg.obj;

      int quality;
      int strength;
      if (lastSatelliteSignalInfo != null) {
        // Zero or negative readings clamp to 0; for example quality -3 shows 0% and 72 shows 72%.
        quality = lastSatelliteSignalInfo.getQuality() > 0 ? lastSatelliteSignalInfo.getQuality() : 0;
        strength = lastSatelliteSignalInfo.getStrength() > 0 ? lastSatelliteSignalInfo.getStrength() : 0;
        Log.d(TAG, "Quality= " + quality + " Strength=" + strength + " Status=" + lastSatelliteSignalInfo.getStatus() + " Frequency=" + lastSatelliteSignalInfo.getFrequency()
                + " Polarization=" + lastSatelliteSignalInfo.getPolarization() + " SymbolRate=" + lastSatelliteSignalInfo.getSymbolRate() + " FecRate=" + lastSatelliteSignalInfo.getFecRate()
                + " ModulationSystem=" + lastSatelliteSignalInfo.getModulationSystem() + " ModulationType=" + lastSatelliteSignalInfo.getModulationType() + " RollOff="
                + lastSatelliteSignalInfo.getRollOff() + " LevelDenominator=" + lastSatelliteSignalInfo.getLevelDenominator() + " LevelNumerator=" + lastSatelliteSignalInfo.getLevelNumerator()
                + " QualityNumerator=" + lastSatelliteSignalInfo.getQualityNumerator() + " QualityDenominator=" + lastSatelliteSignalInfo.getQualityDenominator());
      } else {
        // With no information both bars and labels drop to 0.
        Log.d(TAG, "Satellite signal information not available. TunerUsage is stopped.");
        quality = 0;
        strength = 0;
      }

      Log.d(TAG, "Signal monitoring notification delay =" + SignalMonitoringManager.getInstance().getSignalNotificationDelay());
      // The indicators and text views are set only by the monitor click, so each message needs
      // that scene to have been built.
      qualityIndicator.setLevel(quality);
      strengthIndicator.setLevel(strength);
      signalStrengthText.setText(String.valueOf(strength) + "%");
      signalQualityText.setText(String.valueOf(quality) + "%");
    }
  };

  /**
   * Stops whatever id requestId holds; called before each replacement request and from onPause.
   */
  private void stopMonitoring() {
    Log.d(TAG, "Stopping ongoing signal monitoring request.");
    SignalMonitoringManager.getInstance().stopSignalMonitoring(requestId);
  }
}
