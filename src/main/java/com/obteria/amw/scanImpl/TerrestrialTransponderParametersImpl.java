/*
 * Carries the tuning parameters of one terrestrial transponder as twelve ints and serializes them
 * through Android's Parcel mechanism. startSignalMonitoring in the manager casts its parameters to
 * this type before passing them to the remote service. Values come from the public twelve-argument
 * constructor or, through CREATOR, from a parcel via the package-private constructor and
 * readFromParcel. The getters return the stored values unchanged, and toString prints all twelve
 * for logging.
 */
package com.obteria.amw.scanImpl;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.obteria.amw.scan.TerrestrialTransponderParameters;

public class TerrestrialTransponderParametersImpl implements Parcelable, TerrestrialTransponderParameters {
    private static final String TAG = "TerrestrialTransponderParametersImpl";
    private int mFrequency;
    private int mTransmissionMode;
    private int mBandwidth;
    private int mModulationSystem;
    private int mConstellation;
    private int mHierarchy;
    private int mHpCodeRate;
    private int mLpCodeRate;
    private int mGuardInterval;
    private int mHpLp;
    /**
     * plpIndex and t2SystemId are the last two ints in the parcel layout.
     */
    private int plpIndex;
    private int t2SystemId;

    /**
     * Package-private, so code outside the package rebuilds instances through CREATOR. It reads
     * from the parcel's current position.
     */
    TerrestrialTransponderParametersImpl(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Stores every argument as given, with no validation. The argument order here matches the
     * parcel order.
     */
    public TerrestrialTransponderParametersImpl(int frequency, int transmissionMode, int bandwidth, int modulationSystem, int constellation,
                                                       int hierarchy, int HpCodeRate, int LPCodeRate, int guardInterval, int HpLp, int plpIndex, int t2SystemId) {
        this.mFrequency = frequency;
        this.mTransmissionMode = transmissionMode;
        this.mBandwidth = bandwidth;
        this.mModulationSystem = modulationSystem;
        this.mConstellation = constellation;
        this.mHierarchy = hierarchy;
        this.mHpCodeRate = HpCodeRate;
        this.mLpCodeRate = LPCodeRate;
        this.mGuardInterval = guardInterval;
        this.mHpLp = HpLp;
        this.plpIndex = plpIndex;
        this.t2SystemId = t2SystemId;
    }

    /**
     * Logs any exception thrown while reading and returns null instead of an instance, so a
     * receiver must handle a null result.
     */
    public static final Creator<TerrestrialTransponderParametersImpl> CREATOR =
            new Creator<TerrestrialTransponderParametersImpl>() {
                @Override
                public TerrestrialTransponderParametersImpl createFromParcel(Parcel in) {
                    TerrestrialTransponderParametersImpl terrestrialTransponderParametersImpl = null;
                    try {
                        terrestrialTransponderParametersImpl = new TerrestrialTransponderParametersImpl(in);
                    } catch (Exception e) {
                        Log.e(TAG, "Exception creating TerrestrialTransponderParametersImpl from parcel", e);
                    }
                    return terrestrialTransponderParametersImpl;
                }

                @Override
                public TerrestrialTransponderParametersImpl[] newArray(int size) {
                    return new TerrestrialTransponderParametersImpl[size];
                }
            };

    /**
     * Returns 0 because only plain ints are written and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
        }

    /**
     * Public, so it can also refill an existing instance from a parcel. It reads twelve ints in
     * the order writeToParcel writes them, and a field added to one method must go at the same
     * position in the other. For example, inserting a new int before mBandwidth only in
     * writeToParcel would give mBandwidth the new value, and every later field would shift until
     * t2SystemId received plpIndex's value.
     */
    public void readFromParcel(Parcel in) {
        mFrequency = in.readInt();
        mTransmissionMode = in.readInt();
        mBandwidth = in.readInt();
        mModulationSystem = in.readInt();
        mConstellation = in.readInt();
        mHierarchy = in.readInt();
        mHpCodeRate = in.readInt();
        mLpCodeRate = in.readInt();
        mGuardInterval = in.readInt();
        mHpLp = in.readInt();
        plpIndex = in.readInt();
        t2SystemId = in.readInt();
    }

    /**
     * Writes in readFromParcel order. flags is unused because nothing nested is written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mFrequency);
        dest.writeInt(mTransmissionMode);
        dest.writeInt(mBandwidth);
        dest.writeInt(mModulationSystem);
        dest.writeInt(mConstellation);
        dest.writeInt(mHierarchy);
        dest.writeInt(mHpCodeRate);
        dest.writeInt(mLpCodeRate);
        dest.writeInt(mGuardInterval);
        dest.writeInt(mHpLp);
        dest.writeInt(plpIndex);
        dest.writeInt(t2SystemId);
    }

    @Override
    public int getFrequency() {
        return mFrequency;
    }

    @Override
    public int getTransmissionMode() {
        return mTransmissionMode;
    }

    @Override
    public int getBandwidth() {
        return mBandwidth;
    }

    @Override
    public int getModulationSystem() {
        return mModulationSystem;
    }

    @Override
    public int getConstellation() {
        return mConstellation;
    }

    @Override
    public int getHierarchy() {
        return mHierarchy;
    }

    @Override
    public int getHPCodeRate() {
        return mHpCodeRate;
    }

    @Override
    public int getLPCodeRate() {
        return mLpCodeRate;
    }

    @Override
    public int getGuardInterval() {
        return mGuardInterval;
    }

    @Override
    public int getHPLP() {
        return mHpLp;
    }

    public int getPlpIndex() {
        return plpIndex;
    }

    public int getT2SystemId() { return t2SystemId;}

    /**
     * Prints fields in parcel order, which here also matches the constructor.
     */
    @Override
    public String toString() {
        return "TerrestrialTransponderParametersImpl{" +
                "mFrequency=" + mFrequency +
                ", mTransmissionMode=" + mTransmissionMode +
                ", mBandwidth=" + mBandwidth +
                ", mModulationSystem=" + mModulationSystem +
                ", mConstellation=" + mConstellation +
                ", mHierarchy=" + mHierarchy +
                ", mHpCodeRate=" + mHpCodeRate +
                ", mLpCodeRate=" + mLpCodeRate +
                ", mGuardInterval=" + mGuardInterval +
                ", mHpLp=" + mHpLp +
                ", plpIndex=" + plpIndex +
                ", t2SystemId=" + t2SystemId +
                '}';
    }
}
