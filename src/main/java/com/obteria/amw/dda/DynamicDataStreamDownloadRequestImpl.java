/*
 * Wraps a download request as a Parcelable identity token. Every serialised field belongs to the
 * IdentityToken base class, and reading, writing and hashing are passed to it unchanged. CREATOR
 * rebuilds requests through the Parcel constructor.
 */
package com.obteria.amw.dda;

import android.os.Parcel;
import android.os.Parcelable;

public class DynamicDataStreamDownloadRequestImpl extends IdentityToken implements Parcelable, IDynamicDataStreamDownloadRequest
{
    public DynamicDataStreamDownloadRequestImpl(Object identity)
    {
        super(identity);
    }

    public int describeContents()
    {
        return 0;
    }

    public void readFromParcel(Parcel source)
    {
        super.readFromParcel(source);
    }

    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
    }

    public int hashCode()
    {
        return super.hashCode();
    }

    /**
     * Java runs the no-argument IdentityToken constructor first, and then the base class reads its
     * state from the parcel. The parcel must therefore be positioned where a matching
     * writeToParcel began.
     */
    public DynamicDataStreamDownloadRequestImpl(Parcel source)
    {
        readFromParcel(source);
    }

    public static final Parcelable.Creator<DynamicDataStreamDownloadRequestImpl> CREATOR = new Parcelable.Creator<DynamicDataStreamDownloadRequestImpl>()
    {
        public DynamicDataStreamDownloadRequestImpl createFromParcel(Parcel source)
        {
            return new DynamicDataStreamDownloadRequestImpl(source);
        }

        public DynamicDataStreamDownloadRequestImpl[] newArray(int size)
        {
            return new DynamicDataStreamDownloadRequestImpl[size];
        }
    };
}
