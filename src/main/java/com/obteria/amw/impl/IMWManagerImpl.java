package com.obteria.amw.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.obteria.amw.IIMWManagerService;
import com.obteria.amw.IIMWManagerServiceCallback;
import com.obteria.amw.IMWManager;
import com.obteria.amw.IMWManagerListener;
import com.obteria.amw.dda.DynamicDataStreamCallback;
import com.obteria.amw.ecp.impl.EcpServiceCallback;
import com.obteria.amw.platform.Customization;
import com.obteria.amw.platform.impl.PlatformServiceCallback;
import com.obteria.amw.subtitles.impl.SubtitlesServiceCallback;
import com.obteria.amw.teletextimpl.TeletextServiceCallback;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

/**
 * Implementation of the {@link IMWManager} interface. Class is responsible of managing the
 * different available APIs (modules) and respond/act accordingly to life cycle events of the
 * service via {@link #onTvInputDied()} method.
 */

public class IMWManagerImpl extends IMWManager implements TvInputDeathListener
{


    /**
     * Names of the available IMW services.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface IMWServiceNames
    {
    }


    /**
     * These names are sent in requestService and requestServiceSupported. Only PVR and CI are
     * asked about support; the others are always requested.
     */
    private static final String CA_SERVICE = "CA";
    private static final String SCAN_SERVICE = "SCAN";
    private static final String DDA_SERVICE = "DDA";
    private static final String SUBTITLES_SERVICE = "SUBTITLES";
    private static final String PLATFORM_SERVICE = "PLATFORM";
    private static final String ECP_SERVICE = "ECP";
    public static final String TELETEXT_SERVICE = "TELETEXT";
    private static final String CI_SERVICE = "CI";
    private static final String PVR_SERVICE = "PVR";

    private static final String TAG = "IMWManagerImpl";
    /**
     * Created eagerly as a singleton. Its state lasts across initialize() and release(), and
     * reset() returns it to its defaults.
     */
    private static final IMWManagerImpl imwManager = new IMWManagerImpl();
    private static final String INTENT_CA_ACTION = "com.android.CAManager";
    private static final String TV_INPUT_PACKAGE = "com.obteria.tvinput";


    private Customization customization;

    /**
     * Set containing all objects which are registered to be notified for the "TvInputDeath" event.
     */
    private final Set<TvInputDeathListener> mTvInputDeathListeners = new HashSet<>();

    /**
     * A synchronization mechanism (count down latch).
     */
    private final ResettableCountDownLatch mSupportedServicesResponseCountDown = new ResettableCountDownLatch(
            2);
    /**
     * Listener for communicating with remote client about Optional APIs support.
     */
    private final IIMWManagerServiceCallback.Stub imwManagerServiceCallback = new IIMWManagerServiceCallback.Stub()
    {

        /**
         * Handles {@link #onServiceSupported(String, boolean)}
         * @param serviceName Service name
         * @param isSupported Service is supported
         */
        private boolean handleOnServiceSupported(@IMWServiceNames String serviceName,
                                                 boolean isSupported)
        {
            // Only PVR and CI are optional services. Any other name returns false and leaves the
            // latch untouched.
            boolean found = false;

            Log.d(TAG, "handleOnServiceSupported() called with: serviceName = [" + serviceName +
                       "], isSupported = [" + isSupported + "]");

            if (PVR_SERVICE.equals(serviceName))
            {
                pvrSupported = isSupported;
                found = true;
            } else if (CI_SERVICE.equals(serviceName))
            {
                ciSupported = isSupported;
                found = true;
            }

            return found;
        }

        @Override
        public void onServiceSupported(@IMWServiceNames String serviceName, boolean isSupported)
        {
            Log.d(TAG, "onServiceSupported() called with: serviceName = [" + serviceName +
                       "], isSupported = [" + isSupported + "]");
            final boolean handled = handleOnServiceSupported(serviceName, isSupported);

            if (handled)
            {
                // Only PVR and CI count down, so with a count of 2 the waiter in
                // checkOptionalServicesSupported is released once both have answered. A repeated
                // answer for the same service also counts down.
                mSupportedServicesResponseCountDown.countDown();
            } else
            {
                Log.w(TAG, "onServiceSupported: Received callback for an unexpected service [" + serviceName +
                           "]");
            }
        }
    };
    /**
     * Both default to false. An optional service is skipped unless the remote side reports it as
     * supported before requestRpcServices runs.
     */
    private boolean pvrSupported;
    private boolean ciSupported;

