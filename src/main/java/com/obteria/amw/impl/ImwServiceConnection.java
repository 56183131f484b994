package com.obteria.amw.impl;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.obteria.amw.IIMWManagerService;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Custom implementation of {@link ServiceConnection} to spawn a dedicated thread for processing
 * remote client connectivity (requesting services registration).
 */

class ImwServiceConnection implements ServiceConnection
{
    final IMWManagerImpl manager;

    ImwServiceConnection(IMWManagerImpl imwManager)
    {
        super();
        manager = imwManager;
    }

    /**
     * Runs on the main thread. Both steps block, so they run in order on one worker thread.
     * requestRpcServices reads the PVR and CI flags that checkOptionalServicesSupported waits for.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service)
    {
        /**
         * Service is connected so initiate communication
         */
        if (Log.isLoggable("IMWManagerImpl", Log.DEBUG))
        {
            Log.d("IMWManagerImpl", "Connected to IBS successfully");
        }

        // Set before the worker is submitted; the worker uses it for every remote call.
        manager.mIMWManagerService = IIMWManagerService.Stub.asInterface(service);

        /**
         * Spawn a worker thread
         */
        final ExecutorService executorService = Executors.newSingleThreadExecutor();

        executorService.submit(() ->
        {
            /**
             * Initialize communication with remote IMW service
             */
            manager.checkOptionalServicesSupported();
            manager.requestRpcServices();
        });
        executorService.shutdown();
    }

    @Override
    public void onServiceDisconnected(ComponentName name)
    {
        // Only logs. The service reference and the latches are left as they are.
        Log.e("IMWManagerImpl",
              "Could not connect to IMW service. Verify Obteria Tv Input APK is installed.");
    }
}
