package com.obteria.amw.dvbci;

/**
 * Told when a CI module is inserted in or removed from a slot.
 */
public interface ModuleListener
{
    void onModuleEvent(ModuleEvent event);
}
