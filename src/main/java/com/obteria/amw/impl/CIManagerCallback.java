/*
 * Receives module and application-info events from the remote CI service over Binder and passes
 * each one to the listeners registered through the static add methods. The listener sets and the
 * last event of each kind are static, so every instance shares them. A listener added later can be
 * handed the most recent event at once.
 */
package com.obteria.amw.impl;

import android.util.Log;

import com.obteria.amw.dvbci.AppInfoListener;
import com.obteria.amw.dvbci.ApplicationInfoEvent;
import com.obteria.amw.dvbci.ICIManagerCallback;
import com.obteria.amw.dvbci.ModuleEvent;
import com.obteria.amw.dvbci.ModuleListener;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class CIManagerCallback extends ICIManagerCallback.Stub
{
    private static final String TAG = "CIManagerCallback";
    /**
     * The synchronized wrappers let add, remove and dispatch run on different threads. Because the
     * backing store is a HashSet, adding the same listener twice keeps a single entry.
     */
    private static Set<AppInfoListener> ciAppInfoListeners = Collections.synchronizedSet(new HashSet<>());
    private static Set<ModuleListener> ciModuleListeners = Collections.synchronizedSet(new HashSet<>());
    private final boolean DEBUG = true;
    //fields to be delivered if there is a late added listeners
    private static ApplicationInfoEvent applicationInfoEvent = null;
    private static ModuleEvent moduleEvent = null;

    /**
     * add listener
     * @param listener the listener to add
     * @param fireLastEvent whether the last received event is delivered to the listener right away
     */
    public static void addAppInfoListener(AppInfoListener listener, boolean fireLastEvent)
    {
        if (listener == null)
            return;
        ciAppInfoListeners.add(listener);
        // The replay runs on the calling thread before this method returns. If no event has
        // arrived yet, or release() has run since, nothing is delivered.
        if (fireLastEvent)
        {
            //fire last event if exists.
           if (applicationInfoEvent != null)
               listener.onAppInfoEvent(applicationInfoEvent);
        }
    }

    public static void addModuleListener(ModuleListener listener, boolean fireLastEvent)
    {
        if (listener == null)
            return;
        ciModuleListeners.add(listener);
        if (fireLastEvent)
        {
            //fire last event if exists.
           if (moduleEvent != null)
               listener.onModuleEvent(moduleEvent);
        }
    }


    public static void release()
    {
        ciAppInfoListeners.clear();
        ciModuleListeners.clear();
        // With the cached events cleared, a listener added later with fireLastEvent set gets
        // nothing until the service sends a new event.
        applicationInfoEvent = null;
        moduleEvent = null;
    }




    public static void removeAppInfoListener(AppInfoListener listener)
    {
        if (listener == null)
            return;
        ciAppInfoListeners.remove(listener);
    }
    public static void removeModuleListener(ModuleListener listener)
    {
        if (listener == null)
            return;
        ciModuleListeners.remove(listener);
    }

    public void CIManagerCallback()
    {
    }

    @Override
    public final void onModuleEvent(ModuleEvent moduleInfo)
    {
        if (DEBUG)
            Log.d(TAG, "New ModuleEvent"+moduleInfo);
        // The cache is written before dispatch, so a listener added during this dispatch with
        // fireLastEvent set is still handed this event through the replay.
        moduleEvent = moduleInfo;
        // Iterating over an array snapshot lets a listener add or remove itself inside its
        // callback without a ConcurrentModificationException. Listeners added meanwhile are not
        // called in this pass.
        for (ModuleListener listener : ciModuleListeners.toArray(new ModuleListener[0]) )
            listener.onModuleEvent(moduleInfo);
    }

    @Override
    public final void onAppInfoEvent(ApplicationInfoEvent applicationInfo)
    {
        if (DEBUG)
            Log.d(TAG, "New ApplicationInfoEvent" + applicationInfo);
        applicationInfoEvent = applicationInfo;
        for (AppInfoListener listener : ciAppInfoListeners.toArray(new AppInfoListener[0]) )
            listener.onAppInfoEvent(applicationInfo);
    }




}
