package com.obteria.amw.ca.fsu.impl;

import com.obteria.amw.ca.fsu.FSUSession;
import com.obteria.amw.ca.fsu.ReportResultAndTuneBackFSUEvent;

/**
 * Shows an FSUEventImpl through the report-result view. Every getter forwards to the delegate,
 * which must not be null.
 */
public class ReportResultAndTuneBackFSUEventImpl extends ReportResultAndTuneBackFSUEvent {

    FSUEventImpl mDelegate;

    public ReportResultAndTuneBackFSUEventImpl(FSUEventImpl delegate) {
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
    public int getResultCode() {
        return mDelegate.getResultCode();
    }
}
