/*
 * Holds the tuning parameters of one satellite transponder, seven ints plus a nested LNB parameter
 * object, and lets them be changed and sent through a Parcel. Values come from the public
 * constructor, the setters, or the package-private Parcel constructor, which calls readFromParcel.
 * writeToParcel appends the seven ints and then the LNB object as a nested Parcelable, and
 * readFromParcel must read them back in that same order.
 */
package com.obteria.amw.scanImpl;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.obteria.amw.scan.SatLNBParameters;
import com.obteria.amw.scan.SatelliteTransponderParameters;

/**
	Parameters for satellite transponders.
*/
public class SatelliteTransponderParametersImpl extends SatelliteTransponderParameters
{
	/** Tag used when logging */
	private static final String TAG= "SatTransponderParamImpl";
	
	/** Frequency of the transponder in MHz */
	private int frequencyMHz;
	
	/** Symbol rate of the transponder */
	private int symbolRate;
	
	/**
	 * Like the fields above, these ints are stored and returned as given, with no validation or
	 * mapping.
	 */
	private int polarization;
	private int fecRate;
	private int modulationSystem;
	private int modulationType;
	private int rollOff;
	/**
	 * Kept as the concrete Impl type so it can be written with writeParcelable. It may be null,
	 * and a null is written and read back as null.
	 */
	private SatLNBParametersImpl lnbParameters;
	
	/** Parcelable creator used by Android framework */
	public static final Parcelable.Creator<SatelliteTransponderParametersImpl> CREATOR= new Parcelable.Creator<SatelliteTransponderParametersImpl>() {
		public SatelliteTransponderParametersImpl createFromParcel(Parcel in) {
			SatelliteTransponderParametersImpl result= null;
			try {
				result= new SatelliteTransponderParametersImpl(in);
			} catch (Exception e) {
				// Any exception thrown while reading is logged, and null is returned instead of a
				// partly built object.
				Log.e(TAG, "Exception creating SatelliteTransponderParametersImpl from parcel", e);
			}
			return result;
		}

		public SatelliteTransponderParametersImpl[] newArray(int size) {
			return new SatelliteTransponderParametersImpl[size];
		}
	};	

	public SatelliteTransponderParametersImpl(int frequencyMHz,
			int symbolRate, int polarization, int fecRate, int modulationSystem,
			int modulationType, int rollOff, SatLNBParameters lnbParameters)
	{
		this.frequencyMHz= frequencyMHz;
		this.symbolRate= symbolRate;
		this.polarization= polarization;
		this.fecRate= fecRate;
		this.modulationSystem= modulationSystem;
		this.modulationType= modulationType;
		this.rollOff= rollOff;
		// The cast requires a SatLNBParametersImpl or null. Any other SatLNBParameters
		// implementation throws ClassCastException here.
		this.lnbParameters= (SatLNBParametersImpl)lnbParameters;
	}
	
	SatelliteTransponderParametersImpl(Parcel in) {
		readFromParcel(in);
	}

	/** 
	 * @see android.os.Parcelable#describeContents()
	 */
	public int describeContents()
	{
		return 0;
	}

	/** 
	 * @see com.obteria.amw.scan.SatelliteTransponderParameters#getFecRate()
	 */
	public int getFecRate()
	{
		return fecRate;
	}

	/** 
	 * @see com.obteria.amw.scan.SatelliteTransponderParameters#getFrequency()
	 */
	public int getFrequency()
	{
		// Returns the stored value unchanged; no unit conversion happens on get or set.
		return frequencyMHz;
	}

	/** 
	 * @see com.obteria.amw.scan.SatelliteTransponderParameters#getLNBParameters()
	 */
	public SatLNBParametersImpl getLNBParameters()
	{
		return lnbParameters;
	}

	/** 
	 * @see com.obteria.amw.scan.SatelliteTransponderParameters#getModulationSystem()
	 */
	public int getModulationSystem() 
	{
		return modulationSystem;
	}

	/** 
	 * @see com.obteria.amw.scan.SatelliteTransponderParameters#getModulationType()
	 */
	public int getModulationType()
	{
		return modulationType;
	}

	/** 
	 * @see com.obteria.amw.scan.SatelliteTransponderParameters#getPolarization()
	 */
	public int getPolarization()
	{
		return polarization;
	}

	/** 
	 * @see com.obteria.amw.scan.SatelliteTransponderParameters#getRollOff()
	 */
	public int getRollOff()
	{
		return rollOff;
	}

	/** 
	 * @see com.obteria.amw.scan.SatelliteTransponderParameters#getSymbolRate()
	 */
	public int getSymbolRate()
	{
		return symbolRate;
	}

	void readFromParcel(Parcel in)
	{
		frequencyMHz= in.readInt();
		symbolRate= in.readInt();
		polarization= in.readInt();
		fecRate= in.readInt();
		modulationSystem= in.readInt();
		modulationType= in.readInt();
		rollOff= in.readInt();
		// Read last to match writeToParcel. The class loader of SatLNBParametersImpl lets the
		// Parcel resolve the nested class by the name that was written with it.
		lnbParameters= in.readParcelable(SatLNBParametersImpl.class.getClassLoader());
	}
	
	/**
	 * @see com.obteria.amw.scan.SatelliteTransponderParameters#setFecRate(int)
	 */
	public void setFecRate(int fecRate)
	{
		this.fecRate= fecRate;
	}

	/**
	 * @see com.obteria.amw.scan.SatelliteTransponderParameters#setFrequency(int)
	 */
	public void setFrequency(int frequencyMHz)
	{
		this.frequencyMHz= frequencyMHz;
	}

	/**
	 * @see com.obteria.amw.scan.SatelliteTransponderParameters#setLNBParameters(com.obteria.amw.scan.SatLNBParameters)
	 */
	public void setLNBParameters(SatLNBParameters lnbParameters)
	{
		// Same cast rule as the constructor. The reference is stored rather than copied, so later
		// changes to that object show up here.
		this.lnbParameters= (SatLNBParametersImpl)lnbParameters;
	}

	/**
	 * @see com.obteria.amw.scan.SatelliteTransponderParameters#setModulationSystem(int)
	 */
	public void setModulationSystem(int modulationSystem)
	{
		this.modulationSystem= modulationSystem;
	}

	/**
	 * @see com.obteria.amw.scan.SatelliteTransponderParameters#setModulationType(int)
	 */
	public void setModulationType(int modulationType)
	{
		this.modulationType= modulationType;
	}

	/**
	 * @see com.obteria.amw.scan.SatelliteTransponderParameters#setPolarization(int)
	 */
	public void setPolarization(int polarization)
	{
		this.polarization= polarization;
	}

	/**
	 * @see com.obteria.amw.scan.SatelliteTransponderParameters#setRollOff(int)
	 */
	public void setRollOff(int rollOff)
	{
		this.rollOff= rollOff;
	}

	/**
	 * @see com.obteria.amw.scan.SatelliteTransponderParameters#setSymbolRate(int)
	 */
	public void setSymbolRate(int symbolRate)
	{
		this.symbolRate= symbolRate;
	}

	/**
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	public void writeToParcel(Parcel out, int flags)
	{
		out.writeInt(frequencyMHz);
		out.writeInt(symbolRate);
		out.writeInt(polarization);
		out.writeInt(fecRate);
		out.writeInt(modulationSystem);
		out.writeInt(modulationType);
		out.writeInt(rollOff);
		// flags is passed on to the nested object's writeToParcel. The nested object must stay
		// last because readFromParcel reads it after the seven ints.
		out.writeParcelable(lnbParameters, flags);
	}
}
