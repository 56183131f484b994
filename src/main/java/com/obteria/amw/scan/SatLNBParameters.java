package com.obteria.amw.scan;

import android.os.Parcelable;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * This abstract class represents a set of parameters required to configure a LNB.
 * <p>
 * Main parameters are:
 * - LNB type (Universal, C-band, Dual, Single)
 * - LNB low and high band LO frequency
 * - LNB low and high band start and end values.
 * - DiseqC port to which LNB is connected.
 * - the power that needs to be supplied to LNB.
 * The low and high band frequency values are filed using the applications and is based on the
 * selected LNB type.
 */
public abstract class SatLNBParameters implements Parcelable {
    /**
     * LNB power
     */
    @IntDef({
            // DISEQ_OFF and OFF are both 0, so the power set holds only two distinct values, 0 and
            // 1.
            DISEQ_OFF,
            OFF,
            ON
    })
    @Retention(RetentionPolicy.SOURCE)

    public @interface EnumLNBPower {
    }

    /**
     * LNB type
     */
    @IntDef({
            // Types are ordinals 0 to 3. The band constants below are in kHz, and an LNB shifts
            // the band down by its LO. For example, the universal low band 10,700,000 to
            // 11,700,000 with LO 9,750,000 gives 950,000 to 1,950,000, and the high band
            // 11,700,000 to 12,750,000 with LO 10,600,000 gives 1,100,000 to 2,150,000. For C
            // band, the LO 5,150,000 sits above the band 3,400,000 to 4,200,000, giving 950,000 to
            // 1,750,000. The universal switch frequency equals both the low band end and the high
            // band start.
            UNIVERSAL,
            C_BAND,
            SINGLE,
            DUAL
    })
    @Retention(RetentionPolicy.SOURCE)

    public @interface EnumLNBType {
    }

    /**
     * 22KHZ burst status
     */
    @IntDef({
            // The 22 kHz burst set reuses the DiSEqC port values 0 to 4 rather than OFF and ON.
            // DISEQ_OFF equals OFF (0), and DISEQ_1 equals ON (1).
            DISEQ_OFF,
            DISEQ_1,
            DISEQ_2,
            DISEQ_3,
            DISEQ_4
    })
    @Retention(RetentionPolicy.SOURCE)

    public @interface Enum22KhzBurst {
    }

