/*
 * Carries the outcome of a download as a Parcelable event. The session, the request, the result
 * and an intermediate application-data reference are written to a parcel in that fixed order and
 * read back in the same order. The caller's original application object is held separately and is
 * never parcelled. On the receiving side getAppData returns null until attachOriginalAppData
 * supplies it.
 */
package com.obteria.amw.dda;

import android.os.Parcel;
import android.os.Parcelable;

public class DynamicDataStreamDownloadResponseEventImpl implements Parcelable, IDynamicDataStreamDownloadResponseEvent,
        IDynamicDataStreamDownloadResponseEventExt {
    public DynamicDataStreamDownloadResponseEventImpl(DynamicDataStreamSessionImpl session,
                                                      DynamicDataStreamDownloadRequestImpl request, DynamicDataStreamDownloadResult result,
                                                      AnonymousRef intermediateAppData) {
        this.session = session;
        this.request = request;
        this.result = result;
        this.intermediateAppData = intermediateAppData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Object getAppData() {
        return this.appData;
    }

    @Override
    public AnonymousRef getIntermediateAppData() {
        return this.intermediateAppData;
    }

    @Override
    public IDynamicDataStreamDownloadRequest getRequest() {
        return this.request;
    }

    @Override
    public DynamicDataStreamDownloadResult getResult() {
        return this.result;
    }

    @Override
    public IDynamicDataStreamSession getSession() {
        return this.session;
    }

    /**
     * Restores the caller's own context object on the receiving side, because readFromParcel does
     * not touch appData.
     */
    public void attachOriginalAppData(Object appData) {
        this.appData = appData;
    }

    private Object appData;

    private DynamicDataStreamSessionImpl session;

    private DynamicDataStreamDownloadRequestImpl request;

    private DynamicDataStreamDownloadResult result;

    private AnonymousRef intermediateAppData;

    /**
     * Each nested CREATOR consumes exactly its own portion of the parcel, so the read order must
     * mirror writeToParcel. Swapping two lines would hand one type's bytes to another type's
     * reader. For known values, DynamicDataStreamDownloadResult.CREATOR returns the shared
     * SUCCESS, FAILED or CANCELLED constant.
     */
    public void readFromParcel(Parcel source) {
        this.session = DynamicDataStreamSessionImpl.CREATOR.createFromParcel(source);
        this.request = DynamicDataStreamDownloadRequestImpl.CREATOR.createFromParcel(source);
        this.result = DynamicDataStreamDownloadResult.CREATOR.createFromParcel(source);
        this.intermediateAppData = AnonymousRef.CREATOR.createFromParcel(source);
    }

    /**
     * Dereferences all four fields, so each one must be non-null before the event is parcelled.
     */
    public void writeToParcel(Parcel dest, int flags) {
        this.session.writeToParcel(dest, flags);
        this.request.writeToParcel(dest, flags);
        this.result.writeToParcel(dest, flags);
        this.intermediateAppData.writeToParcel(dest, flags);
    }

    public DynamicDataStreamDownloadResponseEventImpl(Parcel source) {
        readFromParcel(source);
    }

    public static final Parcelable.Creator<DynamicDataStreamDownloadResponseEventImpl> CREATOR = new Parcelable.Creator<DynamicDataStreamDownloadResponseEventImpl>() {
        public DynamicDataStreamDownloadResponseEventImpl createFromParcel(Parcel source) {
            return new DynamicDataStreamDownloadResponseEventImpl(source);
        }

        public DynamicDataStreamDownloadResponseEventImpl[] newArray(int size) {
            return new DynamicDataStreamDownloadResponseEventImpl[size];
        }
    };
}