    /**
     * Connection between IMW Manager & IMW Manager service.
     */
    private final ServiceConnection mServiceConnection = new ImwServiceConnection(this);
    /**
     * Death recipient for the IMW binding service.
     */
    private final IBinder.DeathRecipient IMWBindingServiceDR = new IBinder.DeathRecipient()
    {
        /***
         * IMW bind service has died, so unregister the death receipient and set the service to null
         */
        public void binderDied()
        {
            Log.d(TAG, "TV INPUT  died ( CAManagerService binder died) ");

            // This only tears down the binding. It does not reset the latches or notify the
            // client.
            unbindFromIBS();
            if (mIMWManagerService != null)
            {
                mIMWManagerService.asBinder().unlinkToDeath(this, 0);
                mIMWManagerService = null;
            }
        }
    };

    /**
     * Remote IMW manager service.
     */
    IIMWManagerService mIMWManagerService;

    /**
     * Synchronization primitive
     */
    private final ResettableCountDownLatch countDownLatch = new ResettableCountDownLatch(6);

    /**
     * Callback listener for CA results. (register client sticky callback)
     */
    private final CAManagerCallBack mCAManagerCallback = new CAManagerCallBack(countDownLatch, this);

    /**
     * Six callbacks share countDownLatch: CA, scan, DDA, platform, PVR and teletext, which matches
     * its count of 6. Subtitles, ECP and CI do not hold up initialization. Adding a callback to
     * the latch or removing one means changing that count.
     */
    private final DynamicDataStreamCallback mDDAServiceCallback;
    private final ScanManager mScanServiceCallback;
    private final SubtitlesServiceCallback mSubtitlesServiceCb;
    private final EcpServiceCallback mEcpServiceCb;
    private final PlatformServiceCallback mPlatformServiceCb;
    private final com.obteria.amw.impl.CIManagerCallback mCIManagerCallback;
    private final PvrServiceCallbackImpl mPvrServiceCallback;

    /**
     * IMW listener for up-calls from MV framework to the client.
     */
    private WeakReference<IMWManagerListener> mImwManagerListener;
    /**
     * The context and the listener are held weakly, so the caller must keep them reachable.
     * Otherwise binding fails, or notifications are dropped with a warning.
     */
    private WeakReference<Context> mWeakContext;
    private boolean isInitialized;
    private boolean isARestart;
    private final TeletextServiceCallback mTeletextServiceCallback;

    /*
     * Constructor
     */
    private IMWManagerImpl()
    {
        if (Log.isLoggable(TAG, Log.DEBUG))
        {
            Log.d(TAG, "config " + countDownLatch);
        }

        //initialize all used callbacks with the same countDownLatch event.
        mDDAServiceCallback = new DynamicDataStreamCallback(countDownLatch);
        mScanServiceCallback = new ScanManager(countDownLatch);
        mSubtitlesServiceCb = SubtitlesServiceCallback.getInstance();
        mEcpServiceCb = EcpServiceCallback.getInstance();
        mPlatformServiceCb = new PlatformServiceCallback(countDownLatch);
        mCIManagerCallback = new CIManagerCallback();
        mPvrServiceCallback = new PvrServiceCallbackImpl(countDownLatch);
        mTeletextServiceCallback = new TeletextServiceCallback(countDownLatch);

        // These six receive onTvInputDied. The CA, CI and teletext callbacks are not in this set.
        mTvInputDeathListeners.add(mScanServiceCallback);
        mTvInputDeathListeners.add(mDDAServiceCallback);
        mTvInputDeathListeners.add(mSubtitlesServiceCb);
        mTvInputDeathListeners.add(mEcpServiceCb);
        mTvInputDeathListeners.add(mPvrServiceCallback);
        mTvInputDeathListeners.add(mPlatformServiceCb);
    }

