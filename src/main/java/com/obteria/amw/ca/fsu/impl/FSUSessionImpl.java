/*
 * A session identified only by an int ID and parceled as that single int; FSUEventImpl embeds it
 * when it is parceled.
 */
package com.obteria.amw.ca.fsu.impl;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.obteria.amw.ca.fsu.FSUSession;

public class FSUSessionImpl extends FSUSession implements Parcelable {
	private static final String TAG = "FSUSessionImpl";
	
	/**
	 * Public and mutable, so the ID can change after construction.
	 */
	public int sessionID;
	
	public FSUSessionImpl(int id) {
		sessionID = id;
	}
	
	FSUSessionImpl(Parcel in){
		readFromParcel(in);
	}
	
	@Override
	public int getSessionID() {
		return sessionID;
	}
	
	/**
	 * A read failure is logged and yields null instead of throwing.
	 */
	public static final Parcelable.Creator<FSUSessionImpl> CREATOR = new Parcelable.Creator<FSUSessionImpl>() {
		@Override
		public FSUSessionImpl createFromParcel(Parcel in) {
			try {
				return new FSUSessionImpl(in);
			} catch(Exception e) {
				Log.e(TAG,"Exception  FSUSessionImpl  parcel",e);
			}
			return null;
		}
		@Override
		public FSUSessionImpl[] newArray(int size) {
			return new FSUSessionImpl[size];
		}
	};
	/**
	 * Reads the single int written by writeToParcel.
	 */
	private void readFromParcel(Parcel in) {
		sessionID = in.readInt();
	}
	
	@Override
	public int describeContents() {		
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(sessionID);
	}
}
