package com.obteria.amw.teletext;

import android.util.Log;

/**
 * Singleton providing services to control teletext.
 */

public abstract class TeletextManager {

    /**
     * Public and assigned outside this class. Nothing here creates an instance, so it must be set
     * before the first getInstance call.
     */
    public static TeletextManager sInstance;
    private static final String TAG = "TeletextManager";

    /**
     * Never returns null. An unset instance is logged and then reported as IllegalStateException,
     * so callers have to run after initialization.
     */
    public static TeletextManager getInstance() {
        if (sInstance == null) {
            Log.e(TAG, "getInstance: Requesting TeletextManager instance but it's not yet initialized.");
            throw new IllegalStateException("Teletext manager is not initialized.");
        }
        return sInstance;
    }

    /**
     * Enable teletext.
     */
    public abstract void enableFullPageTeletext();

    /**
     * Disable teletext.
     */
    public abstract void disableFullPageTeletext();

    /**
     * Select Teletext page to show.
     */
    public abstract void selectFullPageTeletextPage(final int pageNumber);

    /**
     * Select Teletext page and subpage to show.
     */
    public abstract void selectFullPageTeletextPageAndSubpage(final int pageNumber, final int subPageNumber);

    /**
     * Change to next Teletext subPage.
     */
    public abstract void goNextSubpage();

    /**
     * Change to previous Teletext subPage.
     */
    public abstract void goPreviousSubpage();

    /**
     * Display current Teletext number.
     */
    public abstract void displayPageNumber(final int pageNumberX, final int pageNumberY);

    /**
     * Enable/disable mix mode.
     */
    public abstract void useMixMode(final boolean enabled);

    /**
     * Enable/disable hold mode.
     */
    public abstract void useHoldMode(final boolean enabled);

    /**
     * Get mix mode configuration.
     */
    public abstract boolean getMixModeConfiguration();

    /**
     * Get hold mode configuration.
     */
    public abstract boolean getHoldModeConfiguration();

    public abstract void setTeletextListener(TeletextListener teletextListener);

    public abstract void onRedKeyPressed();
    public abstract void onGreenKeyPressed();
    public abstract void onYellowKeyPressed();
    public abstract void onBlueKeyPressed();
}
