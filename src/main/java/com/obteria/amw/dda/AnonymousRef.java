/*
 * Wraps application data in an IdentityToken so it can be sent through a Parcel and compared on
 * the receiving side. Reading, writing and hashing all defer to IdentityToken, and CREATOR
 * rebuilds instances from a Parcel.
 */
package com.obteria.amw.dda;

import android.os.Parcel;
import android.os.Parcelable;

public class AnonymousRef extends IdentityToken implements Parcelable {

    public AnonymousRef(Parcel in) {
        readFromParcel(in);
    }

    public AnonymousRef(Object appData) {
        super(appData);
    }

    public int describeContents() {
        return 0;
    }

    public int hashCode() {
        return super.hashCode();
    }

    public void readFromParcel(Parcel in) {
        super.readFromParcel( in );
    }

    public void writeToParcel (Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    /**
     * The read and write paths only delegate to IdentityToken, so the field order in the Parcel is
     * decided there.
     */
    public static final Creator<AnonymousRef> CREATOR = new Creator<AnonymousRef>() {
        public AnonymousRef createFromParcel(Parcel in) {
            return new AnonymousRef(in);
        }

        public AnonymousRef[] newArray(int size) {
            return new AnonymousRef[size];
        }
    };
}
