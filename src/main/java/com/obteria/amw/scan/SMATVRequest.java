package com.obteria.amw.scan;

/**
 * An SMATV bind request, as returned by {@link SMATVController}.
 */
public interface SMATVRequest {

    /**
     * Aborts the request.
     * @return true if the request was aborted.
     */
    boolean abort();

    /**
     * @return the result of the request: 0 when it succeeded.
     */
    int getResult();

    /**
     * @return the user data given when the request was made.
     */
    Object getUserData();

    /**
     * @return true once the request has completed.
     */
    boolean isCompleted();
}
