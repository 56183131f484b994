/*
 * Builds the cable scan form: two numeric text fields and four spinners filled from array
 * resources, pre-set from the settings saved under "last_cable_scanned_settings" or else from
 * static defaults. The start button, the cancel button and the back key only report an action (2
 * for start, 1 for cancel) through FragmentNavigator with this fragment's name, and the host
 * decides what screen follows. The text fields are checked only when they lose focus, and a bad
 * value is reported by toast but left in place. The static defaults are shared by all instances
 * and are replaced by any stored settings that unflatten returns.
 */
package com.zennetra.tv.obteria.setup.cable;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.zennetra.tv.R;
import com.zennetra.tv.common.util.ToastHelper;
import com.zennetra.tv.obteria.util.SettingsStore;
import com.zennetra.tv.obteria.util.ui.setup.BaseSetupFragment;
import com.zennetra.tv.obteria.util.ui.setup.EditTextFocusListener;
import com.zennetra.tv.obteria.util.ui.setup.EditTextKeyListener;
import com.zennetra.tv.obteria.util.ui.setup.FragmentNavigator;
import com.zennetra.tv.obteria.setup.BackKeyHandler;

public final class CableSetupFragment extends BaseSetupFragment implements BackKeyHandler {

    @Override
    public final void onBackKey() {
        // Action 1 cancels the cable setup
        FragmentNavigator.navigate(this, "com.op.android.tv.setup.terrestrial.CableSetupFragment", 1);
    }

    private final long delayMs = 500L;
    private final int intervalMs = 1000;

    EditText frequencyEdit, symbolRateEdit;
    Spinner fecInnerSpinner, fecOuterSpinner, modulationSpinner, scanModeSpinner;
    private Button cancelButton;
    private Button startButton;


    /**
     * Static, so it outlives any one fragment: once onCreateView finds stored settings it replaces
     * this object, and every later instance starts from those even if a later lookup finds
     * nothing.
     */
    static CableScanSettings defaultSettings = new CableScanSettings(470, 3500, 0, 0, 0 , 0);


    /**
     * After onCreateView it refers to the same object as defaultSettings, not to a copy.
     */
    private CableScanSettings currentSettings;


