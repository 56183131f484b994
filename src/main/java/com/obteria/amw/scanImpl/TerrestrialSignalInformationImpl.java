/*
 * Holds one snapshot of terrestrial signal readings and tuning values as thirteen ints, and moves
 * it between processes through Android's Parcel mechanism. Instances come from the
 * thirteen-argument constructor or from a parcel through CREATOR, which calls the Parcel
 * constructor and then readFromParcel. A parcel carries bare ints with no names, so writeToParcel
 * and readFromParcel must handle the same fields in the same order. The getters return the stored
 * values, and toString prints them all for logging.
 */
package com.obteria.amw.scanImpl;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.obteria.amw.scan.TerrestrialSignalInformation;

public class TerrestrialSignalInformationImpl extends TerrestrialSignalInformation implements Parcelable {
    private static String TAG = "TerrestrialSignalInformationImpl";
    private int status;
    private int quality;
    private int strength;
    private int frequency;
    private int guardInterval;
    private int transmissionMode;
    private int bandWidth;
    private int modSystem;
    private int constellation;
    private int hierarchyInformation;
    private int HPLP;
    private int highPriorityCodeRate;
    private int lowPriorityCodeRate;

    /**
     * Stores each argument as given, with no range checks. modulationSystem is the fourth argument
     * here but the eighth int in the parcel layout, so the argument order does not define the
     * parcel order.
     */
    public TerrestrialSignalInformationImpl(int status, int quality, int strength, int modulationSystem, int frequency, int guardInterval, int transmissionMode, int bandWidth, int constellation, int hierarchyInformation, int HPLP, int highPriorityCodeRate, int lowPriorityCodeRate) {
        this.status = status;
        this.quality = quality;
        this.strength = strength;
        this.modSystem = modulationSystem;
        this.frequency = frequency;
        this.guardInterval = guardInterval;
        this.transmissionMode = transmissionMode;
        this.bandWidth = bandWidth;
        this.constellation = constellation;
        this.hierarchyInformation = hierarchyInformation;
        this.HPLP = HPLP;
        this.highPriorityCodeRate = highPriorityCodeRate;
        this.lowPriorityCodeRate = lowPriorityCodeRate;
    }

    /**
     * Used by CREATOR. It fills all fields from the parcel's current read position, so the parcel
     * must be positioned at the first int that writeToParcel wrote.
     */
    public TerrestrialSignalInformationImpl(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int getStatus() {
        return this.status;
    }

    @Override
    public int getQuality() {
        return this.quality;
    }

    @Override
    public int getStrength() {
        return this.strength;
    }

    @Override
    public int getModulationSystem() {
        return this.modSystem;
    }

    @Override
    public int getFrequency() {
        return this.frequency;
    }

    @Override
    public int getGuardInterval() {
        return this.guardInterval;
    }

    @Override
    public int getTransmissionMode() {
        return this.transmissionMode;
    }

    @Override
    public int getBandWidth() {
        return this.bandWidth;
    }

    @Override
    public int getConstellation() {
        return this.constellation;
    }

    @Override
    public int getHierarchyInformation() {
        return this.hierarchyInformation;
    }

    @Override
    public int getHPLP() {
        return this.HPLP;
    }

    @Override
    public int getHighPriorityCodeRate() {
        return this.highPriorityCodeRate;
    }

    @Override
    public int getLowPriorityCodeRate() {
        return this.lowPriorityCodeRate;
    }

    /**
     * Android finds this static field by name to rebuild instances. If reading throws, the
     * exception is logged and createFromParcel returns null instead of an object.
     */
    public static final Creator<TerrestrialSignalInformationImpl> CREATOR = new Creator<TerrestrialSignalInformationImpl>() {
        @Override
        public TerrestrialSignalInformationImpl createFromParcel(Parcel in) {
            TerrestrialSignalInformationImpl terSigInfoImpl = null;
            try {
                terSigInfoImpl = new TerrestrialSignalInformationImpl(in);
            } catch (Exception e) {
                Log.e(TAG, "Exception creating SatLNBParametersImpl from parcel", e);
            }
            return terSigInfoImpl;
        }

        @Override
        public TerrestrialSignalInformationImpl[] newArray(int size) {
            return new TerrestrialSignalInformationImpl[size];
        }
    };

    /**
     * Returns 0 because the parcel holds only plain ints and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads thirteen ints in this order: status, quality, strength, frequency, guardInterval,
     * transmissionMode, bandWidth, modSystem, constellation, hierarchyInformation, HPLP,
     * highPriorityCodeRate, lowPriorityCodeRate. A new field must be inserted at the same position
     * here and in writeToParcel, otherwise every later value shifts into the wrong field.
     */
    void readFromParcel(Parcel in) {
        status = in.readInt();
        quality = in.readInt();
        strength = in.readInt();
        frequency = in.readInt();
        guardInterval = in.readInt();
        transmissionMode = in.readInt();
        bandWidth = in.readInt();
        modSystem = in.readInt();
        constellation = in.readInt();
        hierarchyInformation = in.readInt();
        HPLP = in.readInt();
        highPriorityCodeRate = in.readInt();
        lowPriorityCodeRate = in.readInt();
    }

    /**
     * Writes in exactly the order readFromParcel expects. flags is not used because no nested
     * parcelables are written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeInt(quality);
        dest.writeInt(strength);
        dest.writeInt(frequency);
        dest.writeInt(guardInterval);
        dest.writeInt(transmissionMode);
        dest.writeInt(bandWidth);
        dest.writeInt(modSystem);
        dest.writeInt(constellation);
        dest.writeInt(hierarchyInformation);
        dest.writeInt(HPLP);
        dest.writeInt(highPriorityCodeRate);
        dest.writeInt(lowPriorityCodeRate);
    }

    /**
     * Lists fields in constructor order rather than parcel order, so the printed sequence differs
     * from the layout inside a parcel.
     */
    @Override
    public String toString() {
        return "TerrestrialSignalInformationImpl{" +
                "status=" + status +
                ", quality=" + quality +
                ", strength=" + strength +
                ", modSystem=" + modSystem +
                ", frequency=" + frequency +
                ", guardInterval=" + guardInterval +
                ", transmissionMode=" + transmissionMode +
                ", bandWidth=" + bandWidth +
                ", constellation=" + constellation +
                ", hierarchyInformation=" + hierarchyInformation +
                ", HPLP=" + HPLP +
                ", highPriorityCodeRate=" + highPriorityCodeRate +
                ", lowPriorityCodeRate=" + lowPriorityCodeRate +
                '}';
    }
}