    /**
     * diseqC Port
     */
    @IntDef({
            // Ports are ordinals 0 to 4, not bits; DISEQ_3 is 3, not 4.
            DISEQ_OFF,
            DISEQ_1,
            DISEQ_2,
            DISEQ_3,
            DISEQ_4
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface EnumDiseqCPort {
    }

    /**
     * Universal LNB type
     */
    public static final int UNIVERSAL = 0;
    /**
     * C Band LNB type
     */
    public static final int C_BAND = 1;
    /**
     * Single LNB type
     */
    public static final int SINGLE = 2;
    /**
     * Dual LNB type
     */
    public static final int DUAL = 3;
    /**
     * Universal LNB switch frequency
     */
    public static final int UNIVERSAL_SWITCH_FREQUENCY = 11700000;
    /**
     * Universal LNB switch low band LO frequency
     */
    public static final int UNIVERSAL_LOW_LO_FREQ = 9750000;
    /**
     * Universal LNB switch high band LO frequency
     */
    public static final int UNIVERSAL_HIGH_LO_FREQ = 10600000;
    /**
     * Universal LNB switch low band start
     */
    public static final int UNIVERSAL_LOW_BAND_START = 10700000;
    /**
     * Universal LNB switch low band end
     */
    public static final int UNIVERSAL_LOW_BAND_END = 11700000;
    /**
     * Universal LNB switch high band start
     */
    public static final int UNIVERSAL_HIGH_BAND_START = 11700000;
    /**
     * Universal LNB switch high band end
     */
    public static final int UNIVERSAL_HIGH_BAND_END = 12750000;
    /**
     * C Band LNB low band LO frequency
     */
    public static final int CBAND_LOW_LO_FREQ = 5150000;
    /**
     * C Band LNB low band start
     */
    public static final int CBAND_LOW_BAND_START = 3400000;
    /**
     * C Band LNB low band end
     */
    public static final int CBAND_LOW_BAND_END = 4200000;

    /**
     * 22KHz signal off
     */
    public static final int OFF = 0;
    /**
     * 22kHz signal on
     */
    public static final int ON = 1;

    /**
     * DiseqC off
     */
    public static final int DISEQ_OFF = 0x00000000;
    /**
     * DiseqC uncommited 1
     */
    public static final int DISEQ_1 = 0x00000001;
    /**
     * DiseqC uncommited 2
     */
    public static final int DISEQ_2 = 0x00000002;
    /**
     * DiseqC uncommited 3
     */
    public static final int DISEQ_3 = 0x00000003;
    /**
     * DiseqC uncommited 4
     */
    public static final int DISEQ_4 = 0x00000004;

    /**
     * Get LNB low band start
     *
     * @return lnb low band start frequency in Khz
     */
    public abstract int getLowBandStart();

    /**
     * Get LNB low band end
     *
     * @return lnb low band end frequency in Khz
     */
    public abstract int getLowBandEnd();

    /**
     * Get LNB high band start
     *
     * @return lnb high band start frequency in Khz
     */
    public abstract int getHighBandStart();

    /**
     * Get LNB high band end
     *
     * @return lnb high band end frequency in Khz
     */
    public abstract int getHighBandEnd();

    /**
     * Get LNB low band LO frequency
     *
     * @return lnb low band Lo frequency in Khz
     */
    public abstract int getLowBandLoFrequency();

    /**
     * Get LNB high band LO frequency
     *
     * @return lnb high band Lo frequency in Khz
     */
    public abstract int getHighBandLoFrequency();

    /**
     * Get LNB switch threshold frequency
     *
     * @return lnb switch Lo frequency in Khz
     */
    public abstract int getSwitchFrequency();

    /**
     * Get DiseqC value
     *
     * @return lnb diseqC value
     * @see com.obteria.amw.scan.SatLNBParameters.EnumDiseqCPort
     */
    public abstract int getDiseqC();

    /**
     * Get 22KHZ burst status
     *
     * @return 22KHZ status
     * @see com.obteria.amw.scan.SatLNBParameters.Enum22KhzBurst
     */
    public abstract int getDiseqC22KHZ();

    /**
     * Get Power value
     *
     * @return lnb power value
     * @see EnumLNBPower
     */
    public abstract int getPower();

    /**
     * Get LNB type
     *
     * @return lnb type Mapping
     * @see EnumLNBType
     */
    public abstract int getType();
    /**
     * Get current Satellite LNB downlink 
     * @param index  -1 current downlink ,0 first downlink else ... 
     * @return  iTone value 
     */
    public abstract int getDownlink(int index); 
    
    /**
     * Set LNB low band start
     *
     * @param lowBandStart in Khz
     */
    public abstract void setLowBandStart(int lowBandStart);

    /**
     * Set LNB low band end
     *
     * @param lowBandEnd in Khz
     */
    public abstract void setLowBandEnd(int lowBandEnd);

    /**
     * Set LNB high band start
     *
     * @param highBandStart in Khz
     */
    public abstract void setHighBandStart(int highBandStart);

    /**
     * Set LNB high band end
     *
     * @param highBandEnd in Khz
     */
    public abstract void setHighBandEnd(int highBandEnd);

    /**
     * Set LNB low band LO value
     *
     * @param lowBandLoFrequency in Khz
     */
    public abstract void setLowBandLoFrequency(int lowBandLoFrequency);

    /**
     * Set LNB high band LO value
     *
     * @param highBandLoFrequency in Khz
     */
    public abstract void setHighBandLoFrequency(int highBandLoFrequency);

    /**
     * Set LNB type
     *
     * @param lnbType LNB type
     * @see EnumLNBType
     */
    public abstract void setType(@EnumLNBType int lnbType);

    /**
     * Set LNB switch threshold frequency
     *
     * @param switchFrequency in Khz
     */
    public abstract void setSwitchFrequency(int switchFrequency);

    /**
     * Set DiseqC value
     *
     * @param diseqC lnb diseqC value
     * @see EnumDiseqCPort
     */
    public abstract void setDiseqC(@EnumDiseqCPort int diseqC);

    /**
     * Set 22KHZ burst status
     *
     * @param koBurose 22KHZ status
     * @see Enum22KhzBurst
     */
    public abstract void setDiseqC22KHZ(@Enum22KhzBurst int koBurose);

    /**
     * Set Power value
     *
     * @param power lnb power
     * @see EnumLNBPower
     */
    public abstract void setPower(@EnumLNBPower int power);

    /**
     * Protected constructor
     */
    protected SatLNBParameters() {
    }

}