    /**
     * Every exception is caught and logged, including the missing-context one thrown below. So
     * initialize() returns normally even when binding fails, and nothing further happens.
     */
    private void bindToIBS()
    {
        Log.i(TAG,"Start bind to IMW binding service");
        Intent intent = new Intent(INTENT_CA_ACTION);
        // bindService needs an explicit intent, so the target package is pinned.
        intent.setPackage(TV_INPUT_PACKAGE);
        try
        {
            if (mWeakContext.get() == null)
            {
                throw new IllegalStateException("Could not use the provided context, please " +
                    "provide a more global one!");
            }
            boolean success = mWeakContext.get().bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
            Log.i(TAG,"Bind to IMW binding service res="+success);
        } catch (Exception e)
        {
            Log.d(TAG, "Exception while binding to IMW binding service", e);
        }

    }

    /**
     * Ask Media Vault whether optional APIs (PVR & CI) are supported.
     */
    final void checkOptionalServicesSupported()
    {
        // The callback is registered before the requests, so answers sent right away are not
        // missed. This runs on the connection worker thread because await() blocks.
        try
        {
            mIMWManagerService.registerIMWManagerCallback(imwManagerServiceCallback);

            Log.d(TAG,
                  "checkOptionalServicesSupported: Requesting service supported " + PVR_SERVICE);
            mIMWManagerService.requestServiceSupported(PVR_SERVICE);
            Log.d(TAG, "checkOptionalServicesSupported: Requesting service supported " + CI_SERVICE);
            mIMWManagerService.requestServiceSupported(CI_SERVICE);

            Log.d(TAG,
                  "checkOptionalServicesSupported: Waiting for callbacks to know if services are " +
                  "supported.");

            // Waits with no timeout until both PVR and CI have answered. On RemoteException or
            // interrupt it returns early, and requestRpcServices still runs with any unanswered
            // service treated as unsupported.
            mSupportedServicesResponseCountDown.await();
        } catch (RemoteException | InterruptedException e)
        {
            Log.e(TAG, "checkOptionalServicesSupported: Caught exception!", e);
        }
    }

    /**
     * An interrupt ends the wait without notifying the client.
     */
    private void doWaitAndNotify()
    {
        Log.d(TAG, "waiting for the tvInput ...");
        try
        {
            if (Log.isLoggable(TAG, Log.DEBUG))
            {
                Log.d(TAG, "wait " + countDownLatch.toString());
            }
            countDownLatch.await();
            if (Log.isLoggable(TAG, Log.DEBUG))
            {
                Log.d(TAG, "end " + countDownLatch);
            }
            notifyImwIsInitialized();

        } catch (InterruptedException e1)
        {
            Log.d(TAG, String.valueOf(e1));
        }

    }

    /**
     * Singleton instance retriever
     * @return Singleton instance
     */
    public static IMWManagerImpl getInstance()
    {
        return imwManager;
    }

    /**
     * Dispatch death event to all listeners.
     */
    private void iDispatchTvInputStopped()
    {
        Log.d(TAG, "iDispatchTvInputStopped: " + mTvInputDeathListeners);
        for (TvInputDeathListener listener : mTvInputDeathListeners)
        {
            listener.onTvInputDied();
        }
    }

