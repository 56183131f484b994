package com.obteria.amw.scan;

/**
 * This class allows one to send data to a transponder.
 * <p/>
 * SMATVController provides one or several listener interfaces to inform the client about the result from sending SMATV info.
 * To receive event ListenerMethod when it reached one of the interesting state, an application has to add its own listener
 * on SMATVController.
 *
 */
public abstract class SMATVController {

    /**
     * The singleton instance of the class
     */
    public static SMATVController sInstance;

    /**
     * Constructor (-> protected to enable derivation of this class)
     */
    protected SMATVController() {
    }

    /**
     * This method allows to get the instance of SMATVController
     *
     * @return an instance of the SMATVController subsystem
     * @throws IllegalStateException if the SMATVController subsystem has not been initialized yet or not initialized at runtime
     */
    public synchronized static SMATVController getInstance() {
        // Throws IllegalStateException until sInstance has been assigned. The message names the
        // ServicePlanDiscovery subsystem, not SMATVController. This getter is synchronized on the
        // class, but the public field can be written without that lock.
        if (sInstance == null) {
            throw new IllegalStateException("ServicePlanDiscovery subsystem has not been initialized, unable to access to SMATVController API");
        }
        return sInstance;
    }

    /**
     * This method allows to send SMATV data to a frequency ,by specifying the tuned parameters
     *
     * @param frequency    to configure the frequency value
     * @param symbolRate   to configure the symbol rate value
     * @param listener     a listener to notify SMATV status and error
     * @return SMATVRequest to control SMATV request.
     * @throws IllegalArgumentException  if listener is null
     */
    public abstract SMATVRequest bindSMATVTransponderToNetwork(long frequency, long symbolRate,
                                                               SMATVListener listener, Object tag);
}
