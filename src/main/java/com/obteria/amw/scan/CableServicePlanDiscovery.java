package com.obteria.amw.scan;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * service plan Discovery  extend subsystem for Cable.
 * <p/>
 * CableServicePlanDiscovery shall be used instead of ServicePlanDiscovery to configure and
 * control a Cable scanner .
 *
 */
public abstract class CableServicePlanDiscovery {
    /**
     * CableServicePlanDiscovery instance
     */
    public static CableServicePlanDiscovery INST;

    /***
     * Cable constellation mode
     ***/

    /**
     * none QAM
     */
    public static final int MODULATION_NONE = 0;
    /**
     * 16QAM modulation mode
     */
    public static final int _16QAM = 0x00000010;
    /**
     * 32QAM modulation mode
     */
    public static final int _32QAM = 0x00000020;
    /**
     * 64QAM modulation mode
     */
    public static final int _64QAM = 0x00000040;
    /**
     * 128QAM modulation mode
     */
    public static final int _128QAM = 0x00000080;
    /**
     * 256QAM modulation mode
     */
    public static final int _256QAM = 0x00000100;

    /**
     * Each modulation is a single bit, from 0x10 for 16QAM to 0x100 for 256QAM, and
     * MODULATION_NONE is 0. The IntDef has SOURCE retention, so it only guides lint and nothing
     * checks the value at runtime.
     */
    @IntDef({
            MODULATION_NONE,
            _16QAM,
            _32QAM,
            _64QAM,
            _128QAM,
            _256QAM
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface EnumModulationType {
    }

    /***
     * Cable FEC inner
     ***/

    /**
     * FEC rate not yet defined.
     */
    public static final int FECRATE_INNER_NOT_DEFINED = 0x00000000;
    /**
     * FEC rate 1/2.
     */
    public static final int FECRATE_INNER_12 = 0x00000001;
    /**
     * FEC rate 2/3.
     */
    public static final int FECRATE_INNER_23 = 0x00000002;
    /**
     * FEC rate 3/4.
     */
    public static final int FECRATE_INNER_34 = 0x00000004;
    /**
     * FEC rate 4/5.
     */
    public static final int FECRATE_INNER_45 = 0x00000008;
    /**
     * FEC rate 5/6.
     */
    public static final int FECRATE_INNER_56 = 0x00000010;
    /**
     * FEC rate 6/7.
     */
    public static final int FECRATE_INNER_67 = 0x00000020;
    /**
     * FEC rate 7/8.
     */
    public static final int FECRATE_INNER_78 = 0x00000040;
    /**
     * FEC rate 8/9.
     */
    public static final int FECRATE_INNER_89 = 0x00000080;
    /**
     * FEC rate 3/5.
     */
    public static final int FECRATE_INNER_35 = 0x00000100;
    /**
     * FEC rate 9/10.
     */
    public static final int FECRATE_INNER_910 = 0x00000200;
    /**
     * FEC rate None.
     */
    public static final int FECRATE_INNER_NONE = 0x000000FF;

    /**
     * Each defined inner FEC rate is one bit, from 0x1 to 0x200, but FECRATE_INNER_NONE is 0xFF.
     * That equals the OR of the 1/2 through 8/9 bits (1+2+4+8+0x10+0x20+0x40+0x80 = 0xFF), so
     * these values must be compared whole with == and never tested as masks. Bit order does not
     * follow rate order either: 3/5 is 0x100, after 8/9.
     */
    @IntDef({
            FECRATE_INNER_NOT_DEFINED,
            FECRATE_INNER_12,
            FECRATE_INNER_23,
            FECRATE_INNER_34,
            FECRATE_INNER_45,
            FECRATE_INNER_56,
            FECRATE_INNER_67,
            FECRATE_INNER_78,
            FECRATE_INNER_89,
            FECRATE_INNER_35,
            FECRATE_INNER_910,
            FECRATE_INNER_NONE,
    })
    // possible values for the FEC rate
    @Retention(RetentionPolicy.SOURCE)
    public @interface EnumFecInner {
    }


    /***
     * Cable FEC Outer
     ***/

    /**
     * FEC outer None
     */
    public static final int FEC_OUTER_NONE = 0x00000000;
    /**
     * FEC outer not define
     */
    public static final int FEC_OUTER_NOT_DEFINED = 0x00000001;
    /**
     * FEC outer RS
     */
    public static final int FEC_OUTER_RS = 0x00000002;

    /**
     * Outer FEC values are plain ordinals 0 to 2, not bits. NONE is 0 and NOT_DEFINED is 1, the
     * reverse of the inner FEC set, where not-defined is 0.
     */
    @IntDef({
            FEC_OUTER_NONE,
            FEC_OUTER_NOT_DEFINED,
            FEC_OUTER_RS
    })
    // possible values for the FEC outer
    @Retention(RetentionPolicy.SOURCE)
    public @interface EnumFecOuter {
    }

    /**
     * This method allows to get an instance of CableServicePlanDiscovery subsystem which is used to :
     * - configure and control a cable scanner.
     *
     * @return an instance of CableServicePlanDiscovery subsystem
     */
    public static CableServicePlanDiscovery getInstance() {
        // INST is public and assigned from outside this class. Until it is set, every call throws
        // IllegalStateException rather than returning null.
        if (CableServicePlanDiscovery.INST == null) {
            throw new IllegalStateException("Tune-cable module has not been loaded, " + "unable to access to CableServicePlanDiscovery API");
        }
        return CableServicePlanDiscovery.INST;
    }


    /**
     * This method starts to tune a transponder then discover its network and services
     * An application could use this method for tuning a particular transponder and extract manually services.
     * <p>
     * During the network discovery, if the network info has already been scanned, the result will be returned immediately
     *
     * @param frequency    cableFrequency(-1 for all cable band)
     * @param modulation   modulation type
     * @param symbol       symbol rate
     * @param innerFEC     inner Rate
     * @param outerFEC     outer Rate
     * @param notifyClient The listener providing the notification for the discovery result.
     * @return The discovery request status.
     * @throws IllegalArgumentException if the notifyClient listener is null
     */
    public abstract ServicePlanDiscoveryRequest discoverServicePlanByChannel(int frequency, @EnumModulationType
            int modulation,
                                                                             int symbol,
                                                                             @EnumFecInner
                                                                             int innerFEC,
                                                                             @EnumFecOuter
                                                                             int outerFEC,
                                                                             ServicePlanDiscoveryListener notifyClient);


    /**
     * starts discover a network for cable
     * <p>
     * An application could use this method for discover a particular network not requiring cable NIT information.
     * This discovery will work under the conditions:
     * - If the Service PLan discovery subsystem has been configured by the application for cable
     * - If the cable scanner is currently tuned to the requested transponder.
     *
     * @param cableFrequency cable frequency(-1 for all cable band)
     * @param symbolRate     symbol rate
     * @param modulationType modulation type
     * @param fecInner       inner Rate
     * @param fecOuter       outer Rate
     * @param withSdtOthers  true if scanned SDT others is requested
     * @param notifyClient   The listener providing the notification for the discovery result.
     * @return The discovery request status.
     * @throws IllegalArgumentException if the notifyClient listener is null
     */
    public abstract ServicePlanDiscoveryRequest discoverServicePlanByNetwork(int cableFrequency,
                                                                             @EnumModulationType
                                                                             int modulationType, int symbolRate, @EnumFecInner
    int fecInner,
                                                                             @EnumFecOuter
                                                                             int fecOuter,
                                                                             boolean withSdtOthers, ServicePlanDiscoveryListener notifyClient);
}
