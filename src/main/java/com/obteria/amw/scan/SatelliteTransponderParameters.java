package com.obteria.amw.scan;

import android.os.Parcelable;

/**
 * This class contains parameters that are required to lock a Satellite
 * transponder.
 * <p />
 */
public abstract class SatelliteTransponderParameters implements Parcelable
{
	/**
	 * The LNB parameters travel with the transponder, and toString appends them as the last field.
	 */
	public abstract void setLNBParameters(SatLNBParameters satLNB);
	
	public abstract SatLNBParameters getLNBParameters();
	
	/**
	 * Set polarization
	 * @param polar polarization value
	 */
	public abstract void setPolarization(int polar);
	/**
	 * Get current polarization
	 * @return polarization value
	 */
	public abstract int getPolarization();
	/**
	 * Set satellite transponder frequency
	 * @param frequency in Khz
	 */
	public abstract void setFrequency(int frequency);
	/**
	 * Get satellite transponder frequency
	 * @return frequency in Khz
	 */
	public abstract int getFrequency();
	/**
	 * Set satellite transponder symbol rate
	 * @param symbolRate in Bd/s
	 */
	public abstract void setSymbolRate(int symbolRate);
	
	/**
	 * Get satellite transponder symbol rate
	 * @return symbol rate in Bd/s
	 */
	public abstract int getSymbolRate();
	/**
	 * Set satellite transponder modulation system
	 * @param modulationSystem value
	 */
	public abstract void setModulationSystem(int modulationSystem);
	/**
	 * Get satellite transponder modulation system
	 * @return modulation system value
	 */
	public abstract int getModulationSystem();
	/**
	 * Set satellite transponder modulation type
	 * @param modulationType value
	 */
	public abstract void setModulationType(int modulationType);
	/**
	 * Get satellite transponder modulation type
	 * @return modulation type value
	 */
	public abstract int getModulationType();
	/**
	 * Set satellite transponder rollOff 
	 * @param rollOff value
	 */
	public abstract void setRollOff(int rollOff);
	/**
	 * Get satellite transponder rollOff 
	 * @return rollOff value
	 */
	public abstract int getRollOff();
	/**
	 * Set satellite transponder FEC rate 
	 * @param fecRate value
	 */
	public abstract void setFecRate(int fecRate);
	
	/**
	 * Get FEC rate
	 * @return FEC rate
	 */
	public abstract int getFecRate();
	
    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() 
    {
        // Fields are written in a fixed order: frequency, polarization, symbol rate, roll-off,
        // modulation system, modulation type, FEC, then the LNB parameters. All values are printed
        // as raw codes.
        StringBuffer stringBuffer = new StringBuffer();
        
        stringBuffer.append("SatelliteTransponderParameter[");
        stringBuffer.append(this.getFrequency()+ "MHz,");
        stringBuffer.append("polarization=" + this.getPolarization() + ",");
        stringBuffer.append(this.getSymbolRate() +"Bd," );
        stringBuffer.append("rollOff=" + this.getRollOff() + ",");
        stringBuffer.append("modulationSystem="+ this.getModulationSystem() +",");
        stringBuffer.append("modulationType="+ this.getModulationType() +",");
        stringBuffer.append("fec="+ this.getFecRate() +",");
        // String concatenation prints a null LNB object as "null" instead of throwing.
        stringBuffer.append(this.getLNBParameters() + "]");
        
        return stringBuffer.toString();
    }
}
