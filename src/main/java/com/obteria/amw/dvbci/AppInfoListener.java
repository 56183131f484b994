package com.obteria.amw.dvbci;

/**
 * Told of the application information (menu name) of the CI module.
 */
public interface AppInfoListener
{
    void onAppInfoEvent(ApplicationInfoEvent event);
}
