package com.obteria.amw.scan;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Satellite Service Plan Discovery subsystem.
 * <p />
 * SatelliteServicePlanDiscovery shall be used instead of ServicePlanDiscovery to configure and control a satellite scanner in order to discover
 * satellite network and services.
 * <p/>
 * The main features are:
 * - Add/Delete/Update satellite information (name and LNB parameters).
 * - Add/Delete/Update transponder information (frequency, modulation mode, polarization and symbol rate).
 * - Locate a transponder and discover NIT linkage descriptors.
 * - Discover the service plan for a given network with NIT other.
 *
 */
public abstract class SatelliteServicePlanDiscovery 
{
    /**
     * SatelliteServicePlanDiscovery instance
     */
    public static SatelliteServicePlanDiscovery INST;
    
    /**
     * Constants used to specify the FEC Rate used in demodulating channels. 
     */
    @IntDef(
        {
            // The set mirrors CableServicePlanDiscovery.EnumFecInner, and the listed values are
            // identical.
            FECRATE_NOT_DEFINED,
            FECRATE_12,
            FECRATE_23,
            FECRATE_34,
            FECRATE_45,
            FECRATE_56,
            FECRATE_67,
            FECRATE_78,
            FECRATE_89,
            FECRATE_35,
            FECRATE_910,
            FECRATE_NONE
        }
    )
    // possible values for the FEC rate
    @Retention(RetentionPolicy.SOURCE)
    public @interface EnumFECRate {}

    /**
     * FECRATE_NONE (0xFF) is the OR of FECRATE_12 through FECRATE_89, so a rate must be compared
     * with == and not tested bit by bit. FECRATE_35 (0x100) breaks rate order.
     */
    public static final int FECRATE_NOT_DEFINED =   0x00000000;
    public static final int FECRATE_12 =            0x00000001;
    public static final int FECRATE_23 =            0x00000002;
    public static final int FECRATE_34 =            0x00000004;
    public static final int FECRATE_45 =            0x00000008;
    public static final int FECRATE_56 =            0x00000010;
    public static final int FECRATE_67 =            0x00000020;
    public static final int FECRATE_78 =            0x00000040;
    public static final int FECRATE_89 =            0x00000080;
    public static final int FECRATE_35 =            0x00000100;
    public static final int FECRATE_910 =           0x00000200;
    public static final int FECRATE_NONE =          0x000000FF;
    
    /**
     * Constants used to specify the polarization used for a transponder.
     */
    @IntDef(
        {
            // Polarization codes skip 3: HORIZONTAL is 1, VERTICAL is 2, CIRCULAR_LEFT is 4 and
            // CIRCULAR_RIGHT is 5.
            AUTO,
            HORIZONTAL,
            VERTICAL,
            CIRCULAR_LEFT,
            CIRCULAR_RIGHT
        }
    )
    // possible values for the polarization
    @Retention(RetentionPolicy.SOURCE)
    public @interface EnumPolarization {}
    
    /**
     * AUTO (0) is declared once and listed in both EnumPolarization and EnumModulationType. A 0
     * therefore means automatic for either parameter.
     */
    public static final int AUTO = 0;
    public static final int HORIZONTAL = 1;
    public static final int VERTICAL = 2;
    public static final int CIRCULAR_LEFT = 4;
    public static final int CIRCULAR_RIGHT = 5;

    /**
     * Constants used to specify the Roll Off parameter of the DVB-S2 configuration used for a transponder.
     */
    @IntDef(
        {
            // Roll-off codes are ordinals 0 to 2, in the order a035, a025, a020.
            a035,
            a025,
            a020
        }
    )
    // possible values for the Roll Off
    @Retention(RetentionPolicy.SOURCE)
    public @interface EnumRollOff {}
    
    public static final int a035 = 0;
    public static final int a025 = 1;
    public static final int a020 = 2;
    
    /**
     * Constants used to specify the Modulation System of the DVB-S2 configuration used for a transponder.
     */
    @IntDef(
        {
            DVB_S,
            DVB_S2
        }
    )
    // possible values for the Modulation System
    @Retention(RetentionPolicy.SOURCE)
    public @interface EnumModulationSystem {}
    
