/*
 * Holds one LNB configuration: type, power, DiseqC port, 22 kHz value, and low and high band edges
 * with LO frequencies in kHz. getDownlink uses it to map a transponder frequency to a downlink
 * code. The low band getters substitute fixed C-band values when the type is C_BAND, and only DUAL
 * and UNIVERSAL types report a switch frequency. Parcelling writes and reads just type, port, 22
 * kHz value and power in a fixed order. A copy rebuilt from a parcel therefore has the universal
 * band and LO defaults that the fields start with.
 */
package com.obteria.amw.scanImpl;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.obteria.amw.scan.SatLNBParameters;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SatLNBParametersImpl extends SatLNBParameters implements Parcelable {
    private final static String TAG = "SatLNBParametersImpl";


    /**
     * ***************************************************************************************************
     * SatLNBParameters constants
     * ****************************************************************************************************
     */
    /**
     * LNB Types
     **/
    public static final int UNIVERSAL = 0;
    public static final int C_BAND = 1;
    public static final int DUAL = 3;
    public static final int SINGLE = 2;

    /**
     * Frequencies are in kHz, as the GHz notes show: 11700000 kHz is 11.7 GHz. The universal
     * switch point equals both the low band end and the high band start.
     */
    public static final int UNIVERSAL_SWITCH_FREQUENCY = 11700000; //11.7 GHz
    public static final int UNIVERSAL_LOW_BAND_START = 10700000; //10.7 GHz
    public static final int UNIVERSAL_LOW_BAND_END = 11700000; //11.7 GHz
    public static final int UNIVERSAL_HIGH_BAND_START = 11700000; //11.7 GHz
    public static final int UNIVERSAL_HIGH_BAND_END = 12750000; //12.75 GHz
    public static final int UNIVERSAL_LOW_LO_FREQ = 9750000; //9.75 GHz
    public static final int UNIVERSAL_HIGH_LO_FREQ = 10600000; //10.6 GHz
    public static final int CBAND_LOW_BAND_START = 3400000; //3.4 GHz
    public static final int CBAND_LOW_BAND_END = 4200000; //4.2 GHz
    /**
     * The C-band LO lies above the band it serves: 5150000 against 3400000 to 4200000.
     */
    public static final int CBAND_LOW_LO_FREQ = 5150000; //5.15 GHz

    /**
     * LNB power states
     **/
    public static final int OFF = 0;
    public static final int ON = 1;

    /**
     * DiseqC ports
     **/
    private static final int REAL_CUSTOM = 1;
    private static final int REAL_LNB_TONE_22KHZ = 2;
    /**
     * getDownlink returns these private codes: 1 custom, 2 Ku low, 3 Ku high and 4 C.
     */
    private static final int REAL_DOWNLINK_KU_LOW = 2;
    private static final int REAL_DOWNLINK_KU_HIGH = 3;
    private static final int REAL_DOWNLINK_C = 4;
    private static final int REAL_LNB_TONE_OFF = 1;
    public static final int DISEQ_OFF = 0;
    public static final int DISEQ_1 = 1;
    public static final int DISEQ_2 = 2;
    public static final int DISEQ_3 = 3;
    public static final int DISEQ_4 = 4;

    /**
     * Band defaults match a universal LNB. The Parcel constructor never overwrites them.
     */
    private int nStartLowBandFrequency = UNIVERSAL_LOW_BAND_START;
    private int nEndLowBandFrequency = UNIVERSAL_LOW_BAND_END;
    private int nLoLowFrequency = UNIVERSAL_LOW_LO_FREQ;
    private int nStartHighBandFrequency = UNIVERSAL_HIGH_BAND_START;
    private int nEndHighBandFrequency = UNIVERSAL_HIGH_BAND_END;
    private int nLoHighFrequency = UNIVERSAL_HIGH_LO_FREQ;
    private int nSwitchFrequency = UNIVERSAL_SWITCH_FREQUENCY;

    private int nDiseqCPortc22Khz;
    private int eDiseqCPort;
    private int eLNBType;
    private int eLNBPower;

    /**
     * Stores the values as given, with no range checks. The switch frequency has no parameter and
     * keeps its default.
     */
    public SatLNBParametersImpl(int eLNBType, int eLNBPower,
                                int nStartLowBandFrequency, int nEndLowBandFrequency, int nLoLowFrequency,
                                int nStartHighBandFrequency, int nEndHighBandFrequency, int nLoHighFrequency,
                                int nDiseqCPortc22Khz, int eDiseqCPort) {
        this.nStartLowBandFrequency = nStartLowBandFrequency;
        this.nEndLowBandFrequency = nEndLowBandFrequency;
        this.nLoLowFrequency = nLoLowFrequency;
        this.nStartHighBandFrequency = nStartHighBandFrequency;
        this.nEndHighBandFrequency = nEndHighBandFrequency;
        this.nLoHighFrequency = nLoHighFrequency;
        this.nDiseqCPortc22Khz = nDiseqCPortc22Khz;
        this.eDiseqCPort = eDiseqCPort;
        this.eLNBType = eLNBType;
        this.eLNBPower = eLNBPower;


    }

    /**
     * Restores only the four parcelled values; band and LO fields keep their universal defaults.
     */
    public SatLNBParametersImpl(Parcel source) {
        readFromParcel(source);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int getDiseqC() {
        return eDiseqCPort;
    }

    @Override
    public int getDiseqC22KHZ() {
        return nDiseqCPortc22Khz;
    }


    /**
     * Reads the parcelled fields
     *
     * @param in parcel with data
     */
    public void readFromParcel(Parcel in) {
        // Read order must match writeToParcel (type, port, 22 kHz value, power); any other order
        // silently swaps values.
        eLNBType = in.readInt();
        eDiseqCPort = in.readInt();
        nDiseqCPortc22Khz = in.readInt();
        eLNBPower = in.readInt();
    }


    /**
     * These source-retained marker annotations declare no elements, so they list no allowed values
     * themselves.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Enum22KhzBurst {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface EnumDiseqCPort {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface EnumLNBType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface EnumLNBPower {
    }


    @Override
    public int getDownlink(int iFrequency) {
        // The method starts from Ku low, which also covers any unknown type code. For a UNIVERSAL
        // LNB at 12000000, the value is >= the 11700000 switch point and yields 3. At 11000000 it
        // stays 2. Exactly 11700000 counts as high.
        int eDownLinkType = REAL_DOWNLINK_KU_LOW;

        if (eLNBType == DUAL || eLNBType == UNIVERSAL) {
            if (iFrequency >= getSwitchFrequency())
                eDownLinkType = REAL_DOWNLINK_KU_HIGH;
        }

        // SINGLE and C_BAND override whatever the Ku check picked: SINGLE gives 1 and C_BAND gives
        // 4.
        if (eLNBType == SINGLE)
            eDownLinkType = REAL_CUSTOM;

        if (eLNBType == C_BAND)
            eDownLinkType = REAL_DOWNLINK_C;

        return eDownLinkType;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.obteria.amw.scan.SatLNBParameters#setDiseqC(int)
     */
    @Override
    public void setDiseqC(int portId) {
        eDiseqCPort = portId;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.obteria.amw.scan.SatLNBParameters#setDiseqC22KHZ(int)
     */
    @Override
    public void setDiseqC22KHZ(int Khz22) {
        nDiseqCPortc22Khz = Khz22;
    }

    @Override
    public String toString() {
        StringBuilder strBuilder = new StringBuilder();
        // Two-port types print the switch frequency. SINGLE prints 0 explicitly, and C_BAND also
        // prints 0 because nSwitchFreq is 0 for it. The low band printed is the stored fields, not
        // the C-band values the getters return.
        boolean isTwoPortLnb = (SatLNBParametersImpl.DUAL == eLNBType) || (SatLNBParametersImpl.UNIVERSAL == eLNBType);
        int nSwitchFreq = isTwoPortLnb ? getSwitchFrequency() : 0;

        strBuilder.append("SatLNBParameters").append("[").append("Type:").append(eLNBType).append(",")
                .append("Power:").append(eLNBPower).append(",")
                .append("Low band[").append("start;").append(nStartLowBandFrequency).
                append(",").append("end:").append(nEndLowBandFrequency).append(",").append("lo:").
                append(nLoLowFrequency).append("]").append(",")
                .append("High[").append("start:").append(nStartHighBandFrequency).append(",").append("end:").
                append(nEndHighBandFrequency).append(",").append("lo:").
                append(nLoHighFrequency).append("]").append(",");

        if (SINGLE == eLNBType) {
            strBuilder.append("switch freq:").append(0).append(",");
        } else {
            strBuilder.append("switch freq:").append(nSwitchFreq).append(",");
        }

        strBuilder.append("disseqC 22khz:").append(nDiseqCPortc22Khz).append(",").append("port:").append(eDiseqCPort).append("]");


        return strBuilder.toString();
    }


    @Override
    public int getType() {
        return eLNBType;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.obteria.amw.scan.SatLNBParameters#setType(int)
     */
    @Override
    public void setType(int iLnbType) {
        eLNBType = iLnbType;
    }


    @Override
    public int getPower() {
        return eLNBPower;
    }

    @Override
    public void setPower(int value) {
        eLNBPower = value;
    }

    @Override
    public int getSwitchFrequency() {
        // SINGLE, C_BAND and unknown types report 0. getDownlink only compares against this for
        // DUAL and UNIVERSAL.
        return (eLNBType == DUAL || eLNBType == UNIVERSAL) ? nSwitchFrequency : 0;
    }

    @Override
    public void setSwitchFrequency(int frequency) {

    }

    @Override
    public int getLowBandStart() {
        // For C_BAND the stored low band value is ignored, so start is always 3400000 whatever the
        // constructor received.
        return (eLNBType == C_BAND) ? CBAND_LOW_BAND_START : nStartLowBandFrequency;
    }

    @Override
    public void setLowBandStart(int frequency) {

    }

    @Override
    public int getLowBandEnd() {
        return (eLNBType == C_BAND) ? CBAND_LOW_BAND_END : nEndLowBandFrequency;
    }

    @Override
    public void setLowBandEnd(int frequency) {

    }

    @Override
    public int getLowBandLoFrequency() {
        return (eLNBType == C_BAND) ? CBAND_LOW_LO_FREQ : nLoLowFrequency;
    }

    @Override
    public void setLowBandLoFrequency(int frequency) {

    }

    @Override
    public int getHighBandStart() {
        // High band getters return the stored fields for every type, C_BAND included.
        return nStartHighBandFrequency;
    }

    @Override
    public void setHighBandStart(int frequency) {

    }

    @Override
    public int getHighBandEnd() {
        return nEndHighBandFrequency;
    }

    @Override
    public void setHighBandEnd(int frequency) {

    }

    @Override
    public int getHighBandLoFrequency() {
        return nLoHighFrequency;
    }

    @Override
    public void setHighBandLoFrequency(int frequency) {

    }

    @SuppressWarnings("all")
    public static final Parcelable.Creator<SatLNBParametersImpl> CREATOR = new Parcelable.Creator<SatLNBParametersImpl>() {
        @Override
        public SatLNBParametersImpl createFromParcel(Parcel source) {
            // Any exception while reading is logged and becomes a null element instead of
            // propagating to the caller.
            try {
                return new SatLNBParametersImpl(source);
            } catch (Exception e) {
                Log.e(TAG, "Exception creating SatLNBParametersImpl from parcel", e);
                return null;
            }
        }

        @Override
        public SatLNBParametersImpl[] newArray(int size) {
            return new SatLNBParametersImpl[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel contract shared with readFromParcel. Band and LO fields are not
        // written.
        dest.writeInt(eLNBType);
        dest.writeInt(eDiseqCPort);
        dest.writeInt(nDiseqCPortc22Khz);
        dest.writeInt(eLNBPower);
    }
}
