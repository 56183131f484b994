/*
 * Describes the content of a data stream: content type with major and minor version, content name
 * and version, a map of properties and the descriptions of its segments. All values come from the
 * constructor or from a Parcel, and the getters return them unchanged. In a Parcel the fields are
 * written in a fixed order. Properties go through AudioFocusController as a Bundle, and segments
 * as a typed array read back with the segment CREATOR.
 */
package com.obteria.amw.dda;

import android.os.Parcel;
import android.os.Parcelable;

import com.obteria.util.AudioFocusController;

import java.util.Map;

public class DynamicDataStreamDescriptionImpl implements Parcelable, IDynamicDataStreamDescription {

    private String contentType;
    private int contentTypeMajorVersion;
    private int contentTypeMinorVersion;
    private String contentName;
    private int contentVersion;
    /**
     * Raw Map. It is converted to and from a Bundle when parcelled, so its keys and values must be
     * types the conversion can carry.
     */
    private Map properties;
    private DynamicDataStreamSegmentDescriptionImpl[] segments;

    public DynamicDataStreamDescriptionImpl(Parcel in) {
        readFromParcel(in);
    }

    public DynamicDataStreamDescriptionImpl(String contentType,
                                            int contentTypeMajorVersion,
                                            int contentTypeMinorVersion,
                                            String contentName,
                                            int contentVersion,
                                            Map properties,
                                            DynamicDataStreamSegmentDescriptionImpl[] segments) {
        this.contentType = contentType;
        this.contentTypeMajorVersion = contentTypeMajorVersion;
        this.contentTypeMinorVersion = contentTypeMinorVersion;
        this.contentName = contentName;
        this.contentVersion = contentVersion;
        this.properties = properties;
        this.segments = segments;
    }

    public int describeContents() {
        return 0;
    }

    public String getContentName() {
        return contentName;
    }

    public String getContentType() {
        return contentType;
    }

    public int getContentTypeMajorVersion() {
        return contentTypeMajorVersion;
    }

    public int getContentTypeMinorVersion() {
        return contentTypeMinorVersion;
    }

    public int getContentVersion() {
        return contentVersion;
    }

    public Map getProperties() {
        return properties;
    }

    /**
     * Returns the stored array itself, so changes made by a caller are seen by this object.
     */
    public IDynamicDataStreamSegmentDescription[] getSegments() {

        return segments;
    }

    public void readFromParcel(Parcel in) {
        contentType = in.readString();

        contentTypeMajorVersion = in.readInt();

        contentTypeMinorVersion = in.readInt();

        contentName = in.readString();

        contentVersion = in.readInt();

        // Properties are parcelled as a Bundle and turned back into a Map through
        // AudioFocusController.
        properties = AudioFocusController.toMap(in.readBundle());

        // A null segments array is written by writeTypedArray as a negative length, which
        // createTypedArray reads back as null.
        segments = in.createTypedArray(DynamicDataStreamSegmentDescriptionImpl.CREATOR);

    }

    /**
     * Must write in the same order that readFromParcel reads: type, major, minor, name, version,
     * properties, segments.
     */
    public void writeToParcel(Parcel out, int flags) {

        out.writeString(contentType);

        out.writeInt(contentTypeMajorVersion);

        out.writeInt(contentTypeMinorVersion);

        out.writeString(contentName);

        out.writeInt(contentVersion);

        out.writeBundle(AudioFocusController.toBundle(properties));

        out.writeTypedArray(segments, flags);

    }

    public static final Creator<DynamicDataStreamDescriptionImpl> CREATOR = new Creator<DynamicDataStreamDescriptionImpl>() {

        public DynamicDataStreamDescriptionImpl createFromParcel(Parcel in) {
            return new DynamicDataStreamDescriptionImpl(in);
        }

        public DynamicDataStreamDescriptionImpl[] newArray(int size) {
            return new DynamicDataStreamDescriptionImpl[size];
        }
    };
}
