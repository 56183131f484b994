package com.zennetra.tv.obteria.util.ui.setup;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.zennetra.tv.R;
import com.zennetra.tv.obteria.setup.BackKeyHandler;

/**
 * Base of the setup wizards (satellite, cable, terrestrial). It shows one page fragment at a time
 * in R.id.setup_container and hands each page's navigation request (origin, action) to
 * handleNavigation on the UI thread, through FragmentNavigator.
 */
public abstract class BaseSetupActivity extends Activity {

    /** Layout of the activity; it must hold a container with the id setup_container. */
    public abstract int getLayoutId();

    /** The first page, shown when the activity is created. */
    public abstract Fragment createInitialFragment();

    /** Called by FragmentNavigator with the page's origin name and action code. */
    public abstract boolean handleNavigation(String origin, int action);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        if (savedInstanceState == null) {
            showFragment(createInitialFragment(), false);
        }
    }

    /**
     * Replaces the shown page. With addToBackStack, popBackStack returns to the previous page.
     */
    public void showFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction()
                .replace(R.id.setup_container, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    /** The back key goes to the shown page when it handles it, else to the platform. */
    @Override
    public void onBackPressed() {
        Fragment current = getFragmentManager().findFragmentById(R.id.setup_container);
        if (current instanceof BackKeyHandler) {
            ((BackKeyHandler) current).onBackKey();
        } else {
            super.onBackPressed();
        }
    }
}
