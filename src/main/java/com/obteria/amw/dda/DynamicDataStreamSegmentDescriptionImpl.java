/*
 * Describes one stream segment by name, version and a property map, and makes it Parcelable. The
 * map is not written directly: writeToParcel converts it to a Bundle through AudioFocusController,
 * and readFromParcel converts the Bundle it reads back into a map. The fields go out and come back
 * in the order name, version, properties.
 */
package com.obteria.amw.dda;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.obteria.util.AudioFocusController;

import java.util.Map;

public class DynamicDataStreamSegmentDescriptionImpl implements Parcelable, IDynamicDataStreamSegmentDescription {
    public DynamicDataStreamSegmentDescriptionImpl(String name, int version, Map properties) {
        this.name = name;
        this.version = version;
        this.properties = properties;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public Map getProperties() {
        return this.properties;
    }

    @Override
    public int getVersion() {
        return this.version;
    }

    private String name;

    private int version;

    /**
     * A raw Map, so no key or value type is enforced by this class.
     */
    private Map properties;

    /**
     * Parcelable implementation.
     */
    public void readFromParcel(Parcel source) {
        this.name = source.readString();
        this.version = source.readInt();
        // Must follow the string and int reads, because readBundle consumes the bundle that
        // writeToParcel wrote last.
        this.properties = AudioFocusController.bundleToMap(source.readBundle());
    }

    /**
     * Parcelable implementation.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeInt(this.version);

        // Converting before writing means the parcel holds a Bundle, which is what readBundle
        // expects on the other side.
        Bundle properties = AudioFocusController.mapToBundle(this.properties);
        dest.writeBundle(properties);
    }

    /**
     * Constructor for Parcelable implementation.
     */
    public DynamicDataStreamSegmentDescriptionImpl(Parcel source) {
        readFromParcel(source);
    }

    /**
     * Parcelable implementation.
     */
    public static final Parcelable.Creator<DynamicDataStreamSegmentDescriptionImpl> CREATOR =
            new Parcelable.Creator<DynamicDataStreamSegmentDescriptionImpl>() {
                public DynamicDataStreamSegmentDescriptionImpl createFromParcel(Parcel source) {
                    return new DynamicDataStreamSegmentDescriptionImpl(source);
                }
                public DynamicDataStreamSegmentDescriptionImpl[] newArray(int size) {
                    return new DynamicDataStreamSegmentDescriptionImpl[size];
                }
            };
}