    /**
     * The modulation system is an ordinal: 0 for DVB_S and 1 for DVB_S2.
     */
    public static final int DVB_S = 0;
    public static final int DVB_S2 = 1;
    
    /**
     * Constants used to specify the Modulation Type of the DVB-S2 configuration used for a transponder.
     */
    @IntDef(
        {
            // Modulation types are AUTO (0), then QPSK (1), _8PSK (2) and _16QAM (3).
            AUTO,
            QPSK,
            _8PSK,
            _16QAM
        }
    )
    @Retention(RetentionPolicy.SOURCE)
    public @interface EnumModulationType {}

    /**
     * This _16QAM is 3, while CableServicePlanDiscovery._16QAM is 0x10. Constants of the same name
     * cannot be passed between the satellite and cable APIs.
     */
    public static final int QPSK = 1;
    public static final int _8PSK = 2;
    public static final int _16QAM = 3;
    
    /**
     * Protected constructor
     */
    protected SatelliteServicePlanDiscovery() {}
    
    /** This method allows to get the instance of SatelliteServicePlanDiscovery subsystem
     * 
     * @return an instance of the SatelliteServicePlanDiscovery subsystem 
     * @throws IllegalStateException if the SatelliteServicePlanDiscovery subsystem has not been initialized yet
     */
    public final static SatelliteServicePlanDiscovery getInstance() 
    {
        // INST is public and set from outside. This final getter throws IllegalStateException
        // until then, instead of returning null.
        if (SatelliteServicePlanDiscovery.INST == null) 
        {
            throw new IllegalStateException("SatelliteServicePlanDiscovery subsystem has not been initialized, " +
                                        "unable to access to SatelliteServicePlanDiscovery API");
        }
        return SatelliteServicePlanDiscovery.INST;
    }

    /** This method allows to locate the transponder described by the given parameters.
     * @param transponderParameters The parameters of the transponder to locate.
     * @param notifyClient The listener providing the notification for the discovery result.
     * @return The discovery request status.
     */
    public abstract ServicePlanDiscoveryRequest discoverTransponderLocation(SatelliteTransponderParameters transponderParameters,
			ServicePlanDiscoveryListener notifyClient);

    /** This method allows to discover the NIT linkage descriptor of a given network on the given transponder.
     * @param transponderParameters The parameters of the transponder to tune.
     * @param networkId The ID of the network.
     * @param notifyClient The listener providing the notification for the discovery result.
     * @return The discovery request status.
     */
    public abstract ServicePlanDiscoveryRequest discoverNitLinkageDescriptor(SatelliteTransponderParameters transponderParameters,
			int networkId,
			ServicePlanDiscoveryListener notifyClient);

    /** This method allows to discover the service plan of a network with NIT other, starting from a source transponder.
     * @param otherTransponderKey The key of the other transponder.
     * @param sourceNetworkKey The key of the source network.
     * @param sourceNetworkId The ID of the source network.
     * @param notifyClient The listener providing the notification for the discovery result.
     * @return The discovery request status.
     */
    public abstract ServicePlanDiscoveryRequest discoverNetworkServicePlanWithNitOther(long otherTransponderKey,
    			int sourceFrequency, int sourceSymbolRate, @EnumPolarization int sourcePolarization, @EnumRollOff int sourceRollOff,
                @EnumModulationSystem int sourceModulationSystem, @EnumModulationType int sourceModulationType, @EnumFECRate int sourceFECRate,
   			long sourceNetworkKey,
                int sourceNetworkId,
   			ServicePlanDiscoveryListener notifyClient
           );

    /** This method allows to add a new Satellite with LNB parameters.
     * 
     * If creation succeeded, the request result will contain the added satellite key.
     * @param name The name of the satellite to add. Must be non empty.
     * @param lnbParameters The desired LNB parameters for this satellite.
     * @return The result of the request.
     * @see SatLNBParameters
     * @throws IllegalArgumentException if  the name is null or lnb is null
     */
    public abstract ServicePlanRequestResult createSatellite(String name,
    																SatLNBParameters lnbParameters);

