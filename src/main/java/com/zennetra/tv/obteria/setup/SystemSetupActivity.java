/*
 * Runs the satellite setup flow as a chain of fragments: LnbSettingsFragment, then
 * TransponderSettingsFragment, then ScanFragment, then SetupFragment, with the ScanResultFragment
 * origin either closing with RESULT_OK or restarting at the LNB screen. Each fragment reports an
 * origin string and an action to handleNavigation, which creates the next fragment on first use,
 * reuses it afterwards, shows it and records it in currentFragment. onKeyUp forwards the back key
 * to currentFragment when it implements BackKeyHandler, so currentFragment must be updated on
 * every transition.
 */
package com.zennetra.tv.obteria.setup;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.zennetra.tv.R;
import com.zennetra.tv.common.util.ToastHelper;
import com.zennetra.tv.obteria.util.ui.setup.BaseSetupActivity;
import com.zennetra.tv.obteria.util.ui.setup.BaseSetupFragment;

public class SystemSetupActivity extends BaseSetupActivity {
    private final String tag = "SystemSetupActivity";
    /**
     * Each fragment is created on first need and then reused, so values entered earlier stay when
     * the user returns to it.
     */
    private LnbSettingsFragment lnbSettingsFragment;
    private TransponderSettingsFragment satelliteInfoFragment;
    private ScanFragment transponderFragment;
    private SetupFragment scanFragment;
    private BaseSetupFragment currentFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(tag, "onCreate SystemSetupActivity");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(tag, "onDestroy SystemSetupActivity");
    }



    @Override
    public final int getLayoutId() {
        return R.layout.activity_setup;
    }

    @Override
    public final Fragment createInitialFragment() {
        Log.d(tag, "onCreateInitialFragment");
        // Creates and prepares the LNB fragment once; the restart path from ScanResultFragment
        // calls this again and gets the same instance.
        if (lnbSettingsFragment == null) {
            lnbSettingsFragment = new LnbSettingsFragment();
            currentFragment = lnbSettingsFragment;
            lnbSettingsFragment.prepare();
        }
        return lnbSettingsFragment;
    }



    // Actions: 1 = cancel, 2 = proceed to the next step.
    @Override
    public final boolean handleNavigation(String origin, int action) {
        // Becomes true only in cases that handled the action; unknown origins or actions return
        // false.
        boolean status = false;

        switch (origin) {
            case "com.op.android.tv.setup.ScanFragment":

                switch (action) {
                    case 1:

                        finish();

                        status = true;
                        break;

                    case 2:

                        // channelCount is read from the ScanFragment made in the
                        // TransponderSettingsFragment case; setChannelCount refreshes it on later
                        // passes since the constructor value is set only once.
                        if (scanFragment == null) {
                            scanFragment = new SetupFragment(transponderFragment.channelCount);
                            scanFragment.prepare();
                        }
                        scanFragment.setChannelCount(transponderFragment.channelCount);

                        currentFragment = scanFragment;
                        showFragment(scanFragment, true);

                        status = true;
                        break;
                }

                break;

            case "com.op.android.tv.setup.TransponderSettingsFragment":

                switch (action) {
                    case 2:
                        // An empty or non-numeric frequency or symbol rate keeps the user here.
                        if (satelliteInfoFragment.collectSettings() == null) {
                            ToastHelper.show(this, "Please fill the parameters correctly.", Toast.LENGTH_LONG);
                            break;
                        }

                        // The ScanFragment is built once, but its settings and options are
                        // reassigned below on every pass, so a repeated scan uses the latest
                        // values. saveSettings also re-persists the LNB values each time.
                        if (transponderFragment == null) {
                            transponderFragment = new ScanFragment(lnbSettingsFragment.saveSettings(),
                                    satelliteInfoFragment.collectSettings(), this);
                        }

                        currentFragment = transponderFragment;
                        LnbSettings settings = lnbSettingsFragment.saveSettings();
                        TransponderSettings satInfoSettings = satelliteInfoFragment.collectSettings();

                        transponderFragment.settings = settings;
                        transponderFragment.options = satInfoSettings;

                        showFragment(transponderFragment, true);

                        status = true;
                        break;

                    case 1:
                        Log.d(tag, "TransponderSettingsFragment.ACTION_CANCEL");

                        currentFragment = lnbSettingsFragment;
                        // The pop returns to the earlier LNB screen; currentFragment is set to
                        // match so the back key reaches LnbSettingsFragment.onBackKey.
                        getFragmentManager().popBackStack();

                        status = true;
                        break;
                }
                break;

            case "com.op.android.tv.setup.LNBSettingsFragment":

                switch (action) {
                    case 1:
                        Log.d(tag, "LNBSettingsFragment.ACTION_CANCEL");
                        finish();

                        status = true;
                        break;

                    case 2:
                        if (satelliteInfoFragment == null) {
                            satelliteInfoFragment = new TransponderSettingsFragment();
                        }

                        currentFragment = satelliteInfoFragment;
                        showFragment(satelliteInfoFragment, true);

                        status = true;
                        break;
                }
                break;
            case "com.op.android.tv.setup.ScanResultFragment":
                // Last sub-scene's navigation action.
                if (action == Integer.MAX_VALUE) {
                    // Close this activity.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // Any other action restarts from the LNB screen with the same instance and its
                    // stored settings.
                    showFragment(createInitialFragment(), true);
                    currentFragment = lnbSettingsFragment;
                }
                break;
        }

        return status;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key is consumed even when currentFragment has no BackKeyHandler, in which case
        // it does nothing; other keys return false for default handling.
        boolean consumed = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (currentFragment instanceof BackKeyHandler) {
                    ((BackKeyHandler) currentFragment).onBackKey();
                }
                Log.d(tag, "back pressed");
                break;

            default:
                consumed = false;
                break;
        }
        return consumed;
    }
}
