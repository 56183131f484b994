package com.zennetra.tv.obteria.setup;

/**
 * Handles back navigation for the current setup fragment when it implements this interface.
 * Called from onKeyUp of SystemSetupActivity when the back key is released.
 */

public interface BackKeyHandler {
    /**
     * Runs on key release. The back key is consumed either way.
     */
    void onBackKey();
}
