/*
 * Carries a fixed set of twenty integer readings about a satellite transponder's signal and
 * tuning, and moves them between processes through an Android Parcel. Values come in once, through
 * the public constructor or through the package-private Parcel constructor, which calls
 * readFromParcel. There are no setters, and each getter returns its stored field unchanged.
 * writeToParcel and readFromParcel must stream the fields in the same order, because every field
 * is a plain int and the Parcel carries no names. The framework rebuilds instances through
 * CREATOR.
 */
package com.obteria.amw.scanImpl;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.obteria.amw.scan.SatelliteSignalInformation;

/** Provides signal information of a satellite / transponder.
 */
public class SatelliteSignalInformationImpl extends
		SatelliteSignalInformation implements Parcelable {

	/**
	 * Log tag that CREATOR uses when rebuilding an instance from a Parcel fails.
	 */
	private static String TAG = "SatelliteSignalInformationImpl";

	/**
	 * Every reading is kept as a raw int, with no range check or unit conversion. Numerator and
	 * denominator pairs are stored separately and never divided here, so a zero denominator is
	 * kept as it is.
	 */
	private int	_status					,
		_quality				,
	    _strength				,
		_frequency				,
		_polarization			,
		_symbolRate				,
		_FECRate				,
		_modSystem				,
		_modType				,
		_rollOff				,
		_lnbTone				,
		_bandLOFrequency				,
		_bandStart				,
		_bandEnd				,
		_downLink				,
		_diseqc					,
		_qualityNumerator				, 
		_qualityDenominator				, 
		_levelNumerator				, 
		_levelDenominator				; 


	
	/** Parcelable creator used by Android framework */
	public static final Creator<SatelliteSignalInformationImpl> CREATOR = new Parcelable.Creator<SatelliteSignalInformationImpl>() {
		public SatelliteSignalInformationImpl createFromParcel(Parcel in) {
			SatelliteSignalInformationImpl result = null;
			try {
				result = new SatelliteSignalInformationImpl(in);
			} catch (Exception e) {
				// Any exception thrown while reading is logged and swallowed, so the framework
				// gets null instead of a partly filled object.
				Log.e(TAG, "Exception creating SatLNBParametersImpl from parcel", e);
			}
			return result;
		}

		public SatelliteSignalInformationImpl[] newArray(int size) {
			return new SatelliteSignalInformationImpl[size];
		}
	};	

	/** Creates the signal information from the given values. */
	public SatelliteSignalInformationImpl(int status,
			int quality, int strength, int frequency, int polarization,
			int symbolRate, int FECRate, int modSystem, int modType,
			int rollOff, int lnbTone, int bandLOFrequency, int bandStart,
			int bandEnd, int downLink, int diseqc, int qualityNumerator,
			int qualityDenominator, int levelNumerator, int levelDenominator) {
		// Arguments are stored exactly as given. The parameter order matches the Parcel order, so
		// a caller who swaps two ints still compiles but silently swaps the readings.
		super();
		
		_status = status;
		_quality = quality;
		_strength = strength;
		_frequency = frequency;
		_polarization = polarization;
		_symbolRate = symbolRate;
		_FECRate = FECRate;
		_modSystem = modSystem;
		_modType = modType;
		_rollOff = rollOff;
		_lnbTone = lnbTone;
		_bandLOFrequency = bandLOFrequency;
		_bandStart = bandStart;
		_bandEnd = bandEnd;
		_downLink = downLink;
		_diseqc = diseqc;
		_qualityNumerator = qualityNumerator;
		_qualityDenominator = qualityDenominator;
		_levelNumerator = levelNumerator;
		_levelDenominator = levelDenominator;
	}
	
	/**
	 * CREATOR calls this constructor. Every field comes from the Parcel, so the Parcel must have
	 * been written by this class's writeToParcel.
	 */
	SatelliteSignalInformationImpl(Parcel in) {
		readFromParcel(in);
	}

	/** 
	 * 
	 * @see android.os.Parcelable#describeContents()
	 */
	public int describeContents() {
		// Zero means the flattened form holds no file descriptors, which fits because only ints
		// are written.
		return 0;
	}

	/** 
	 * @see com.obteria.amw.scan.SatelliteSignalInformation#getBandEnd()
	 */
	public int getBandEnd() {
		return _bandEnd;
	}

	/** 
	 * @see com.obteria.amw.scan.SatelliteSignalInformation#getBandLoFrequency()
	 */
	public int getBandLoFrequency() {
		return _bandLOFrequency;
	}

	/**
	 * @see com.obteria.amw.scan.SatelliteSignalInformation#getBandStart()
	 */
	public int getBandStart() {
		return _bandStart;
	}

	/**
	 * @see com.obteria.amw.scan.SatelliteSignalInformation#getDiseqC()
	 */
	public int getDiseqC() {
		return _diseqc;
	}

	/**
	 * @see com.obteria.amw.scan.SatelliteSignalInformation#getDownLink()
	 */
	public int getDownLink() {
		return _downLink;
	}

	/**
	 * @see com.obteria.amw.scan.SatelliteSignalInformation#getFecRate()
	 */
	public int getFecRate() {
		return _FECRate;
	}

	/**
	 * @see com.obteria.amw.scan.SatelliteSignalInformation#getFrequency()
	 */
	public int getFrequency() {
		return _frequency;
	}

	/**
	 * @see com.obteria.amw.scan.SatelliteSignalInformation#getLNBTone()
	 */
	public int getLNBTone() {
		return _lnbTone;
	}

	/**
	 * @see com.obteria.amw.scan.SatelliteSignalInformation#getLevelDenominator()
	 */
	public int getLevelDenominator() {
		return _levelDenominator;
	}

	/**
	 * @see com.obteria.amw.scan.SatelliteSignalInformation#getLevelNumerator()
	 */
	public int getLevelNumerator() {
		// Returned raw; any ratio with getLevelDenominator is left to the caller, including the
		// case of a zero denominator.
		return _levelNumerator;
	}

	/**
	 * @see com.obteria.amw.scan.SatelliteSignalInformation#getModulationSystem()
	 */
	public int getModulationSystem() {
		return _modSystem;
	}

	/**
	 * @see com.obteria.amw.scan.SatelliteSignalInformation#getModulationType()
	 */
	public int getModulationType() {
		return _modType;
	}

	/**
	 * @see com.obteria.amw.scan.SatelliteSignalInformation#getPolarization()
	 */
	public int getPolarization() {
		return _polarization;
	}

	/**
	 * @see com.obteria.amw.scan.SatelliteSignalInformation#getQuality()
	 */
	public int getQuality() {
		return _quality;
	}

	/**
	 * @see com.obteria.amw.scan.SatelliteSignalInformation#getQualityDenominator()
	 */
	public int getQualityDenominator() {
		return _qualityDenominator;
	}

	/**
	 * @see com.obteria.amw.scan.SatelliteSignalInformation#getQualityNumerator()
	 */
	public int getQualityNumerator() {
		return _qualityNumerator;
	}

	/**
	 * @see com.obteria.amw.scan.SatelliteSignalInformation#getRollOff()
	 */
	public int getRollOff() {
		return _rollOff;
	}

	/**
	 * @see com.obteria.amw.scan.SatelliteSignalInformation#getStatus()
	 */
	public int getStatus() {
		return _status;
	}
		
	/**
	 * @see com.obteria.amw.scan.SatelliteSignalInformation#getStrength()
	 */
	public int getStrength() {
		return _strength;
	}

	/**
	 * @see com.obteria.amw.scan.SatelliteSignalInformation#getSymbolRate()
	 */
	public int getSymbolRate() {
		return _symbolRate;
	}

	void readFromParcel(Parcel in) {
		// Reads twenty ints in exactly the order writeToParcel writes them. Because they carry no
		// type or name, moving one read shifts the fields around it. For example, reading _quality
		// before _status would swap the two values without any error.
		_status = in.readInt();
		_quality = in.readInt();
		_strength = in.readInt();
		_frequency = in.readInt();
		_polarization = in.readInt();
		_symbolRate = in.readInt();
		_FECRate = in.readInt();
		_modSystem = in.readInt();
		_modType = in.readInt();
		_rollOff = in.readInt();
		_lnbTone = in.readInt();
		_bandLOFrequency = in.readInt();
		_bandStart = in.readInt();
		_bandEnd = in.readInt();
		_downLink = in.readInt();
		_diseqc = in.readInt();
		_qualityNumerator = in.readInt();
		_qualityDenominator = in.readInt();
		_levelNumerator = in.readInt();
		_levelDenominator = in.readInt();
	}
	
	/**
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	public void writeToParcel(Parcel dest, int flags) {
		// Writes the twenty ints in the fixed order readFromParcel expects. flags is ignored
		// because no nested Parcelable is written. A new field must be added at the same position
		// in both methods.
		dest.writeInt(_status);
		dest.writeInt(_quality);
		dest.writeInt(_strength);
		dest.writeInt(_frequency);
		dest.writeInt(_polarization);
		dest.writeInt(_symbolRate);
		dest.writeInt(_FECRate);
		dest.writeInt(_modSystem);
		dest.writeInt(_modType);
		dest.writeInt(_rollOff);
		dest.writeInt(_lnbTone);
		dest.writeInt(_bandLOFrequency);
		dest.writeInt(_bandStart);
		dest.writeInt(_bandEnd);
		dest.writeInt(_downLink);
		dest.writeInt(_diseqc);
		dest.writeInt(_qualityNumerator);
		dest.writeInt(_qualityDenominator);
		dest.writeInt(_levelNumerator);
		dest.writeInt(_levelDenominator);
	}
}
