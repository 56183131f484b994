/*
 * Adapts an FSUEventImpl to the InformUserToReceiveDataFSUEvent type. Each value is read from the
 * delegate at call time rather than copied, so the wrapper always shows the delegate's current
 * state.
 */
package com.obteria.amw.ca.fsu.impl;

import com.obteria.amw.ca.fsu.FSUSession;
import com.obteria.amw.ca.fsu.InformUserToReceiveDataFSUEvent;

/**
 * Shows an FSUEventImpl through the inform-user view. Every getter forwards to the delegate,
 * which must not be null.
 */
public class InformUserToReceiveDataFSUEventImpl extends InformUserToReceiveDataFSUEvent {

    /**
     * Package-private and not final, so classes in this package can replace the wrapped event
     * after construction.
     */
    FSUEventImpl mDelegate;

    public InformUserToReceiveDataFSUEventImpl(FSUEventImpl delegate) {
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
    public boolean isForcedUpdate() {
        return mDelegate.isForcedUpdate();
    }

    @Override
    public int getDurationBeforeTuningToFsuTransponder() {
        return mDelegate.getDurationBeforeTuningToFsuTransponder();
    }

    @Override
    public int getDurationStayOnFsuTransponder() {
        return mDelegate.getDurationStayOnFsuTransponder();
    }

    @Override
    public int getRepetitionRate() {
        return mDelegate.getRepetitionRate();
    }
}
