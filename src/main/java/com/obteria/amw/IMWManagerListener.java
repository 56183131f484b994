package com.obteria.amw;

/**
 * Told on the main thread when the IMW services are ready and when the TV input has stopped.
 */
public interface IMWManagerListener
{
    void onIMWInitialized(boolean isRestart);

    void onIMWStopped();
}
