/*
 * Edits the LNB settings for a satellite scan on one screen: a name field and five spinners whose
 * selected positions become the integer fields of an LnbSettings. onCreateView builds the views,
 * binds each spinner to a string-array resource, then fills the controls from the value stored
 * under "last_lnb_scanned_settings", or from the static currentSettings when none can be read. The
 * OK button sends action 2, and the back button and back key send action 1, through
 * FragmentNavigator with the origin string that SystemSetupActivity.handleNavigation matches.
 * saveSettings reads the controls back, stores the flattened result and returns it, so it needs
 * onCreateView to have run.
 */
package com.zennetra.tv.obteria.setup;

import android.graphics.Color;
import android.os.Bundle;
import android.transition.Scene;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.transition.TransitionManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.zennetra.tv.R;
import com.zennetra.tv.obteria.util.ui.setup.BaseSetupFragment;
import com.zennetra.tv.obteria.util.ui.setup.FragmentNavigator;
import com.zennetra.tv.obteria.util.SettingsStore;

public final class LnbSettingsFragment extends BaseSetupFragment implements BackKeyHandler {

    /**
     * Static, so it is shared by every instance in the process and outlives this fragment. Each
     * int is a spinner position: the default is "Satellite 1" with positions 0, 1, 0, 1, 0 for
     * type, power, 22KHz, DiSEqC and scan mode.
     */
    private static LnbSettings currentSettings = new LnbSettings(
            "Satellite 1", 0, 1, 0, 1, 0);
    private EditText satelliteNameEdit;
    private Spinner lnbTypeSpinner;
    private Spinner lnbPowerSpinner;
    private Spinner lnb22KHzSpinner;
    private Spinner diseqCSpinner;
    private Spinner scanModeSpinner;
    private Button okButton;
    /**
     * Guards the help button so the help transition runs at most once per resume; onResume clears
     * it.
     */
    private boolean helpLaunched;

