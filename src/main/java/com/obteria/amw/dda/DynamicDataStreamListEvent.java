/*
 * Delivers a stream-list update as a Parcelable event made of the list session, the list contents
 * and an intermediate application-data reference. These are serialised in that order and restored
 * in the same order. The caller's original application object is kept outside the parcel. It must
 * be reattached on the receiving side through attachOriginalAppData.
 */
package com.obteria.amw.dda;

import android.os.Parcel;
import android.os.Parcelable;

public class DynamicDataStreamListEvent implements Parcelable, IDynamicDataStreamListEvent, IDynamicDataStreamListEventExt {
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
    public IDynamicDataStreamList getContent() {
        return streamList;
    }

    @Override
    public IDynamicDataStreamListSession getSession() {
        return session;
    }

    public void attachOriginalAppData(Object appData) {
        this.appData = appData;
    }

    private Object appData;

    private DynamicDataStreamListSession session;

    private DynamicDataStreamListImpl streamList;

    private AnonymousRef intermediateAppData;

    /**
     * Prints the session and the list through their own toString methods. appData and
     * intermediateAppData are left out.
     */
    @Override
    public String toString() {
        return "DynamicDataStreamListEvent{" +
                " session: " + session +
                ", streamList: " + streamList +
                " }";
    }

    /**
     * The read order must match writeToParcel exactly, because each nested CREATOR consumes only
     * its own slice of the parcel.
     */
    public void readFromParcel(Parcel source) {
        this.session = DynamicDataStreamListSession.CREATOR.createFromParcel(source);
        this.streamList = DynamicDataStreamListImpl.CREATOR.createFromParcel(source);
        this.intermediateAppData = AnonymousRef.CREATOR.createFromParcel(source);
    }

    /**
     * All three fields are dereferenced, so a null session, list or reference cannot be written.
     */
    public void writeToParcel(Parcel dest, int flags) {
        this.session.writeToParcel(dest, flags);
        this.streamList.writeToParcel(dest, flags);
        this.intermediateAppData.writeToParcel(dest, flags);
    }

    public DynamicDataStreamListEvent(Parcel source) {
        readFromParcel(source);
    }

    /**
     * appData stays null here; it is set later by attachOriginalAppData.
     */
    public DynamicDataStreamListEvent(DynamicDataStreamListSession session, DynamicDataStreamListImpl streamList, AnonymousRef intermediateAppData) {
        this.session = session;
        this.streamList = streamList;
        this.intermediateAppData = intermediateAppData;
    }

    public static final Parcelable.Creator<DynamicDataStreamListEvent> CREATOR = new Parcelable.Creator<DynamicDataStreamListEvent>() {
        public DynamicDataStreamListEvent createFromParcel(Parcel source) {
            return new DynamicDataStreamListEvent(source);
        }

        public DynamicDataStreamListEvent[] newArray(int size) {
            return new DynamicDataStreamListEvent[size];
        }
    };
}
