/*
 * Identifies a stream subscription as a Parcelable identity token. All of its serialised state
 * lives in the IdentityToken base class, to which reading, writing and hashing are passed
 * unchanged.
 */
package com.obteria.amw.dda;

import android.os.Parcel;
import android.os.Parcelable;

public class DynamicDataStreamSessionImpl extends IdentityToken implements Parcelable, IDynamicDataStreamSession
{
    public DynamicDataStreamSessionImpl(Object identity)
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
     * its state. The parcel must therefore be positioned where writeToParcel began.
     */
    public DynamicDataStreamSessionImpl(Parcel source)
    {
        readFromParcel(source);
    }

    public static final Parcelable.Creator<DynamicDataStreamSessionImpl> CREATOR = new Parcelable.Creator<DynamicDataStreamSessionImpl>() {
        public DynamicDataStreamSessionImpl createFromParcel(Parcel source) {
            return new DynamicDataStreamSessionImpl(source);
        }

        public DynamicDataStreamSessionImpl[] newArray(int size) {
            return new DynamicDataStreamSessionImpl[size];
        }
    };
}