    @Override
    public final int getLayoutId() {
        return R.layout.ut_lnb_settings;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View root = super.onCreateView(inflater, container, savedInstanceState);

        root.setBackgroundColor(Color.TRANSPARENT);

        satelliteNameEdit = (EditText) root.findViewById(R.id.editSatelliteName);
        satelliteNameEdit.setOnFocusChangeListener(new SatelliteNameFocusListener(satelliteNameEdit));
        satelliteNameEdit.setOnKeyListener(new SatelliteNameKeyListener(satelliteNameEdit));

        lnbTypeSpinner = (Spinner) root.findViewById(R.id.satelliteLNBType_spinner);
        // Saved values are positions in these array resources, so reordering an array changes what
        // stored settings select.
        ArrayAdapter<CharSequence> lnbTypeAdapter = ArrayAdapter.createFromResource(getContext(),
                R.array.lnbTypes_array, android.R.layout.simple_spinner_item);
        lnbTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        lnbTypeSpinner.setAdapter(lnbTypeAdapter);

        lnbPowerSpinner = (Spinner) root.findViewById(R.id.satelliteLNBPower_spinner);
        ArrayAdapter<CharSequence> lnbPowerAdapter = ArrayAdapter.createFromResource(getContext(),
                R.array.offon, android.R.layout.simple_spinner_item);
        lnbPowerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        lnbPowerSpinner.setAdapter(lnbPowerAdapter);

        lnb22KHzSpinner = (Spinner) root.findViewById(R.id.satelliteLNB22KHz_spinner);
        ArrayAdapter<CharSequence> lnb22KHzAdapter = ArrayAdapter.createFromResource(getContext(),
                R.array.offon, android.R.layout.simple_spinner_item);
        lnb22KHzAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        lnb22KHzSpinner.setAdapter(lnb22KHzAdapter);

        diseqCSpinner = (Spinner) root.findViewById(R.id.satelliteLNBDiseqC_spinner);
        ArrayAdapter<CharSequence> diseqCAdapter = ArrayAdapter.createFromResource(getContext(),
                R.array.diseqC_array, android.R.layout.simple_spinner_item);
        diseqCAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        diseqCSpinner.setAdapter(diseqCAdapter);

        scanModeSpinner = (Spinner) root.findViewById(R.id.satelliteNetwork_spinner);
        ArrayAdapter<CharSequence> scanModeAdapter = ArrayAdapter.createFromResource(getContext(),
                R.array.scanModes, android.R.layout.simple_spinner_item);
        scanModeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        scanModeSpinner.setAdapter(scanModeAdapter);

        scanModeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 2) {
                    Toast.makeText(getActivity(), "Please ensure the TvInput property bouquetMonitoringMode is set to " +
                            "SingleBouquet, in tune-satellite-config.properties", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Button click listener
        okButton = (Button) root.findViewById(R.id.buttonOk);
        // The origin string must equal the case label in SystemSetupActivity.handleNavigation for
        // action 2 to open the transponder step there.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigate to the next setup step (action 2)
                FragmentNavigator.navigate(LnbSettingsFragment.this,
                        "com.op.android.tv.setup.LNBSettingsFragment",
                        2
                );
            }
        });

        okButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning true consumes the event so the default focus search does not also move
                // focus; every other key returns false and keeps its normal handling.
                if ((event.getAction() == KeyEvent.ACTION_DOWN)
                        && (keyCode == KeyEvent.KEYCODE_DPAD_DOWN)) {
                    // Use dpad down from ok button to always move to first item of the list.
                    satelliteNameEdit.requestFocus();
                    return true;
                }
                return false;
            }
        });

        Button backButton = (Button) root.findViewById(R.id.buttonBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Initiate navigation back (action 1)

                FragmentNavigator.navigate(LnbSettingsFragment.this,
                        "com.op.android.tv.setup.LNBSettingsFragment",
                        1
                );
            }
        });

        // When unflatten returns null (nothing stored, or a string it rejects), currentSettings is
        // kept, so the defaults or the values last saved in this process are shown instead.
        LnbSettings preferenceSettings = LnbSettings.unflatten(SettingsStore.getString(getActivity(), "last_lnb_scanned_settings"));
        if (preferenceSettings != null) {
            // Reset current settings with stored ones.
            currentSettings = preferenceSettings;
        }

        String cname = currentSettings.satelliteName;
        satelliteNameEdit.setText(cname);
        satelliteNameEdit.setSelection(cname.length());
        // Stored ints are used directly as spinner positions, so each must lie within its array's
        // range.
        lnbTypeSpinner.setSelection(currentSettings.lnbType);
        lnbPowerSpinner.setSelection(currentSettings.lnbPower);
        lnb22KHzSpinner.setSelection(currentSettings.lnb22KHz);
        diseqCSpinner.setSelection(currentSettings.diseqC);
        scanModeSpinner.setSelection(currentSettings.scanMode);

        // Shows the help scene once; helpLaunched is reset in onResume.
        Button mHelpButton = (Button) root.findViewById(R.id.buttonHelpScan);
        mHelpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once the scene is shown, further clicks do nothing until onResume resets the
                // flag.
                if (!helpLaunched) {
                    // Inflate the layout for the help scene
                    View mHelpView = getLayoutInflater().inflate(R.layout.ut_lnb_settings_help_view,
                            (ViewGroup) root, false);
                    ViewGroup mHelpTransContainer = (ViewGroup) root.findViewById(R.id.help_trans_container);
                    // attachToRoot is false, so root only supplies layout parameters; the scene
                    // then replaces the contents of help_trans_container using the inflated
                    // transition.
                    Scene mHelpScene = new Scene(mHelpTransContainer, mHelpView);
                    Transition mHelpTransition = TransitionInflater.from(getActivity()).inflateTransition(R.transition.signal_monitoring_trans);
                    TransitionManager.go(mHelpScene, mHelpTransition);
                    helpLaunched = true;
                }
            }
        });
        return root;
    }

    /**
     * Called by SystemSetupActivity when moving to the scan step. It builds a new LnbSettings from
     * the control values, replaces the static currentSettings, and writes the flattened form under
     * the same key onCreateView reads. For example, name "Astra" with positions 1, 1, 0, 2, 0 is
     * stored as "Astra|1|1|0|2|0". The views must already exist, so this works only after
     * onCreateView.
     */
    public final LnbSettings saveSettings() {
        String name = satelliteNameEdit.getText().toString();
        int type = lnbTypeSpinner.getSelectedItemPosition();
        int power = lnbPowerSpinner.getSelectedItemPosition();
        int khz = lnb22KHzSpinner.getSelectedItemPosition();
        int diseqc = diseqCSpinner.getSelectedItemPosition();
        int scanmode = scanModeSpinner.getSelectedItemPosition();

        currentSettings = new LnbSettings(name, type, power, khz, diseqc, scanmode);

        // Save settings as preferences ready for future entry, if installation did not complete.
        String flattenedSettingsString = LnbSettings.flatten(currentSettings);
        SettingsStore.putString(getActivity(),
                "last_lnb_scanned_settings", flattenedSettingsString);

        return currentSettings;
    }

    @Override
    public final void onResume() {
        super.onResume();
        Log.d("LNBSettingsFragment", "onResume");
        // Clearing the flag lets the help button show its scene again after the fragment returns
        // to the foreground.
        helpLaunched = false;
    }

    @Override
    public final void onBackKey() {
        FragmentNavigator.navigate(LnbSettingsFragment.this,
                "com.op.android.tv.setup.LNBSettingsFragment", 1);
    }

    final class SatelliteNameFocusListener implements View.OnFocusChangeListener {
        private EditText editText;

        SatelliteNameFocusListener(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {
                // set cursor to end of text
                editText.setSelection(editText.getText().length());
            }
        }
    }

    /**
     * Turns remote D-pad keys into editing for the satellite name: left deletes the last
     * character, up moves focus, and digit keys stop once the text reaches maxLength. Only
     * ACTION_DOWN events are handled; everything else returns false so the EditText handles it
     * normally.
     */
    final class SatelliteNameKeyListener implements View.OnKeyListener {
        private EditText editText;
        private int maxLength;

        SatelliteNameKeyListener(EditText editText) {
            this.editText = editText;
            this.maxLength = 15;
        }

        @Override
        public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                // Left is consumed even on empty text, so it never moves focus out of the field.
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    // Handle deletion if possible
                    CharSequence currentText = editText.getText();
                    if (currentText.length() > 0) {
                        // Remove the last character of the text.
                        editText.setText(currentText.subSequence(0, currentText.length() - 1));
                        editText.setSelection(editText.getText().length());
                    }
                    // Consume
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    // Move focus up from the satellite name, falling back to the ok button.
                    View focusable = editText.focusSearch(View.FOCUS_UP);
                    // focusSearch returns null when no focusable view lies above; the ok button is
                    // then the fallback, so up still leaves the field.
                    if (focusable != null) {
                        focusable.requestFocus();
                    } else {
                        okButton.requestFocus();
                    }
                    // Consume
                    return true;
                } else if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
                    // Limit digit entry to maxLength characters.
                    if (editText.getText().length() == maxLength) {
                        // Maximum length reached, so consume this keycode to prevent entry
                        // of further characters.
                        Log.d("LNBSettingsFragment", "max count reached");
                        // With the default name "Satellite 1" (11 characters) four more digits are
                        // accepted; once the text is 15 long, each digit key stops here. Keys
                        // other than digits are not checked against the limit.
                        return true;
                    }
                }
            }
            return false;
        }
    }
}