    @Override
    public final int getLayoutId() {
        return R.layout.ut_cable_setup;
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Log.d("CableSetupFragment", "onCreateView");

        // Every widget below is looked up in the view the base class returns; an id absent from
        // that view yields null and the next call on it throws.
        View vgInstaller = super.onCreateView(inflater, container, savedInstanceState);

        frequencyEdit = (EditText) vgInstaller.findViewById(R.id.cable_frequency_edittext);
        frequencyEdit.setOnFocusChangeListener(new EditTextFocusListener(frequencyEdit));
        frequencyEdit.setOnKeyListener(new EditTextKeyListener(frequencyEdit));
        // A View holds one focus listener, so this one replaces the EditTextFocusListener set two
        // lines up; the key listener stays.
        frequencyEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {

                if(!hasFocus){

                    String frequencyEditString = frequencyEdit.getText().toString();

                    try {

                        // The parse only checks the text: empty text, non-digits such as "47a", or
                        // a number beyond the int range throw NumberFormatException, and a valid
                        // value is not stored anywhere.
                        Integer freq = Integer.valueOf(frequencyEditString);

                    }catch  (NumberFormatException e){

                        Log.w("CableSetupFragment", "Wrong format entered!", e);

                        Toast.makeText(getActivity(), frequencyEditString + " is not a valid format!", Toast.LENGTH_SHORT).show();

                    }

                }

            }
        });

        symbolRateEdit = (EditText) vgInstaller.findViewById(R.id.cable_symbolrate_edittext);
        symbolRateEdit.setOnFocusChangeListener(new EditTextFocusListener(symbolRateEdit));
        symbolRateEdit.setOnKeyListener(new EditTextKeyListener(symbolRateEdit));
        // As with the frequency field, this replaces the EditTextFocusListener, and the check
        // below only warns, leaving the text as typed.
        symbolRateEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {

                if(!hasFocus){

                    String symbolRateEditString = symbolRateEdit.getText().toString();

                    try {

                        Integer symbrate = Integer.valueOf(symbolRateEditString);

                    }catch  (NumberFormatException e){

                        Log.w("CableSetupFragment", "Wrong format entered!", e);

                        Toast.makeText(getActivity(), symbolRateEditString + " is not a valid format!", Toast.LENGTH_SHORT).show();

                    }

                }

            }
        });


        // Each spinner's positions follow the order of its array resource, so the stored integers
        // applied at the end of this method must be valid indices into these arrays.
        fecInnerSpinner = (Spinner) vgInstaller.findViewById(R.id.cable_fec_inner_spinner);
        ArrayAdapter<CharSequence> fec_inner_adapter = ArrayAdapter.createFromResource(getContext(),
                R.array.fecRate_array, android.R.layout.simple_spinner_item);

        fec_inner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        fecInnerSpinner.setAdapter(fec_inner_adapter);



        fecOuterSpinner = (Spinner) vgInstaller.findViewById(R.id.cable_fec_outer_spinner);
        ArrayAdapter<CharSequence> fec_outer_adapter = ArrayAdapter.createFromResource(getContext(),
              R.array.cable_fecrate_outer_array, android.R.layout.simple_spinner_item);

        fec_outer_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        fecOuterSpinner.setAdapter(fec_outer_adapter);


        modulationSpinner = (Spinner) vgInstaller.findViewById(R.id.cable_modulation_type_spinner);
        ArrayAdapter<CharSequence> modulation_adapter = ArrayAdapter.createFromResource(getContext(),
              R.array.cable_modulation_type_array, android.R.layout.simple_spinner_item);

        modulation_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        modulationSpinner.setAdapter(modulation_adapter);


        scanModeSpinner = (Spinner) vgInstaller.findViewById(R.id.cable_scan_mode_spinner);
        ArrayAdapter<CharSequence> scanmode_adapter = ArrayAdapter.createFromResource(getContext(),
              R.array.cable_scan_modes_array, android.R.layout.simple_spinner_item);

        scanmode_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        scanModeSpinner.setAdapter(scanmode_adapter);



        startButton = (Button) vgInstaller.findViewById(R.id.cable_start_scan);

        // The entered values are not read or saved here; the click only reports action 2.
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.d("CableSetupFragment", "Starting cable Scan");

                // Action 2 starts the scan
                FragmentNavigator.navigate(CableSetupFragment.this, "com.op.android.tv.setup.terrestrial.CableSetupFragment", 2);
            }
        });

        cancelButton = (Button) vgInstaller.findViewById(R.id.cable_cancel_scan);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.d("CableSetupFragment", "Canceling cable Scan");

                FragmentNavigator.navigate(CableSetupFragment.this, "com.op.android.tv.setup.terrestrial.CableSetupFragment", 1);
            }
        });

        // The monitor button does nothing beyond showing a long toast.
        Button buttonMonitor = (Button) vgInstaller.findViewById(R.id.buttonMonitor);

        buttonMonitor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastHelper.show(getContext(), "Not supported yet, but stay tuned :)", Toast.LENGTH_LONG);
            }
        });


        String settingsString = SettingsStore.getString(getActivity(), "last_cable_scanned_settings");
        // A null from unflatten keeps the current static defaults, which may themselves be
        // settings stored on an earlier visit.
        CableScanSettings storedSettings = CableScanSettings.unflatten(settingsString);
        if (storedSettings != null) {
            defaultSettings = storedSettings;
        }
        currentSettings = defaultSettings;

        {
            // Frequency is read from currentSettings and the rest from defaultSettings; after the
            // assignment above they are the same object, so all fields come from one consistent
            // set.
            String frequencyText = String.valueOf(currentSettings.frequency);
            frequencyEdit.setText(frequencyText);
            // Putting the cursor after the last character, e.g. position 3 for "470", lets the
            // user delete or append digits directly.
            frequencyEdit.setSelection(frequencyText.length());

            String symbolRateText = String.valueOf(defaultSettings.symbolRate);
            symbolRateEdit.setText(symbolRateText);
            symbolRateEdit.setSelection(symbolRateText.length());

            // setSelection takes these stored integers as positions in the adapters built above,
            // e.g. 0 picks the first entry of each array.
            fecInnerSpinner.setSelection(defaultSettings.fecInner);
            fecOuterSpinner.setSelection(defaultSettings.fecOuter);
            modulationSpinner.setSelection(defaultSettings.modulationType);
            scanModeSpinner.setSelection(defaultSettings.scanMode);
        }

        return vgInstaller;
    }



}
