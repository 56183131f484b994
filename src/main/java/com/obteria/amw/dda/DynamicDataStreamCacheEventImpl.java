/*
 * Carries one stream cache state report for a session through a Parcel: the session, stream name,
 * cache state, optional contents and a token for the caller's appData. writeToParcel and
 * readFromParcel must keep the same field order. The real appData object is never parcelled; the
 * receiver looks up the matching registration and puts it back with attachOriginalAppData before
 * handing the event to a listener.
 */
package com.obteria.amw.dda;

import android.os.Parcel;
import android.os.Parcelable;

public class DynamicDataStreamCacheEventImpl implements Parcelable, IDynamicDataStreamCacheEvent, IDynamicDataStreamCacheEventExt {

    private DynamicDataStreamSessionImpl session;
    private String streamName;
    private DynamicDataStreamCacheState  state;
    private  DynamicDataStreamContentsImpl contents;
    /**
     * Never written to or read from the Parcel, so it stays null after unmarshalling until
     * attachOriginalAppData sets it.
     */
    private Object appData;
    /**
     * Parcelled token that the callback compares with an AnonymousRef built from the registered
     * appData.
     */
    private AnonymousRef intermediateAppData;

    public DynamicDataStreamCacheEventImpl(Parcel in) {
        readFromParcel(in);
    }

    public DynamicDataStreamCacheEventImpl(DynamicDataStreamSessionImpl session, String streamName,
                                           DynamicDataStreamCacheState state,
                                           DynamicDataStreamContentsImpl contents,
                                           AnonymousRef intermediateAppData) {
        this.session = session;
        this.streamName = streamName;
        this.state = state;
        this.contents = contents;

        // appData is left null here; it is set only through attachOriginalAppData.
        this.intermediateAppData = intermediateAppData;

    }

    public int describeContents() {
        return 0;
    }

    public void readFromParcel(Parcel in) {

        session = DynamicDataStreamSessionImpl.CREATOR.createFromParcel(in);

        streamName = in.readString();

        state = DynamicDataStreamCacheState.CREATOR.createFromParcel(in);

        // An int flag of 0 means no contents. Otherwise the header (version and segmented flag)
        // read next chooses which subclass reads the remaining fields, passing the already read
        // version along.
        contents = null;
        if( in.readInt() != 0 ) {
            contents = new DynamicDataStreamContentsImpl(in);
            if( contents.areSegmented())
                contents = new DynamicDataStreamSegmentedContentsImpl(contents.getVersion(), in);
            else
                contents = new DynamicDataStreamNonSegmentedContentsImpl(contents.getVersion(), in);
        }

        intermediateAppData = AnonymousRef.CREATOR.createFromParcel(in);
    }

    public void writeToParcel (Parcel out, int flags) {

        // Order here must mirror readFromParcel: session, name, state, contents flag plus
        // contents, token.
        session.writeToParcel(out, flags);

        out.writeString(streamName);

        state.writeToParcel(out, flags);

        if( contents == null )
            out.writeInt(0);
        else {
            out.writeInt(1);
            // The cast relies on areSegmented agreeing with the concrete subclass that was stored
            // in contents.
            if( contents.areSegmented() )
                ((DynamicDataStreamSegmentedContentsImpl)contents).writeToParcel(out, flags);
            else
                ((DynamicDataStreamNonSegmentedContentsImpl)contents).writeToParcel(out, flags);
        }

        intermediateAppData.writeToParcel(out, flags);
    }

    public static final Creator<DynamicDataStreamCacheEventImpl> CREATOR = new Creator<DynamicDataStreamCacheEventImpl>() {

        public DynamicDataStreamCacheEventImpl createFromParcel(Parcel in) {
            return new DynamicDataStreamCacheEventImpl(in);
        }

        public DynamicDataStreamCacheEventImpl[] newArray(int size) {
            return new DynamicDataStreamCacheEventImpl[size];
        }
    };

    public IDynamicDataStreamContents getContents() {
        return contents;
    }

    public Object getAppData() {
        return appData;
    }

    public IDynamicDataStreamSession getSession() {
        return session;
    }

    public DynamicDataStreamCacheState getState() {
        return state;
    }

    public String getStreamName() {
        return streamName;
    }

    public AnonymousRef getIntermediateAppData() {
        return intermediateAppData;
    }

    public void attachOriginalAppData(Object appData) {
        this.appData = appData;
    }
}
