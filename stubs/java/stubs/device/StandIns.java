/*
 * Stand-in for the device's system side: publishes every host stand-in of stubs/ (system services, providers,
 * the middleware service) so that the app finds them as on a set-top box. The start command and tests call it.
 */
package stubs.device;

import android.app.Application;

public final class StandIns {
    private StandIns() { }

    /** Publishes all host stand-ins for the app of this process; call before the app's first activity starts. */
    public static void publishAll(Application app) {
        stubs.tvprovider.TvProviderStandIn.register();
        stubs.middleware.Middleware.publish(app);
        stubs.tvinput.TvInputStandIn.publish(app);
    }

    /** Puts count channels of the middleware's TV input (with programs around now) into the TV provider. */
    public static void putChannels(Application app, int count) {
        if (count > 0) {
            stubs.tvprovider.TvProviderStandIn.putSampleChannels(app.getContentResolver(),
                    stubs.tvinput.TvInputStandIn.INPUT_ID, count, System.currentTimeMillis());
        }
    }
}
