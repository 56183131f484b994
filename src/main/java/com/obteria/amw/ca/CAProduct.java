package com.obteria.amw.ca;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

/**
 * The class CAProduct represents one CA product (In most cases, it is a CA client).
 */
public class CAProduct implements Parcelable {
    private static final String TAG_API = "CAProductApi";

    protected int               id;

    protected CAProductType     caProductType;

    /**
     * For subclasses that fill the fields themselves, for example through the protected
     * readFromParcel().
     */
    protected CAProduct() {
    }

    /**
     * Constructs a CA Product instance
     * 
     * @param id CA product ID
     * @param caProductType CA product type
     */
    public CAProduct(int id, CAProductType caProductType) {
        this.id = id;
        this.caProductType = caProductType;
    }

    private CAProduct(Parcel parcel) {
        readFromParcel(parcel);
    }

    /*
     * (non-Javadoc)
     * @see android.os.Parcelable#describeContents()
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Gets the CA product ID of this CA product.
     * 
     * @return an integer representing the ID of this CA product
     */
    public int getId() {
        // Logs on every call.
        Log.v(TAG_API, "getId()");

        return id;
    }

    /**
     * @return the CA product type of this CA product.
     */
    public CAProductType getType() {
        Log.v(TAG_API, "getType()");

        return caProductType;
    }

    /**
     * Protected so subclasses can extend it. The order is ID first, then type, mirroring
     * writeToParcel.
     */
    protected void readFromParcel(Parcel parcel) {
        id = parcel.readInt();
        caProductType = parcel.readParcelable(CAProductType.class.getClassLoader());
    }

    /*
     * (non-Javadoc)
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        parcel.writeInt(id);
        parcel.writeParcelable(caProductType, flag);
    }

    /**
     * Always builds a plain CAProduct, so a subclass needs its own CREATOR to be rebuilt as
     * itself. Returns null instead of throwing when the parcel is malformed.
     */
    public static final Parcelable.Creator<CAProduct> CREATOR = new Parcelable.Creator<CAProduct>() {
        public CAProduct createFromParcel(Parcel src) {
            try {
                return new CAProduct(src);
            } catch (Exception e) {
                Log.e("CAProduct", "Exception creating CAProduct from parcel", e);
                return null;
            }
        }

        public CAProduct[] newArray(int size) {
            return new CAProduct[size];
        }
    };
}
