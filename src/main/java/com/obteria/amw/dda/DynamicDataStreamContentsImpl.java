/*
 * Holds the version and segmented flag that form the header of stream contents in a Parcel. The
 * cache event reads this header first and, based on areSegmented, has the segmented or
 * non-segmented subclass read the rest. The flag is written as one byte.
 */
package com.obteria.amw.dda;

import android.os.Parcel;
import android.os.Parcelable;

public class DynamicDataStreamContentsImpl implements Parcelable, IDynamicDataStreamContents {

    private int version;
    private boolean areSegmented;

    public DynamicDataStreamContentsImpl(int version, boolean areSegmented) {
        this.version = version;
        this.areSegmented = areSegmented;
    }

    /**
     * Leaves version at 0 and areSegmented false until readFromParcel or a subclass sets them.
     */
    public DynamicDataStreamContentsImpl() {
    }

    public DynamicDataStreamContentsImpl(Parcel in) {
        readFromParcel(in);
    }

    public boolean areSegmented() {
        return areSegmented;
    }

    public int describeContents() {
        return 0;
    }

    public int getVersion() {
        return version;
    }

    public void readFromParcel(Parcel in) {
        version = in.readInt();
        // Only a byte of exactly 1 reads as true; any other value reads as false.
        areSegmented = ((in.readByte()) == 1) ? true : false;
    }

    /**
     * The int then byte order must match readFromParcel.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(version);
        out.writeByte( (byte)(areSegmented ? 1 : 0 ) );
    }

    public static final Creator<DynamicDataStreamContentsImpl> CREATOR = new Creator<DynamicDataStreamContentsImpl>() {

        public DynamicDataStreamContentsImpl createFromParcel(Parcel in) {
            return new DynamicDataStreamContentsImpl(in);
        }

        public DynamicDataStreamContentsImpl[] newArray(int size) {
            return new DynamicDataStreamContentsImpl[size];
        }
    };
}
