package com.obteria.amw.ca;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.Date;

/**
 * Entitlement record extending CAProduct. Its parcel form is CAProduct's fields followed by this
 * class's fields, in the order used by readFromParcel and writeToParcel.
 */
public class ObteriaCloakedCAProduct extends CAProduct {

    static final String TAG = "ObteriaCloakedCAProduct";

    private Date startDate;
    private int duration;
    private boolean isEntitled;
    private int caSystemId;
    private int productType;
    private int source;

    /**
     * Constructs a new <code>ObteriaCloakedCAProduct</code> object.
     *
     * @param type The CA type of the product
     * @param id The id of the product
     * @param startDate The start date of the entitlement
     * @param duration The duration of the entitlement
     * @param isEntitled Whether the user is currently entitled to this product
     * @param caSystemId The CA system Id of the entitlement
     * @param productType The product type of the entitlement
     * @param source The source of the entitlement
     */
    public ObteriaCloakedCAProduct(CAProductType type, int id, Date startDate, int duration, boolean isEntitled,
                                  int caSystemId, int productType, int source) {
        // id and type are held by CAProduct. getId returns that inherited field.
        super(id, type);
        this.startDate = startDate;
        this.duration = duration;
        this.isEntitled = isEntitled;
        this.caSystemId = caSystemId;
        this.productType = productType;
        this.source = source;
    }

    /**
     * readFromParcel is overridden below, so this call reads CAProduct's fields and then this
     * class's fields.
     */
    private ObteriaCloakedCAProduct(Parcel in) {
        readFromParcel(in);
    }

    /**
     * An interface for creating {@link ObteriaCloakedCAProduct} objects.
     */
    public static final Parcelable.Creator<ObteriaCloakedCAProduct> CREATOR = new Parcelable.Creator<ObteriaCloakedCAProduct> () {

        public ObteriaCloakedCAProduct createFromParcel(Parcel in) {
            ObteriaCloakedCAProduct ret = null;
            try {
                ret = new ObteriaCloakedCAProduct(in);
            } catch (Exception e) {
                Log.e(TAG, "Exception creating " + TAG + " from parcel", e);
                ret = null;
            }
            return ret;
        }

        public ObteriaCloakedCAProduct[] newArray(int size) {
            return new ObteriaCloakedCAProduct[size];
        }

    };

    /**
     * Method to describe the special contents.
     *
     * @return a bitmask indicating the set of special object types marshalled by the
     * parcelable
     *
     * @see Parcelable#describeContents
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The CA system id of the product.
     *
     * @return The CA system id
     */
    public int getCASystemId() {
        return caSystemId;
    }

    /**
     * The duration of the entitlement.
     *
     * @return The duration
     */
    public int getDuration() {
        return duration;
    }

    /**
     * The id of the product.
     *
     * @return The id
     */
    @Override
    public int getId() {
        return id;
    }

    /**
     * The product type of the entitlement.
     *
     * @return The product type
     */
    public int getProductType() {
        return productType;
    }

    /**
     * The source of the entitlement.
     *
     * @return The source
     */
    public int getSource() {
        return source;
    }

    /**
     * The start date of the entitlement.
     *
     * @return The start date
     */
    public Date getStartDate() {
        return startDate;
    }

    /**
     * Whether the user is currently entitled to this product.
     *
     * @return True if entitled, false otherwise
     */
    public boolean isEntitled() {
        return isEntitled;
    }

    /**
     * Read into this object from {@link Parcel}.
     *
     * @param in The PARCELABLE to read from
     */
    @Override
    protected void readFromParcel(Parcel in) {
        // super comes first because writeToParcel writes super first. The int, byte and long reads
        // that follow must keep the write order.
        super.readFromParcel(in);
        duration = in.readInt();
        // Travels as one byte, 1 for true and 0 for false; any non-zero byte reads as true.
        isEntitled = in.readByte() != 0;
        caSystemId = in.readInt();
        productType = in.readInt();
        source = in.readInt();
        // The last value is read as milliseconds for Date, matching Date.getTime on the write
        // side.
        startDate = new Date(in.readLong());
    }

    /**
     * Write all attributes to {@link Parcel}.
     *
     * @param dest The {@link Parcel} to write to
     * @param flags additional flags about how the object should be written.
     * It's either 0 or PARCELABLE_WRITE_RETURN_VALUE
     *
     * @see Parcelable#writeToParcel
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(duration);
        dest.writeByte((byte) (isEntitled ? 1 : 0));
        dest.writeInt(caSystemId);
        dest.writeInt(productType);
        dest.writeInt(source);
        if (startDate != null) {
            dest.writeLong(startDate.getTime());
        }
    }

}
