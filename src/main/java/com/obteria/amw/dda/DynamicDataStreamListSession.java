/*
 * Identifies a stream-list subscription as a Parcelable identity token. Its whole serialised form
 * is the IdentityToken base state, and reading, writing and hashing are passed there unchanged.
 */
package com.obteria.amw.dda;

import android.os.Parcel;
import android.os.Parcelable;

public class DynamicDataStreamListSession extends IdentityToken implements Parcelable, IDynamicDataStreamListSession
{
    public DynamicDataStreamListSession(Object identity)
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
     * The implicit no-argument IdentityToken constructor runs first, and then the base class reads
     * its state. The parcel must therefore start where writeToParcel began.
     */
    public DynamicDataStreamListSession(Parcel source)
    {
        readFromParcel(source);
    }

    public static final Parcelable.Creator<DynamicDataStreamListSession> CREATOR = new Parcelable.Creator<DynamicDataStreamListSession>()
    {
        public DynamicDataStreamListSession createFromParcel(Parcel source)
        {
            return new DynamicDataStreamListSession(source);
        }

        public DynamicDataStreamListSession[] newArray(int size)
        {
            return new DynamicDataStreamListSession[size];
        }
    };
}
