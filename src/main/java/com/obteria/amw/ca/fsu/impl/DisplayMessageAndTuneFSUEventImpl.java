/*
 * Presents a parcelable FSUEventImpl as a DisplayMessageAndTuneFSUEvent by forwarding each getter
 * to it, so every value comes from the delegate at the time of the call.
 */
package com.obteria.amw.ca.fsu.impl;

import com.obteria.amw.ca.fsu.DisplayMessageAndTuneFSUEvent;
import com.obteria.amw.ca.fsu.FSUSession;

public class DisplayMessageAndTuneFSUEventImpl extends DisplayMessageAndTuneFSUEvent {

    FSUEventImpl mDelegate;

    /**
     * The delegate is not checked; a null fails only once a getter is called.
     */
    public DisplayMessageAndTuneFSUEventImpl(FSUEventImpl delegate) {
        mDelegate = delegate;
    }

    @Override
    public int getCaSystemID() {
        return mDelegate.getCaSystemID();
    }

    @Override
    public int getFSUActionType() {
        return mDelegate.getFSUActionType();
    }

    @Override
    public FSUSession getFSUSession() {
        return mDelegate.getFSUSession();
    }

    @Override
    public int getNetworkID() {
        return mDelegate.getNetworkID();
    }

    @Override
    public int getServiceID() {
        return mDelegate.getServiceID();
    }

    @Override
    public int getTransportID() {
        return mDelegate.getTransportID();
    }
}