    /** This method allows to update an existing Satellite with new LNB parameters. 
     * If update succeeded, the request result will contain the updated satellite key.
     * @param satKey The key of the satellite to update, must be valid.
     * @param name The name of the satellite to update. Must be non empty.
     * @param lnbParameters The LNB parameters to update.
     * @return The result of the request
     * @throws IllegalArgumentException if  the satKey is invalid or name is null or lnb is null
     */
    public abstract ServicePlanRequestResult updateSatellite(long satKey, String name, SatLNBParameters lnbParameters);
    
    /** This method allows to delete an existing  Satellite and all the transponders related to this satellite. 
     * If deletion succeeded, the request result will contain the deleted satellite key.
     * @param satKey The key of the satellite to delete, must be valid.
     * @see com.obteria.amw.system.RequestResult
     * @return the status of the request
     * @throws IllegalArgumentException if  the satKey is invalid
     */
    public abstract ServicePlanRequestResult deleteSatellite(long satKey);
    
    /** This method allows to add a new transponder to the given Satellite, with the following parameters:
     * @param satKey The key of the satellite related to this transponder, must be valid.
     * @param frequency frequency , must be >= 10 000.
     * @param symbolRate symbol rate , must be >= 0.
     * @param polarization polarization
     * @param rollOff rollOff
     * @param modulationSystem modulationSystem
     * @param modulationType modulationType
     * @param fecRate fecRate
     * If creation succeeded, the request result will contain the added transponder key.
     * @return the result code of the request
     * @throws IllegalArgumentException if satKey is invalid or if frequency is < 10 000 or symbolRate is not a power
     * of 10 and is equal or less than 0.
     */
    public abstract ServicePlanRequestResult createTransponder(long satKey,
                                                               int frequency, int symbolRate,
                                                               @EnumPolarization int polarization,
                                                               @EnumRollOff int rollOff,
                                                               @EnumModulationSystem int modulationSystem,
                                                               @EnumModulationType int modulationType,
                                                               @EnumFECRate int fecRate);



    /** This method allows to update an existing transponder with the following parameters:
     * @param transponderKey The key of the transponder to update, must be valid.  
     * @param frequency frequency., must be >= 10 000.
     * @param symbolRate symbol rate, must be >= 0.
     * @param polarization polarization
     * @param rollOff rollOff
     * @param modulationSystem modulationSystem
     * @param modulationType modulationType
     * @param fecRate fecRate
     * If update succeeded, the request result will contain the updated transponder key.
     * @return the result code of the request
     * @throws IllegalArgumentException if transponderKey is invalid or if frequency is < 10 000 or symbolRate is not a power
     * of 10 and is equal or less than 0.
     */
    public abstract ServicePlanRequestResult updateTransponder(long transponderKey,
                                                               int frequency, int symbolRate,
                                                               @EnumPolarization int polarization,
                                                               @EnumRollOff int rollOff,
                                                               @EnumModulationSystem int modulationSystem,
                                                               @EnumModulationType int modulationType,
                                                               @EnumFECRate int fecRate);

    /** This method allows to delete an existing transponder. 
     * If deletion succeeded, the request result will contain the deleted transponder key.
     * @param transponderKey The key of the transponder to delete, must be valid.
     * @see com.obteria.amw.system.RequestResult
     * @return the status of the request
     * @throws IllegalArgumentException if the transponderKey is invalid
     */
    public abstract ServicePlanRequestResult deleteTransponder(long transponderKey);

    /**
     * Creates a SatLNBParameters object from the LNB type and frequencies.
     */
    public abstract SatLNBParameters createLNBParameters(int lnbType,int lowLOFreq, int highLOFreq, int switchFreq) ;
    /**
     * Creates a SatLNBParameters object with values for each parameter.
     */
    public abstract SatLNBParameters createLNBParameters(int lnbType,int lowLOFreq, int highLOFreq, int switchFreq ,
           			int lowBandStart , int lowBandEnd,
           			int highBandStart, int highBandEnd,  int power , int diseqc ) ;

    /**
     * Builds one transponder description bound to the given LNB parameters. The int arguments
     * follow the same constant sets as createTransponder.
     */
    public abstract SatelliteTransponderParameters createTransponderParameters(int frequency, int symbolRate, @EnumPolarization int polarization,
            @EnumRollOff int rollOff, @EnumModulationSystem int modulationSystem, @EnumModulationType int modulationType,
            @EnumFECRate int fecRate, SatLNBParameters satLNB);
}
