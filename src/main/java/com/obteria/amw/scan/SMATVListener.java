package com.obteria.amw.scan;

/**
 * Listener of the completion of an SMATV bind request.
 */
public interface SMATVListener {

    /**
     * Called when the request completes or fails.
     * @param request the request, with its result and the user data given when it was made.
     */
    void onSMATVCompletion(SMATVRequest request);
}
