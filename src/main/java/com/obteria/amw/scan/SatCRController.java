package com.obteria.amw.scan;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * This class allows to get and set the Satellite Channel Router (SatCR) parameters.
 * <p />
 *
 */
public abstract class SatCRController 
{
	/**
	 * Constants used to set the SatCR mode.
	 */
	@IntDef(
		{
			// The annotation may name constants declared further down, because they are static
			// compile-time constants.
			SATCR_MODE_SCD1,
			SATCR_MODE_SCD2,
			SATCR_MODE_AUTO
		}
	)
	@Retention(RetentionPolicy.SOURCE)
	public @interface EnumSatCRMode {}

	/**
	 * The modes are distinct bits: 1, 2 and 4. 3 is not a mode, and configure() takes exactly one
	 * of these values.
	 */
	public static final int SATCR_MODE_SCD1 = 1;	// In Scd1 mode, the placed tuners on User Band 1
	public static final int SATCR_MODE_SCD2 = 2;	// In Scd2 mode, the placed tuners  on User Band 2
	public static final int SATCR_MODE_AUTO = 4;	// In AUTO mode, the placed tuners on User Band 1 or User Band 2 automatically
	
	/**
	 * The singleton instance of the class
	 */
	public static SatCRController sInstance;

	/**
	 * Protected constructor
	 */
	protected SatCRController() 
	{
	}
	
	/**
	 * This method is used to initialize all SatCR parameter.
	 */
	public abstract void init();
	
	/**
	 * This method is used to notify a change in current SatCR parameters..
	 */
	public abstract void save();
	
	 /**
    * This method allows to get the instance of SatCRController
    * 
    * @return an instance of the SatCRController
    * @throws IllegalStateException if the SatCRController has not been initialized yet
    */
 public static  SatCRController getInstance() 
 {
	 // Throws IllegalStateException while sInstance is null, so callers get an exception instead
	 // of a null controller. The message names the ServicePlanDiscovery subsystem.
	 if (SatCRController.sInstance == null) 
	 {
		 throw new IllegalStateException("ServicePlanDiscovery subsystem has not been initialized, " + "unable to access to SatCRController API");
	 }
	 return SatCRController.sInstance;
 }
/**
 * This method allows to get the supported SatCR modes on a given tuner index.
 * @return supported SatCR modes on this tuner index
 */
 public abstract int[] getSupportedSatCRModes(int nTunerIndex);
 
 
	/**
     * This method allows to get current SatCR mode of all tuner
     *
     * @return current SatCR mode
      */
     public abstract int getSatCRMode();
    
	/**
	 * This method allows to get current User Band Fequencies of all User Band
	 * 
	 * @return an array of  User Band Fequencies
	 */	 
	public abstract int[] getSatCRUserBandFrequencies();

	/**
	 * This method allows to set SatCR parameters
	 * @param IsEnable  enable SatCR parameter
	 * @param UserBandFrequencies 	List of UserBandFrequency
	 * @param iSatCRMode 	mode SatCR 
	 */	 
	public abstract boolean configure(boolean IsEnable ,int[] UserBandFrequencies , @EnumSatCRMode int iSatCRMode );
	
	/**
	 * This method allows to get current SatCR mode is Enabled or not
	 *
	 * @return current SatCR setting
	 */	 
	public abstract boolean isSatCREnabled() ;

	
    /**
     * This method allows to assign tuner index to given user band index
     *
	 * @param  iTunerIndex
	 * @param  iUserBandIndex
     * @return true if success otherwise return false
      */
     public abstract boolean setTunerUserBandIndex(int iTunerIndex ,int iUserBandIndex);
    
	/**
	 * This method allows to get current assigned band index of given tuner.
	 * @param nTunerIndex  tuner index
	 * @return current User Band index of given tuner
	 */	 
	public abstract int getTunerUserBandIndex(int nTunerIndex);

};
