/*
 * Hosts the terrestrial setup flow and decides every step change: the intent action picks the
 * first screen, with "auto_scan" giving the automatic scan and anything else the manual settings
 * form. Fragments report an action with their name through handleNavigation, where 1 cancels or
 * steps back and 2 moves on. The form's settings go to the manual scan as flattened arguments,
 * either scan hands its channel count to the result screen, and the result screen either restarts
 * or finishes. Each fragment is created once and cached, so repeated steps reuse the same
 * instance, and currentFragment records the shown step for the back key.
 */
package com.zennetra.tv.obteria.setup.terrestrial;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.zennetra.tv.R;
import com.zennetra.tv.common.util.ToastHelper;
import com.zennetra.tv.obteria.util.ui.setup.BaseSetupActivity;
import com.zennetra.tv.obteria.util.ui.setup.BaseSetupFragment;
import com.zennetra.tv.obteria.setup.SetupFragment;

public class TSetupActivity extends BaseSetupActivity {
    private final String tag = "TerrestrialSetupActivity";

    /**
     * Only handleNavigation assigns this, always to the scan or result fragment, so it stays null
     * while the first screen is shown.
     */
    private BaseSetupFragment currentFragment;

    private TerrestrialSetupFragment setupFragment;
    private SetupFragment resultFragment;
    private TerrestrialScanFragment scanFragment;
    private TerrestrialAutoScanFragment autoScanFragment;

    /**
     * Created on first use and kept, so setChannelCount and showFragment always work on the same
     * instance across calls.
     */
    private SetupFragment getResultFragment() {
        if (resultFragment == null) {
            resultFragment = new TerrestrialScanResultFragment();
        }
        return resultFragment;
    }

    private TerrestrialScanFragment getScanFragment() {
        if (scanFragment == null) {
            scanFragment = new TerrestrialScanFragment();
        }
        return scanFragment;
    }

    private TerrestrialAutoScanFragment getAutoScanFragment() {
        if (autoScanFragment == null) {
            autoScanFragment = new TerrestrialAutoScanFragment();
        }
        return autoScanFragment;
    }

    @Override
    public final Fragment createInitialFragment() {
        Log.d(tag, "onCreateInitialFragment:" + getIntent().getAction());

        final String action = getIntent().getAction();
        // Calling equals on the literal avoids a NullPointerException when the intent has no
        // action.
        if ("auto_scan".equals(action)) {
            return getAutoScanFragment();
        } else {
            if (setupFragment == null) {
                setupFragment = new TerrestrialSetupFragment();
            }
            return setupFragment;
        }
    }

    // Actions: 1 cancels the step, 2 moves on to the next one
    @Override
    public final boolean handleNavigation(String fragmentName, int action) {
        // Returned to the caller; it stays false for names or actions not listed here, for invalid
        // form input, and in the result-screen branch, which never sets it.
        boolean handled = false;
        switch (fragmentName) {
            case "com.op.android.tv.setup.terrestrial.TerrestrialSetupFragment":
                switch (action) {
                    case 1:
                        finish();
                        handled = true;
                        break;
                    case 2:
                        Bundle bundle = new Bundle();
                        TerrestrialScanSettings scanSettings = setupFragment.getScanSettings();
                        // A null from the form means its input could not form settings, so the
                        // form stays shown and the user is asked to correct it.
                        if (scanSettings == null) {
                            handled = false;
                            ToastHelper.show(this, "Please fill the parameters correctly.", Toast.LENGTH_LONG);
                        } else {
                            // The settings travel as a string under "last_ter_scanned_settings" in
                            // the scan fragment's arguments, which are set before the fragment is
                            // shown.
                            String settingsString = TerrestrialScanSettings.flattenToString(scanSettings);
                            bundle.putString("last_ter_scanned_settings", settingsString);
                            getScanFragment().setArguments(bundle);
                            showFragment(getScanFragment(), true);
                            currentFragment = getScanFragment();
                            handled = true;
                        }
                        break;
                }
                break;
            case "com.op.android.tv.setup.terrestrial.TerrestrialScanFragment":
                switch (action) {
                    case 1:
                        Log.d(tag, "TransponderSettingsFragment.ACTION_CANCEL");
                        // Cancel in either scan returns to the previous back-stack entry rather
                        // than finishing the activity.
                        getFragmentManager().popBackStack();
                        handled = true;
                        break;
                    case 2:
                        // The manual scan exposes its total as channelCount and the auto scan as
                        // foundChannelCount; each is read at the moment that scan reports action
                        // 2.
                        getResultFragment().setChannelCount(getScanFragment().channelCount);
                        showFragment(getResultFragment(), true);
                        currentFragment = getResultFragment();
                        handled = true;
                        break;
                }
                break;
            case "com.op.android.tv.setup.terrestrial.TerrestrialAutoScanFragment":
                switch (action) {
                    case 1:
                        Log.d(tag, "TransponderSettingsFragment.ACTION_CANCEL");
                        getFragmentManager().popBackStack();
                        handled = true;
                        break;
                    case 2:
                        getResultFragment().setChannelCount(getAutoScanFragment().foundChannelCount);
                        showFragment(getResultFragment(), true);
                        currentFragment = getResultFragment();
                        handled = true;
                        break;
                }
                break;
            case "com.op.android.tv.setup.ScanResultFragment":
                Log.d(tag, "com.op.android.tv.setup.ScanResultFragment" + action);
                // Action 1 restarts with createInitialFragment, which chooses again by intent
                // action and returns the cached instance; any other action closes the activity.
                if (action != 1) {
                    finish();
                } else {
                    showFragment(createInitialFragment(), true);
                }

                break;
        }

        return handled;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.terre_activity_setup;
    }

    // The back key is ignored while the setup or scan step is shown
    @Override
    public void onBackPressed() {
        BaseSetupFragment fragment = currentFragment;
        // Because currentFragment never holds the form, back on the first screen finds null and
        // finishes, as it does on the result and auto-scan screens; super is never called, so no
        // back-stack pop happens here.
        if (!(fragment instanceof TerrestrialScanFragment) && !(fragment instanceof TerrestrialSetupFragment)) {
            finish();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(tag, "onCreate TSetupActivity");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(tag, "onDestroy SystemSetupActivity");
    }
}
