package com.obteria.amw.teletext;

/**
 * Listener of the full-page teletext state.
 */
public interface TeletextListener {

    /**
     * @param available true when teletext can be shown on the current service
     */
    void onTeletextAvailabilityChanged(boolean available);

    /**
     * @param enabled true when the hold mode is on
     */
    void onTeletextHoldChanged(boolean enabled);

    /**
     * Called when a page is shown.
     */
    void onTeletextNewPageDisplayed(int pageNumber, int subpageNumber);

    /**
     * Called when the requested page is not broadcast.
     */
    void onTeletextPageNotBroadcasted(int pageNumber, int subpageNumber);

    /**
     * Called while the requested page is searched for.
     */
    void onTeletextSearchingPage(int pageNumber, int subpageNumber);
}
