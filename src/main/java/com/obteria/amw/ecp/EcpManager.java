package com.obteria.amw.ecp;

/**
 * The class to access to ECP services. EcpManager is to
 * manage the ECP related operations.
 */
public abstract class EcpManager {
    /**
     * The ECP status listener.
     */
    public interface EcpStatusListener {

        /**
         * The status change event callback.
         *
         * @param status the provided status value
         */
        void onEcpStatus(byte[] status);
    }

    /**
     * Protected so only subclasses create instances; EcpManagerImpl publishes its own through
     * mInstance.
     */
    protected EcpManager() {
    }

    /**
     * Sets the listener for ECP status change event.
     *
     * @param listener the provided listener for ECP status change event
     */
    public abstract void setStatusListener(EcpStatusListener listener);

    /**
     * Clears the listener for ECP status change event.
     */
    public abstract void unsetStatusListener();

    /**
     * Null until EcpManagerImpl.init() runs, which happens when EcpServiceCallback.setEcpService()
     * receives the service handle.
     */
    public static EcpManager mInstance;

    /**
     * Gets a singleton instance of EcpManager to call the APIs of EcpManager.
     *
     * @return a singleton instance of EcpManager
     */
    public static EcpManager getInstance() {
        if (mInstance == null) {
            throw new IllegalStateException(
                    "EcpManager has not been initialized, unable to access to its API!");
        }

        return mInstance;
    }
}
