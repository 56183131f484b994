package com.obteria.amw.impl;

/**
 * Told when the remote TV input (the IMW service) has died.
 */
public interface TvInputDeathListener
{
    void onTvInputDied();
}
