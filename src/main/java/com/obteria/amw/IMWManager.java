package com.obteria.amw;

import android.app.Activity;
import android.content.Context;

import com.obteria.amw.impl.IMWManagerImpl;

/**
 * Entry point of the IMW client library: binds to the middleware service and gives access to
 * its sub-services once {@link IMWManagerListener#onIMWInitialized(boolean)} has been called.
 */
public abstract class IMWManager
{
    protected IMWManager()
    {
    }

    public static IMWManager getInstance()
    {
        return IMWManagerImpl.getInstance();
    }

    public abstract void initialize(Context context, IMWManagerListener listener);

    public abstract boolean isInitialized();

    public abstract <T extends Activity> void registerSetupActivity(Class<T> activityClass);

    public abstract void release();
}
