package com.obteria.amw.scan;

/**
 * This abstract class provides an interface to get satellite signal parameters
 * <p>
 */
public abstract class SatelliteSignalInformation extends SignalInformation 
{
	/**
	 * Get the polarization 
	 * @return polarization value
	 */
	public abstract int getPolarization();
	/**
	 * Get the modulation system
	 * @return modulation system value
	 */
	public abstract int getModulationSystem() ;
	/**
	 * Get the modulation type
	 * @return modulation type value
	 */
	public abstract int getModulationType();
	/**
	 * Get the roll off value
	 * @return roll off value
	 */
	public abstract int getRollOff();
	/**
	 * Get the symbol rate value
         * @return symbol rate value
         */
	public abstract int getSymbolRate();
	/**
	 * Get the FEC rate
	 * @return FEC rate
	 */
	public abstract int getFecRate();
	/**
	 * Get the band start value
	 * @return Band start value
	 */
	public abstract int getBandStart();
	/**
	 * Get the band end value
	 * @return Band end value
	 */
	public abstract int getBandEnd();
	/**
	 * Get the local oscillator frequency value
	 * @return band local oscillator frequency value
	 */
	public abstract int getBandLoFrequency();
	
	/**
	 * Get the disEqC ports
	 * @return TONE + all possible commited diseqc
	 */
	public abstract int getDiseqC();
	/**
	 * Get the DownLink index (0,1,...) 
	 * @return diseqc uncommited value
	 */
	public abstract int getDownLink();
	/**
	 * Get LNB current tone ( 22KHZ OFF or ON)
	 * @return	LNB Tone if LNB status (OFF or ON) 
	 */
	public abstract int getLNBTone();
	
	/**
	 * Get Signal level value (numerator/denominator)
	 * The signal Level value is an integer in percentage of optimal power (i.e.: 100 means that the signal is at an optimal signal level) 
	 * @return Signal level 
	 */
	public abstract int getLevelNumerator();
	/**
	 * Get  Signal level value 
	 * The signal Level value is an integer in percentage of optimal power (i.e.: 100 means that the signal is at an optimal signal level) 
	 * @return Signal Level 
	 */
	public abstract int getLevelDenominator();
	
	
	/**
	 * Get Signal quality value (numerator/denominator) 
	 * The signal quality value is an integer in percentage of optimal quality (i.e.: 100 means that the signal is at an optimal signal quality)
	 * @return Signal quality 
	 */
	public abstract int getQualityNumerator();
	/**
	 * Get  Signal quality value 
	 * The signal quality value is an integer in percentage of optimal quality (i.e.: 100 means that the signal is at an optimal signal quality)
	 * @return Signal quality 
	 */
	public abstract int getQualityDenominator();
	
}
