/*
 * Parcelable value holding a type code, two manufacturer integers and an entry-menu string, which
 * ICIManagerCallback carries across binder calls in onAppInfoEvent.
 */
package com.obteria.amw.dvbci;

import android.os.Parcel;
import android.os.Parcelable;

public class ApplicationInfoEvent implements Parcelable {

	/**
	 * TYPE_MENUNAME is 0; nothing in this class checks the type field against it.
	 */
	public static final int TYPE_MENUNAME = 0;

	public int type;
	public int appInfoManufacturerApp;
	public int appInfoManufacturerCode;
	public String appInfoEntryMenu;

	public ApplicationInfoEvent(int type, int appInfoManufacturerApp, int appInfoManufacturerCode, String appInfoEntryMenu) {
		this.type = type;
		this.appInfoManufacturerApp = appInfoManufacturerApp;
		this.appInfoManufacturerCode = appInfoManufacturerCode;
		this.appInfoEntryMenu = appInfoEntryMenu;
	}

	/**
	 * Reads three ints and then the string, in exactly the order writeToParcel writes them;
	 * changing one order without the other scrambles the fields.
	 */
	protected ApplicationInfoEvent(Parcel in) {
		type = in.readInt();
		appInfoManufacturerApp = in.readInt();
		appInfoManufacturerCode = in.readInt();
		appInfoEntryMenu = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(type);
		dest.writeInt(appInfoManufacturerApp);
		dest.writeInt(appInfoManufacturerCode);
		dest.writeString(appInfoEntryMenu);
	}

	/**
	 * The Stub in ICIManagerCallback calls this creator to rebuild the event after reading a
	 * non-zero presence flag.
	 */
	public static final Creator<ApplicationInfoEvent> CREATOR = new Creator<ApplicationInfoEvent>() {
		@Override
		public ApplicationInfoEvent createFromParcel(Parcel in) {
			return new ApplicationInfoEvent(in);
		}

		@Override
		public ApplicationInfoEvent[] newArray(int size) {
			return new ApplicationInfoEvent[size];
		}
	};

	@Override
	public String toString() {
		return super.toString() + ", type=Application, App Type:" + type + ", app manufacturer:" + appInfoManufacturerApp +
				", manufaturer code:" + appInfoManufacturerCode + ", app entry menu string:" + appInfoEntryMenu;
	}
}
