/*
 * Drives the cable setup flow as a chain of fragments: the setup form first, then the scan screen,
 * then the result screen. Fragments report user actions through handleNavigation with their
 * fragment name and an action code, and this method picks the next fragment. Before a scan it
 * persists the entered settings, and after a scan it carries the found-channel count from the scan
 * fragment to the result fragment. The three fragment fields keep their instances, so later
 * navigations reuse them.
 */
package com.zennetra.tv.obteria.setup.cable;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.zennetra.tv.R;
import com.zennetra.tv.common.util.ToastHelper;
import com.zennetra.tv.obteria.setup.SetupFragment;
import com.zennetra.tv.obteria.util.SettingsStore;
import com.zennetra.tv.obteria.util.ui.setup.BaseSetupActivity;

public class CableSetupActivity extends BaseSetupActivity {
    private final String TAG = "CableSetupActivity";

    private CableSetupFragment cableSetupFragment;
    private CableScanFragment cableScanFragment;
    private SetupFragment transponderSettingsFragment;

    @Override
    public final int getLayoutId() {
        return R.layout.cable_activity_setup;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public final Fragment createInitialFragment() {
        Log.d(TAG, "onCreateInitialFragment");
        cableSetupFragment = new CableSetupFragment();
        return cableSetupFragment;
    }

    @Override
    public final boolean handleNavigation(String fragmentName, int action) {
        switch (fragmentName) {
            case "com.op.android.tv.setup.terrestrial.CableSetupFragment":
                switch (action) {
                    case 1: // cancel
                        finish();
                        return true;
                    case 2: // begin scan
                        if (cableScanFragment == null) {
                            cableScanFragment = new CableScanFragment();
                        }

                        Bundle args = new Bundle();
                        int frequency;
                        int symbolRate;
                        try {
                            // Frequency and symbol rate come from free text and must parse as
                            // integers. The other four values are spinner positions, which
                            // CableScanFragment later maps to library codes.
                            frequency = Integer.valueOf(cableSetupFragment.frequencyEdit.getText().toString());
                            symbolRate = Integer.valueOf(cableSetupFragment.symbolRateEdit.getText().toString());
                        } catch (NumberFormatException e) {
                            // An empty or non-numeric field keeps the user on the setup page.
                            ToastHelper.show(this, "Please fill the parameters correctly.", Toast.LENGTH_LONG);
                            return false;
                        }
                        int fecInner = cableSetupFragment.fecInnerSpinner.getSelectedItemPosition();
                        int fecOuter = cableSetupFragment.fecOuterSpinner.getSelectedItemPosition();
                        int modulationType = cableSetupFragment.modulationSpinner.getSelectedItemPosition();
                        int scanMode = cableSetupFragment.scanModeSpinner.getSelectedItemPosition();

                        CableSetupFragment.defaultSettings = new CableScanSettings(
                                frequency, symbolRate, fecInner, fecOuter, modulationType, scanMode);

                        // The same flattened string is saved through SettingsStore and also placed
                        // in the scan fragment's arguments under "last_cable_scanned_settings",
                        // where CableScanFragment.onCreateView reads it back.
                        String flattenSettings = CableScanSettings.flatten(CableSetupFragment.defaultSettings);
                        SettingsStore.putString(cableSetupFragment.getActivity(), "last_cable_scanned_settings", flattenSettings);

                        args.putString("last_cable_scanned_settings", CableScanSettings.flatten(CableSetupFragment.defaultSettings));
                        cableScanFragment.setArguments(args);

                        showFragment(cableScanFragment, true);
                        return true;
                }
                break;
            case "com.op.android.tv.setup.terrestrial.CableScanFragment":
                switch (action) {
                    case 2: // scan finished, show the result
                        if (transponderSettingsFragment == null) {
                            // The count is read when the scan fragment navigates with action 2,
                            // after its listener has counted the reported services. A reused
                            // result fragment only has its count updated.
                            transponderSettingsFragment = new CableScanResultFragment(cableScanFragment.channelsFound);
                        } else {
                            // reset the result count to reflect new number
                            transponderSettingsFragment.setChannelCount(cableScanFragment.channelsFound);
                        }

                        showFragment(transponderSettingsFragment, true);
                        return true;
                    case 1: // cancel
                        Log.d(TAG, "TransponderSettingsFragment.ACTION_CANCEL");
                        getFragmentManager().popBackStack();
                        return true;
                }
                break;
            case "com.op.android.tv.setup.ScanResultFragment":
                Log.d(TAG, "com.op.android.tv.setup.ScanResultFragment" + action);
                switch (action) {
                    case 1:
                        // Action 1 builds a new setup form and replaces cableSetupFragment, so the
                        // next scan reads the new form's fields; any other action finishes the
                        // activity.
                        showFragment(createInitialFragment(), true);
                        break;
                    default:
                        finish();
                }
                break;
        }

        return false;
    }
}
