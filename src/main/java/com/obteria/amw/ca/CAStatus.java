/*
 * Carries a CA status as a numeric code plus a text label and passes it between processes through
 * Android's Parcelable mechanism. The int constructor derives the label from the code, while the
 * string constructors store the label as given. writeToParcel and readFromParcel must keep the
 * same field order: string first, then int.
 */
package com.obteria.amw.ca;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

public class CAStatus implements Parcelable {

	private int statusCode;
	private String status;

	static final String TAG = "CAStatus";

	public static final int CLEAR = 0;
	public static final int CHECKING = 1;
	public static final int ALLOWED = 2;
	public static final int DISALLOWED = 3;

	/**
	 * Returns null instead of throwing when reading the parcel fails, so callers must check for
	 * null.
	 */
	public static final Creator<CAStatus> CREATOR = new Creator<CAStatus>() {
		public CAStatus createFromParcel(Parcel in) {
			try {
				return new CAStatus(in);
			} catch (Exception ex) {
				Log.e(TAG, "Exception creating CAStatus from parcel", ex);
			}
			return null;
		}

		public CAStatus[] newArray(int size) {
			return new CAStatus[size];
		}
	};

	/**
	 * Leaves statusCode at its default of 0, so toString reports CLEAR for such instances.
	 */
	public CAStatus(String s) {
		status = s;
	}

	public CAStatus(int statusCode) {
		super();
		this.statusCode = statusCode;
		this.status = this.getStatusCodeString(statusCode);
	}

	/**
	 * Stores the label and the code independently, so the label need not match the code.
	 */
	public CAStatus(String casystem, int statuscode){
		status = casystem;
		statusCode =  statuscode;
	}
	private CAStatus(Parcel parcel) {
		this.readFromParcel(parcel);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public final String getCASystemStatus() {
		return status;
	}

	public final int getStatusValue() {
		return statusCode;
	}

	/**
	 * Codes outside 0..3 map to a label carrying the number; for example, 7 gives "UNKNOWN=7".
	 */
	private String getStatusCodeString(int code) {
		String statusStr = "";
		switch (code) {
		case CLEAR :
			statusStr = "CLEAR";
			break;
		case CHECKING :
			statusStr = "CHECKING";
			break;
		case ALLOWED :
			statusStr = "ALLOWED";
			break;
		case DISALLOWED :
			statusStr = "DISALLOWED";
			break;
		default :
			statusStr = "UNKNOWN=" + String.valueOf(code);
			break;
		}
		return statusStr;
	}

	private void readFromParcel(Parcel parcel) {
		this.status = parcel.readString();
		this.statusCode = parcel.readInt();
	}

	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder();
		builder.append("CAStatus [status=");
		builder.append(status);
		builder.append(", statusCode=");
		builder.append(getStatusCodeString(statusCode));
		builder.append("(");
		builder.append(statusCode);
		builder.append(")]");
		return builder.toString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(status);
		dest.writeInt(statusCode);
	}
}
