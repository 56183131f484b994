/*
 * Gives callers a handle for adding and removing application-info and module listeners, forwarding
 * each call to static methods of CIManagerCallback, so the handle itself holds no listener list.
 * It is also Parcelable: readFromParcel fills slotIndex and infoInOut, which only toString
 * reports.
 */
package com.obteria.amw.dvbci;

import android.os.Parcel;
import android.os.Parcelable;

import com.obteria.amw.impl.CIManagerCallback;

public final class CIManager implements	Parcelable {
	
	private static final String TAG="CIManagerEM";
	public final static String OBTERIA="OBTERIA_CI";
	
	
	protected CIManager() {
	}

	protected CIManager(Parcel in) {
		readFromParcel(in);
	}
    
	/**
	 * Every call allocates a new object, and because the listener methods call CIManagerCallback
	 * statically, it makes no difference to them which instance is used.
	 */
	public final static CIManager getInstance() {
		return new CIManager();
	}
	
	/**
	 * Same as the two-argument form with fireLastEvent false.
	 */
	public final void addAppInfoListener(AppInfoListener listener) {
		CIManagerCallback.addAppInfoListener(listener, false);
	}
	
	/**
	 * fireLastEvent is passed through unchanged; the one-argument form passes false.
	 */
	public final void addAppInfoListener(AppInfoListener listener, boolean fireLastEvent) {
		CIManagerCallback.addAppInfoListener(listener, fireLastEvent);
	}

	/**
	 * Same as the two-argument form with fireLastEvent false, matching the one-argument
	 * addAppInfoListener.
	 */
	public final void addModuleListener(ModuleListener listener) {
		CIManagerCallback.addModuleListener(listener, false);
	}

	public final void addModuleListener(ModuleListener listener, boolean fireLastEvent) {
		CIManagerCallback.addModuleListener(listener, fireLastEvent);
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	/**
	 * Reads infoInOut and then slotIndex, the same order ModuleEvent uses for its parcel.
	 */
	final public void readFromParcel(Parcel in) {
		infoInOut = in.readInt();
		slotIndex = in.readInt();
	}

	public final void removeAppInfoListener(AppInfoListener listener) {
		CIManagerCallback.removeAppInfoListener(listener);
	}

	public final void removeModuleListener(ModuleListener l) {
		CIManagerCallback.removeModuleListener(l);
	}

	@Override
	public final String toString() {
		return super.toString() + 
				", type=Module" + 
				", InfoInOut:" +infoInOut + 
				", Slot:" + slotIndex;
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags) {
	}

	/**
	 * These fields are set only by readFromParcel; an instance from getInstance keeps both at 0.
	 */
	private int slotIndex;
	private int infoInOut;

	public static final Parcelable.Creator<CIManager> CREATOR =
			new Parcelable.Creator<CIManager>() {

				@Override
				public CIManager createFromParcel(Parcel in) {
					return new CIManager(in);
				}

				@Override
				public CIManager[] newArray(int size) {
					return new CIManager[size];
				}
			};	
}