    /**
     * Notify IMW APIs initialized to client.
     */
    private void notifyImwIsInitialized()
    {

        // Posted so that the client listener and the customization run on the main thread.
        // isInitialized becomes true only here, after the listener has been called.
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                Log.d(TAG,
                      "notifyImwIsInitialized: notifying IMW is ready. is a restart ? " + isARestart);
                if (mImwManagerListener != null && mImwManagerListener.get() != null)
                {
                    mImwManagerListener.get().onIMWInitialized(isARestart);
                } else
                {
                    Log.w(TAG, "No listener for APIs intialization");
                }
                isInitialized = true;
                if(customization!=null)
                {
                    Log.i(TAG,"Initializing customization class");
                    customization.init(mWeakContext.get());
                }

            }
        });


    }

    /**
     * Dispatch death event to client.
     */
    private void notifyTvInputStopped()
    {
        // Posted so the client hears about the stop on the main thread, the same thread that
        // receives the initialized notification.
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {

                if (Log.isLoggable(TAG, Log.DEBUG))
                {
                    Log.d(TAG, "notifyTvInputStopped: notifying IMW has stopped.");
                }
                if (mImwManagerListener != null && mImwManagerListener.get() != null)
                {
                    mImwManagerListener.get().onIMWStopped();
                } else
                {
                    Log.w(TAG, "No listener for IMW stop");
                }
            }
        });
    }

    final void requestRpcServices()
    {
        try
        {
            // Linked first so that a death during the requests below reaches binderDied.
            mIMWManagerService.asBinder().linkToDeath(IMWBindingServiceDR, 0);
            mIMWManagerService.requestService(CA_SERVICE, mCAManagerCallback);

            if (Log.isLoggable(TAG, Log.DEBUG))
                Log.d(TAG, "Requesting CA Service");

            mIMWManagerService.requestService(SCAN_SERVICE, mScanServiceCallback);
            if (Log.isLoggable(TAG, Log.DEBUG))
                Log.d(TAG, "Requesting Scan Service");

            mIMWManagerService.requestService(DDA_SERVICE, mDDAServiceCallback);
            if (Log.isLoggable(TAG, Log.DEBUG))
                Log.d(TAG, "Requesting DDA Service");

            mIMWManagerService.requestService(SUBTITLES_SERVICE, mSubtitlesServiceCb);
            if (Log.isLoggable(TAG, Log.DEBUG))
                Log.d(TAG, "Requesting Subtitles Service");

            mIMWManagerService.requestService(ECP_SERVICE, mEcpServiceCb);
            if (Log.isLoggable(TAG, Log.DEBUG))
                Log.d(TAG, "Requesting ECP Service");

            mIMWManagerService.requestService(PLATFORM_SERVICE, mPlatformServiceCb);
            if (Log.isLoggable(TAG, Log.DEBUG))
                Log.d(TAG, "Requesting Platform Service");

            mIMWManagerService.requestService(TELETEXT_SERVICE, mTeletextServiceCallback);
            if (Log.isLoggable(TAG, Log.DEBUG))
                Log.d(TAG, "Requesting Teletext Service");

            // Should only register the callback when Status shows it's supported.
            if (ciSupported)
            {
                mIMWManagerService.requestService(CI_SERVICE, mCIManagerCallback);
                if (Log.isLoggable(TAG, Log.DEBUG))
                    Log.d(TAG, "Requesting CI Service");
            } else if (Log.isLoggable(TAG, Log.DEBUG))
            {
                Log.d(TAG, "run: CI SERVICE not supported.");
            }

            // When PVR is not requested, setPvrService never counts down for it, so
            // setPvrNotSupported takes its place. CI is not on the latch and needs no such step.
            if (pvrSupported)
            {
                mIMWManagerService.requestService(PVR_SERVICE, mPvrServiceCallback);
                if (Log.isLoggable(TAG, Log.DEBUG))
                    Log.d(TAG, "Requesting PVR Service");


            } else
            {
                if (Log.isLoggable(TAG, Log.DEBUG))
                    Log.d(TAG, "run: PVR Service not supported.");

                //unlock the PVR sticky callback to avoid a deadlock in the init method
                mPvrServiceCallback.setPvrNotSupported();
            }
            // Skipped if any request throws. In that case the client is never told that IMW is
            // ready.
            waitForTvInputAndNotify();

        } catch (RemoteException e)
        {
            Log.d(TAG, String.valueOf(e));
        }

    }

    /**
     * Reset the IMW manager to it's default values
     */
    private void reset()
    {
        Log.d(TAG, "reset...");
        // Both latches go back to their initial counts, so a later initialize() waits for a full
        // new round of callbacks.
        countDownLatch.reset();
        mSupportedServicesResponseCountDown.reset();
        mImwManagerListener = null;
        mIMWManagerService = null;
        mWeakContext = null;
        isInitialized = false;
        isARestart = false;
    }

    private void unbindFromIBS()
    {
        if (mWeakContext != null && mWeakContext.get() != null)
            mWeakContext.get().unbindService(mServiceConnection);
    }

    /**
     * We wait for the TvInput to deliver the required service callbacks and then notify the
     * listener. When called from the main thread, the wait is offloaded to a worker thread;
     * otherwise it blocks the calling thread.
     */
    private void waitForTvInputAndNotify()
    {
        // The wait must not block the main thread, which also runs the posted notifications.
        if (Looper.getMainLooper().isCurrentThread())
        {
            if (Log.isLoggable(TAG, Log.DEBUG))
                Log.d(TAG,
                      "waitForTvInputAndNotify: called from main thread, will offload to worker " +
                      "thread.");
            new Thread(this::doWaitAndNotify).start();
        } else
        {
            if (Log.isLoggable(TAG, Log.DEBUG))
                Log.d(TAG,
                      "waitForTvInputAndNotify: called from worker thread.");

            doWaitAndNotify();
        }
    }

    @Override
    public final void initialize(Context context, IMWManagerListener listener)
    {

        if (context == null)
            throw new IllegalStateException("The provided context is null!");


        // First things first: bind to the CA binding service
        mWeakContext = new WeakReference<>(context);
        Log.i(TAG,"Android IMW API version:1.0 THEMIS 1.33 build 67");
        mImwManagerListener = new WeakReference<>(listener);

        bindToIBS();
        try
        {
            // Optional, and loaded by name so that it is used only when the class is present. It
            // is initialized after the client is notified and released in release().
            customization =(Customization)Class.forName("com.obteria.customization.Customization").newInstance();
            Log.i(TAG,"Customization implementation available");
        }catch (ClassNotFoundException |InstantiationException|IllegalAccessException e)
        {
           Log.i(TAG,"Customization implementation not available");
        }


    }

    @Override
    public boolean isInitialized()
    {
        // Stays true across a TV input death; only reset() clears it.
        return isInitialized;
    }

    /**
     * This method is called whenever the TvInput stops and we dispatch TvInputDied event to all
     * registered objects.
     */
    @Override
    public void onTvInputDied()
    {
        Log.e(TAG, "TvInput died... start dispatching stopped event.");
        // Reset before waiting again, so callbacks that arrive after the restart count against a
        // fresh latch.
        countDownLatch.reset();
        // The restarted TV input delivers no PVR service when PVR is not supported, so its count
        // is given here as at start-up.
        if (!pvrSupported)
            mPvrServiceCallback.setPvrNotSupported();

        /** Synchronously notify all listeners with the death of the TvInput */
        iDispatchTvInputStopped();

        /**
         * Notify the user when the TVInput is ready again.
         */
        notifyTvInputStopped();
        // Read by the initialized notification so the client can tell a restart from the first
        // start.
        isARestart = true;
        waitForTvInputAndNotify();

    }

    /**
     * Register the various intent filtering of the setup activity. These filters will be used by
     * the Media Vault to forward the intent to them.
     * @param activityClass The class of the setup activity to register.
     */
    @Override
    public <T extends Activity> void registerSetupActivity(Class<T> activityClass)
    {
        if (activityClass == null)
            return;

        // The scan service serves as the readiness check, so the remote side must already have
        // delivered it.
        if (ScanManager.getScanService() == null)
        {
            throw new IllegalStateException("IMW manager has not been initialized");
        }
        /**
         * Taking the application context at this level to be sure that
         * intent filtering [package name] can be done. This conversion
         * is based since the setupActivity generally doesn't get the
         * right package name of the owner application. Also to be safe,
         * for Application context, if you want to use a context, there
         * is only 2 right contexts (application/activity)
         */

        if (mWeakContext == null || mWeakContext.get() == null)
            return;

        String packageName = mWeakContext.get().getApplicationContext().getPackageName();

        String setupName = activityClass.getCanonicalName();

        try
        {
            ScanManager.getScanService().registerSetupActivity(packageName, setupName);
        } catch (RemoteException e)
        {
            Log.e(TAG, "registerSetupActivity", e);
        }
    }

    @Override
    public void release()
    {
        Log.d(TAG, "release...");
        if(customization!=null)
        {
            Log.i(TAG,"Releasing customization");
            customization.release();
        }
        mCAManagerCallback.release();
        // Unbinding needs mWeakContext, so it must happen before reset(), which clears it.
        unbindFromIBS();
        reset();
    }
}
